/*
 * Kinds of link a BusEdge can stand for; new edges start as EN_LINEA.
 */
package com.sellatro.servidor.calculoruta2;

public enum BusEdgeType {
    EN_LINEA,
    TRANSBORDO_MISMA_PARADA,
    TRANSBORDO_OTRA_PARADA
}
