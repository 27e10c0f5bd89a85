/*
 * Main screen with a sliding side menu, a toolbar whose home button toggles that menu, an add
 * button and one content area that shows one of four fragments. Menu taps go through onClick,
 * which highlights the tapped button, records the choice in selectedFragment, sets the title and
 * replaces the content fragment by tag. Fragments call updateInterface with their loading state
 * and record count, and selectedFragment decides whether that count goes into the title.
 * addClicked also reads selectedFragment to choose what to open. The cameras screen is shown
 * first.
 */
package ag.nux.mycameras;

import ag.nux.mycameras.entities.LoadingState;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity implements View.OnClickListener{

    private static final String CAMERAS_FRAGMENT = "CAMERAS";
    private static final String LENSES_FRAGMENT = "LENSES";
    private static final String PROFILE_FRAGMENT = "PROFILE";
    private static final String PREFERENCES_FRAGMENT = "PREFERENCES";


    /**
     * These injected references are replaced with new instances in initialized, and cameras and
     * lenses get new ones again on each menu tap.
     */
    @FragmentById(R.id.fragment_cameras)
    CamerasFragment camerasFragment;

    @FragmentById(R.id.fragment_lenses)
    LensesFragment lensesFragment;

    @FragmentById(R.id.fragment_preferences)
    PreferencesFragment preferencesFragment;

    @FragmentById(R.id.fragment_profile)
    ProfileFragment profileFragment;

    @ViewById(R.id.button_add)
    FloatingActionButton buttonAdd;

    @ViewById(R.id.search_field)
    EditText searchField;

    @ViewById(R.id.SlidingPanel)
    SlidingPaneLayout mSlidingPanel;

    /**
     * Fetched in initialized and used by panelListener to hide the keyboard when the pane closes.
     */
    InputMethodManager imm;

    /**
     * Created with the activity on the main thread, so the highlight runnables posted in
     * setButtonSelected run on the UI thread.
     */
    private Handler handler = new Handler();

    /**
     * Holds the screen currently shown; addClicked and updateInterface read it, and it changes
     * only in onClick.
     */
    enum Selected{
        CAMERAS,LENSES,PROFILE,PREFERENCES
    }

    /**
     * Starts at CAMERAS to match the fragment that initialized puts on screen.
     */
    private Selected selectedFragment = Selected.CAMERAS;

    SlidingPaneLayout.PanelSlideListener panelListener = new SlidingPaneLayout.PanelSlideListener() {
        @Override
        public void onPanelSlide(View view, float v) {

        }

        @Override
        public void onPanelOpened(View view) {

        }

        @Override
        public void onPanelClosed(View view) {
            // When the pane closes with the search field focused, the keyboard is hidden and focus
            // is dropped from the field.
            if(searchField.hasFocus()){
                imm.hideSoftInputFromWindow(searchField.getWindowToken(),0);
                searchField.clearFocus();
            }
        }
    };

    @AfterViews
    void initialized(){

        mSlidingPanel.setPanelSlideListener(panelListener);
        // The transparent fade colour means the content is not dimmed while the menu pane is open.
        mSlidingPanel.setParallaxDistance(100);
        mSlidingPanel.setSliderFadeColor(ContextCompat.getColor(this,android.R.color.transparent));


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        // Kept in a field because onClick and updateInterface set the title later, and both check
        // it for null.
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(getResources().getString(R.string.cameras));
            actionBar.setDisplayHomeAsUpEnabled(true);
            // The up arrow is replaced with a menu icon, and tapping it opens or closes the pane.
            actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_home);
        }


        camerasFragment = new CamerasFragment_();
        lensesFragment = new LensesFragment_();
        preferencesFragment = new PreferencesFragment_();
        profileFragment = new ProfileFragment_();

        imm =  (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // The first screen is the cameras list under the CAMERAS tag. It also replaces the screen
        // restored after a configuration change, as the selection starts again at CAMERAS.
        getSupportFragmentManager().beginTransaction()
              .replace(R.id.content, camerasFragment, CAMERAS_FRAGMENT).commit();

        // Highlights the cameras menu button to match the first screen; setButtonSelected also
        // closes the pane.
        setButtonSelected(findViewById(R.id.button_menu_cameras));

       // The button stays hidden until the cameras fragment reports LOADED or NONE through
       // updateInterface.
       buttonAdd.hide();
    }

    ActionBar actionBar;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                if (mSlidingPanel.isOpen()) {
                    mSlidingPanel.closePane();
                } else {
                    mSlidingPanel.openPane();
                }

                break;
            default:
                break;
        }
        // Returns true for every item, so each menu item counts as handled here.
        return true;
    }

    @OptionsItem(android.R.id.home)
    void homeSelected(){
        if (mSlidingPanel.isOpen()) {
            mSlidingPanel.closePane();
        } else {
            mSlidingPanel.openPane();
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){

            // Cameras and lenses get a new fragment on each tap, so their loading starts over,
            // while preferences and profile reuse the instances made in initialized.
            case R.id.button_menu_cameras:
                setButtonSelected(view);
                // Hidden on every switch; the cameras and lenses fragments show it again through
                // updateInterface once they report LOADED.
                buttonAdd.hide();
                selectedFragment = Selected.CAMERAS;
               camerasFragment = new CamerasFragment_();

               if(actionBar!=null)
                    actionBar.setTitle(getResources().getString(R.string.cameras));

                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content,camerasFragment,CAMERAS_FRAGMENT).commit();
                break;

            case R.id.button_menu_lenses:
                setButtonSelected(view);
                buttonAdd.hide();
                selectedFragment = Selected.LENSES;
                lensesFragment = new LensesFragment_();

                if(actionBar!=null)
                    actionBar.setTitle(getResources().getString(R.string.lenses));

                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content,lensesFragment,LENSES_FRAGMENT).commit();
                break;

            case R.id.button_menu_preferences:
                setButtonSelected(view);
                selectedFragment = Selected.PREFERENCES;

                if(actionBar!=null)
                    actionBar.setTitle(getResources().getString(R.string.preferences));
                buttonAdd.hide();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content,preferencesFragment,PREFERENCES_FRAGMENT).commit();
                break;

            case R.id.button_menu_profile:
                setButtonSelected(view);
                selectedFragment = Selected.PROFILE;
                if(actionBar!=null)
                    actionBar.setTitle(getResources().getString(R.string.profile));
                buttonAdd.hide();
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.content,profileFragment,PROFILE_FRAGMENT).commit();
                break;

            case R.id.button_menu_signout:
                // Firebase sign out
                getApp().signOut();
                // getApp().signOut() ends both the Firebase and Google sessions before the login
                // screen opens.
                openLoginActivity();
                break;

            default:
                break;
        }

    }

    /**
     * Only the tapped button ends up highlighted, because every child of menuContainer, the tapped
     * one included, is first reset to the default background.
     */
    private void setButtonSelected(final View view){
        mSlidingPanel.closePane();
        ViewGroup viewGroup = findViewById(R.id.menuContainer);
        for(int i=0;i<viewGroup.getChildCount();i++){
            View nextChild = viewGroup.getChildAt(i);
            nextChild.setBackground(ContextCompat.getDrawable(this,R.drawable.menunavigation2_buttonmenu));
        }

        // The white highlight on the tapped button is applied 200 ms after the reset above. A
        // highlight still pending for an earlier tap is dropped.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setBackgroundColor(ContextCompat.getColor(MainActivity.this ,android.R.color.white));
            }
        }, 200);
    }

    @Click(R.id.button_add)
    void addClicked(){
        // Only CAMERAS and LENSES act on the add button; both open AddEditCameraActivity_, and on
        // the other screens a tap does nothing.
        if(selectedFragment == Selected.CAMERAS){
            Intent intent = new Intent(this, AddEditCameraActivity_.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in,
                    R.anim.fade_out);
        }else if (selectedFragment ==Selected.LENSES){
            Toast.makeText(this,"Lenses add clicked",Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(this, AddEditCameraActivity_.class);
            startActivity(intent);
            overridePendingTransition(R.anim.fade_in,
                    R.anim.fade_out);
        }
    }

    /**
     * For example, CamerasFragment calling with LOADED and 3 while cameras is selected shows the
     * button and sets the title to the cameras string followed by " (3)". LOADING or FAILED hides
     * the button.
     */
    public void updateInterface(LoadingState state, Integer objectsCount){

        if(state == LoadingState.LOADED||state==LoadingState.NONE) {
            buttonAdd.show();
        }else
            buttonAdd.hide();

        // A null count leaves the title unchanged, and so does any selection other than cameras or
        // lenses.
        if(objectsCount!=null&&actionBar!=null){
            if(selectedFragment == Selected.CAMERAS){
                actionBar.setTitle(String.format("%s (%d)", getResources().getString(R.string.cameras), objectsCount));
            }else if (selectedFragment ==Selected.LENSES){
                actionBar.setTitle(String.format("%s (%d)", getResources().getString(R.string.lenses), objectsCount));
            }

        }

    }
}
