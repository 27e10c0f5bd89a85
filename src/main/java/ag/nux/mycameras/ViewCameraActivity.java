/*
 * Shows one camera handed over as a binder extra: the title comes from its maker and model, and
 * the photo comes from StaticUtils.loadImage. Edit opens AddEditCameraActivity_ with request code
 * 1, and onResult replaces the camera with the returned one and renders again. Delete asks for
 * confirmation, then removes the camera from the user's cameras node and closes the screen.
 */
package ag.nux.mycameras;

import ag.nux.mycameras.entities.Camera;
import ag.nux.mycameras.extras.DeleteQuestionDialog;
import ag.nux.mycameras.extras.MyClickListener;
import ag.nux.mycameras.extras.ObjectWrapperForBinder;
import ag.nux.mycameras.extras.StaticUtils;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.widget.ImageView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;
import org.androidannotations.annotations.ViewById;

@OptionsMenu(R.menu.camera_view_menu)
@EActivity(R.layout.activity_view_camera)
public class ViewCameraActivity extends BaseActivity  {

    private Camera camera;

    @ViewById(R.id.camera_photo)
    ImageView cameraPhoto;

    @AfterViews
    void initialized(){
        Bundle extras= getIntent().getExtras();
        // Expects a "camera" binder extra, as put by CamerasFragment.itemClicked.
        ObjectWrapperForBinder wrapper = (ObjectWrapperForBinder) extras.getBinder("camera");
        camera = (Camera) wrapper.getData();
        updateInterface();
    }

    /**
     * Called on start and after an edit returns, so the title and photo follow the current camera
     * field.
     */
    void updateInterface(){
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setTitle(camera.getMakerName()+" "+camera.getModelName());
        }

        StaticUtils.loadImage(camera, cameraPhoto, false);
    }

    @OptionsItem(android.R.id.home)
    void homeSelected(){
        // Home behaves like back, closing this screen with the fade transition.
        onBackPressed();
        overridePendingTransition(R.anim.fade_in,
                R.anim.fade_out);
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in,
                R.anim.fade_out);
    }

    @OptionsItem(R.id.action_edit)
    void editSelected(){
        Intent intent = new Intent(this, AddEditCameraActivity_.class);
        Bundle bundle = new Bundle();
        bundle.putBinder("camera", new ObjectWrapperForBinder(camera));
        intent.putExtras(bundle);
        // Request code 1 links this launch to onResult.
        startActivityForResult(intent,1);
        overridePendingTransition(R.anim.fade_in,
                R.anim.fade_out);
    }


    @OptionsItem(R.id.action_delete)
    void deleteSelected(){
       new DeleteQuestionDialog(this, new MyClickListener() {
           @Override
           public void itemClicked() {
               // Deletes users/<uid>/cameras/<id>, after which CamerasFragment's value listener
               // drops the camera from its list. finish runs without waiting for the removal to
               // complete.
               getApp().getUserRoot().child("cameras").child(camera.getId()).removeValue();
               finish();
               overridePendingTransition(R.anim.fade_in,
                       R.anim.fade_out);
           }
       });
    }

    // Edit screen returned, get the camera back and render accordingly
    @OnActivityResult(1)
    void onResult(Intent data) {
        // A null intent or missing extras keeps the current camera, for example when the edit
        // screen returns nothing.
        if(data!=null&&data.getExtras()!=null) {
            ObjectWrapperForBinder binder = (ObjectWrapperForBinder) data.getExtras().getBinder("camera");
            camera = (Camera) binder.getData();
            updateInterface();
        }
    }

}
