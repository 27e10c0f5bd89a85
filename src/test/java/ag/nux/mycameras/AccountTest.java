/*
 * Drives the sign-in screens end to end: launching the app, email sign-in and sign-up with their
 * toasts, Google sign-in with a cancel and a built result, and sign-out. Each check reads the next
 * intent a screen started and opens it with open. It also checks the signed-in user through the
 * shared FirebaseAuth.
 */
package ag.nux.mycameras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

public class AccountTest extends AppTestCase {

    private final FirebaseAuth auth = FirebaseAuth.getInstance();

    /**
     * Starts whatever screen the package's launch intent names, so the tests follow the launcher
     * entry rather than a fixed class.
     */
    @SuppressWarnings("unchecked")
    private static Activity launch() throws ClassNotFoundException {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("ag.nux.mycameras");
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
        // setup runs create, start, resume and visible, so the screen has already started its next
        // screen by the time it is returned.
        return Robolectric.buildActivity(screen, launcher).setup().get();
    }

    @Test
    public void startOpensLoginOrMain() throws Exception {
        auth.signOut();
        // When signed out, the start screen must hand over to login. Once a new user is signed up,
        // it must hand over to main.
        open(next(launch()), LoginActivity_.class);

        signUpNewUser();
        open(next(launch()), MainActivity_.class);
    }

    @Test
    public void logInOpensMainOrToastsTheFailure() {
        String email = signUpNewUser();
        auth.signOut();
        LoginActivity_ login = Robolectric.setupActivity(LoginActivity_.class);

        type(login, R.id.email, email);
        // This is one character off the abc123 given at sign-up, so the sign-in fails with a toast
        // and opens no screen.
        type(login, R.id.password, "abc124");
        click(login, R.id.email_sign_in_button);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertNull(next(login));
        assertNull(auth.getCurrentUser());

        type(login, R.id.password, "abc123");
        click(login, R.id.email_sign_in_button);
        open(next(login), MainActivity_.class);
        assertNotNull(auth.getCurrentUser());
    }

    @Test
    public void signUpScreenOpensFromLoginAndLeadsBack() {
        LoginActivity_ login = Robolectric.setupActivity(LoginActivity_.class);
        click(login, R.id.signup_button);
        SignupActivity_ signup = open(next(login), SignupActivity_.class);

        click(signup, R.id.signup_button);
        open(next(signup), LoginActivity_.class);
        // The sign-up screen finishes as it opens login, so back does not return to it.
        assertTrue(signup.isFinishing());
    }

    @Test
    public void signUpChecksThePasswordThenCreatesTheAccount() {
        auth.signOut();
        String email = UUID.randomUUID() + "@example.com";
        SignupActivity_ signup = Robolectric.setupActivity(SignupActivity_.class);

        type(signup, R.id.email, email);
        // With no password typed, the click does nothing and shows no toast at all.
        click(signup, R.id.email_sign_in_button);
        assertNull(ShadowToast.getLatestToast());

        // The screen refuses a six-letter password with a toast, before any account exists; abc123
        // then passes.
        type(signup, R.id.password, "abcdef");
        click(signup, R.id.email_sign_in_button);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Password invalid"));
        assertNull(auth.getCurrentUser());

        type(signup, R.id.password, "abc123");
        click(signup, R.id.email_sign_in_button);
        open(next(signup), MainActivity_.class);
        assertNotNull(auth.getCurrentUser());

        auth.signOut();
        signup = Robolectric.setupActivity(SignupActivity_.class);
        type(signup, R.id.email, email);
        type(signup, R.id.password, "xyz789");
        click(signup, R.id.email_sign_in_button);
        // Reusing the email gives Firebase's own duplicate-account message and leaves the screen
        // where it is.
        assertEquals("The email address is already in use by another account.", ShadowToast.getTextOfLatestToast());
        assertNull(next(signup));
    }

    @Test
    public void googleSignInOpensMainAndACancelStays() throws Exception {
        auth.signOut();
        LoginActivity_ login = Robolectric.setupActivity(LoginActivity_.class);
        click(login, R.id.google_sign_in_button);
        Intent request = next(login);
        // The started intent is kept so that a result can be answered to that very request.
        assertEquals("com.google.android.gms.auth.NO_IMPL", request.getAction());

        // A cancel with no data must reach the ApiException path of onGoogleSignin.
        shadowOf(login).receiveResult(request, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals(login.getString(R.string.google_sign_in_failed), ShadowToast.getTextOfLatestToast());
        assertNull(next(login));

        // The result as Play services gives it: the account, with an ID token naming its subject.
        String subject = Base64.encodeToString(("{\"sub\":\"" + UUID.randomUUID() + "\"}").getBytes(),
                Base64.URL_SAFE | Base64.NO_WRAP);
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"tokenId\":\"header." + subject
                + ".signature\",\"obfuscatedIdentifier\":\"id\",\"expirationTime\":4102444800,\"grantedScopes\":[]}");
        // The account and a success status travel in the extras under these keys, where the
        // sign-in result reads them.
        Intent result = new Intent().putExtra("googleSignInAccount", account)
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, result);
        // Lets the credential sign-in complete before the test checks for the main screen.
        idle();
        open(next(login), MainActivity_.class);
    }

    @Test
    public void signOutShowsLoginAndStartThenRoutesThere() throws Exception {
        signUpNewUser();
        MainActivity_ main = Robolectric.setupActivity(MainActivity_.class);
        click(main, R.id.button_menu_signout);
        assertNull(auth.getCurrentUser());
        open(next(main), LoginActivity_.class);
        // After sign-out, launching the app again must route to login.
        open(next(launch()), LoginActivity_.class);
    }
}
