/*
 * Describes a lens by its name, whether it zooms, and an optional year of manufacture.
 */
package ag.nux.mycameras.entities;

public class Lens extends Entity {

	private String name;
	/**
	 * A new lens counts as a prime lens until setZoom(true) is called.
	 */
	private boolean isZoom = false;
	private Integer manufactureYear;

	public Lens() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isZoom() {
		return isZoom;
	}

	public void setZoom(boolean zoom) {
		isZoom = zoom;
	}

	public Integer getManufactureYear() {
		return manufactureYear;
	}

	public void setManufactureYear(Integer manufactureYear) {
		this.manufactureYear = manufactureYear;
	}
}
