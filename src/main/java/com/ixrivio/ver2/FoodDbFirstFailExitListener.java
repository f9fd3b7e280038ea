/*
 * Button listener for the no-network dialog raised before the next food detail request; it
 * finishes the Activity held in the response handler's activity context.
 */
package com.ixrivio.ver2;

import android.app.Activity;
import android.content.DialogInterface;

class FoodDbFirstFailExitListener
    implements android.content.DialogInterface.OnClickListener {

    final FoodDbResponseHandler handler;

    FoodDbFirstFailExitListener(FoodDbResponseHandler foodDbResponseHandler)
    {
        handler = foodDbResponseHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        ((Activity)handler.activity.context).finish();
    }
}
