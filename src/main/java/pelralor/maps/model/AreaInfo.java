/*
 * Plain holder of a campus name and its coordinates, built by InterfaceUtils.threadGetCampus and
 * listed by RegionSwitchActivity.
 */
package pelralor.maps.model;

/** 校区：名称及其经纬度 */
public class AreaInfo implements MapsType {
	private String areaName;
	/**
	 * Stored as float; threadGetCampus narrows the campus point's X into here and its Y into
	 * latitude.
	 */
	private float longitude;
	private float latitude;

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public float getLongitude() {
		return longitude;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public float getLatitude() {
		return latitude;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}
}
