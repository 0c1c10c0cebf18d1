/*
 * Holds a list of GPSOffsetItem entries, null until setItems stores one.
 */
package pelralor.maps.model;

import java.util.List;

public class GPSOffset implements MapsType {
    private List<GPSOffsetItem> items = null;

    public List<GPSOffsetItem> getItems() {
        return items;
    }

    public void setItems(List<GPSOffsetItem> items) {
        this.items = items;
    }
}
