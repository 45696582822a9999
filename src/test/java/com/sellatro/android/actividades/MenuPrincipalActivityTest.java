/*
 * Drives the first main menu: each list entry and the side drawer start their own screen, and with
 * a location set, the nearby-stops list fills and its first row is tapped. Started intents are
 * read one at a time with Pruebas.siguiente. So any intent started earlier must be consumed before
 * the one under check can be read.
 */
package com.sellatro.android.actividades;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sellatro.android.Pruebas;
import com.sellatro.android.actividades.mapas.MapaGeneralLineasActivity;
import com.sellatro.android.actividades.tarifas.TarifasActivity;

import dev.obveno.busdatalibrary.model.stops.Parada;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import salamanca.bus.R;

@RunWith(RobolectricTestRunner.class)
public class MenuPrincipalActivityTest {

    /**
     * Passes the row's child view as the clicked view and uses the list position as the id too;
     * the child can be null if the row is not laid out.
     */
    private static void tocar(ListView lista, int posicion) {
        lista.performItemClick(lista.getChildAt(posicion), posicion, posicion);
    }

    @Test
    public void entradasYCajonAbrenSusPantallas() {
        MenuPrincipalActivity menu = Pruebas.abrir(MenuPrincipalActivity.class, new Intent());
        ListView entradas = menu.findViewById(R.id.menu_list);
        assertEquals(List.of("Líneas", "Tarifas", "Favoritas"), Pruebas.textos(entradas));
        Class<?>[] pantallas = {ListaLineasActivity.class, TarifasActivity.class, FavoritasActivity.class};
        for (int i = 0; i < pantallas.length; i++) {
            tocar(entradas, i);
            // Entries and screens are paired by index, so the array must list the screens in the
            // same order the menu shows them.
            assertEquals(pantallas[i].getName(), Pruebas.siguiente(menu).getComponent().getClassName());
        }

        // el cajón está cerrado: sus filas se piden al adaptador
        ListView cajon = menu.findViewById(R.id.left_drawer);
        assertEquals(3, cajon.getCount());
        View mapa = cajon.getAdapter().getView(1, null, cajon);
        assertEquals(List.of("Mapa"), Pruebas.textos(mapa));
        // Consuming the pending intent first makes the next siguiente return the map screen
        // instead of the permission request.
        Pruebas.siguiente(menu); // la petición de permiso
        cajon.performItemClick(mapa, 1, 1);
        assertEquals(MapaGeneralLineasActivity.class.getName(), Pruebas.siguiente(menu).getComponent().getClassName());
    }

    @Test
    public void paradasCercanasTrasConocerLaPosicion() throws Exception {
        Pruebas.servidor();
        Pruebas.localizacion(40.9650, -5.6638); // Plaza Mayor
        MenuPrincipalActivity menu = Pruebas.abrir(MenuPrincipalActivity.class, new Intent());
        ListView cercanas = menu.findViewById(R.id.paradas_cercanas_list);
        // The list sits three parents deep inside the section that must be visible once a position
        // is known.
        assertEquals(View.VISIBLE, ((View) cercanas.getParent().getParent().getParent()).getVisibility());
        assertEquals(10, cercanas.getCount());
        // With the location set on the Plaza Mayor coordinates, stop S101 is nearest and comes
        // first of the ten rows.
        assertEquals("S101", ((Parada) cercanas.getItemAtPosition(0)).getId());

        Pruebas.tocarParada(menu, cercanas, 0, "S101");
    }
}
