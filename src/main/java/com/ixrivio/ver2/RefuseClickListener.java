/*
 * Handles the EULA refuse button by finishing the activity through EulaDialog.exitActivity, the
 * same path as cancelling.
 */
package com.ixrivio.ver2;

import android.app.Activity;
import android.view.View;

class RefuseClickListener implements View.OnClickListener {

    private final Activity activity;


    RefuseClickListener(Activity activity) {
        this.activity = activity;
    }


    public void onClick(View v) {
        EulaDialog.exitActivity(this.activity);
    }
}
