/*
 * Dialog button listener that finishes the Activity held in FoodDbActivity's context field, which
 * must be an Activity for the cast; dialog and button index go unused.
 */
package com.ixrivio.ver2;

import android.app.Activity;
import android.content.DialogInterface;

class FoodDbExitListener
    implements android.content.DialogInterface.OnClickListener {

    final FoodDbActivity activity;

    FoodDbExitListener(FoodDbActivity foodDbActivity)
    {
        activity = foodDbActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        ((Activity)activity.context).finish();
    }
}
