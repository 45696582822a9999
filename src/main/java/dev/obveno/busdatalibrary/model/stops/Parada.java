package dev.obveno.busdatalibrary.model.stops;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.ArrayList;
import java.util.Collection;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Una parada
 * @see #id Identificador de la parada
 * @see #nombre Nombre de la parada
 * @see #latitud Latitud de la parada
 * @see #longitud Longitud de la parada
 * @see #fov Poco sé de esto (misterio)
 * @see #heading Poco sé de esto (misterio)
 * @see #lineas Lineas de la parada
 *
 * @see #distanciaAlUsuario (OPCIONAL) La distancia desde esta parada hasta el usuario
 */
@Data
@EqualsAndHashCode(of = "id")
@AllArgsConstructor
@ToString
@NoArgsConstructor
public class Parada {
	/**
	 * Equality and hash code use only id, so stops with other distances or lines still compare
	 * equal.
	 */
	private String id;
	private String nombre;
	private Double latitud;
	private Double longitud;
	private Integer fov;
	private Integer heading;

	/**
	 * Defaults to an empty list, so JSON missing this field still yields a non-null collection.
	 * Only a null value is left out of the output.
	 */
	@JsonInclude(JsonInclude.Include.NON_NULL)
	private Collection<LineaEnParada> lineas = new ArrayList<>();


	/**
	 * (OPCIONAL) La distancia desde esta parada hasta el usuario
	 */
	private Double distanciaAlUsuario;

	/**
	 * Indica si esta parada está geolocalizada
	 * @return Si está geolocalizada
	 */
	public boolean isGeolocated() {
		// A NaN coordinate counts as missing, the same as null.
		if (latitud == null || latitud.isNaN()) return false;
		if (longitud == null || longitud.isNaN()) return false;

		return true;
	}

	/**
	 * Clona esta parada
	 * @param conLineas Si se van a añadir las líneas al clon
	 * @return La parada clonada
	 */
	public Parada clone(boolean conLineas) {
		// Without conLineas the clone gets its own fresh empty list.
		Collection<LineaEnParada> lineasEnParada = new ArrayList<>();
		if (conLineas) {
			// The same collection is shared, so adding a line to one stop adds it to the other.
			lineasEnParada = getLineas(); // reference
		}
		return new Parada(id,
				nombre,
				latitud,
				longitud,
				fov,
				heading,
				lineasEnParada,
				distanciaAlUsuario);
	}
}
