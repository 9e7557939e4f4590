/*
 * Shows search result titles in a ListView and paints the first case-insensitive match of the
 * keyword green. setData sets the titles and the keyword together. getView finds the match on
 * lowercased copies and applies the span to the original text at the same offsets. The divider
 * under each row is hidden only for the last row.
 */
package com.melnofen.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnofen.android.R;

import java.util.ArrayList;

public class SearchResultAdapter extends BaseAdapter {

    private Context context;

    private ArrayList<String> items = new ArrayList<>();

    private String keyword = "";

    public SearchResultAdapter(Context activity) {
        context = activity;
    }

    public void setData(ArrayList<String> data, String kw) {
        items = data;
        keyword = kw;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);

            convertView = inflater.inflate(R.layout.item_match_serach, null);

            SearchResultHolder holder = new SearchResultHolder();
            holder.title = convertView.findViewById(R.id.textview_title);
            holder.container = convertView.findViewById(R.id.layout_container);
            holder.divider = convertView.findViewById(R.id.divider);
            convertView.setTag(holder);
        }

        SearchResultHolder holder = (SearchResultHolder) convertView.getTag();

        String title = items.get(pos);

        // Example: title "Arsenal vs Chelsea" with keyword "chel" gives index 11, so characters 11
        // up to 15, "Chel", are coloured.
        int index = title.toLowerCase().indexOf(keyword.toLowerCase());

        if (index >= 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder(title);

            ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.rgb(16, 163, 16));
            // Only the first occurrence is coloured; later matches in the same title stay plain.
            builder.setSpan(greenSpan, index, index + keyword.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            holder.title.setText(builder);
        } else {
            // Plain text is set when nothing matches, so a recycled row does not keep the
            // highlight from the title it showed before.
            holder.title.setText(title);
        }

        // Example: with 3 results, rows 0 and 1 show the divider and row 2 hides it; INVISIBLE
        // keeps the divider's space, so row heights stay equal.
        if (pos == items.size() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class SearchResultHolder {
        public TextView title;
        public LinearLayout container;
        public View divider;
    }
}
