/*
 * Callback that receives a URL once it has been resolved.
 */
package ag.nux.mycameras.extras;

public interface MyUrlListener {
    void urlResolved(String url);
}
