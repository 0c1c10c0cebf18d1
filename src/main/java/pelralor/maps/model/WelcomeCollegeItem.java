/*
 * Plain holder of one college in the welcome listings, built from string fields set one by one.
 * Only id and name can be read back; code, order number, campus, image and page URLs, parent id,
 * phone and introduction are setters only.
 */
package pelralor.maps.model;

/** 迎新：学院 */
public class WelcomeCollegeItem implements MapsType {
	private String id;
	private String code;
	private String name;
	private String orderNo;
	private String campus;
	private String imageUrl;
	private String pageUrl;
	private String parentId;
	private String tel;
	private String introduction;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}

	public void setCampus(String campus) {
		this.campus = campus;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
}
