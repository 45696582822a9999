package dev.obveno.busdatalibrary.model.lines;

import com.fasterxml.jackson.annotation.JsonIgnore;

import dev.obveno.busdatalibrary.model.stops.ParadasLinea;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Una línea de autobús de la EMT
 * @see #numero Número de línea
 * @see #shortName Nombre corto de la línea
 * @see #nombre Nombre de la línea, normalmente es el recorrido
 * @see #ida Destino de ida
 * @see #vuelta Destino de vuelta
 * @see #nocturna Si es una línea nocturna
 * @see #especial Si es una línea especial (Ej: L2)
 * @see #frecuencia Tiempo de espera del autobús
 * @see #horario Horario de la línea
 * @see #color Color HEX de la línea
 * @see #paradas Paradas de esta línea
 */
@Data
@AllArgsConstructor
@ToString
@NoArgsConstructor
public class Linea {
	private Integer numero;
	private String shortName;
	private String nombre;
	private String ida;
	private String vuelta;
	private Boolean nocturna;
	private Boolean especial;
	private String frecuencia;
	private HorarioLinea horario;
	private String color;
	private ParadasLinea paradas;

	/**
	 * Clona esta línea
	 * @param conParadas Si se van a añadir las paradas al clon
	 * @return La línea clonada
	 */
	@JsonIgnore
	public Linea clone(boolean conParadas) {
		// Without conParadas the clone gets null paradas, not an empty ParadasLinea.
		ParadasLinea pl = null;
		if (conParadas) {
			// The clone shares this same ParadasLinea, so edits to its stop lists show in both
			// lines.
			pl = getParadas(); // reference
		}
		// Arguments must follow the field declaration order of the all-args constructor. horario
		// is shared by reference too.
		return new Linea(numero,
				shortName,
				nombre,
				ida,
				vuelta,
				nocturna,
				especial,
				frecuencia,
				horario,
				color,
				pl);
	}
}
