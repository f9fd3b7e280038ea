/*
 * Feeds a list of string maps to a list view, one three-column row per map, with texts taken under
 * the keys First, Second and Third. New rows are inflated from listview_row2 only when no recycled
 * view is offered. Their text views are cached in a RowHolder kept as the row's tag, so a recycled
 * row just gets its texts replaced.
 */
package com.ixrivio.ver2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class RowAdapter extends BaseAdapter {
			
    Activity activity;
    public ArrayList items;

    public RowAdapter(Activity a, ArrayList items) {
        activity = a;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        RowHolder holder;
        LayoutInflater inflater = activity.getLayoutInflater();

        if (convertView == null) {
            rowView = inflater.inflate(R.layout.listview_row2, null);
            holder = new RowHolder(this);

            holder.first = (TextView) rowView.findViewById(R.id.FirstText);
            holder.second = (TextView) rowView.findViewById(R.id.SecondText);
            holder.third = (TextView) rowView.findViewById(R.id.ThirdText);
            
            rowView.setTag(holder);
            
        } else {
            holder = (RowHolder) rowView.getTag();
        }

        // The list must hold only HashMap<String,String> objects; anything else fails this cast.
        HashMap<String, String> map = (HashMap<String,String>) items.get(position);
        
        holder.first.setText(map.get("First"));   
        holder.second.setText(map.get("Second")); 
        holder.third.setText(map.get("Third"));
        
        return rowView;
    }

}
