/*
 * Shows a fixed array of strings in a spinner, building a new TextView on every call instead of
 * reusing the passed view. The closed spinner shows white centred text at 18 sp, and the drop-down
 * list shows black text at 20 sp, centred only vertically.
 */
package com.jalnotia.englishdictionary.flow.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

public class MyCustomSpinnerAdapter extends BaseAdapter implements SpinnerAdapter {
    private final Context activity;
    private String[] items;

    // Pass your activity (or context) and data array as a parameter
    public MyCustomSpinnerAdapter(Context context, String[] items) {
        // The array is kept as passed; getItem returns its strings, and item ids are the
        // positions.
        this.items = items;
        activity = context;
    }

    public int getCount() {
        return items.length;
    }

    public Object getItem(int i) {
        return items[i];
    }

    public long getItemId(int i) {
        return i;
    }

    @Override
    // Override this method especially to enable dropdown in spinner
    public View getDropDownView(int i, View view, ViewGroup viewgroup) {
        TextView txt = new TextView(activity);
        // These padding values are pixels, while setTextSize with one argument uses sp.
        txt.setPadding(16, 16, 16, 16);
        txt.setTextSize(20);
        txt.setGravity(Gravity.CENTER_VERTICAL);
        txt.setText(items[i]);
        txt.setTextColor(Color.parseColor("#000000"));
        return txt;
    }

    public View getView(int i, View view, ViewGroup viewgroup) {
        TextView txt = new TextView(activity);
        txt.setGravity(Gravity.CENTER);
        txt.setPadding(16, 16, 16, 16);
        txt.setTextSize(18);
        txt.setText(items[i]);
        txt.setTextColor(Color.parseColor("#ffffff"));
        return txt;
    }
}
