/*
 * Keeps a dialog and an activity reference; each call to run dismisses that same dialog, so the
 * dismissal can go wherever a Runnable is accepted.
 */
package com.ixrivio.ver2;

import android.app.Dialog;

/**
 * Runnable that dismisses a dialogue.
 */
class DialogDismisser implements Runnable {
	final NewCategoryOrItemActivity activity;
	private final Dialog dialog;
	
	DialogDismisser(NewCategoryOrItemActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void run() {
		dialog.dismiss();
    }
}
