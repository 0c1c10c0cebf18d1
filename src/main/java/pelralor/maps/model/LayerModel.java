/*
 * Two int codes; interface fields are implicitly public, static and final.
 */
package pelralor.maps.model;

public interface LayerModel {
    // 高清的分辨率
    public final int HIGH_DEF = 1;
    // 低清的分辨率
    public final int LOW_DEF = 2;
}
