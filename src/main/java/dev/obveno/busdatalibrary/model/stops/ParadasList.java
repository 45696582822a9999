package dev.obveno.busdatalibrary.model.stops;

import java.util.List;

import lombok.Data;
import lombok.ToString;

/**
 * Una lista con todas las paradas
 * @see #version Versión de la lista
 * @see #paradas Lista de paradas
 */
@Data
@ToString
public class ParadasList {
	/**
	 * Integer here, while LineasList keeps its version as a String.
	 */
	private Integer version;
	private List<Parada> paradas;
}
