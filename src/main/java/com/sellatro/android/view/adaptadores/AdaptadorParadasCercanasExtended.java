/*
 * Shows nearby stops. Each row has the stop name, an optional distance, a favourite highlight and
 * one horizontal block per line: a tappable line number, the destination and the next arrival
 * time. Rows are recycled through ViewHolder, and the line blocks are removed and rebuilt on every
 * getView, then laid out by a ConstraintLayout Flow through their generated ids. Times come from
 * horasPorParada, a cache keyed by stop id. On a miss, a LoadPredictionsTask per line fetches the
 * stop's times from App.getTimesManager(), stores them and fills its TextView. reload empties that
 * cache and invalidates the views so times are fetched again.
 */
package com.sellatro.android.view.adaptadores;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sellatro.android.App;
import com.sellatro.android.actividades.InfoLineaActivity;
import com.sellatro.android.utils.DistanciaUtils;
import com.sellatro.servidor.favoritas.FavStopsManager;
import com.sellatro.shared.domain.Prediccion;
import com.sellatro.shared.domain.RutaPrediccion;

import dev.obveno.busdatalibrary.model.lines.Linea;
import dev.obveno.busdatalibrary.model.stops.DireccionBus;
import dev.obveno.busdatalibrary.model.stops.LineaEnParada;
import dev.obveno.busdatalibrary.model.stops.Parada;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import salamanca.bus.R;

public class AdaptadorParadasCercanasExtended extends ArrayAdapter<Parada> {

	private final static Logger log = Logger.getLogger(AdaptadorParadasCercanasExtended.class.getName());

	/**
	 * Field initializers run after the superclass constructor returns, so getContext() already
	 * holds the application context here.
	 */
	FavStopsManager favStopsManager = FavStopsManager.getInstance(getContext());

	/**
	 * View holders de las filas de la lista
	 */
	public static class ViewHolder {
		public Parada parada;
		ImageView favIcon;
		TextView stopNameText;
		TextView stopDisctanceText;
		ConstraintLayout constraintLayout;
		Flow numbersGrid;
		/**
		 * Tracks the line blocks added to constraintLayout for the current binding, so the next
		 * binding of a recycled row can remove them.
		 */
		List<View> dynamicViews = new ArrayList<>();
	}

	private final Activity context;
	private final Parada[] paradas;
	
	/**
	 * Las predicciones de cada parada, agrupadas por rutaPrediccion
	 * para poder mostrarlas en la lista de horas.
	 * 
	 * La clave es el id de la parada.
	 */
	private Map<String, Map<RutaPrediccion, List<Prediccion>>> horasPorParada;
	
	/**
	 * Constructor.
	 * 
	 * @param context
	 *            Context al que pertenece el adaptador.
	 */
	public AdaptadorParadasCercanasExtended(Activity context,
			List<Parada> paradasAMostrar, List<Double> distanciasParadas) {
		// The superclass keeps the list for getCount; getView reads the array copy made below.
		super(context.getApplicationContext(), R.layout.row_parada_cercana_item, paradasAMostrar);

		this.context = context;

		this.paradas = paradasAMostrar.toArray(new Parada[paradasAMostrar.size()]);
		Double[] distanciasTemp = null;

		// Without distances, an array of nulls of the same length is used, so every row hides its
		// distance text instead of failing on a lookup.
		if (distanciasParadas == null) {
			distanciasTemp = new Double[paradasAMostrar.size()];
		} else {
			distanciasTemp = new Double[distanciasParadas.size()];
			distanciasTemp = distanciasParadas.toArray(distanciasTemp);
		}
		this.distancias = distanciasTemp;

		// A concurrent map is used because doInBackground of the prediction tasks writes to it off
		// the UI thread while getView reads it.
		horasPorParada =  new ConcurrentHashMap<>();
	}

	// El array de distancias
	private final Double[] distancias;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Parada parada = this.paradas[position];

		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View rowView;
		ViewHolder holder;

		// A holder and its view lookups are created only for a new row; a recycled row brings its
		// holder back through the tag.
		if(convertView == null) {      // Si no ha sido inicializada
			holder = new ViewHolder();
			rowView = inflater.inflate(R.layout.row_parada_cercana_item, parent, false);

			rowView.setTag(holder);

			holder.favIcon = rowView.findViewById(R.id.fav_icon);
			holder.stopNameText = rowView.findViewById(R.id.label);
			holder.stopDisctanceText = rowView.findViewById(R.id.distancia);
			holder.constraintLayout = rowView.findViewById(R.id.constraint_layout);
			holder.numbersGrid = rowView.findViewById(R.id.grid_numeros);
		}
		else {                        // Si ya ha sido creado la aprovechamos y nos ahorramos trabajo
			holder = (ViewHolder) convertView.getTag();
			rowView = convertView;
		}

