package ag.nux.mycameras;

import org.androidannotations.annotations.EActivity;

/**
 * Routing screen that runs on every onStart. A signed-in user goes to the main screen; everyone
 * else goes to login.
 */
@EActivity(R.layout.activity_start)
public class StartActivity extends BaseActivity {

    @Override
    public void onStart() {
        super.onStart();

        //Check if user is signed in. If so, go directly to Main. IF not go to Login
        if(mAuth.getCurrentUser()!=null)
            openMainActivity();
        else
            openLoginActivity();
    }

}
