/*
 * Builds tile addresses for osmdroid by appending the tile's x, y and zoom level as query
 * parameters to the base URL, joined with '&' because the base URL already holds a query.
 */
package pelralor.maps.tileprovider;

import org.osmdroid.ResourceProxy;
import org.osmdroid.tileprovider.MapTile;
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;

/**
 * 校园地图瓦片源：基础URL（已含"?lyrs=…"）后加上瓦片的x、y和缩放级别。
 */
public class CampusNavXYTileSource extends OnlineTileSourceBase {

	public CampusNavXYTileSource(String aName, ResourceProxy.string aResourceId, int aZoomMinLevel,
			int aZoomMaxLevel, int aTileSizePixels, String aImageFilenameEnding, String... aBaseUrl) {
		super(aName, aResourceId, aZoomMinLevel, aZoomMaxLevel, aTileSizePixels, aImageFilenameEnding, aBaseUrl);
	}

	@Override
	public String getTileURLString(MapTile aTile) {
		// For a base ending "?lyrs=m" and tile x=3, y=5, zoom 4, this gives
		// "…?lyrs=m&x=3&y=5&z=4".
		return getBaseUrl() + "&x=" + aTile.getX() + "&y=" + aTile.getY() + "&z=" + aTile.getZoomLevel();
	}
}
