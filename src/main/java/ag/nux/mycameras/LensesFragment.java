/*
 * Lenses screen with no data source yet: its list stays empty, it reports LOADED as soon as its
 * views exist, and MainActivity therefore shows the add button and, with lenses selected, a count
 * of 0 in the title.
 */
package ag.nux.mycameras;

import ag.nux.mycameras.entities.Lens;
import ag.nux.mycameras.entities.LoadingState;

import android.annotation.SuppressLint;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;

@SuppressLint("ValidFragment")
@EFragment(R.layout.fragment_lenses)
public class LensesFragment extends BaseFragment {

    private static final String TAG = "FRAGMENT_LENSES" ;

    protected List<Lens> lenses = new ArrayList<>();


    @AfterViews
    public void initialized(){
        loadingState= LoadingState.LOADED;
        updateInterface();
    }

    @Override
    public void onRetry(){
        super.onRetry();
        Log.d(TAG,"Retrying LF ...");
    }

    /**
     * The cast to MainActivity_ assumes this fragment is always hosted by that activity.
     */
    public void updateInterface(){
        super.updateInterface();
        ((MainActivity_) getActivity()).updateInterface(loadingState, lenses.size());
    }

   @Override
   public int getRecordsCount() {
       return lenses.size();
   }
}
