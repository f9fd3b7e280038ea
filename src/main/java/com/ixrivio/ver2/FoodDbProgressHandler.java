/*
 * Drives the log-request chain. Each message counts one log request as done, advances logIndex and
 * starts the next LogRequestTask with the user id, coordinates and the foodList and weightList
 * strings at that index. After the last item it computes the totals, opens ReportActivity with
 * them and finishes the activity.
 */
package com.ixrivio.ver2;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class FoodDbProgressHandler extends Handler
{

    final FoodDbActivity activity;

    FoodDbProgressHandler(FoodDbActivity foodDbActivity)
    {
        super();
        activity = foodDbActivity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        activity.logIndex = 1 + activity.logIndex;
        // With three foods and logIndex at 1, one message moves it to 2 and sends item 2; the next
        // moves it to 3, which ends the chain.
        if (activity.logIndex < activity.foodList.size())
        {
            if (activity.isNetworkAvailable())
            {
                new LogRequestTask(activity.logHandler, activity.userId, "", Double.toString(activity.longitude), Double.toString(activity.latitude), (String)activity.foodList.get(activity.logIndex), (String)activity.weightList.get(activity.logIndex)).execute();
            }
            else
            {
                // Without a network the chain stops here, and the dialog's button closes the
                // activity.
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity.context);
                AlertDialog alertdialog = builder.create();
                alertdialog.setTitle(activity.getString(R.string.reminder));
                alertdialog.setMessage(activity.getString(R.string.need_internet_connection));
                alertdialog.setButton(activity.getString(R.string.okay), new FoodDbProgressExitListener(this));
                alertdialog.setIcon(R.drawable.warning);
                alertdialog.show();
            }
        } else
        {
            activity.computeFinalTotals();
            activity.foodDB_loading.dismiss();
            activity.report = new Intent(activity.context, ReportActivity.class);
            activity.report.putExtra("Final Total Values", activity.all_total_bundle);
            activity.startActivity(activity.report);
            activity.finish();
        }
    }
}
