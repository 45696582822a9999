package dev.obveno.busdatalibrary.model.stops;

import dev.obveno.busdatalibrary.model.lines.Linea;
import lombok.Data;
import lombok.ToString;

/**
 * Una línea en una parada
 * @see #linea Línea
 * @see #direccion Dirección del autobús
 * @see #destino Destino del autobús
 */
@Data
@ToString
public class LineaEnParada {
	private Linea linea;
	private DireccionBus direccion;
	/**
	 * destino is stored on its own, not taken from the linea's ida or vuelta.
	 */
	private String destino;
}
