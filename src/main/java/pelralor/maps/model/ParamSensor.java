/*
 * Holds two offsets and a description set through setters; none has a getter in this class.
 */
package pelralor.maps.model;

/** 传感器参数 */
public class ParamSensor implements MapsType {
	private double xOffset;
	private double yOffset;
	private String descr;

	public void setxOffset(double xOffset) {
		this.xOffset = xOffset;
	}

	public void setyOffset(double yOffset) {
		this.yOffset = yOffset;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}
}
