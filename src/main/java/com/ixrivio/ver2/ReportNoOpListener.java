/*
 * Dialog click listener that takes no action; clicking runs no code of its own.
 */
package com.ixrivio.ver2;

import android.content.DialogInterface;

class ReportNoOpListener implements DialogInterface.OnClickListener {
	final ReportActivity activity;
	
    ReportNoOpListener(ReportActivity activity) {
    	this.activity = activity;
    }
    
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
    }
}
