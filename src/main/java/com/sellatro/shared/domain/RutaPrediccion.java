/*
 * Key that groups predictions by line and direction, as in the per-stop map of ITimesManager.
 */
package com.sellatro.shared.domain;

import dev.obveno.busdatalibrary.model.stops.DireccionBus;

public class RutaPrediccion {
    private Integer linea;
    private DireccionBus direccion;

    public RutaPrediccion(Integer linea, DireccionBus direccion) {
        this.linea = linea;
        this.direccion = direccion;
    }

    /**
     * Changing linea or direccion after the object is used as a map key changes its hash, and the
     * entry can then no longer be found.
     */
    public void setLinea(Integer linea) {
        this.linea = linea;
    }

    public void setDireccion(DireccionBus direccion) {
        this.direccion = direccion;
    }



    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RutaPrediccion that = (RutaPrediccion) o;
        // Both fields must be non-null: linea is compared with equals, direccion by reference.
        if (!getLinea().equals(that.getLinea())) return false;
        return getDireccion() == that.getDireccion();
    }

    @Override
    public int hashCode() {
        // Matches equals; for example, linea 5 gives 31*5 = 155 plus the direction's hash.
        int result = getLinea().hashCode();
        result = 31 * result + getDireccion().hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "RutaPrediccion(linea=" + this.getLinea() + ", direccion=" + this.getDireccion() + ")";
    }

    public Integer getLinea() {
        return linea;
    }

    public DireccionBus getDireccion() {
        return direccion;
    }
}
