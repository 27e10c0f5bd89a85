package ag.nux.mycameras;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.UUID;

/**
 * What the screen tests share: a fresh account each (the stand-ins keep theirs for the whole run),
 * the main looper, and the screens one screen starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    static String signUpNewUser() {
        String email = UUID.randomUUID() + "@example.com";
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "abc123");
        return email;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Checks that the intent opens the given screen, and opens it. */
    static <T extends Activity> T open(Intent intent, Class<T> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
