/*
 * Plain mutable implementation of IMapPointObject: each getter returns what its setter last
 * stored, with no checks or copying. Every field starts null except the two icon names, which
 * start as fixed image file names, so a marker has icons even when none are set.
 */
package pelralor.maps.model;

import pelralor.maps.util.MapPoint;

public class MapPointObject implements IMapPointObject {
    private MapPoint geometry;
    private String popupTitle;
    private String popupDesc;
    /**
     * These defaults are file names, not resource ids; setting either to null makes its getter
     * return null.
     */
    private String iconDefault = "marker_default.png";
    private String iconSelected = "marker_default_focused.png";
    /**
     * Stays null until set; CampusItermizedOverlay calls getId().equals(...) on list entries, so
     * an entry without an id throws there.
     */
    private String id;
    private String listTitle;
    private String listDesc;

    @Override
    public MapPoint getGeometry() {
        return geometry;
    }

    @Override
    public void setGeometry(MapPoint geometry) {
        this.geometry = geometry;
    }

    @Override
    public String getPopupTitle() {
        return popupTitle;
    }

    @Override
    public void setPopupTitle(String popupTitle) {
        this.popupTitle = popupTitle;
    }

    @Override
    public String getPopupDesc() {
        return popupDesc;
    }

    @Override
    public void setPopupDesc(String popupDesc) {
        this.popupDesc = popupDesc;
    }

    @Override
    public String getIconDefault() {
        return iconDefault;
    }

    @Override
    public void setIconDefault(String iconDefault) {
        this.iconDefault = iconDefault;
    }

    @Override
    public String getIconSelected() {
        return iconSelected;
    }

    @Override
    public void setIconSelected(String iconSelected) {
        this.iconSelected = iconSelected;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getListTitle() {
        return listTitle;
    }

    public void setListTitle(String listTitle) {
        this.listTitle = listTitle;
    }

    public String getListDesc() {
        return listDesc;
    }

    public void setListDesc(String listDesc) {
        this.listDesc = listDesc;
    }
}
