/*
 * Immutable title and icon id plus a changeable free tag for each drawer entry. Subclasses decide
 * what a click does. The one-argument onClick just forwards to the abstract one.
 */
package com.sellatro.android.actividades.drawer.menuitems;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Base de las entradas del menú lateral: título, icono y una etiqueta libre.
 */
public abstract class BaseMenuItem {

    private final String title;
    private final Integer iconId;
    /**
     * Not final, and nothing here reads it; it stays null until setTag is called.
     */
    private Object tag;

    public BaseMenuItem(String title, Integer iconId) {
        this.title = title;
        this.iconId = iconId;
    }

    public String getTitle() {
        return title;
    }

    public Integer getIconId() {
        return iconId;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void onClick(Context actualContext) {
        // Each call gets a new empty HashMap, so the receiver may fill it without affecting later
        // clicks.
        onClick(actualContext, new HashMap<>());
    }

    public abstract void onClick(Context actualContext, Map<String, Object> parameters);
}
