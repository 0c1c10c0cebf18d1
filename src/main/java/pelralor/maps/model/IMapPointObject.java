/*
 * Contract for a map marker: a MapPoint position, an id, popup title and description, list title
 * and description, and default and selected icon names, each with a getter and setter. Extending
 * MapsType lets implementations sit in a Group.
 */
package pelralor.maps.model;

import pelralor.maps.util.MapPoint;

public interface IMapPointObject extends MapsType {

    public abstract MapPoint getGeometry();

    public abstract void setGeometry(MapPoint geometry);

    public abstract String getPopupTitle();

    public abstract void setPopupTitle(String popupTitle);

    public abstract String getPopupDesc();

    public abstract void setPopupDesc(String popupDesc);

    public abstract String getIconDefault();

    public abstract void setIconDefault(String iconDefault);

    public abstract String getIconSelected();

    public abstract void setIconSelected(String iconSelected);

    public abstract String getId();

    public abstract void setId(String id);

    public abstract String getListTitle();

    public abstract void setListTitle(String listTitle);

    public abstract String getListDesc();

    public abstract void setListDesc(String listDesc);

}
