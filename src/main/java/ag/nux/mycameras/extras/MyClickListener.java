/*
 * Callback for a click that carries no data.
 */
package ag.nux.mycameras.extras;

public interface MyClickListener {
	void itemClicked();
}