		holder.parada = this.paradas[position];

		// Both branches reset state, because a recycled row may still carry the previous stop's
		// tint and icon visibility.
		if (favStopsManager.isFav(parada.getId())) {
			int color = getContext().getResources().getColor(R.color.pastel_amarillo, null);
			rowView.getBackground().setColorFilter(color, PorterDuff.Mode.MULTIPLY);
			holder.favIcon.setVisibility(View.VISIBLE);
		} else {
			rowView.getBackground().clearColorFilter();
			holder.favIcon.setVisibility(View.GONE);
		}

		holder.stopNameText.setText(this.paradas[position].getNombre());

		if (distancias != null && distancias[position] != null) {
			// intValue truncates the distance before formatting, so 152.8 is shown as 152.
			holder.stopDisctanceText.setText(DistanciaUtils.formatDistance(distancias[position].intValue()));
			holder.stopDisctanceText.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the distance's space, so row layout does not shift
			// between stops with and without a distance.
			holder.stopDisctanceText.setVisibility(View.INVISIBLE);
		}

		// Quitar las vistas dinamicas de un uso anterior de la fila
		holder.dynamicViews.forEach(dynamicView -> holder.constraintLayout.removeView(dynamicView));

		// Old blocks must be removed above before this call, because it clears dynamicViews first
		// and would otherwise lose track of them.
		addTimesPerStop(parada, holder, parent, inflater);

