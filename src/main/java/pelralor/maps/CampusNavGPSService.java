/*
 * Wraps the platform LocationManager so that one caller-supplied LocationListener receives fixes
 * from the GPS provider and, optionally, the network provider. The constructor builds two
 * forwarding listeners, one per provider, and each passes every callback on to the caller's
 * listener when that listener is non-null. requestLocationUpdates registers the forwarders
 * according to useGPS (default true) and useNetWork (default false), and removeLocationUpdates
 * unregisters them along with the caller's listener. getLastKnownLocation returns a cached fix
 * and, when there is none, registers the caller's listener directly on the best provider. Set the
 * use flags before requesting updates, because they are read only at that point.
 */
package pelralor.maps;

import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import pelralor.maps.utils.Log;

public class CampusNavGPSService {

	/** 利用GPS定位 */
	private boolean useGPS = true;

	/** 利用网络定位 */
	private boolean useNetWork = false;

	/** 上下文 */
	private Context mContext;

	/** 外部的LocationListener */
	private LocationListener mLocationListener;

	/** LocationManager */
	private LocationManager mLocationManager;

	/** GPS回调 */
	private LocationListener mLocationListener_GPS;

	/** 网络定位回调 */
	private LocationListener mLocationListener_NP;

	/** 构造方法 */
	public CampusNavGPSService(Context context, LocationListener locationListener) {
		this.mContext = context;
		this.mLocationListener = locationListener;
		this.mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Each provider gets its own listener object, so removeUpdates can detach each one
		// independently. Both forward in the same way, so the caller can tell the source of a fix
		// only through Location.getProvider().
		this.mLocationListener_GPS = new LocationListener() {

			@Override
			public void onLocationChanged(Location location) {
				if (mLocationListener != null) {
					mLocationListener.onLocationChanged(location);
				}
			}

			@Override
			public void onProviderDisabled(String provider) {
				if (mLocationListener != null) {
					mLocationListener.onProviderDisabled(provider);
				}
			}

			@Override
			public void onProviderEnabled(String provider) {
				if (mLocationListener != null) {
					mLocationListener.onProviderEnabled(provider);
				}
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
				if (mLocationListener != null) {
					mLocationListener.onStatusChanged(provider, status, extras);
				}
			}
		};

		this.mLocationListener_NP = new LocationListener() {

			@Override
			public void onLocationChanged(Location location) {
				if (mLocationListener != null) {
					mLocationListener.onLocationChanged(location);
				}
			}

			@Override
			public void onProviderDisabled(String provider) {
				if (mLocationListener != null) {
					mLocationListener.onProviderDisabled(provider);
				}
			}

			@Override
			public void onProviderEnabled(String provider) {
				if (mLocationListener != null) {
					mLocationListener.onProviderEnabled(provider);
				}
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
				if (mLocationListener != null) {
					mLocationListener.onStatusChanged(provider, status, extras);
				}
			}
		};
	}

	/** 判定GPS是否已经打开 */
	public boolean isGPSOpen() {
		// Checks only the GPS provider, whatever useNetWork says.
		return this.mLocationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
	}

	/** 打开GPS设置画面 */
	public void openGPSSetting() {
		Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		this.mContext.startActivity(intent);
	}

	/** 移除GPS更新请求 */
	public void removeLocationUpdates() {
		// Each removal has its own try, so a failure on the GPS listener still lets the network
		// one be removed. The outer listener is removed too, as getLastKnownLocation may have
		// registered it.
		try {
			this.mLocationManager.removeUpdates(this.mLocationListener_GPS);
		} catch (Exception e) {
			Log.e(e.getMessage(), e);
		}
		try {
			this.mLocationManager.removeUpdates(this.mLocationListener_NP);
		} catch (Exception e) {
			Log.e(e.getMessage(), e);
		}
		try {
			this.mLocationManager.removeUpdates(this.mLocationListener);
		} catch (Exception e) {
			Log.e(e.getMessage(), e);
		}
	}

	/** 添加GPS更新请求 */
	public void requestLocationUpdates() {
		// If both flags are false, nothing is registered. If both are true, fixes from both
		// providers reach the same outer listener interleaved. The interval values are mutable
		// statics read at call time, by default 3000 ms and 1 m, so a change takes effect only on
		// a later call.
		if (this.isUseGPS()) {
			try {
				this.mLocationManager.requestLocationUpdates(
						android.location.LocationManager.GPS_PROVIDER,
						CampusNavGlobals.GPS_LOCATION_UPDATE_TIME_INTERVAL,
						CampusNavGlobals.GPS_LOCATION_UPDATE_DISTANCE_INTERVAL, this.mLocationListener_GPS
				);
			} catch (Exception e) {
				Log.e(e.getMessage(), e);
			}
		}

		// A failure in the GPS registration, such as a missing permission, is only logged and does
		// not stop this network request.
		if (this.isUseNetWork()) {
			try {
				this.mLocationManager.requestLocationUpdates(
						android.location.LocationManager.NETWORK_PROVIDER,
						CampusNavGlobals.GPS_LOCATION_UPDATE_TIME_INTERVAL,
						CampusNavGlobals.GPS_LOCATION_UPDATE_DISTANCE_INTERVAL, this.mLocationListener_NP
				);
			} catch (Exception e) {
				Log.e(e.getMessage(), e);
			}
		}
	}

	/** 取得最近一次的位置情报 */
	public Location getLastKnownLocation() {
		// Stays null when no fix is cached or when any step throws; the catch below swallows the
		// exception after logging it.
		Location currentLocation = null;
		try {
			Criteria crit = new Criteria();
			// 低功耗
			crit.setPowerRequirement(Criteria.POWER_LOW);
			// 不要求海拔
			crit.setAltitudeRequired(false);
			// 不要求方位
			crit.setBearingRequired(false);
			// 不允许有花费
			crit.setCostAllowed(false);
			// 高准度要求
			crit.setAccuracy(Criteria.ACCURACY_FINE);
			// 取得上一次的
			String bestProvider = this.mLocationManager.getBestProvider(crit, true);
			// getBestProvider with enabledOnly true returns null when no enabled provider fits the
			// criteria. In that case the lookup below does not yield a fix, and the method ends
			// with null.
			Log.v("the bast provider is " + bestProvider);

			currentLocation = this.mLocationManager.getLastKnownLocation(bestProvider);
			Log.v("last known location is " + currentLocation);
			// This registers the outer listener directly, for every fix (0 ms, 0 m), until
			// removeLocationUpdates.
			if (currentLocation == null) {// 无法开始取得，就指定新定位开始
				this.mLocationManager.requestLocationUpdates(
						bestProvider, 0L, 0.f, this.mLocationListener
				);
			}
		} catch (Exception e) {
			Log.e(e.getMessage(), e);
		}
		
		// The returned fix may be old. A newer one arrives later through the outer listener, and
		// only if the request above was made.
		return currentLocation;
	}

	public boolean isUseGPS() {
		return useGPS;
	}

	/**
	 * Only the next requestLocationUpdates reads this flag. Listeners that are already registered
	 * stay registered until removeLocationUpdates.
	 */
	public void setUseGPS(boolean useGPS) {
		this.useGPS = useGPS;
	}

	public boolean isUseNetWork() {
		return useNetWork;
	}

	public void setUseNetWork(boolean useNetWork) {
		this.useNetWork = useNetWork;
	}
}
