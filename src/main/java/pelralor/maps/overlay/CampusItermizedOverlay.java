/*
 * Shows items as a tappable icon overlay on an osmdroid map, with one shared bubble view for the
 * tapped item. A tap runs popupOverlayItem, which moves the bubble to the item, fills its text,
 * tags its buttons with the item uid and records the item and the matching POI or notice in static
 * CampusNavGlobals fields; the map then pans there and only that marker looks focused. Bubble
 * clicks come back to onClick, which opens a detail screen, hides the bubble or calls the goto
 * listener. The detail button acts only after a popup has set its tag.
 */
package pelralor.maps.overlay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import pelralor.maps.CampusNavGlobals;
import pelralor.maps.OverlayObjectKind;
import pelralor.maps.R;
import pelralor.maps.activity.NoticeDetailActivity;
import pelralor.maps.activity.PoiDetailActivity;
import pelralor.maps.activity.WifiDetailActivity;
import pelralor.maps.model.MapPointObject;
import pelralor.maps.model.PoiItem;
import pelralor.maps.model.WifiItem;
import pelralor.maps.utils.DisplayUtils;

import java.util.List;

import org.osmdroid.ResourceProxy;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.OverlayItem;

public class CampusItermizedOverlay<Item extends OverlayItem> extends
        ItemizedIconOverlay<Item> implements
        ItemizedIconOverlay.OnItemGestureListener<Item>, View.OnClickListener {
    /**
     * Reused for every tap; it must already be in mMapView with MapView.LayoutParams, which
     * popupOverlayItem casts and updates.
     */
    private View mPopView;
    private Context mContext;
    /**
     * May be null, in which case a goto click does nothing.
     */
    private View.OnClickListener mGotoClickListener;
    /**
     * 弹出气泡
     */
    private TextView mPopupTitle;
    private TextView mPopupDesc;
    private LinearLayout mPopupLayout;
    private MapController mMapController;
    private MapView mMapView;
    private TextView mPopupDetailButton;
    private TextView mPopupGotoButton;

    /**
     * @param pList
     *            需要添加显示的数据信息
     * @param pContext
     *            处理上下文
     * @param pMapView
     *            地图控件
     * @param pPopView
     *            气泡控件
     * @param pMapController
     *            地图控制器
     * @param pResourceProxy
     *            资源代理
     * @param pGotoClickListener
     *            路线点击事件监听器
     */
    public CampusItermizedOverlay(final List<Item> pList,
            final Context pContext, MapView pMapView, View pPopView,
            MapController pMapController, ResourceProxy pResourceProxy,
            final View.OnClickListener pGotoClickListener) {
        // The gesture listener goes in as null because this cannot be used in a super call
        // argument; it is assigned right after.
        super(pList, null, pResourceProxy);
        this.mGotoClickListener = pGotoClickListener;
        this.mOnItemGestureListener = this;// 必须设置,否则触摸会无响应
        this.mContext = pContext;
        this.mMapView = pMapView;
        this.mPopView = pPopView;
        this.mMapController = pMapController;
        // Each id must exist in the bubble layout, or the view is null and its setOnClickListener
        // call below throws NullPointerException.
        mPopupTitle = (TextView) mPopView.findViewById(R.id.map_bubbleTitle);
        mPopupDesc = (TextView) mPopView.findViewById(R.id.map_bubbleText);
        mPopupLayout = (LinearLayout) mPopView.findViewById(R.id.map_bubblebtn);
        mPopupDetailButton = (TextView) mPopView.findViewById(R.id.btnDetail);
        mPopupGotoButton = (TextView) mPopView.findViewById(R.id.btnGoTo);
        mPopupLayout.setOnClickListener(this);
        mPopupTitle.setOnClickListener(this);
        mPopupDesc.setOnClickListener(this);
        mPopupDetailButton.setOnClickListener(this);
        mPopupGotoButton.setOnClickListener(this);
        setDrawFocusedItem(true);
    }

    /**
     * 显示图标气泡
     * 
     * @param index
     *            图标序号
     * @param item
     *            表示选中的图标
     */
    public void popupOverlayItem(int index, OverlayItem item) {
        MapView.LayoutParams params = (MapView.LayoutParams) mPopView.getLayoutParams();
        // BOTTOM_CENTER anchors the bubble's bottom middle to the item's point, so the bubble sits
        // above the marker.
        params.geoPoint = item.getPoint();
        params.alignment = MapView.LayoutParams.BOTTOM_CENTER;
        mMapView.updateViewLayout(mPopView, params);
        mPopupTitle.setText(DisplayUtils.getDisplayText(item.getTitle()));
        mPopupDesc.setText(DisplayUtils.getDisplayText(item.getSnippet()));
        // onClick reads these uid tags; the detail button ignores clicks until one is set here.
        mPopupLayout.setTag(item.getUid());
        mPopupDetailButton.setTag(item.getUid());
        mPopupGotoButton.setTag(item.getUid());
        mPopView.setVisibility(View.VISIBLE);
        CampusNavGlobals.currentPopItem = item;
        CampusNavGlobals.currentPopItemIndex = index;
        if (CampusNavGlobals.overlayObjectKind == OverlayObjectKind.POI) {
            // Skips the lookup when the selection already has the tapped uid. Otherwise it clears
            // the selection and takes the first object whose id equals the uid, so with no match
            // it stays null. Example: selection a, tap uid b, list [a, b]: i=0 misses, i=1
            // matches, selection becomes b.
            if (CampusNavGlobals.currentSelectedMapPointObject == null
                    || !CampusNavGlobals.currentSelectedMapPointObject.getId()
                            .equals(item.getUid())) {
                // With no list, this returns and keeps the earlier selection although it does not
                // match the tapped item.
                if (CampusNavGlobals.mapPointObjects == null) {
                    return;
                }
                CampusNavGlobals.currentSelectedMapPointObject = null;
                for (int i = 0; i < CampusNavGlobals.mapPointObjects.size(); i++) {
                    MapPointObject tmpObject = CampusNavGlobals.mapPointObjects.get(i);
                    if (tmpObject.getId().equals(item.getUid())) {
                        CampusNavGlobals.currentSelectedMapPointObject = tmpObject;
                        break;
                    }
                }
            }
        } else if (CampusNavGlobals.overlayObjectKind == OverlayObjectKind.NOTICE) {
            // The same lookup over notices and currentSelectNotice; other overlay kinds update no
            // selection.
            if (CampusNavGlobals.currentSelectNotice == null
                    || !CampusNavGlobals.currentSelectNotice.getId()
                            .equals(item.getUid())) {
                if (CampusNavGlobals.notices == null) {
                    return;
                }
                CampusNavGlobals.currentSelectNotice = null;
                for (int i = 0; i < CampusNavGlobals.notices.size(); i++) {
                    if (CampusNavGlobals.notices.get(i).getId()
                            .equals(item.getUid())) {
                        CampusNavGlobals.currentSelectNotice = CampusNavGlobals.notices.get(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 居中到选择的地图图标
     * 
     * @param item
     */
    public void centerToOverlayItem(OverlayItem item) {
        mMapController.setCenter(item.getPoint());
    }

    /**
     * 通过动画居中到选择的地图图标
     * 
     * @param item
     *            被选择的图标
     */
    public void animateToOverlayItem(OverlayItem item) {
        mMapController.animateTo(item.getPoint());
    }

    @Override
    public boolean onItemSingleTapUp(int index, OverlayItem item) {
        // Popup first so tags and globals are set, then the map pans, then markers change.
        popupOverlayItem(index, item);
        animateToOverlayItem(item);
        for (int i = 0; i < this.size(); i++) {
            if (i == index) {
                // item is the entry at index, so it gets the focused drawable and every other item
                // the default one; each call loads a new Drawable.
                item.setMarker(mContext.getResources().getDrawable(
                        R.drawable.marker_default_focused));
            } else {
                this.getItem(i).setMarker(
                        mContext.getResources().getDrawable(
                                R.drawable.marker_default));
            }
        }
        return true;
    }

    @Override
    public boolean onItemLongPress(int index, OverlayItem item) {
        return false;
    }

    @Override
    public void onClick(View view) {
        if (mPopupDetailButton == view) {
            String overlayUid = (String) view.getTag();
            if (overlayUid != null) {
                if (CampusNavGlobals.overlayObjectKind == OverlayObjectKind.POI) {
                    if (CampusNavGlobals.currentSelectedMapPointObject instanceof PoiItem) {
                        // The intents carry no extras; the chosen object is held only in
                        // CampusNavGlobals. The result call needs mContext to be an Activity, or
                        // the cast throws. A selection that is neither PoiItem nor WifiItem, or
                        // null, opens nothing.
                        Intent intent = new Intent(mContext, PoiDetailActivity.class);
                        ((Activity) mContext).startActivityForResult(intent, 1);
                    } else if (CampusNavGlobals.currentSelectedMapPointObject instanceof WifiItem) {
                        Intent intent = new Intent(mContext,
                                WifiDetailActivity.class);
                        mContext.startActivity(intent);
                    }
                } else if (CampusNavGlobals.overlayObjectKind == OverlayObjectKind.NOTICE) {
                    Intent intent = new Intent(mContext,
                            NoticeDetailActivity.class);
                    mContext.startActivity(intent);
                }
            }
        } else if (mPopupTitle == view || mPopupDesc == view) {
            // GONE hides the bubble and frees its layout space; the globals keep the last item.
            mPopView.setVisibility(View.GONE);
        } else if (mPopupGotoButton == view) {
            // 点击气泡的前往按钮
            if (mGotoClickListener != null) {
                // Passes the goto button itself, so the listener can read the item uid from its
                // tag.
                mGotoClickListener.onClick(view);
            }
        }
    }
}
