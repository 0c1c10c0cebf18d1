/*
 * Base for screens without a title bar; subclasses call super.onCreate before setContentView, so
 * the no-title request comes first.
 */
package pelralor.maps.activity;

import android.os.Bundle;
import android.view.Window;

public class CampusNavNoTitleActivity extends CampusNavBaseActivity {

	//==========================================================
	// Constructor
	//==========================================================
	public CampusNavNoTitleActivity() {
		super();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//->no title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
