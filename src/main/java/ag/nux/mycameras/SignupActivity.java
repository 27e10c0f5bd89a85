/*
 * Registers a new account with email and password. The password is checked against a pattern
 * first, and only then does Firebase Auth create the user. On success the main screen opens, and
 * on failure the error message appears in a toast. The other button goes back to the login screen.
 */
package ag.nux.mycameras;

import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_register)
public class SignupActivity extends BaseActivity {

    @ViewById(R.id.activity_signup)
    View signup;

    @ViewById(R.id.email)
    TextView email;

    @ViewById(R.id.password)
    TextView password;

    /**
     * matches() needs the whole string to fit: 6 to 20 characters of any kind with at least one
     * digit. For example, "abc123" passes, while "abcdef" and "a1" fail.
     */
    private static final String PASSWORD_PATTERN = "((?=.*\\d).{6,20})";

    private Pattern pattern;
    private Matcher matcher;

    @AfterViews
    void initialized() {
        signup.setBackground(getResources().getDrawable(R.drawable.c33));
        // Compiled here after the views are set up; isValidPassword relies on this pattern, so it
        // has to exist before any sign-up click.
        pattern = Pattern.compile(PASSWORD_PATTERN);
    }

    /**
     * Validate password with regular expression
     *
     * @param password password for validation
     * @return true valid password, false invalid password
     */
    private boolean isValidPassword(final String password) {

        if(password == null){
            return false;
        }

        matcher = pattern.matcher(password);
        return matcher.matches();
    }

    @Click(R.id.signup_button)
    public void signin() {
                openLoginActivity();
    }

    @Click(R.id.email_sign_in_button)
    public void signup() {
        String eml = email.getText().toString();
        String pwd = password.getText().toString();

        // If either field is empty, nothing happens and no message is shown.
        if(!eml.isEmpty() && !pwd.isEmpty()){
            if(!isValidPassword(pwd)){
                Toast.makeText(this,"Password invalid. Must be between 6 and 20 characters and contain at least one digit",Toast.LENGTH_LONG).show();
            }else {
                // The listener is tied to this activity, so the Tasks API removes it when the
                // activity stops.
                mAuth.createUserWithEmailAndPassword(eml, pwd)
                        .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                if (task.isSuccessful()) {
                                    // Sign up success, go to the main screen
                                    openMainActivity();
                                } else {
                                    // If sign up fails, display a message to the user.
                                    Log.w("APP", "createUserWithEmail:failure", task.getException());
                                    Toast.makeText(SignupActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            }
        }
    }
}
