/*
 * A category node, used both as a drawer entry and as a pager tab; items holds its children and
 * stays null for leaves.
 */
package com.telmedex.telmedex.models;

import java.util.ArrayList;

public class MenuItem {
    private int id = 0;
    private String name = null;
    private ArrayList<MenuItem> items = null;

    public MenuItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Null and empty child lists both count as a leaf.
     */
    public boolean isHaveChild() {
        return items != null && !items.isEmpty();
    }

    public ArrayList<MenuItem> getItems() {
        return items;
    }
}
