package com.ixrivio.ver2;

import android.content.DialogInterface;

/**
 * Dialog listener that disables the activity's handler and closes the activity.
 */
class ExitDialogListener implements DialogInterface.OnClickListener {
	final ExitDialog owner;

	/**
	 * Any button runs this, since which is ignored. The handler is disabled before the activity
	 * finishes.
	 */
	ExitDialogListener(ExitDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.activity.handler.disable();
		owner.activity.finish();
	}
}
