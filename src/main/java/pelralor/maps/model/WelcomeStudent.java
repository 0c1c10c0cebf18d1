/*
 * Plain holder of one incoming student, returned by InterfaceUtils.queryWelcomeStudent or null
 * when that lookup fails. Id, student number, name, key, organization id and name can be read
 * back; organization code, building fields, room number and sex have setters only.
 */
package pelralor.maps.model;

/** 迎新：新生 */
public class WelcomeStudent implements MapsType {
	private String id;
	/**
	 * Student number is kept as a string, so leading zeros survive.
	 */
	private String stuNo;
	private String name;
	private String key;
	private String orgId;
	private String orgName;
	private String orgCode;
	private String buildId;
	private String buildCode;
	private String roomNo;
	private String sex;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStuNo() {
		return stuNo;
	}

	public void setStuNo(String stuNo) {
		this.stuNo = stuNo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public void setBuildId(String buildId) {
		this.buildId = buildId;
	}

	public void setBuildCode(String buildCode) {
		this.buildCode = buildCode;
	}

	public void setRoomNo(String roomNo) {
		this.roomNo = roomNo;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}
}
