/*
 * Feeds a list of FoodItem2 objects to a list view, one row per item showing the item's name and
 * image. Rows are inflated from the food_dialogue layout only when the list offers no recycled
 * view. The text and image views are then cached in a FoodViewHolder stored as the row's tag, so
 * recycled rows skip the view lookups.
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

public class FoodDialogueAdapter extends BaseAdapter {
    Activity activity;
    public ArrayList items;

    public FoodDialogueAdapter(Activity a, ArrayList items) {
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
        // Every row reports id 0, so ids can't tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	View rowView = convertView;
        FoodViewHolder holder;
        LayoutInflater inflater = activity.getLayoutInflater();

        if (convertView == null) {
            rowView = inflater.inflate(R.layout.food_dialogue, null);
            holder = new FoodViewHolder(this);

            holder.description = (TextView) rowView.findViewById(R.id.food_description);
            holder.image = (ImageView) rowView.findViewById(R.id.food_img);
            
            rowView.setTag(holder);
            
        } else {
            holder = (FoodViewHolder) rowView.getTag();
        }

        // The raw list must hold only FoodItem2 objects, or this cast throws.
        FoodItem2 foodItem = (FoodItem2) items.get(position);
        
        holder.description.setText(foodItem.getName());   
        holder.image.setImageDrawable(foodItem.getImage());

        
        return rowView;
    }

}
