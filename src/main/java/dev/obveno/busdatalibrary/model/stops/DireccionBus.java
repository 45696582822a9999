/*
 * Direction of a bus at a stop, as stored in LineaEnParada.
 */
package dev.obveno.busdatalibrary.model.stops;

public enum DireccionBus {
	IDA, VUELTA
}
