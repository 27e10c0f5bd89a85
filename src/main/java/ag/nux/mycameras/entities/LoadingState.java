/*
 * Lists five states that a load operation can be in.
 */
package ag.nux.mycameras.entities;

public enum LoadingState {
	NONE, LOADING, LOADED, FAILED, LOADING_MORE
}
