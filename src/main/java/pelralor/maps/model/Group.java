/*
 * An ArrayList of MapsType elements that is itself a MapsType, so groups can hold other groups,
 * carrying a free-form type string. The TYPE_ constants are the type strings offered, but setType
 * accepts any string and getType returns null until it is set.
 */
package pelralor.maps.model;

import java.util.ArrayList;
import java.util.Collection;

public class Group<T extends MapsType> extends ArrayList<T> implements
        MapsType {
    /**
     * Group type POI
     */
    public static final String TYPE_POI = "POI";
    public static final String TYPE_CATEGORY = "CATEGORY";
    /**
     * Group type WIFI
     */
    public static final String TYPE_WIFI = "WIFI";
    public static final String TYPE_ORG = "ORG";

    public static final String TYPE_WELCOME_COLLEGE = "WELCOME_COLLEGE";

    public static final String TYPE_WELCOME_SERVICEPOINT =
            "WELCOME_SERVICEPOINT";

    public static final String TYPE_WELCOME_ROUTE = "WELCOME_ROUTE";

    public static final String TYPE_SCENERY = "SCENERY";

    public static final String TYPE_NOTICE = "NOTICE";

    private static final long serialVersionUID = 1L;

    private String mType;

    /**
     * A ArrayList with a set type
     */
    public Group() {
    }

    /**
     * Copies the given collection's elements in its iteration order; a null collection throws
     * NullPointerException, as ArrayList does.
     */
    public Group(Collection<T> collection) {
        super(collection);
    }

    public void setType(String type) {
        mType = type;
    }

    public String getType() {
        return mType;
    }

}
