package dev.obveno.busdatalibrary.model.stops;

import lombok.Data;
import lombok.ToString;

/**
 * Una parada de la lista de paradas de una línea
 * @see #id Identificador de la parada
 * @see #tiempo Tiempo de la parada en la línea
 */
@Data
@ToString
public class ParadaLinea {
	private String id;
	/**
	 * id matches Parada.id, the only field Parada equality compares.
	 */
	private Integer tiempo;
}
