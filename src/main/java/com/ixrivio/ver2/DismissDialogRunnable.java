/*
 * Wraps a dialog dismissal as a Runnable so it can be run later; run uses only the dialog, not the
 * stored activity.
 */
package com.ixrivio.ver2;

import android.app.Dialog;

class DismissDialogRunnable implements Runnable {
    private final Dialog dialog;

    final EmailActivity activity;


    DismissDialogRunnable(EmailActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }


    @Override
    public void run() {
        this.dialog.dismiss();
    }
}
