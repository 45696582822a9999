/*
 * Graph edge with a weight that also records a BusEdgeType, which is EN_LINEA until setType
 * changes it.
 */
package com.sellatro.servidor.calculoruta2;

import org.jgrapht.graph.DefaultWeightedEdge;

public class BusEdge extends DefaultWeightedEdge{
    private BusEdgeType type = BusEdgeType.EN_LINEA;

    public BusEdgeType getType() {
        return type;
    }

    public void setType(BusEdgeType type) {
        this.type = type;
    }
}
