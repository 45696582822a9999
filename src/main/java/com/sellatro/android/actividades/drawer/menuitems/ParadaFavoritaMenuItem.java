/*
 * Drawer entry drawn with the favourite-stop row layout (view type 1), which keeps its stop in the
 * inherited tag.
 */
package com.sellatro.android.actividades.drawer.menuitems;

import android.content.Context;

import dev.obveno.busdatalibrary.model.stops.Parada;

import java.util.Map;

public class ParadaFavoritaMenuItem extends BaseMenuItem {

    public ParadaFavoritaMenuItem(String title, Integer iconId) {
        super(title, iconId);
    }

    public Parada getParada() {
        // Throws ClassCastException if the tag holds anything but a Parada, and returns null if
        // the tag is null.
        return (Parada) getTag();
    }

    @Override
    public void onClick(Context actualContext, Map<String, Object> parameters) {
    }
}
