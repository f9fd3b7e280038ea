/*
 * Finishes the activity when the EULA dialog is cancelled, for example by the back key, through
 * the same path as the refuse button.
 */
package com.ixrivio.ver2;

import android.app.Activity;
import android.content.DialogInterface;

class EulaCancelListener implements DialogInterface.OnCancelListener {

    private final Activity activity;


    EulaCancelListener(Activity activity) {
        this.activity = activity;
    }


    public void onCancel(DialogInterface dialog) {
        EulaDialog.exitActivity(this.activity);
    }
}
