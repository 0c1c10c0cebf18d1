/*
 * Place record that extends MapPointObject with descriptive strings and supplies the title and
 * description that popups and lists show. Its point comes from the parent: threadGetCampus reads
 * getGeometry to turn each campus into an AreaInfo and skips those where it is null.
 */
package pelralor.maps.model;

/** 地点（POI、单位、景点、校区） */
public class PoiItem extends MapPointObject {
	/**
	 * Code, university, img200Dir and tag have setters only; the other fields can be read back.
	 */
	private String code;
	private String name;
	private String university;
	private String campus;
	private String images;
	private String imageURI;
	private String img100Dir;
	private String img200Dir;
	private String tel;
	private String tag;
	/**
	 * Returned by getPopupDesc, so a place without an address shows a null description.
	 */
	private String address;
	private String introduction;
	private String url;

	/** A place shows its name in lists and in the popup. */
	@Override
	public String getPopupTitle() {
		return name;
	}

	/** A place shows its address under its name. */
	@Override
	public String getPopupDesc() {
		return address;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * threadGetCampus copies this into AreaInfo as the campus name.
	 */
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setUniversity(String university) {
		this.university = university;
	}

	public String getCampus() {
		return campus;
	}

	public void setCampus(String campus) {
		this.campus = campus;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getImageURI() {
		return imageURI;
	}

	public void setImageURI(String imageURI) {
		this.imageURI = imageURI;
	}

	public String getImg100Dir() {
		return img100Dir;
	}

	public void setImg100Dir(String img100Dir) {
		this.img100Dir = img100Dir;
	}

	public void setImg200Dir(String img200Dir) {
		this.img200Dir = img200Dir;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