		return rowView;
	}

	private void addTimesPerStop(Parada parada, ViewHolder holder,
								 ViewGroup parent, LayoutInflater inflater) {
		holder.dynamicViews.clear();

		// Agrupando las lineas
		ConstraintLayout constraintLayout = holder.constraintLayout;
		Flow grid_numeros = holder.numbersGrid;
		List<Integer> idsTempLayout = new ArrayList<Integer>();

		for (LineaEnParada lineaEnParada: parada.getLineas()) {
			Linea linea = lineaEnParada.getLinea();
			// Inflating against parent without attaching gives the badge layout params resolved
			// from its XML.
			TextView number = (TextView) inflater.inflate(R.layout.button_num_linea_mini, parent, false);

			number.setText(linea.getShortName());

			// Generar un linearlayout con el numero de linea, el destino
			// y la hora correspondiente.

			// Dandole color
			Drawable infoFondo = parent.getResources().getDrawable(
					R.drawable.numero_linea_shape);
			
			infoFondo.setColorFilter(Color.parseColor(linea.getColor()), PorterDuff.Mode.MULTIPLY);
			// The badge's tag is the line number, which its click handler also sends.
			number.setTag(linea.getNumero());
			number.setBackgroundDrawable(infoFondo);

			number.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context,
							InfoLineaActivity.class);
					// Mandar el numero de linea
					intent.putExtra("posicion", linea.getNumero());
					// The activity starts the line info screen with request code 0.
					context.startActivityForResult(intent, 0);
				}
			});

			// El destino
			TextView destText = new TextView(getContext());
			destText.setTextColor(getContext().getResources().getColor(R.color.casi_negro));
			destText.setSingleLine(true);
			destText.setText(lineaEnParada.getDestino());

			LinearLayout.LayoutParams paramsTextBoth = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// En esta defino la separacion entre los mensajes
			paramsTextBoth.setMargins(10, 0, 0, 0);
			destText.setLayoutParams(paramsTextBoth);

			// La hora
			TextView horaText = new TextView(getContext());
			// Placeholder time. It is hidden when the cached map has no prediction for this line
			// and direction.
			horaText.setText("00:00");
			horaText.setSingleLine(true);

			LinearLayout.LayoutParams paramsTextV = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// En esta defino la separacion entre los mensajes
			paramsTextV.setMargins(10, 0, 0, 0);
			horaText.setLayoutParams(paramsTextV);

			DireccionBus direccion = lineaEnParada.getDireccion();

			// Estimaciones ----------------------------------

			if (horasPorParada.containsKey(parada.getId())) {
				RutaPrediccion rutaPrediccion = new RutaPrediccion(linea.getNumero(), direccion);
				List<Prediccion> prediccionList = horasPorParada.get(parada.getId()).get(rutaPrediccion);
				horaText.setVisibility(View.INVISIBLE);

				if (prediccionList != null && !prediccionList.isEmpty()) {
					if (prediccionList.get(0).getHora() != null && !prediccionList.get(0).getHora().isEmpty()) {
						horaText.setText(prediccionList.get(0).getHora());
						horaText.setVisibility(View.VISIBLE);
					}
				}
			} else {
				log.fine("Starting async task to get predictions for stop " + parada.getNombre());

				// Each line on a cache miss starts its own task, so a stop with four lines starts
				// four. Each task checks the cache first, so one that runs after another has
				// stored the stop's map reuses it instead of fetching.
				LoadPredictionsTask predictionsTask = new LoadPredictionsTask(linea.getNumero(), parada.getId(),
						direccion, horaText);

				predictionsTask.execute();
			}

			// Ahora sus colores!
			horaText.setTextColor(getContext().getResources().getColor(R.color.casi_negro));

			LinearLayout tiemposLayout = new LinearLayout(getContext());
			tiemposLayout.setOrientation(LinearLayout.HORIZONTAL);
			tiemposLayout.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			tiemposLayout.setPadding(0, 0, 0, 5);

			tiemposLayout.addView(number);
			tiemposLayout.addView(destText);
			tiemposLayout.addView(horaText);

			// generateViewId gives a unique id, which the Flow needs to reference the block.
			tiemposLayout.setId(View.generateViewId());

			idsTempLayout.add(tiemposLayout.getId());

			constraintLayout.addView(tiemposLayout);
			holder.dynamicViews.add(tiemposLayout);

		}

		// Referenciar todos los layouts en el Flow
		int[] idsArray = new int[idsTempLayout.size()];
		// setReferencedIds takes an int array and replaces the previous references, so blocks from
		// an earlier binding are no longer arranged.
		for (int i = 0; i < idsTempLayout.size(); i++) {
			idsArray[i] = idsTempLayout.get(i);
		}

		grid_numeros.setReferencedIds(idsArray);
	}

	/**
	 * Non-static inner class, so the task can read and fill the adapter's horasPorParada cache.
	 */
	public class LoadPredictionsTask extends AsyncTask<Void, Void, String> {
		private Integer lineNumber;
		private String paradaSiriId;
		private DireccionBus direccion;
		private TextView textTiempo;

		public LoadPredictionsTask(Integer lineNumber, String paradaSiriId,
								   DireccionBus direccion, TextView textView) {
			this.lineNumber = lineNumber;
			this.paradaSiriId = paradaSiriId;
			this.direccion = direccion;
			this.textTiempo = textView;
		}

		@Override
		protected void onPostExecute(String hora) {
			// A null hour leaves the time hidden, as onPreExecute set it.
			if (hora != null) {
				this.textTiempo.setText(hora);
				this.textTiempo.setVisibility(View.VISIBLE);
			}

		}

		@Override
		protected void onPreExecute() {
			// Ocultando el tiempo
			this.textTiempo.setVisibility(View.INVISIBLE);
		}

		@Override
		protected String doInBackground(Void... params) {

			Prediccion prediccion = getPrediccion(this.lineNumber, this.paradaSiriId, this.direccion);
			String hora = null;

			if (prediccion != null) {
				hora = prediccion.getHora();
			}

			return hora;
		}

		@Nullable
		private Prediccion getPrediccion(Integer lineNumber, String paradaSiriId, DireccionBus direccion) {
			Map<RutaPrediccion, List<Prediccion>> prediccionesParada = null;

			// A null result from the times manager is not cached, so a later binding of this stop
			// tries the fetch again.
			if (horasPorParada.containsKey(paradaSiriId)) {
				prediccionesParada = horasPorParada.get(paradaSiriId);
			} else {
				prediccionesParada = App.getTimesManager().getTiemposParada(paradaSiriId);

				if (prediccionesParada != null) {
					horasPorParada.put(paradaSiriId, prediccionesParada);
				}
			}

			RutaPrediccion rutaPrediccion = new RutaPrediccion(lineNumber, direccion);

			// Starts as an empty list, so a missing map leads to the null return below.
			List<Prediccion> prediccionList = new ArrayList<Prediccion>();

			if (prediccionesParada != null) {
				prediccionList = prediccionesParada.get(rutaPrediccion);
			}

			if (prediccionList != null && !prediccionList.isEmpty()) {
				// The first prediction in the list is taken as the next arrival.
				return  prediccionList.get(0);
			}
			return null;
		}
	}

	public void clearViewCache() {
		// Invalidating makes the list rebuild its rows, which re-runs getView and the cache
		// lookups.
		notifyDataSetInvalidated();
	}

	// Recarga la lista y detiene el indicador del swipe refresh layout
	public void reload(SwipeRefreshLayout swipeRefreshLayout) {
		// The predictions cache is emptied, so each row fetches its times again. The spinner
		// stops right away rather than after any fetch.
		horasPorParada.clear();
		clearViewCache();

		swipeRefreshLayout.setRefreshing(false);
	}
}
