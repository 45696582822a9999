/*
 * Marks drawer items drawn with the first-level row layout (view type 0).
 */
package com.sellatro.android.actividades.drawer.menuitems;

public abstract class FirstLevelMenuItem extends BaseMenuItem {

    public FirstLevelMenuItem(String title, Integer iconId) {
        super(title, iconId);
    }
}
