/*
 * Sorts entities by their added value, oldest first.
 */
package ag.nux.mycameras.extras;

import ag.nux.mycameras.entities.Entity;

import java.util.Comparator;

public class DateComparator implements Comparator<Entity> {

	@Override
	public int compare(Entity o1, Entity o2) {
		return o1.getAdded().compareTo(o2.getAdded());
	}
}
