package com.sellatro.android.actividades.mapas.enums;

/**
 * Modos del mapa(Controla las vistas que se dibujan en el mapa)
 *
 */
public enum MapMode {
	/**
	 * Declaration order fixes each ordinal(), so reordering changes those values.
	 */
	ALL_LINES,     // Todas las lineas con paradas destacadas
	SINGLE_LINE,   // Solo una linea (las paradas no son importantes)
	NO_LINES,      // No hay lineas, solo paradas
	SINGLE_STOP   // Se muestra solamente una parada
}
