/*
 * Wraps any object in a Binder so a Bundle can carry it through putBinder and hand it back through
 * getData.
 */
package ag.nux.mycameras.extras;

import android.os.Binder;

/**
 * Carries one object through a Bundle's binder within the process, without parceling it.
 */
public class ObjectWrapperForBinder extends Binder {

	private final Object data;

	public ObjectWrapperForBinder(Object data) {
		this.data = data;
	}

	public Object getData() {
		return data;
	}
}
