/*
 * Converts between geographic coordinates, Web Mercator pixels and a 3D map's pixel grid. The
 * Mercator helpers use a 256-pixel world scaled by 2^zoom. The 3D side applies an affine matrix
 * pair plus a pixel offset, defined at zoom 17 and scaled by 2^(zoom-17). geoToGeo3D runs geo to
 * 3D pixels to Mercator lng/lat, and geo3DToGeo reverses that path. Both depend on static matrices
 * and offsets that init replaces for every caller.
 */
package pelralor.maps.util;

public class Projection3D {

	/**
	 * Inverse transform: lon = ax*x + ay*y + az and lat = bx*x + by*y + bz, with x and y as
	 * zoom-17 pixels.
	 */
	public static Matrix3D pixel_To_Geo = new Matrix3D(1.61350609086781e-06, 2.4301893271493e-06, 40.6699436752058,
			1.34094115600539e-06, -2.11418691954213e-06, 23.5262748307164);

	/**
	 * Forward transform; geoTo3dPixel multiplies latitude (getY) by ax/bx and longitude (getX) by
	 * ay/by.
	 */
	public static Matrix3D geo_To_Pixel = new Matrix3D(364334.6221, 316913.5051, -21455790.02, -241905.1141,
			201040.5173, -2485156.866);

	// 偏移量，用于适配不同高清瓦片的切图方式

	public static double pixelX = 0;
	/**
	 * The offsets are added after the forward transform and subtracted before the inverse, both at
	 * zoom-17 scale.
	 */
	public static double pixelY = 0;

	/**
	 * 针对高清数据传递不同的转化矩阵。
	 * 
	 * @param p_pixel_To_Geo
	 * @param p_geo_To_Pixel
	 */
	public static void init(Matrix3D p_pixel_To_Geo, Matrix3D p_geo_To_Pixel, double p_pixelX, double p_pixelY) {
		// Replaces shared static state, so every later conversion anywhere uses these values.
		pixel_To_Geo = p_pixel_To_Geo;
		geo_To_Pixel = p_geo_To_Pixel;
		pixelX = p_pixelX;
		pixelY = p_pixelY;
	}

	/**
	 * 地理坐标系转像素坐标系：经度-->像素坐标
	 */
	public static double lngToPixel(double lng, int zoom) {
		// The long shift sizes the world as 256*2^zoom pixels; e.g. lng 0 at zoom 0 gives
		// 180*256/360 = 128, the centre.
		return ((180 + lng) * (256L << zoom) / 360);
	}

	/**
	 * 地理坐标系转像素坐标系：纬度-->像素坐标
	 */
	public static double latToPixel(double lat, int zoom) {
		double siny = Math.sin((lat * Math.PI) / 180);
		// At latitude ±90 siny is ±1, so this log is infinite.
		double y = Math.log((1 + siny) / (1 - siny));
		// 128<<zoom is half the world height; lat 0 gives y = 0 and the result 128<<zoom, the
		// vertical centre.
		return ((128 << zoom) * (1 - y / (2 * Math.PI)));
	}

	/**
	 * 像素坐标系转地理坐标系：像素坐标-->经度
	 */
	public static double pixelToLng(double pixelX, int zoom) {
		return 360 * pixelX / (256L << zoom) - 180;
	}

	/**
	 * 像素坐标系转地理坐标系：像素坐标-->纬度
	 */
	public static double pixelToLat(double pixelY, int zoom) {
		// Reverses latToPixel: pixelY = 128<<zoom gives y = 0, z = 1, siny = 0 and so latitude 0.
		double y = 2 * Math.PI * (1 - pixelY / (128 << zoom));
		double z = Math.pow(Math.E, y);
		double siny = (z - 1) / (z + 1);
		return Math.asin(siny) * 180 / Math.PI;
	}

