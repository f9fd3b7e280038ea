/*
 * Feeds a list view with rows built from a list of FoodItem objects, each row showing the item's
 * name and image. Rows are recycled: a new row is inflated only when the list passes no old view,
 * and the FoodViewHolder2 kept in the row's tag saves repeated view lookups.
 */
package com.ixrivio.ver2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class FoodAdapter extends BaseAdapter {
    Activity activity;

    /**
     * This is a raw list, so each element must be a FoodItem or the cast in getView fails.
     */
    public ArrayList items;


    public FoodAdapter(Activity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }


    public int getCount() {
        return this.items.size();
    }


    public Object getItem(int pos) {
        return this.items.get(pos);
    }


    public long getItemId(int pos) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }


    public View getView(int pos, View view, ViewGroup parent) {
        final LayoutInflater inflater = this.activity.getLayoutInflater();
        final FoodViewHolder2 holder;
        // A recycled view already carries its holder in its tag, set when that view was first
        // inflated.
        if (view == null) {
            view = inflater.inflate(R.layout.food_dialogue, null);
            holder = new FoodViewHolder2(this);
            holder.description = (TextView) view.findViewById(R.id.food_description);
            holder.image = (ImageView) view.findViewById(R.id.food_img);

            view.setTag(holder);
        } else {
            holder = (FoodViewHolder2) view.getTag();
        }
        final FoodItem entry = (FoodItem) this.items.get(pos);
        holder.description.setText(entry.getName());
        holder.image.setImageDrawable(entry.getImage());

        return view;
    }

}
