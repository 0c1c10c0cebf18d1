/*
 * Two overlay object kinds, each printed by toString as its own label.
 */
package pelralor.maps;

/** 地图覆盖层对象类型枚举  
 */
public enum OverlayObjectKind { 
	POI("POI"), NOTICE("NOTICE");
	
	private String kind = null;
	
	private OverlayObjectKind(String pKind) {
		this.kind = pKind;
	}

	@Override
	public String toString() {
		return this.kind;
	}
}
