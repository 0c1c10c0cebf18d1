/*
 * Plain holder of one piece of user feedback: who sent it, how to reach them, where they were and
 * what they wrote. InterfaceUtils.threadPushAdvice sends it through httpApi.postUserAdvice.
 */
package pelralor.maps.model;

import pelralor.maps.util.MapPoint;

/** 用户意见 */
public class UserAdvice implements MapsType {
	private String userName;
	private String contact;
	/**
	 * The point the feedback refers to; null unless setGeometry was called.
	 */
	private MapPoint geometry;
	private String advice;
	private String userId;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public MapPoint getGeometry() {
		return geometry;
	}

	public void setGeometry(MapPoint geometry) {
		this.geometry = geometry;
	}

	public String getAdvice() {
		return advice;
	}

	public void setAdvice(String advice) {
		this.advice = advice;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
