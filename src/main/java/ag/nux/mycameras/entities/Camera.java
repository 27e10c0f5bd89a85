/*
 * Holds one camera's descriptive details and a reference to its photo, on top of the id and the
 * added and updated values inherited from Entity. Every field is a nullable value behind a plain
 * getter and setter. duplicate builds a new Camera carrying the same values, so a caller can
 * change the copy without touching the original.
 */
package ag.nux.mycameras.entities;

public class Camera extends Entity {

	private String makerName;
	private String modelName;
	private String batteryType;
	private Long manufactureYear;
	private String filmType;

	/**
	 * Base name of the camera's photo in storage; StaticUtils builds the full and thumbnail object
	 * names from it.
	 */
	private String photoId;
	/**
	 * Download URL that StaticUtils.loadImage fills in and saves the first time it resolves one,
	 * so later thumbnail loads can skip the storage lookup.
	 */
	private String photoUrl;
	private String mountType;
	private String fixedLensInfo;

	public Camera() {
	}

	public String getMakerName() {
		return makerName;
	}

	public void setMakerName(String makerName) {
		this.makerName = makerName;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public String getBatteryType() {
		return batteryType;
	}

	public void setBatteryType(String batteryType) {
		this.batteryType = batteryType;
	}

	public Long getManufactureYear() {
		return manufactureYear;
	}

	public void setManufactureYear(Long manufactureYear) {
		this.manufactureYear = manufactureYear;
	}

	public String getFilmType() {
		return filmType;
	}

	public void setFilmType(String filmType) {
		this.filmType = filmType;
	}

	public String getPhotoId() {
		return photoId;
	}

	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	@Override
	public Camera duplicate() {
		Camera obj = new Camera();
		obj.setId(getId());
		obj.setAdded(getAdded());
		obj.setUpdated(getUpdated());
		obj.setPhotoId(getPhotoId());
		obj.setModelName(getModelName());
		obj.setMakerName(getMakerName());
		obj.setPhotoUrl(getPhotoUrl());
		obj.setFilmType(getFilmType());
		obj.setManufactureYear(getManufactureYear());
		obj.setBatteryType(getBatteryType());
		obj.setMountType(getMountType());
		obj.setFixedLensInfo(getFixedLensInfo());
		return obj;
	}

	public String getMountType() {
		return mountType;
	}

	public void setMountType(String mountType) {
		this.mountType = mountType;
	}

	public String getFixedLensInfo() {
		return fixedLensInfo;
	}

	public void setFixedLensInfo(String fixedLensInfo) {
		this.fixedLensInfo = fixedLensInfo;
	}
}
