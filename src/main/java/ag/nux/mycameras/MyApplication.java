/*
 * Sets up app-wide services once per process: the Google sign-in client, the Firebase database
 * with on-disk persistence, and Firebase storage. Per-user database and storage references live
 * under users/<uid>.
 */
package ag.nux.mycameras;

import android.app.Application;

import ag.nux.mycameras.extras.StaticUtils;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

public class MyApplication extends Application {

    protected GoogleSignInClient mGoogleSignInClient;
    private FirebaseDatabase database;
    private FirebaseStorage storage;

    @Override
    public void onCreate() {
        super.onCreate();
        // Static handle to the application for StaticUtils, set before anything else in onCreate.
        StaticUtils.app = this;

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        database = FirebaseDatabase.getInstance();
        // Firebase rejects this setting once the database instance has been used, so it comes
        // straight after getInstance.
        database.setPersistenceEnabled(true); //important to set this first thing in our app

        storage = FirebaseStorage.getInstance();

    }

    /**
     * Both sessions end here; MainActivity calls this before it opens the login screen.
     */
    public void signOut(){
        // Firebase sign out
        FirebaseAuth.getInstance().signOut();
        // Google sign out
        mGoogleSignInClient.signOut();
    }

    public GoogleSignInClient getGoogleSigninClient(){
        return mGoogleSignInClient;
    }

    public FirebaseDatabase getDatabase(){
        return database;
    }

    /**
     * Returns users/<uid> in the database, so uid abc gives users/abc, or null when no user is
     * signed in.
     */
    public DatabaseReference getUserRoot(){
        return FirebaseAuth.getInstance()!=null && FirebaseAuth.getInstance().getUid()!=null?
          database.getReference().child("users").child(FirebaseAuth.getInstance().getUid()):null;
    }

    /**
     * Uses the same users/<uid> layout in storage and also returns null when no user is signed in.
     */
    public StorageReference getUserStorage(){
        return FirebaseAuth.getInstance()!=null && FirebaseAuth.getInstance().getUid()!=null?
                storage.getReference().child("users").child(FirebaseAuth.getInstance().getUid()):null;
    }

}
