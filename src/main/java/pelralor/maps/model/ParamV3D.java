/*
 * Holds fourteen double values filled one by one through setters. No getters exist here, so the
 * values can be stored but not read back through this class, and any value never set stays 0.0.
 */
package pelralor.maps.model;

/** 三维地图呈现参数 */
public class ParamV3D implements MapsType {
	private double ax, ay, az;
	private double bx, by, bz;
	private double cx, cy, cz;
	private double dx, dy, dz;
	private double xOffset, yOffset;

	public void setAx(double ax) {
		this.ax = ax;
	}

	public void setAy(double ay) {
		this.ay = ay;
	}

	public void setAz(double az) {
		this.az = az;
	}

	public void setBx(double bx) {
		this.bx = bx;
	}

	public void setBy(double by) {
		this.by = by;
	}

	public void setBz(double bz) {
		this.bz = bz;
	}

	public void setCx(double cx) {
		this.cx = cx;
	}

	public void setCy(double cy) {
		this.cy = cy;
	}

	public void setCz(double cz) {
		this.cz = cz;
	}

	public void setDx(double dx) {
		this.dx = dx;
	}

	public void setDy(double dy) {
		this.dy = dy;
	}

	public void setDz(double dz) {
		this.dz = dz;
	}

	public void setxOffset(double xOffset) {
		this.xOffset = xOffset;
	}

	public void setyOffset(double yOffset) {
		this.yOffset = yOffset;
	}
}
