/*
 * Empty fragment that only inflates the preferences layout.
 */
package ag.nux.mycameras;

import android.annotation.SuppressLint;

import org.androidannotations.annotations.EFragment;

@SuppressLint("ValidFragment")
@EFragment(R.layout.fragment_preferences)
public class PreferencesFragment extends BaseFragment {
}
