/*
 * Holds one filter option's text and its tick state, which the adapter copies into each option
 * row.
 */
package com.selvoro.quanttrade.slidingmenu;

/**
 * 筛选菜单的一个选项。
 */
public class Child {
	private String childData;
	private boolean checked;

	public Child(String childData) {
		this.childData = childData;
	}

	public String getChildData() {
		return childData;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
