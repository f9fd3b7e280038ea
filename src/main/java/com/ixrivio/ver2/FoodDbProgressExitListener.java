/*
 * Button listener for the no-network dialog raised while log requests are running; it finishes the
 * Activity held in the progress handler's activity context.
 */
package com.ixrivio.ver2;

import android.app.Activity;
import android.content.DialogInterface;

class FoodDbProgressExitListener
    implements android.content.DialogInterface.OnClickListener {

    final FoodDbProgressHandler handler;

    FoodDbProgressExitListener(FoodDbProgressHandler foodDbProgressHandler)
    {
        handler = foodDbProgressHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        ((Activity)handler.activity.context).finish();
    }
}
