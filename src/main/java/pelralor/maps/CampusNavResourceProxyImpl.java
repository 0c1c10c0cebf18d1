/*
 * Supplies osmdroid with bitmaps and drawables for its named resource ids. getBitmap and
 * getDrawable both route through getBitmap2, which reads "<name>.png" from the classpath.
 * getDrawable2 wraps that bitmap, or falls back to an app drawable of the same name, using the
 * context kept at construction.
 */
package pelralor.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import pelralor.maps.utils.Log;

import java.io.IOException;
import java.io.InputStream;

import org.osmdroid.DefaultResourceProxyImpl;
import org.osmdroid.ResourceProxy;

public class CampusNavResourceProxyImpl extends DefaultResourceProxyImpl {

	private final static String TAG = CampusNavResourceProxyImpl.class.getName();
	/**
	 * Kept for the drawable lookup in getDrawable2.
	 */
	private Context resourceContext;

	//==========================================================
	// Constructor
	//==========================================================
	public CampusNavResourceProxyImpl(Context pContext) {
		super(pContext);
		this.resourceContext = pContext;
	}

	/**
	 * @see DefaultResourceProxyImpl.getBitmap
	 */
	private Bitmap getBitmap2(ResourceProxy.bitmap pResId) {
		InputStream is = null;
		try {
			// The enum constant name becomes the file name, e.g. a constant named "marker" is read
			// as "marker.png".
			String resName = pResId.name() + ".png";
			is = DefaultResourceProxyImpl.class.getClassLoader().getResourceAsStream(resName);
			// A missing entry throws rather than returning null, so the fallback in getDrawable2
			// never handles that case.
			if (is == null) {
				throw new IllegalArgumentException("Resource not found: " + resName);
			}
			
			// Returns null when the bytes can't be decoded; that null is the only path into
			// getDrawable2's fallback.
			return BitmapFactory.decodeStream(is, null, null);
		} catch (final OutOfMemoryError e) {
			Log.e(TAG, "OutOfMemoryError getting bitmap resource: " + pResId);
			// The collection request doesn't swallow the error; it is still rethrown to the
			// caller.
			System.gc();
			throw e;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * @see DefaultResourceProxyImpl.getBitmap
	 */
	@Override
	public Bitmap getBitmap(ResourceProxy.bitmap pResId) {
		return getBitmap2(pResId);
	}

	/**
	 * @see DefaultResourceProxyImpl.getDrawable
	 */
	public Drawable getDrawable2(ResourceProxy.bitmap pResId) {
		Drawable drawable = null;
		final Bitmap bmp = getBitmap2(pResId);
		if (bmp != null) {
			drawable = new BitmapDrawable(bmp);
		} else {
			final String imageName = pResId.name();
			// getIdentifier gives 0 when the app has no drawable of that name, and then null is
			// returned.
			int resId = resourceContext.getResources().getIdentifier(imageName, "drawable", resourceContext.getPackageName());
			if (resId != 0) {
				drawable = resourceContext.getResources().getDrawable(resId);
			}
		}
		return drawable;
	}

	/**
	 * @see DefaultResourceProxyImpl.getDrawable
	 */
	@Override
	public Drawable getDrawable(ResourceProxy.bitmap pResId) {
		return getDrawable2(pResId);
	}
}
