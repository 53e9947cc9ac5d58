/*
 * Holds one filter group: its name, its options in insertion order, and data. data is the text
 * shown at the right of the header row, and it stays null until setData is called.
 */
package com.selvoro.quanttrade.slidingmenu;

import java.util.ArrayList;

/**
 * 筛选菜单的一组：组名、其下的选项和当前选中的选项。
 */
public class Group {
	private String groupName;
	private String data;
	private ArrayList<Child> children = new ArrayList<Child>();

	public Group(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void addChildrenItem(Child child) {
		children.add(child);
	}

	public int getChildrenCount() {
		return children.size();
	}

	public Child getChildItem(int index) {
		return children.get(index);
	}
}
