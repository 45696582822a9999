package com.sellatro.android.actividades.paradas.lista;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.sellatro.android.Pruebas;
import com.sellatro.servidor.domain.ParadaConHora;

import dev.obveno.busdatalibrary.model.stops.DireccionBus;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import salamanca.bus.R;

@RunWith(RobolectricTestRunner.class)
public class ListaParadasDeLineaActivityTest {

    @Test
    public void paradasEnOrdenDeRutaConLaHoraDelProximoBus() throws Exception {
        Pruebas.servidor();
        ListaParadasDeLineaActivity pantalla = Pruebas.abrir(ListaParadasDeLineaActivity.class,
                new Intent().putExtra("numLinea", 2).putExtra("direccion", DireccionBus.IDA));
        ListView lista = pantalla.findViewById(R.id.lista_paradas);
        List<ParadaConHora> paradas = new ArrayList<>();
        // Items are read by position through the ListView, so rows off screen are collected too.
        for (int i = 0; i < lista.getCount(); i++)
            paradas.add((ParadaConHora) lista.getItemAtPosition(i));

        // Names come in route order, from Estación de Tren to Hospital Clínico.
        assertEquals(List.of("Estación de Tren", "Garrido", "Avenida de Mirat", "Gran Vía", "Plaza Mayor", "Campus Unamuno", "Hospital Clínico"),
                paradas.stream().map(ParadaConHora::getNombre).collect(java.util.stream.Collectors.toList()));
        // aun sin hora, cada parada es distinta de las demás
        assertEquals(7, paradas.stream().map(ParadaConHora::new).distinct().count());
        // Times load after the list appears, so this waits until every stop holds an HH:MM value
        // and the first row displays it.
        Pruebas.esperar(() -> paradas.stream().allMatch(p -> p.getTimeNextBus() != null && p.getTimeNextBus().matches("\\d\\d:\\d\\d")));
        Pruebas.esperar(() -> Pruebas.textos(lista.getChildAt(0)).contains(paradas.get(0).getTimeNextBus()));

        // Row 4 is Plaza Mayor in the route order above, and its id is S101.
        Pruebas.tocarParada(pantalla, lista, 4, "S101");
    }
}
