package dev.obveno.busdatalibrary.model.stops;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import lombok.Data;
import lombok.ToString;

/**
 * Un objeto que contiene las listas de paradas de una línea
 * @see #ida Paradas de ida
 * @see #vuelta Paradas de vuelta
 */
@Data
@ToString
public class ParadasLinea {
	private List<ParadaLinea> ida;
	private List<ParadaLinea> vuelta;

	@JsonIgnore
	public List<ParadaLinea> getAllParadas()
	{
		// With vuelta set, this returns a new list with ida first. Otherwise it returns ida
		// itself, so edits change this object.
		if (vuelta != null)
			return Stream
					.concat(this.ida.stream(), this.vuelta.stream())
					.collect(Collectors.toList());

		return ida;
	}
}