	/**
	 * 地理坐标系转3d地图坐标系。
	 * 
	 * @param geo
	 * @param zoom
	 * @return
	 */
	public static MapPoint geoTo3dPixel(MapPoint geo, int zoom) {
		// 本地是17级的像素。根据服务端的缩放级别修改坐标
		double factor = Math.pow(2, zoom - 17);
		System.out.println(factor);
		// Latitude feeds the first coefficient of each row, longitude the second.
		double x = geo_To_Pixel.ax * geo.getY() + geo_To_Pixel.ay * geo.getX() + geo_To_Pixel.az;
		double y = geo_To_Pixel.bx * geo.getY() + geo_To_Pixel.by * geo.getX() + geo_To_Pixel.bz;
		// Offset first, then scale; pixel3dToGeo undoes this in the reverse order.
		x = (x + pixelX) * factor;
		y = (y + pixelY) * factor;
		return new MapPoint(x, y);
	}

	/**
	 * 3地图d坐标转地理坐标系。
	 * 
	 * @param x
	 * @param y
	 * @param zoom
	 * @return
	 */
	public static MapPoint pixel3dToGeo(double x, double y, int zoom) {
		// 本地是17级的像素。根据服务端的缩放级别修改坐标
		double facoter = Math.pow(2, 17 - zoom);
		System.out.println(facoter);
		// Scales back to zoom 17 before removing the offset, mirroring geoTo3dPixel.
		x = x * facoter - pixelX;
		y = y * facoter - pixelY;
		double lon = pixel_To_Geo.ax * x + pixel_To_Geo.ay * y + pixel_To_Geo.az;
		double lat = pixel_To_Geo.bx * x + pixel_To_Geo.by * y + pixel_To_Geo.bz;
		return new MapPoint(lon, lat);
	}

	/**
	 * 坐标转换：地理坐标转3D像素坐标。
	 * 
	 * @param geo
	 * @param zoom
	 * @return
	 */
	public static MapPoint geoToGeo3D(MapPoint geo, int zoom) {
		MapPoint p = geoTo3dPixel(geo, zoom);
		System.out.println(p);
		// The 3D pixel is read as Mercator pixels at the same zoom to give lng/lat.
		double lng = pixelToLng(p.getX(), zoom);
		double lat = pixelToLat(p.getY(), zoom);
		return new MapPoint(lng, lat);
	}

	/**
	 * 坐标转换：3D像素坐标转地理坐标。
	 * 
	 * @param geo
	 * @param zoom
	 * @return
	 */
	public static MapPoint geo3DToGeo(MapPoint geo, int zoom) {
		double x = lngToPixel(geo.getX(), zoom);
		double y = latToPixel(geo.getY(), zoom);
		return pixel3dToGeo(x, y, zoom);
	}

	/**
	 * Round-trips one sample point at zoom 14 with the default matrices and zero offsets, printing
	 * both results.
	 */
	public static void main(String args[]) {
		pixel_To_Geo = new Matrix3D(1.61350609086781e-06, 2.4301893271493e-06, 40.6699436752058, 1.34094115600539e-06,
				-2.11418691954213e-06, 23.5262748307164);
		geo_To_Pixel = new Matrix3D(364334.6221, 316913.5051, -21455790.02, -241905.1141, 201040.5173, -2485156.866);
		// 偏移量，用于适配不同高清瓦片的切图方式

		pixel_To_Geo = new Matrix3D(1.61350609086781e-06, 2.4301893271493e-06, 40.6699436752058, 1.34094115600539e-06,
				-2.11418691954213e-06, 23.5262748307164);
		geo_To_Pixel = new Matrix3D(364334.6221, 316913.5051, -21455790.02, -241905.1141, 201040.5173, -2485156.866);

		pixelX = 0;
		pixelY = 0;

		MapPoint pt1 = Projection3D.geoToGeo3D(new MapPoint(118.819835, 31.886085), 14);
		// pt2 returns to the input only as far as the two matrices invert each other.
		MapPoint pt2 = Projection3D.geo3DToGeo(pt1, 14);
		System.out.println(pt1);
		System.out.println(pt2);
	}

}
