/*
 * Shows a message as a long-duration Android Toast in the given context.
 */
package pelralor.maps.utils;

import android.content.Context;
import android.widget.Toast;

public class DialogUtils {
	public static void showMessage(Context pContext, String pMessage) {
		Toast.makeText(pContext, pMessage, Toast.LENGTH_LONG).show();
	}
}
