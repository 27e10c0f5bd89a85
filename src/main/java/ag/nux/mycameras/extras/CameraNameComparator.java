/*
 * Sorts cameras alphabetically by their maker and model names together, ignoring case.
 */
package ag.nux.mycameras.extras;

import ag.nux.mycameras.entities.Camera;

import java.util.Comparator;

public class CameraNameComparator implements Comparator<Camera> {

	@Override
	public int compare(Camera o1, Camera o2) {
		String name1 = o1.getMakerName() + " " + o1.getModelName();
		String name2 = o2.getMakerName() + " " + o2.getModelName();
		// Both sides are lowercased first, so "Canon AE-1" and "canon ae-1" compare as 0. A null
		// maker or model takes part as the text "null".
		return name1.toLowerCase().compareTo(name2.toLowerCase());
	}
}
