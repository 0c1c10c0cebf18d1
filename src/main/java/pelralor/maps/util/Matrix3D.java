/*
 * Holds six public coefficients that the constructor sets and any caller may overwrite; no
 * arithmetic happens here.
 */
package pelralor.maps.util;

/**
 * Two rows of an affine transform: (ax, ay, az) gives the first result, (bx, by, bz) the second.
 */
public class Matrix3D {
	public double ax, ay, az;
	public double bx, by, bz;

	public Matrix3D(double ax, double ay, double az, double bx, double by, double bz) {
		this.ax = ax;
		this.ay = ay;
		this.az = az;
		this.bx = bx;
		this.by = by;
		this.bz = bz;
	}
}
