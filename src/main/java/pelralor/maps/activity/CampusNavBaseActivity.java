/*
 * Shared Activity base for the screens below; it adds no behavior of its own.
 */
package pelralor.maps.activity;

import android.app.Activity;

public class CampusNavBaseActivity extends Activity {

	//==========================================================
	// Constructor
	//==========================================================
	public CampusNavBaseActivity() {
		super();
	}
}
