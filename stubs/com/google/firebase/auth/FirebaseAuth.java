/*
 * Stand-in for Firebase Authentication, a sign-in service that is not served here. Accounts live
 * in this process: email accounts with their passwords, and Google accounts by the subject of
 * their ID token. Results come as real play-services Tasks.
 */
package com.google.firebase.auth;

import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, FirebaseUser> users = new HashMap<>();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public String getUid() {
        return currentUser != null ? currentUser.getUid() : null;
    }

    public void signOut() {
        currentUser = null;
    }

    /**
     * Any password is accepted here, unlike Firebase, which rejects one shorter than six
     * characters. A taken email fails with a plain Exception rather than
     * FirebaseAuthUserCollisionException.
     */
    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (users.containsKey(email)) {
            return Tasks.forException(new Exception("The email address is already in use by another account."));
        }
        passwords.put(email, password);
        return signIn(email);
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        if (!users.containsKey(email) || !password.equals(passwords.get(email))) {
            return Tasks.forException(new Exception("The email address or the password is wrong."));
        }
        return signIn(email);
    }

    /** The account is the ID token's subject ("sub" in its JWT payload), made on its first sign-in. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        try {
            // The token's signature is not checked here, unlike Firebase, which verifies the token
            // before it signs in.
            String payload = new String(Base64.decode(credential.getIdToken().split("\\.")[1], Base64.URL_SAFE));
            return signIn("google:" + new JSONObject(payload).getString("sub"));
        } catch (JSONException | RuntimeException e) {
            return Tasks.forException(new Exception("The supplied auth credential is malformed.", e));
        }
    }

    private Task<AuthResult> signIn(String account) {
        if (!users.containsKey(account)) {
            users.put(account, new FirebaseUser(UUID.randomUUID().toString()));
        }
        currentUser = users.get(account);
        return Tasks.forResult(new AuthResult());
    }
}
