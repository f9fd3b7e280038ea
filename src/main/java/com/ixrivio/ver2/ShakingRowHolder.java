/*
 * Caches one ShakingRowAdapter row's four text views and its delete icon; the adapter builds a
 * fresh holder on each call.
 */
package com.ixrivio.ver2;

import android.widget.ImageView;
import android.widget.TextView;

class ShakingRowHolder {
		final ShakingRowAdapter owner;
	  	TextView first, second, third, fourth; 
        ImageView deleteImage;
        
        ShakingRowHolder(ShakingRowAdapter owner) {
        	this.owner = owner;
        }
}
