/*
 * Installs a StrictMode thread policy that permits every check, for whichever thread calls
 * independent.
 */
package pelralor.maps;

import android.os.StrictMode;

/**
 * Loaded by name in CampusNavActivity.onCreate on SDK 9 and later: lets the app's network calls run
 * on the UI thread.
 */
public class OsIndependent {

	public void independent() {
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
	}
}
