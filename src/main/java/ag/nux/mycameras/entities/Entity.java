/*
 * Keeps a record's key and its added and updated dates in plain bean properties, and can copy them
 * into a new object.
 */
package ag.nux.mycameras.entities;

import java.util.Date;

/**
 * What every stored record has: its database key and when it was added and last updated.
 */
public class Entity {

	private String id;
	private Date added;
	private Date updated;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public Date getAdded() {
		return added;
	}

	public void setAdded(Date added) {
		this.added = added;
	}

	public Date getUpdated() {
		return updated;
	}

	public void setUpdated(Date updated) {
		this.updated = updated;
	}

	/**
	 * A copy with the same id and dates. Subclasses override it to copy their own fields too.
	 */
	public Entity duplicate() {
		// The copy shares the same Date objects, so changing one in place changes both.
		Entity obj = new Entity();
		obj.setId(getId());
		obj.setAdded(getAdded());
		obj.setUpdated(getUpdated());
		return obj;
	}
}
