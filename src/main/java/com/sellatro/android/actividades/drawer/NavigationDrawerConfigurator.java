/*
 * Fills the activity's left drawer ListView with three entries, and each entry opens another
 * activity. Taps are routed to the tapped entry. BaseDrawerAdapter stores each row's menu item in
 * the row view's tag, and the click listener here reads it back from there, so both classes must
 * keep that tag contract.
 */
package com.sellatro.android.actividades.drawer;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sellatro.android.actividades.ListaLineasActivity;
import com.sellatro.android.actividades.drawer.adapter.BaseDrawerAdapter;
import com.sellatro.android.actividades.drawer.menuitems.ActivityOpenerMenuItem;
import com.sellatro.android.actividades.drawer.menuitems.BaseMenuItem;
import com.sellatro.android.actividades.mapas.MapaGeneralLineasActivity;
import com.sellatro.android.actividades.tarifas.TarifasActivity;

import java.util.ArrayList;
import java.util.List;

import salamanca.bus.R;

public class NavigationDrawerConfigurator {

    public static void setUp(Activity activity) {
        // The activity's layout must contain left_drawer; otherwise listView is null and
        // setAdapter fails.
        ListView listView = activity.findViewById(R.id.left_drawer);

        List<BaseMenuItem> menuItems = new ArrayList<>();
        menuItems.add(new ActivityOpenerMenuItem(activity.getString(R.string.botonlineas), R.drawable.lista, ListaLineasActivity.class));
        menuItems.add(new ActivityOpenerMenuItem(activity.getString(R.string.botonmapa), R.drawable.mapageneral, MapaGeneralLineasActivity.class));
        menuItems.add(new ActivityOpenerMenuItem(activity.getString(R.string.botontarifas), R.drawable.tarifas, TarifasActivity.class));

        BaseDrawerAdapter baseDrawerAdapter = new BaseDrawerAdapter(activity, menuItems);

        listView.setAdapter(baseDrawerAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item comes from the view tag rather than from position, so this relies on
                // BaseDrawerAdapter.getView having tagged this row.
                BaseMenuItem clickedItem = (BaseMenuItem) view.getTag();

                clickedItem.onClick(view.getContext());
            }
        });
    }
}
