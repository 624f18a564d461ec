/*
 * Binds a list of RecordItem objects to a spinner-style ArrayAdapter. Each item is shown as its
 * record name in black 18 sp text, in both the closed view and the drop-down. getItem returns the
 * RecordItem and getItemId returns its record id, so a selection yields the record id directly.
 */
package com.valsalio.myhospital.view.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.valsalio.myhospital.model.response.RecordItem;

import java.util.List;

//"ArrayAdapter" is used to map the record ids and the corresponding text.

public class TextArrayAdapter extends ArrayAdapter {
    private Context context;
    private List<RecordItem> items;

    /**
     * objects is a raw List stored as List<RecordItem>. Any element that is not a RecordItem fails
     * with ClassCastException only when it is read.
     */
    public TextArrayAdapter(Context context, int textViewResourceId, List objects) {
        super(context, textViewResourceId, objects);
        this.context = context;
        this.items = objects;
    }

    public RecordItem getItemAt(int position) {
        return this.items.get(position);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A new TextView is built on each call without reuse. Drop-down rows use 10 px padding on
        // every side.
        TextView label = new TextView(context);
        label.setTextSize(18);
        label.setPadding(10, 10, 10, 10);
        label.setTextColor(Color.BLACK);
        label.setText(items.get(position).getRecordName());
        return label;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is the record id, not the position.
        return this.items.get(position).getRecordId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The closed view matches the drop-down, except for a wider 20 px left padding.
        TextView label = new TextView(context);
        label.setTextSize(18);
        label.setPadding(20, 10, 10, 10);
        label.setTextColor(Color.BLACK);
        label.setText(items.get(position).getRecordName());
        return label;
    }
}
