/*
 * Shows a reminder dialog with a do-not-show-again checkbox and accept and refuse buttons, unless
 * the stored accepted flag is true. The static checkBox and dialog fields are how
 * AcceptClickListener reaches the open dialog, so they hold whichever dialog was shown last.
 * Accepting saves the checkbox state, while refusing or cancelling finishes the activity.
 */
package com.ixrivio.ver2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

class EulaDialog {

    static CheckBox checkBox = null;

    private static Button acceptButton = null;

    private static Button refuseButton = null;

    static AlertDialog dialog = null;


    static void show(Activity activity) {
        final LayoutInflater inflater = activity.getLayoutInflater();
        final View checkboxLayout = inflater.inflate(R.layout.do_not_show_again, null);

        final SharedPreferences preferences = activity.getSharedPreferences("com.ixrivio.ver2.eula",
                Context.MODE_PRIVATE);
        // The flag defaults to false, so the dialog appears on the first run and again after any
        // accept made with the box unchecked.
        final boolean accepted = preferences.getBoolean("com.ixrivio.ver2.eula.accepted", false);
        if (!accepted) {
            // create an alert
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getResources().getText(R.string.reminder).toString());
            builder.setCancelable(true);
            builder.setView(checkboxLayout);

            checkBox = (CheckBox) checkboxLayout.findViewById(R.id.checkBox1);
            // This branch runs only when the same flag is false, so the box always starts
            // unchecked here.
            checkBox.setChecked(preferences.getBoolean("com.ixrivio.ver2.eula.accepted", false));
            acceptButton = (Button) checkboxLayout.findViewById(R.id.button_eula_accept);
            acceptButton.setOnClickListener(new AcceptClickListener(preferences));
            refuseButton = (Button) checkboxLayout.findViewById(R.id.button_eula_refuse);
            refuseButton.setOnClickListener(new RefuseClickListener(activity));
            builder.setOnCancelListener(new EulaCancelListener(activity));
            dialog = builder.create();
            dialog.show();
        }
    }


    static void saveAccepted(SharedPreferences preferences, boolean accepted) {
        // commit writes synchronously, so the flag is stored before AcceptClickListener dismisses
        // the dialog.
        preferences.edit().putBoolean("com.ixrivio.ver2.eula.accepted", accepted).commit();
    }


    static void exitActivity(Activity activity) {
        activity.finish();
    }

}
