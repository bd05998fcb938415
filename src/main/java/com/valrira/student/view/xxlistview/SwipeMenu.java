package com.valrira.student.view.xxlistview;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons of one row's swipe menu, left to right, for a row of the given view type.
 */
public class SwipeMenu {
    private int viewType;
    private List<SwipeMenuItem> menuItems = new ArrayList<>();

    public SwipeMenu(int viewType) {
        this.viewType = viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menuItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return menuItems;
    }
}
