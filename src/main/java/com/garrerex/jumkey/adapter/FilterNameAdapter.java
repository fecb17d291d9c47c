/*
 * Shows filter facets as a single-selection list. Each row shows the facet name, a count badge
 * that is hidden at zero, and a highlighted background when selected. Tapping an unselected row
 * moves the selected flag to it on the shared DealFacet objects and redraws the list. The
 * FilterNameAction is then told, and it receives the facet that was selected before the tap, not
 * the new one. Tapping the selected row does nothing. reset swaps the list without redrawing.
 */
package com.garrerex.jumkey.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.garrerex.jumkey.R;
import com.garrerex.jumkey.data.model.DealFacet;

import java.util.ArrayList;
import java.util.List;

public class FilterNameAdapter extends RecyclerView.Adapter<FilterNameAdapter.ViewHolder> {

    /**
     * The caller's DealFacet objects, not copies; tapping a row sets their selected flags in
     * place.
     */
    private List<DealFacet> values;
    private FilterNameAction action;
    private Context context;

    public FilterNameAdapter(Context context, List<DealFacet> dealFacets, FilterNameAction filterNameAction) {
        this.values = dealFacets;
        this.action = filterNameAction;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_name_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        DealFacet dealFacet = values.get(position);

        String facetValue = dealFacet.getName();
        // An empty name leaves the text view as it was.
        if (!TextUtils.isEmpty(facetValue)) {
            holder.filterNameText.setText(facetValue);
        }

        int count = dealFacet.getCount();
        // A count of zero hides the badge, and a count of 12 shows "12".
        if (count == 0) {
            holder.filterCountText.setVisibility(View.GONE);
        } else {
            holder.filterCountText.setVisibility(View.VISIBLE);
            String countString = String.valueOf(count);
            holder.filterCountText.setText(countString);
        }

        if (dealFacet.isSelected()) {
            holder.rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.deals_btn_color));
        } else {
            holder.rootView.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
        }
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    public void reset(List<DealFacet> dealFacets) {
        this.values = dealFacets;
    }

    /**
     * Picks facets by count above zero, not by the selected flag, so counts of 3, 0 and 5 return
     * the first and third. A null or empty list gives null, not an empty list.
     */
    public List<DealFacet> getSelectedFilterNames() {
        List<DealFacet> dealFacets = new ArrayList<>();
        if (values != null && !values.isEmpty()) {
            for (DealFacet dealFacet : values) {
                if (dealFacet.getCount() > 0) {
                    dealFacets.add(dealFacet);
                }
            }
            return dealFacets;
        }
        return null;
    }

    /**
     * Returns the live list, so changes made through it affect the displayed rows.
     */
    public List<DealFacet> items() {
        return values;
    }

    public interface FilterNameAction {
        /**
         * Receives the facet that was selected before the tap, not the one just tapped.
         */
        void onClick(DealFacet filterName);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.filter_name)
        TextView filterNameText;

        @BindView(R.id.filter_name_count)
        TextView filterCountText;

        @BindView(R.id.root_view)
        RelativeLayout rootView;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read once and used to mark the new selection below; a tap
                    // with no position (-1, before the next layout) is ignored.
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    DealFacet dealFacet = values.get(adapterPosition);
                    if (dealFacet.isSelected()) {
                        return;
                    } else {
                        // A facet must already be selected, because Guava's Optional.get throws
                        // IllegalStateException when firstMatch finds nothing.
                        DealFacet oldSelectedFacet = FluentIterable.from(values).firstMatch(new Predicate<DealFacet>() {
                            @Override
                            public boolean apply(DealFacet input) {
                                if (input.isSelected()) {
                                    return true;
                                }
                                return false;
                            }
                        }).get();

                        // Sets the tapped index and clears every other index, leaving exactly one
                        // facet selected.
                        for (int i = 0; i < values.size(); i++) {
                            DealFacet facet = FilterNameAdapter.this.values.get(i);
                            if (i == adapterPosition) {
                                facet.setSelected(true);
                            } else {
                                facet.setSelected(false);
                            }
                        }

                        // The redraw comes before the callback, so the callback sees the flags
                        // already moved.
                        FilterNameAdapter.this.notifyDataSetChanged();

                        action.onClick(oldSelectedFacet);
                    }
                }
            });
        }
    }
}
