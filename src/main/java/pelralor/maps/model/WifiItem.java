/*
 * Wi-Fi location record extending MapPointObject, returned in lists by the Wi-Fi queries and shown
 * through its popup title and description. Address, introduction and location type have setters
 * only, though address is read back through getPopupDesc.
 */
package pelralor.maps.model;

/** WIFI热点及其接入点 */
public class WifiItem extends MapPointObject {
	private String name;
	private String campus;
	private String tel;
	/**
	 * Read only through getPopupDesc; a null address gives a null description.
	 */
	private String address;
	private String introduction;
	private String locType;
	private String ssid;
	private String apType;
	/**
	 * The accessors keep the field name as it stands, giving getmOrg and setmOrg rather than
	 * getMOrg.
	 */
	private String mOrg;

	/** A Wi-Fi point shows its name in lists and in the popup. */
	@Override
	public String getPopupTitle() {
		return name;
	}

	/** A Wi-Fi point shows its address under its name. */
	@Override
	public String getPopupDesc() {
		return address;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCampus() {
		return campus;
	}

	public void setCampus(String campus) {
		this.campus = campus;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public void setLocType(String locType) {
		this.locType = locType;
	}

	public String getSsid() {
		return ssid;
	}

	public void setSsid(String ssid) {
		this.ssid = ssid;
	}

	public String getApType() {
		return apType;
	}

	public void setApType(String apType) {
		this.apType = apType;
	}

	public String getmOrg() {
		return mOrg;
	}

	public void setmOrg(String mOrg) {
		this.mOrg = mOrg;
	}
}
