/*
 * Callback for a click on a view, passing along the item's position.
 */
package ag.nux.mycameras.extras;

import android.view.View;

public interface CameraOpenClickListener {
	void itemClicked(View view, int position);
}
