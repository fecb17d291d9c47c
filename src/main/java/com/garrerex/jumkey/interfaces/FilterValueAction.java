/*
 * One callback passing a selected filter Value together with a DealFacet.
 */
package com.garrerex.jumkey.interfaces;

import com.garrerex.jumkey.data.model.DealFacet;
import com.garrerex.jumkey.data.model.Value;

public interface FilterValueAction {
    void onSelect(Value value, DealFacet facet);
}
