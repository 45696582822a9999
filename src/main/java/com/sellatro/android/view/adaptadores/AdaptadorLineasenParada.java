/*
 * Builds one list row for each line serving a stop. Each row shows the destination, a direction
 * icon and a line-number button tinted with the line colour, which opens the line info screen.
 * When a prediction map was given, the row also gets a table of upcoming arrival times. The two
 * constructors differ only in whether that map is stored, and getView checks it both to pick the
 * row layout and to decide whether to fill the table. The superclass holds line names, but getView
 * reads lineas by the same position, so the two lists share one index order.
 */
package com.sellatro.android.view.adaptadores;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.sellatro.android.actividades.InfoLineaActivity;
import com.sellatro.android.utils.DistanciaUtils;
import com.sellatro.shared.domain.Prediccion;
import com.sellatro.shared.domain.RutaPrediccion;

import dev.obveno.busdatalibrary.model.stops.DireccionBus;
import dev.obveno.busdatalibrary.model.stops.LineaEnParada;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import salamanca.bus.R;

public class AdaptadorLineasenParada extends ArrayAdapter<String> {
	private String id;

	private Context context;
	private ViewGroup parent;
	private List<LineaEnParada> lineas;

	private Runnable myCodigo;
	private Handler myHandler;

	// Para los tiempos
	Map<RutaPrediccion, List<Prediccion>> predicciones;


	public AdaptadorLineasenParada(Context context, List<LineaEnParada> lineas,
								   Map<RutaPrediccion, List<Prediccion>> predicciones) {
		// The superclass list is derived from lineas one-to-one, so the adapter's count equals
		// lineas.size() and getView can index lineas by the list position.
		super(context, R.layout.rowlayout, 
				lineas.stream().map(lineaEnParada -> lineaEnParada.getLinea().getNombre()).collect(Collectors.toList()));
		this.context = context;
		this.lineas = lineas;
		this.predicciones = predicciones;
	}

	public AdaptadorLineasenParada(Context context, List<LineaEnParada> lineas) {
		super(context, R.layout.rowlayout, 
				lineas.stream().map(lineaEnParada -> lineaEnParada.getLinea().getNombre()).collect(Collectors.toList()));
		this.context = context;
		this.lineas = lineas;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		this.parent = parent;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = null;

		// A null map selects the layout without a times table. The block further down uses the
		// same check, so only lineaparadalayout is expected to contain times_table.
		if (predicciones != null) {
			rowView = inflater.inflate(R.layout.lineaparadalayout, parent, false);
		} else {
			rowView = inflater.inflate(R.layout.lineaparadalayoutpre, parent, false);
		}

		TextView textView = rowView.findViewById(R.id.label);
		ImageView imageView = rowView.findViewById(R.id.imageView2);

		final LineaEnParada lineaEnParada = lineas.get(position);

		textView.setText(lineaEnParada.getDestino());

		// Icono segun la direccion
		switch (lineaEnParada.getDireccion()) {
		case IDA:
			imageView.setImageResource(R.drawable.ic_ida2);
			break;
		case VUELTA:
			imageView.setImageResource(R.drawable.ic_vuelta2);
			break;

		default:
			break;
		}

		// Color.parseColor throws IllegalArgumentException when the line's colour string is not a
		// format it accepts, such as "#RRGGBB".
		Integer color = Color.parseColor(lineaEnParada.getLinea().getColor());

		// Cargando el button
		Button button_linea = rowView.findViewById(R.id.num_linea_button);
		Drawable infoFondo = rowView.getResources().getDrawable(R.drawable.numero_linea_shape);
		infoFondo.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
		button_linea.setBackgroundDrawable(infoFondo);
		button_linea.setText(lineaEnParada.getLinea().getShortName());
		button_linea.setOnClickListener(e -> {
			Intent intent = new Intent(context, InfoLineaActivity.class);
			// Mandar el numero de linea
			intent.putExtra("posicion", lineaEnParada.getLinea().getNumero());
			context.startActivity(intent);
		});

		// Ahora los tiempos
		if (predicciones != null) {
			TableLayout estimationTable = rowView.findViewById(R.id.times_table);
			DireccionBus direccion = lineaEnParada.getDireccion();
			// The key pairs the line number with this row's direction, so a line calling here in
			// both directions looks up separate time lists.
			RutaPrediccion ruta = new RutaPrediccion(lineaEnParada.getLinea().getNumero(), direccion);
			List<Prediccion> times = null;
			if ((times = predicciones.get(ruta)) != null) {
				// first stays true until a prediction with a non-negative distance is found. With
				// distances [null, 350, 120], the text uses 350, not the first entry.
				Boolean first = true;
				// Each time row gets a sequential id starting at 200, so three predictions give
				// 200, 201 and 202. A fresh row view is inflated on every call, so the ids only
				// need to differ within one row.
				int idFila = 200;
				for (Prediccion estimated: times) {

					if (first) {
						if (estimated.getMetrosALaParada() != null && estimated.getMetrosALaParada() >= 0) {
							// Cargar la distancia tambien
							TextView distanceText = rowView.findViewById(R.id.busDistancia);
							// findViewById returns null when the inflated layout has no
							// busDistancia view, and then the distance is skipped.
							if (distanceText != null) {
								distanceText.setText("Proximo bus a " + DistanciaUtils.formatDistance(estimated.getMetrosALaParada()) + " de la parada.");
							}
							first = false;
						}
					}

					// Una fila por cada hora
					TableRow fila = new TableRow(getContext());
					TextView tv_time = new TextView(getContext());
					tv_time.setId(idFila);
					idFila++;
					tv_time.setText(estimated.getHora());
					tv_time.setPadding(2, 5, 5, 5);
					tv_time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					tv_time.setTextColor(getContext().getResources().getColor(R.color.casi_negro));
					tv_time.setGravity(Gravity.END);
					fila.addView(tv_time);


					// Metiendolo en mi tabla
					estimationTable.addView(fila);

				}
			}

		}

		return rowView;
	}

}
