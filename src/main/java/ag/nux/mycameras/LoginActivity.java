/*
 * Signs the user in either by email and password or by a Google account turned into a Firebase
 * credential. Both paths end in the same completion listener, which opens the main screen as a new
 * task on success and toasts the error otherwise. The Google path leaves this screen for the
 * sign-in intent and comes back in onGoogleSignin, matched by the request code.
 */
package ag.nux.mycameras;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.GoogleAuthProvider;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * Signs in with email and password or with Google, then moves to the main screen.
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    /**
     * Must equal the code on onGoogleSignin. The value only has to differ from other requests this
     * screen makes.
     */
    private static final int RC_GOOGLE_SIGN_IN = 9001;

    @ViewById(R.id.email)
    TextView email;

    @ViewById(R.id.password)
    TextView password;

    private final OnCompleteListener<AuthResult> signInListener = new OnCompleteListener<AuthResult>() {
        @Override
        public void onComplete(@NonNull Task<AuthResult> task) {
            if (task.isSuccessful()) {
                openMainActivity();
            } else {
                Log.w("APP", "signIn:failure", task.getException());
                // The exception's own message is shown, so the text the user reads comes from
                // Firebase.
                Toast.makeText(LoginActivity.this, task.getException().getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Click(R.id.email_sign_in_button)
    public void signin() {
        String eml = email.getText().toString();
        String pwd = password.getText().toString();

        // An empty email or password does nothing and shows no message, as on the sign-up screen.
        if (!eml.isEmpty() && !pwd.isEmpty()) {
            // Passing the activity scopes the listener to it, so a result that arrives after the
            // screen stops is not delivered.
            mAuth.signInWithEmailAndPassword(eml, pwd).addOnCompleteListener(this, signInListener);
        }
    }

    @Click(R.id.signup_button)
    public void signup() {
        startActivity(new Intent(this, SignupActivity_.class));
    }

    @Click(R.id.google_sign_in_button)
    public void googleSignin() {
        startActivityForResult(getApp().getGoogleSigninClient().getSignInIntent(), RC_GOOGLE_SIGN_IN);
    }

    /**
     * The Google account's ID token becomes a Firebase credential. A cancelled or failed Google
     * sign-in has no account and stays here.
     */
    @OnActivityResult(RC_GOOGLE_SIGN_IN)
    void onGoogleSignin(Intent data) {
        try {
            // getResult throws ApiException when the intent holds no account, which is how a
            // cancel reaches the catch.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            mAuth.signInWithCredential(GoogleAuthProvider.getCredential(account.getIdToken(), null))
                    .addOnCompleteListener(this, signInListener);
        } catch (ApiException e) {
            Log.w("APP", "googleSignIn:failure", e);
            Toast.makeText(this, R.string.google_sign_in_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
