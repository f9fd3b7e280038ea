/*
 * Caches the three text views of one RowAdapter row.
 */
package com.ixrivio.ver2;

import android.widget.TextView;

class RowHolder {
		final RowAdapter owner;
	  	TextView first, second, third; 
        
        RowHolder(RowAdapter owner) {
        	this.owner = owner;
        }
}
