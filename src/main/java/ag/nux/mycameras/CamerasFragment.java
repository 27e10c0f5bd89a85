/*
 * Shows the signed-in user's cameras in a two-column grid and keeps it in step with the database.
 * When its views are created, it reports LOADING, builds the adapter over the shared cameras list
 * and attaches a value listener to the user's cameras node. Each snapshot rebuilds that list,
 * sorts it and passes the new state and count to MainActivity through updateInterface. The
 * listener is removed in onDestroyView, and tapping a card opens ViewCameraActivity with that
 * camera.
 */
package ag.nux.mycameras;

import ag.nux.mycameras.entities.Camera;
import ag.nux.mycameras.entities.LoadingState;
import ag.nux.mycameras.extras.CameraNameComparator;
import ag.nux.mycameras.extras.CameraOpenClickListener;
import ag.nux.mycameras.extras.ObjectWrapperForBinder;
import ag.nux.mycameras.extras.StaticUtils;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_cameras)
public class CamerasFragment extends BaseFragment implements CameraOpenClickListener {

    private static final String TAG = "CAMERAS_FRAGMENT";

    /**
     * The adapter reads this list directly, so the list is changed in place and then followed by
     * notifyDataSetChanged rather than replaced.
     */
    protected ArrayList<Camera> cameras = new ArrayList<>();

    @ViewById
    RecyclerView recyclerView;

    CamerasAdapter adapter;

    DatabaseReference camerasRef;
    ValueEventListener camerasListener;

    @AfterViews
    public void initialized(){
                // This first updateInterface call runs before the adapter is assigned below, which
                // is why updateInterface checks adapter for null.
                loadingState=LoadingState.LOADING;
                updateInterface();
        GridLayoutManager layoutManager = new GridLayoutManager(getMainActivity(), 2);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);

         adapter = new CamerasAdapter(getMainActivity(), cameras);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);

        // Resolves to users/<uid>/cameras, and getUserRoot returns null when no one is signed in,
        // so this screen expects a signed-in user.
        camerasRef = getMainActivity().getApp().getUserRoot().child("cameras");

        // Attach a listener to read the user's cameras, until the views are destroyed
        camerasListener = camerasRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Each snapshot holds the full set of children, so the list is rebuilt from
                // scratch, and a camera deleted in ViewCameraActivity drops out on the next
                // snapshot.
                cameras.clear();
                for(DataSnapshot cam: dataSnapshot.getChildren()) {
                    try {
                        Camera camera = cam.getValue(Camera.class);
                        // The database key becomes the camera id, which ViewCameraActivity later
                        // uses as the child name when deleting.
                        camera.setId(cam.getKey());
                        cameras.add(camera);
                    }catch(Exception e){
                        Log.e(TAG,"Couldn't process camera with key "+cam.getKey());
                        // A child that fails to convert ends the pass: the list keeps the cameras
                        // read before it, unsorted, and the state becomes FAILED.
                        loadingState=LoadingState.FAILED;
                        updateInterface();
                        return;
                    }
                }

                // Autocompletions get the list before sorting, and the display order then comes
                // from CameraNameComparator.
                StaticUtils.updateAutocompletions(cameras);
                Collections.sort(cameras, new CameraNameComparator());
                loadingState = LoadingState.LOADED;
                updateInterface();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Failed to read value
                Log.w(TAG, "Failed to read value.", databaseError.toException());
                loadingState=LoadingState.FAILED;
                updateInterface();
            }
        });
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Pairs with the listener added in initialized; without this removal, snapshots would keep
        // updating a fragment whose views are gone.
        camerasRef.removeEventListener(camerasListener);
    }

    @Override
    public void onRetry(){
        super.onRetry();
        Log.d(TAG,"Retrying CF ...");
    }

    public void updateInterface(){
        super.updateInterface();
        // MainActivity uses the state to show or hide the add button and the count to build the
        // title.
        getMainActivity().updateInterface(loadingState, cameras.size());
        if(adapter!=null)
            adapter.notifyDataSetChanged();
    }

   @Override
   public int getRecordsCount() {
       return cameras.size();
   }

    @Override
    public void itemClicked(View view, int position) {
        // The position indexes the adapter's data, which is the sorted cameras list.
        Camera camera = adapter.getItem(position);
        Intent intent = new Intent(getMainActivity(), ViewCameraActivity_.class);
        Bundle bundle = new Bundle();
        // The camera travels as a binder wrapper under "camera", the key that ViewCameraActivity
        // reads back with getBinder.
        bundle.putBinder("camera", new ObjectWrapperForBinder(camera));
        intent.putExtras(bundle);
        startActivity(intent);
        getMainActivity().overridePendingTransition(R.anim.fade_in,
                R.anim.fade_out);
    }
}
