/*
 * Handles the EULA dialog's accept button: it stores the checkbox state and then closes the dialog
 * that EulaDialog keeps in a static field.
 */
package com.ixrivio.ver2;

import android.content.SharedPreferences;
import android.view.View;

class AcceptClickListener implements View.OnClickListener {

    private final SharedPreferences preferences;


    AcceptClickListener(SharedPreferences preferences) {
        this.preferences = preferences;
    }


    public void onClick(View v) {
        // This reads EulaDialog's static checkbox, so EulaDialog.show must have run first; an
        // unchecked box saves false and the dialog returns next time.
        EulaDialog.saveAccepted(this.preferences, EulaDialog.checkBox.isChecked());
        EulaDialog.dialog.dismiss();
    }

}
