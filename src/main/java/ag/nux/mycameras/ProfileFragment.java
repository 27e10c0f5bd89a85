/*
 * Empty fragment that only inflates the profile layout.
 */
package ag.nux.mycameras;

import android.annotation.SuppressLint;

import org.androidannotations.annotations.EFragment;

@SuppressLint("ValidFragment")
@EFragment(R.layout.fragment_profile)
public class ProfileFragment extends BaseFragment {
}
