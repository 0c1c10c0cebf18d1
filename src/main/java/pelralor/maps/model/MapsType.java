/*
 * Empty marker interface bounding the element types of Group and Builder.
 */
package pelralor.maps.model;

public interface MapsType {

}
