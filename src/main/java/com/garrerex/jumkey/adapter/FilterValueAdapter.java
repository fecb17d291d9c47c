/*
 * Shows one facet's values as check boxes whose ticked state lives on the Value objects
 * themselves. reset stores the values and facet and ticks each value whose name is among the
 * selected names. A tap flips that value's flag, sets its box from it and passes the value with
 * the current facet to FilterValueAction. The list is kept, not copied, so whoever else holds it
 * sees the flags change.
 */
package com.garrerex.jumkey.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garrerex.jumkey.R;
import com.garrerex.jumkey.data.model.DealFacet;
import com.garrerex.jumkey.data.model.Value;
import com.garrerex.jumkey.interfaces.FilterValueAction;

import java.util.List;

/**
 * Lists the values of one facet as check boxes. Values whose names are among the selected names
 * come up ticked; a tap flips the value and reports it with its facet.
 */
public class FilterValueAdapter extends RecyclerView.Adapter<FilterValueAdapter.ViewHolder> {

    private DealFacet dealFacet;
    private List<Value> values;
    private FilterValueAction action;

    public FilterValueAdapter(DealFacet dealFacet, List<Value> values, FilterValueAction action,
                              List<String> selectedValues) {
        this.action = action;
        reset(values, selectedValues, dealFacet);
    }

    /**
     * Only sets flags to true: a value already selected stays selected even if its name is not in
     * selectedValues. A null values or selectedValues list skips the ticking, and nothing is
     * redrawn here.
     */
    public void reset(List<Value> values, List<String> selectedValues, DealFacet dealFacet) {
        this.values = values;
        this.dealFacet = dealFacet;
        if (values != null && selectedValues != null) {
            for (Value value : values) {
                if (selectedValues.contains(value.getName())) {
                    value.setSelected(true);
                }
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_value_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Value value = values.get(position);
        holder.valueCheckBox.setText(value.getName());
        // Set from the model on every bind so a recycled box never shows another value's state.
        holder.valueCheckBox.setChecked(value.isSelected());
    }

    @Override
    public int getItemCount() {
        // A null values list counts as no rows.
        return values == null ? 0 : values.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.filter_value_checkbox)
        CheckBox valueCheckBox;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            valueCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The model flag is flipped and the box set from it, so box and model agree
                    // even though the box has already toggled itself on the click.
                    Value value = values.get(position);
                    value.setSelected(!value.isSelected());
                    valueCheckBox.setChecked(value.isSelected());
                    action.onSelect(value, dealFacet);
                }
            });
        }
    }
}
