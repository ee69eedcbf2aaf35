/*
 * Menu entry with an id, a title, an optional icon resource and a list of child entries, so menus
 * form a tree through subMenu. Getters and setters expose the fields.
 */
package com.calrano.oxygen.bean;

import java.util.List;

public class KMenu {

    public static final int TYPE_RED_POINT = 1;

    private int id;
    private String title;
    public List<KMenu> subMenu;
    private int iconSelector;
    /**
     * transient keeps these display fields out of serialization, and selectedColorRes starts at -1
     * rather than 0.
     */
    public transient int selectedColorRes = -1;
    /**
     * Starts at 0, and TYPE_RED_POINT is the only other value named in this class.
     */
    public transient int showType = 0;

    /**
     * iconSelector stays 0 with this constructor.
     */
    public KMenu(int id, String title, List<KMenu> subMenu) {
        this.id = id;
        this.title = title;
        this.subMenu = subMenu;
    }

    public KMenu(int id, String title, List<KMenu> subMenu, int iconSelector) {
        this.id = id;
        this.title = title;
        this.subMenu = subMenu;
        this.iconSelector = iconSelector;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<KMenu> getSubMenu() {
        return subMenu;
    }

    public void setSubMenu(List<KMenu> subMenu) {
        this.subMenu = subMenu;
    }

    public int getIconSelector() {
        return iconSelector;
    }

    public void setIconSelector(int iconSelector) {
        this.iconSelector = iconSelector;
    }
}
