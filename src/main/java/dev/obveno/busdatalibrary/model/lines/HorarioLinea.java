package dev.obveno.busdatalibrary.model.lines;

import lombok.Data;

/**
 * El Horario que realiza una línea
 * @see #laborables Horario en días laborables
 * @see #sabados Horario en sábados
 * @see #festivos Horario en festivos
 */
@Data
public class HorarioLinea {
	/**
	 * The three schedules are plain strings; nothing in this class parses or checks them.
	 */
	private String laborables;
	private String sabados;
	private String festivos;

	public HorarioLinea() {}
}
