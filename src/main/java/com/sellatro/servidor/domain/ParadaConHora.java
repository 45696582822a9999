package com.sellatro.servidor.domain;

import dev.obveno.busdatalibrary.model.stops.Parada;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * With callSuper true, equality uses the stop's id and timeNextBus, so objects for different stops
 * are never equal. The constructor leaves timeNextBus null.
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class ParadaConHora extends Parada {

    private String timeNextBus;

    public ParadaConHora(Parada parada) {
        super(parada.getId(),
                parada.getNombre(),
                parada.getLatitud(),
                parada.getLongitud(),
                parada.getFov(),
                parada.getHeading(),
                parada.getLineas(),
                parada.getDistanciaAlUsuario()
        );
    }
}
