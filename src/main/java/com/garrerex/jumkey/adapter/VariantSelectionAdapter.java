/*
 * Shows a list of option values as tags and tracks the one the user picked. Each tap clears the
 * selection set and stores the tapped value. It then redraws all rows, so the tapped tag takes the
 * selected style and the others the plain style. Finally it reports the value to
 * OnOptionSelectListener.
 */
package com.garrerex.jumkey.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garrerex.jumkey.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VariantSelectionAdapter extends RecyclerView.Adapter<VariantSelectionAdapter.ViewHolder>
{
    private List<String> valueList;
    private Context context;
    /**
     * Holds the selected value. It is empty before the first tap and holds exactly one entry after
     * any tap.
     */
    private Set<String> options;
    private OnOptionSelectListener optionSelectListener;

    public interface OnOptionSelectListener
    {
        void onOptionSelect(String value);
    }

    /**
     * The value list is used by reference, and the selection starts empty.
     */
    public VariantSelectionAdapter(Context context, List<String> valueList, OnOptionSelectListener optionSelectListener)
    {
        this.context = context;
        this.valueList = valueList;
        this.options = new HashSet<>();
        this.optionSelectListener = optionSelectListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tag_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        String value = this.valueList.get(position);
        if(!TextUtils.isEmpty(value))
            holder.textView.setText(value);

        // While nothing is selected, rows keep the layout's own colours and background. Example:
        // with values S, M and L and M tapped, options is {M}, so M is drawn white on
        // tag_selected_border and S and L black on corner_border.
        if(options!=null && !options.isEmpty())
        {
            for (String option : options)
            {
                if(option.equals(value))
                {
                    holder.textView.setTextColor(ContextCompat.getColor(context, android.R.color.white));
                    holder.textView.setBackgroundResource(R.drawable.tag_selected_border);
                }
                else
                {
                    holder.textView.setTextColor(ContextCompat.getColor(context, R.color.black));
                    holder.textView.setBackgroundResource(R.drawable.corner_border);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.valueList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        @BindView(R.id.widget_name)
        TextView textView;
        public ViewHolder(View itemView) {
            super(itemView);
            // The bind call must come first because it fills textView, and the listener is
            // attached to that view.
            ButterKnife.bind(this, itemView);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A tap before the redraw of an earlier one has no position and is ignored.
                    int position = getAdapterPosition();
                    // A tap that lands before the redraw of an earlier tap has no position and is
                    // ignored.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Clearing first keeps the selection to a single value. notifyDataSetChanged
                    // redraws every row so the previous tag loses its highlight, and only then is
                    // the listener told which value was picked.
                    options.clear();
                    String value = valueList.get(position);
                    options.add(value);
                    notifyDataSetChanged();

                    optionSelectListener.onOptionSelect(value);
                }
            });
        }
    }
}
