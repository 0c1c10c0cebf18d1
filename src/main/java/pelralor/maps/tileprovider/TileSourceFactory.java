/*
 * Keeps one static registry of osmdroid tile sources. A static initializer seeds it with two
 * CampusNav XY sources built from CampusNavGlobals settings; they share zoom range, tile size and
 * file ending but differ in layer name and URL. Lookups scan the list in insertion order and
 * return the first source that matches by name or by ordinal. getTileSource throws
 * IllegalArgumentException when nothing matches, while containsTileSource returns false instead.
 * addTileSource appends to the same list that getTileSources hands out directly.
 */
package pelralor.maps.tileprovider;

import pelralor.maps.CampusNavGlobals;

import java.util.ArrayList;

import org.osmdroid.tileprovider.tilesource.ITileSource;
import org.osmdroid.tileprovider.tilesource.OnlineTileSourceBase;

public class TileSourceFactory {

	// ===========================================================
	// Single element
	// ===========================================================
	public final static OnlineTileSourceBase MAP3D = new CampusNavXYTileSource(CampusNavGlobals.MAP_LAYER_NAME, null,
			CampusNavGlobals.MAP_ZOOM_MIN_LEVEL, CampusNavGlobals.MAP_ZOOM_MAX_LEVEL, CampusNavGlobals.MAP_TILE_SIZE_PIXELS,
			CampusNavGlobals.MAP_IMAGE_FILENAME_ENDING, CampusNavGlobals.URL_MAP);
	/**
	 * Differs from MAP3D only in layer name and base URL.
	 */
	public final static OnlineTileSourceBase MAP3DLD = new CampusNavXYTileSource(CampusNavGlobals.MAP_LAYER_NAME_LD, null,
			CampusNavGlobals.MAP_ZOOM_MIN_LEVEL, CampusNavGlobals.MAP_ZOOM_MAX_LEVEL, CampusNavGlobals.MAP_TILE_SIZE_PIXELS,
			CampusNavGlobals.MAP_IMAGE_FILENAME_ENDING, CampusNavGlobals.URL_MAP_LD);

	// ===========================================================
	// Collection of tile sources for iteration
	// ===========================================================
	private static ArrayList<ITileSource> mTileSources = new ArrayList<ITileSource>();

	static {
		// Adding tile source for CampusNav.
		mTileSources.add(MAP3D);
		// Insertion order is lookup order, so MAP3D is tried before MAP3DLD.
		mTileSources.add(MAP3DLD);
	}

	// ===========================================================
	// Methods
	// ===========================================================
	public static ITileSource getTileSource(String aName) throws IllegalArgumentException {
		// Linear scan where the first equal name wins; a null aName equals no name and ends in the
		// exception.
		for (final ITileSource ts : mTileSources) {
			if (ts.name().equals(aName)) {
				return ts;
			}
		}
		throw new IllegalArgumentException("No such tile source: " + aName);
	}

	/** 查找Tile Source */
	public static boolean containsTileSource(String aName) {
		for (final ITileSource ts : mTileSources) {
			if (ts.name().equals(aName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Compares each source's own ordinal() value, not its index in the list.
	 */
	public static ITileSource getTileSource(int aOrdinal) throws IllegalArgumentException {
		for (final ITileSource ts : mTileSources) {
			if (ts.ordinal() == aOrdinal) {
				return ts;
			}
		}
		throw new IllegalArgumentException("No tile source at position: " + aOrdinal);
	}

	/**
	 * Hands out the live list itself, so callers iterate over or change the registry directly.
	 */
	public static ArrayList<ITileSource> getTileSources() {
		return mTileSources;
	}

	/**
	 * Names are not checked for duplicates; a later source whose name is already registered is
	 * never found by name lookup, because the earlier one matches first.
	 */
	public static void addTileSource(ITileSource mTileSource) {
		mTileSources.add(mTileSource);
	}

}
