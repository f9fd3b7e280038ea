/*
 * When the scan progress dialog is cancelled, this sets discoveryFinished so that ScanTask's
 * polling loop stops waiting.
 */
package com.ixrivio.ver2;

import android.content.DialogInterface;

class ScanCancelListener implements DialogInterface.OnCancelListener {

    final ScanTask task;


    ScanCancelListener(ScanTask task) {
        this.task = task;
    }


    public void onCancel(DialogInterface dialog) {
        this.task.activity.discoveryFinished = true;
    }
}
