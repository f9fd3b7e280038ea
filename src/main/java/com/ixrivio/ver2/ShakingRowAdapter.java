/*
 * Feeds a list of string maps to a list view as four-column rows, with a shaking delete icon for
 * rows in delete mode. Each map gives the four texts under First to Fourth, plus two flag keys.
 * The visibility key switches the row between showing its first column and showing the animated
 * icon, and the selected key colours the text red. Row 0 is styled as a header.
 */
package com.ixrivio.ver2;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ShakingRowAdapter extends BaseAdapter {
			
    Activity activity;
    public ArrayList items;
    private Animation shakeAnimation;
    
    public ShakingRowAdapter(Activity a, ArrayList items) {
        activity = a;
        this.items = items;
		// One animation instance, loaded once, is shared by every delete icon.
		shakeAnimation = AnimationUtils.loadAnimation(activity, R.anim.shake);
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
        ShakingRowHolder holder;
        LayoutInflater inflater = activity.getLayoutInflater();
        // A new row is inflated on every call and convertView is not reused, so styling from one
        // position, such as row 0's header colours, can't carry over to another.
        rowView = inflater.inflate(R.layout.listview_row, null);
            holder = new ShakingRowHolder(this);

            holder.first = (TextView) rowView.findViewById(R.id.FirstText);
            holder.second = (TextView) rowView.findViewById(R.id.SecondText);
            holder.third = (TextView) rowView.findViewById(R.id.ThirdText);
            holder.fourth = (TextView) rowView.findViewById(R.id.FourthText);
            holder.deleteImage = (ImageView) rowView.findViewById(R.id.delete_img);
            
            rowView.setTag(holder);
        
        HashMap<String, String> map = (HashMap<String,String>) items.get(position);
        
        // Row 0 gets a SteelBlue background and white text and hides its delete icon, but the
        // visibility key is applied afterwards and can show the icon again, and a selected row 0
        // still turns red.
        if(position==0){
        	holder.deleteImage.setVisibility(View.INVISIBLE);
        	holder.first.setBackgroundResource(R.color.SteelBlue);
        	holder.second.setBackgroundResource(R.color.SteelBlue);
        	holder.third.setBackgroundResource(R.color.SteelBlue);
        	holder.fourth.setBackgroundResource(R.color.SteelBlue);
        	holder.first.setTextColor(Color.WHITE);
           	holder.second.setTextColor(Color.WHITE);
           	holder.third.setTextColor(Color.WHITE);
           	holder.fourth.setTextColor(Color.WHITE);
        }
        
        holder.first.setText(map.get("First"));   
        holder.second.setText(map.get("Second")); 
        holder.third.setText(map.get("Third"));         
        holder.fourth.setText(map.get("Fourth"));
        
        // Every map must hold the visibility and selected keys, since a missing key makes
        // equalsIgnoreCase run on null and throw. Any value other than invisible, in any letter
        // case, puts the row in delete mode.
        if (map.get("visibility").equalsIgnoreCase("invisible")){
        	holder.deleteImage.clearAnimation();
        	holder.deleteImage.setVisibility(View.INVISIBLE);
        	holder.first.setVisibility(View.VISIBLE);
        }
        else{
        	holder.deleteImage.setVisibility(View.VISIBLE);
        	holder.first.setVisibility(View.INVISIBLE);
        	holder.deleteImage.setAnimation(shakeAnimation);
        	}
      
        
        if (map.get("selected").equalsIgnoreCase("selected")){
        	holder.first.setTextColor(Color.RED);
        	holder.second.setTextColor(Color.RED);
        	holder.third.setTextColor(Color.RED);
        	holder.fourth.setTextColor(Color.RED);        	
        }
        
        return rowView;
    }

}
