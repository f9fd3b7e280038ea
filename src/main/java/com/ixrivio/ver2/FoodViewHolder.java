/*
 * Caches one row's description and image views, which FoodDialogueAdapter fills on every getView
 * call for that row.
 */
package com.ixrivio.ver2;

import android.widget.ImageView;
import android.widget.TextView;

class FoodViewHolder {
		final FoodDialogueAdapter owner;
	  	TextView description; 
        ImageView image;
        
        FoodViewHolder(FoodDialogueAdapter owner) {
        	this.owner = owner;
        }
}
