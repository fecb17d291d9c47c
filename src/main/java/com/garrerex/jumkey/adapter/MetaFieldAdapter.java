/*
 * Shows a list of MetaField key/value pairs in a RecyclerView, one row per entry.
 * onCreateViewHolder inflates a row, and ViewHolder binds its two views with ButterKnife.
 * onBindViewHolder puts the upper-cased key in the header and renders the value as HTML in the
 * row's web view. The list from the constructor is kept by reference, so getItemCount reflects
 * later changes to it.
 */
package com.garrerex.jumkey.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garrerex.jumkey.R;
import com.garrerex.jumkey.data.model.MetaField;

import java.util.List;

public class MetaFieldAdapter extends RecyclerView.Adapter<MetaFieldAdapter.ViewHolder> {

    private List<MetaField> tabs;



    /**
     * The list must not be null, because getItemCount calls size() on it.
     */
    public MetaFieldAdapter(List<MetaField> tabs){
        this.tabs = tabs;
    }

    @Override
    public MetaFieldAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.metafield_layout, parent, false);
        MetaFieldAdapter.ViewHolder viewHolder = new MetaFieldAdapter.ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MetaFieldAdapter.ViewHolder holder, final int position) {
        final MetaField metaField = tabs.get(position);
        String headerText = metaField.getKey();
        // The key must be non-null; a key of "size" shows as "SIZE".
        holder.textView.setText(headerText.toUpperCase());
        String htmlText = metaField.getValue();
        // Wrap the field's HTML fragment in a full document with the description stylesheet
        String HEAD = "<html>\n<head>\n" +
                "<meta charset=\"utf-8\">\n" +
                "<title>Untitled Document</title>\n" +
                "<link href=\"https://cdn.shopify.com/s/files/1/0820/8999/t/34/assets/mobile-desc-table.css\" rel=\"stylesheet\" type=\"text/css\">" +
                "\n</head>\n<body>\n";
        String FOOT = "</body>\n</html>";
        // The value is concatenated with no escaping, so it must be a body fragment. For
        // "<p>Cotton</p>" the body holds just that paragraph, styled by the linked sheet.
        String html = HEAD + htmlText + FOOT;

        // The UTF-8 encoding passed here matches the charset meta tag in the head.
        holder.webView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
    }

    @Override
    public int getItemCount() {
        return tabs.size();
    }

    /**
     * Its constructor fills both view fields through ButterKnife before any bind runs, so
     * onBindViewHolder can use them directly.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.header_text)
        TextView textView;

        @BindView(R.id.meta_webview)
        WebView webView;

        public ViewHolder(View itemView){
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
