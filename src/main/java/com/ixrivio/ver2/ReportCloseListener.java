/*
 * Closes the report activity on click; the transition override comes right after finish so the
 * push_right animations apply to this close.
 */
package com.ixrivio.ver2;

import android.view.View;

class ReportCloseListener implements View.OnClickListener {
	final ReportActivity activity;
	
	ReportCloseListener(ReportActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
