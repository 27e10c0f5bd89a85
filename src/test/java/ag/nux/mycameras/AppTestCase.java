/*
 * Shared helpers for the Robolectric screen tests: a new user per test, clicks and typing that run
 * the main looper, a search of the view tree for text, and access to the main screen's grid.
 * Screens are followed by reading the next intent a screen started. The helper asserts that
 * intent's class before building that screen from it.
 */
package ag.nux.mycameras;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ag.nux.mycameras.entities.Camera;
import ag.nux.mycameras.extras.StaticUtils;

import com.google.firebase.auth.FirebaseAuth;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.UUID;

/**
 * What the screen tests share: a fresh account each (the stand-ins keep theirs for the whole run),
 * the main looper, and the screens one screen starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Set by openMain. grid and shown read from it, so they fail if openMain has not run.
     */
    MainActivity_ main;

    static String signUpNewUser() {
        String email = UUID.randomUUID() + "@example.com";
        // The returned task is not awaited; callers go on as if the new user is already signed in.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "abc123");
        return email;
    }

    static void idle() {
        // Runs only the work that is due now; settle also advances the clock by a second.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for a second: deliveries, animations and delayed work. */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static void click(Activity activity, int id) {
        // Idles after the click, so work the click handler posted has run before the next
        // assertion.
        activity.findViewById(id).performClick();
        idle();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Whether the screen shows a text view with this text. */
    static boolean shows(Activity activity, String text) {
        return shows(activity.getWindow().getDecorView(), text);
    }

    /**
     * Searches depth-first, children before the view itself. isShown also needs every ancestor
     * visible, so text inside a hidden container does not count.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString());
    }

    /** Opens the main screen as the app does for a signed-in user, with the cameras loaded. */
    void openMain() {
        main = Robolectric.setupActivity(MainActivity_.class);
        settle();
    }

    RecyclerView grid() {
        return main.findViewById(R.id.recyclerView);
    }

    /** The camera that the grid shows at this position. */
    Camera shown(int position) {
        // Fails with a cast error if the grid holds any adapter other than CamerasAdapter.
        return ((CamerasAdapter) grid().getAdapter()).getItem(position);
    }

    static String title(AppCompatActivity screen) {
        return screen.getSupportActionBar().getTitle().toString();
    }

    /** Runs the main looper until the condition holds, as Glide decodes on threads of its own. */
    static void settleUntil(Callable<Boolean> condition) throws Exception {
        // Runs at most 200 rounds of a 20 ms real sleep plus one second of looper time, about 4 s
        // real and 200 s simulated. It returns quietly if the condition never holds, so callers
        // assert afterwards.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(20);
            settle();
        }
    }

    /** Saves a new camera of the signed-in user through the app's own save path. */
    static Camera saveCamera(String maker, String model) {
        Camera camera = new Camera();
        // push() makes a fresh unique key under the user's cameras without writing anything there.
        camera.setId(StaticUtils.app.getUserRoot().child("cameras").push().getKey());
        camera.setMakerName(maker);
        camera.setModelName(model);
        StaticUtils.saveCamera(camera);
        return camera;
    }

    static Intent next(Activity activity) {
        // Each call takes the next started intent off the queue and returns null when none is
        // left.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Checks that the intent opens the given screen, and opens it. */
    static <T extends Activity> T open(Intent intent, Class<T> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
