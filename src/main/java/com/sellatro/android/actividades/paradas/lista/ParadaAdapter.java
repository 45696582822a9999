/*
 * Draws each stop row of a line, choosing one of two layouts by whether a next-bus time is set.
 * Each row gets a route icon picked by its position and tinted with the colour given at
 * construction, plus the stop name.
 */
package com.sellatro.android.actividades.paradas.lista;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellatro.servidor.domain.ParadaConHora;

import java.util.List;

import salamanca.bus.R;

public class ParadaAdapter extends ArrayAdapter<ParadaConHora> {

		private Integer color;

     public ParadaAdapter(Context context, List<ParadaConHora> listaItems, Integer color) {
         // The paradalayoutpre id is only the base layout handed to ArrayAdapter; getView inflates
         // its own layout for every row.
         this(context, R.layout.paradalayoutpre, listaItems, color);
     }

    private ParadaAdapter(Context context, int textViewResourceId, List<ParadaConHora> listaItems, Integer color) {
         super(context, textViewResourceId, listaItems);
				this.color = color;
     }

     @Override
     public View getView(int position, View convertView, ViewGroup parent)
     {
         ParadaConHora item = getItem(position);

         ImageView iconParada;
        View row = null;

         LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

         // A null time means not loaded yet; any string, including "--", selects the layout with
         // the visible time field.
         if(item.getTimeNextBus() != null){
             //Si se puede mostrar el tiempo
             row = inflater.inflate(R.layout.paradalayout, parent, false);
             TextView timeNextBus = row.findViewById(R.id.time);
             timeNextBus.setEnabled(true);
             timeNextBus.setVisibility(View.VISIBLE);
             timeNextBus.setText(item.getTimeNextBus());

         }else{
             //No se puede mostrar el tiempo
             row = inflater.inflate(R.layout.paradalayoutpre, parent, false);
         }

			 // The first row gets the start icon and the last row the end icon; with a single stop
			 // only the start icon applies, and middle rows keep the layout's own icon. With 10
			 // stops, row 0 is the start and row 9 the end.
			 iconParada = row.findViewById(R.id.parada_tramo);

			 //Asginamos el icono correspondiente
			 if(position == 0){
				 //Parada de inicio icono parada en ruta inicio
				 iconParada.setImageResource(R.drawable.parada_en_ruta_inicio);

			 }else if(position == (this.getCount()-1)){
				 //Parada de fin icono parada en ruta fin
				 iconParada.setImageResource(R.drawable.parada_en_ruta_fin);
			 }

			 // MULTIPLY keeps the icon's shape and shading while colouring it with the line
			 // colour.
			 iconParada.setColorFilter(this.color, PorterDuff.Mode.MULTIPLY);

         TextView label = row.findViewById(R.id.label);

         label.setText(item.getNombre());

         return row;
       }





 }
