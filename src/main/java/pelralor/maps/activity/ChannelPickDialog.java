/*
 * Shows a one-off list dialog for picking a channel, with an icon before each label. pickChannel
 * places four items at the positions given by the ITEM_INDEX_ constants, so the listener's which
 * argument can be compared with them. It builds a plain AlertDialog through the Builder and never
 * uses the protected constructor.
 */
package pelralor.maps.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import pelralor.maps.R;

public class ChannelPickDialog extends AlertDialog {

	public static final int ITEM_INDEX_POI = 0;
	public static final int ITEM_INDEX_ORG = 1;
	public static final int ITEM_INDEX_ATTRACTIONS = 2;
	public static final int ITEM_INDEX_NOTICE = -2;
	public static final int ITEM_INDEX_CLOSE = 3;

	//==========================================================
	// Constructor
	//==========================================================
	protected ChannelPickDialog(Context context) {
		super(context);
	}

	//==========================================================
	// Method
	//==========================================================
	public static void pickChannel(Context pContext, DialogInterface.OnClickListener pClickListener) {
		//->initialize channel list
		CharSequence[] channelItems = new CharSequence[4];
		// The leading "0" is a placeholder character; the ImageSpan set below over range 0 to 1
		// draws an icon in its place.
		SpannableStringBuilder channelPoi = new SpannableStringBuilder("0  生活设施");
		SpannableStringBuilder channelOrg = new SpannableStringBuilder("0  校内单位");
		SpannableStringBuilder channelAttractions = new SpannableStringBuilder("0  校园景点");
		SpannableStringBuilder channelClose = new SpannableStringBuilder("0    关  闭");

		//->assign image to channel name
		channelPoi.setSpan(new ImageSpan(pContext, R.drawable.menu_icon_poi, ImageSpan.ALIGN_BOTTOM), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		channelOrg.setSpan(new ImageSpan(pContext, R.drawable.menu_icon_org, ImageSpan.ALIGN_BOTTOM), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		channelAttractions.setSpan(new ImageSpan(pContext, R.drawable.menu_icon_notice, ImageSpan.ALIGN_BOTTOM), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		channelClose.setSpan(new ImageSpan(pContext, R.drawable.menu_icon_close, ImageSpan.ALIGN_BOTTOM), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Slots are filled by constant, so changing a constant reorders the dialog. The four used
		// constants must stay distinct and within 0 to 3, or an item is lost or an exception is
		// thrown.
		channelItems[ITEM_INDEX_POI] = channelPoi;
		channelItems[ITEM_INDEX_ORG] = channelOrg;
		channelItems[ITEM_INDEX_ATTRACTIONS] = channelAttractions;
		channelItems[ITEM_INDEX_CLOSE] = channelClose;
		
		//->create channel pick dialog object
		Builder builder = new Builder(pContext);
		builder.setTitle(pContext.getString(R.string.dlg_title_channel_pick));
		// In a plain items list, a tap calls the listener with the item's position and then
		// dismisses the dialog.
		builder.setItems(channelItems, pClickListener);
		AlertDialog dlg = builder.create();
		dlg.show();
	}
}
