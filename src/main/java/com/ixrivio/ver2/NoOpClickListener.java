/*
 * Dialog button handler with an empty onClick, for buttons whose press should trigger no action of
 * its own.
 */
package com.ixrivio.ver2;

import android.content.DialogInterface;

class NoOpClickListener implements android.content.DialogInterface.OnClickListener  {
	final ItemSelectActivity activity;
	
	NoOpClickListener(ItemSelectActivity activity){
		this.activity=activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
	
}
