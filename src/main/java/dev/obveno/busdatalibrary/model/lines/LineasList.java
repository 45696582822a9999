package dev.obveno.busdatalibrary.model.lines;

import java.util.List;

import lombok.Data;

/**
 * Una lista con todas las líneas
 * @see #version Versión de las líneas
 * @see #lineas Lista de líneas
 */
@Data
public class LineasList {
	/**
	 * Version is a String here, unlike the Integer version in ParadasList.
	 */
	private String version;
	private List<Linea> lineas;
}
