/*
 * Gives every screen the shared Firebase auth, its application as MyApplication, and a way to open
 * the main or login screen in place of every open screen while finishing the caller.
 */
package ag.nux.mycameras;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;

/**
 * Base of every screen but the fragments: the signed-in state, the application and the two
 * screens a session starts on.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * FirebaseAuth.getInstance() returns the default instance, so all screens read the same
     * signed-in user.
     */
    protected FirebaseAuth mAuth = FirebaseAuth.getInstance();

    public MyApplication getApp() {
        return (MyApplication) getApplication();
    }

    public void openMainActivity() {
        openAlone(MainActivity_.class);
    }

    public void openLoginActivity() {
        openAlone(LoginActivity_.class);
    }

    // The opened screen starts a new task, so back does not return to the previous session.
    private void openAlone(Class<?> activity) {
        Intent intent = new Intent(this, activity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
