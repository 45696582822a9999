/*
 * Lists fare rows, each showing a fare name beside its price on a button.
 */
package com.sellatro.android.actividades.tarifas;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import salamanca.bus.R;

public class AdaptadorTarifas extends ArrayAdapter<String> {
     private final Context context;
     private final ArrayList<String[]> values;

     public AdaptadorTarifas(Context context, ArrayList<String[]> values) {
         // The array of nulls only sets the item count to the number of rows; getView reads values
         // directly rather than through getItem.
         super(context, R.layout.row_tarifas, new String[values.size()]);
         this.context = context;
         this.values = values;
     }

     @Override
     public View getView(int position, View convertView, ViewGroup parent) {
             LayoutInflater inflater = (LayoutInflater) context
                             .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
             View rowView = inflater.inflate(R.layout.row_tarifas, parent, false);
             TextView textoTarifa = rowView.findViewById(R.id.textTarifa);
             Button precioTarifa = rowView.findViewById(R.id.textPrecio);

             // Each row array needs at least two entries, the name at index 0 and the price at
             // index 1; further entries are not shown in the row.
             textoTarifa.setText(values.get(position)[0]);
             precioTarifa.setText(values.get(position)[1]);
             return rowView;
     }
}
