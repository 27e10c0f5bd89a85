package ag.nux.mycameras;

import ag.nux.mycameras.entities.LoadingState;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.vlonjatg.progressactivity.ProgressLinearLayout;

/**
 * Base fragment that switches a ProgressLinearLayout between loading, error with retry, empty and
 * content, driven by loadingState.
 */
public class BaseFragment extends Fragment
{
	private static final String TAG = "FRAGMENT";

	// loading state
	protected LoadingState loadingState = LoadingState.NONE;

	// loading view
	protected ProgressLinearLayout progressActivity;

	// error listener
	private View.OnClickListener errorClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			// on retry click, signal a retry
			onRetry();
		}
	};

	private Activity activity;

	/**
	 * Called by the error view's retry button. Subclasses override this to reload.
	 */
	public void onRetry()
	{
		// retry here
		Log.d(TAG, "Retrying ...");
	}

	public void updateInterface()
	{
		// make sure the progress view is found
		if (progressActivity == null)
		{
			// The view is looked up in the attached activity, so this must run after onAttach.
			progressActivity = activity.findViewById(R.id.progressActivity);
		}

		if (progressActivity != null)
		{
			// based on the loading state, we change the loading view
			if (loadingState == LoadingState.LOADING)
			{
				progressActivity.showLoading();
			}
			else if (loadingState == LoadingState.FAILED)
			{
				// provide an icon, some strings and an error listener for the retry button
				progressActivity.showError(getActivity().getResources().getDrawable(R.drawable.ic_cloud_off),
						getActivity().getResources().getString(R.string.error_loading_title),
						getActivity().getResources().getString(R.string.error_loading_text),
						getActivity().getResources().getString(R.string.error_loading_retry), errorClickListener);
			}
			else if (loadingState == LoadingState.LOADED && getRecordsCount() == 0)
			{
				progressActivity.showEmpty(getActivity().getResources().getDrawable(R.drawable.ic_cloud_queue),
						getActivity().getResources().getString(R.string.error_empty_title),
						getActivity().getResources().getString(R.string.error_empty_text));
			}
			else
			{
				progressActivity.showContent();
			}
		}
	}

	/*
	 *
	 * Returns the number of loaded records. To be overridden, used to detect empty data.
	 * */
	public int getRecordsCount()
	{
		return 0;
	}

	public MainActivity_ getMainActivity()
	{
		// The cast requires the host activity to be MainActivity_.
		return (MainActivity_)activity;
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		activity = (Activity)context;
	}
}
