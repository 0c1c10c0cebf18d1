/*
 * Plain holder for one notice with text fields, two dates and an optional map point. Release time,
 * speaker and url have setters only; everything else can be read back.
 */
package pelralor.maps.model;

import pelralor.maps.util.MapPoint;

import java.util.Date;

/** 通知公告 */
public class NoticeItem implements MapsType {
	private String id;
	private String title;
	/**
	 * The setters store the given Date object itself, so changing that Date later changes this
	 * notice too.
	 */
	private Date time;
	private Date releaseTime;
	private String address;
	private String participant;
	private String content;
	/**
	 * A MapPoint placing the notice on the map; null when no location was set.
	 */
	private MapPoint geometry;
	private String speaker;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Date getTime() {
		return time;
	}

	public void setTime(Date time) {
		this.time = time;
	}

	public void setReleaseTime(Date releaseTime) {
		this.releaseTime = releaseTime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getParticipant() {
		return participant;
	}

	public void setParticipant(String participant) {
		this.participant = participant;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public MapPoint getGeometry() {
		return geometry;
	}

	public void setGeometry(MapPoint geometry) {
		this.geometry = geometry;
	}

	public void setSpeaker(String speaker) {
		this.speaker = speaker;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
