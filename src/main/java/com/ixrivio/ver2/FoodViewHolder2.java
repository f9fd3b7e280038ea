/*
 * Caches a row's description and image views so FoodAdapter can refill a recycled row without
 * looking them up again.
 */
package com.ixrivio.ver2;

import android.widget.ImageView;
import android.widget.TextView;

class FoodViewHolder2 {
    final FoodAdapter adapter;

    TextView description;

    ImageView image;


    FoodViewHolder2(FoodAdapter adapter) {
        this.adapter = adapter;
    }

}
