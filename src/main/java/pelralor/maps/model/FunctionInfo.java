/*
 * Plain holder of four strings describing one feature entry, with toDetailString to print all four
 * at once.
 */
package pelralor.maps.model;

/** 更多功能列表中的一项 */
public class FunctionInfo implements MapsType {
	private String name;
	private String desc;
	private String icon;
	private String tag;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * String concatenation prints unset fields as the text "null", for example
	 * FunctionInfo[name=Map, desc=null, icon=null, tag=null].
	 */
	public String toDetailString() {
		return "FunctionInfo[name=" + name + ", desc=" + desc + ", icon=" + icon + ", tag=" + tag + "]";
	}
}
