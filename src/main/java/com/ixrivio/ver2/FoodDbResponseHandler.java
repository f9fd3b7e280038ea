/*
 * Walks foodList one food detail at a time, with detailIndex and currentFoodItem as the state it
 * shares with FoodDbActivity. Each delivered FoodItem is added to the totals with its weight,
 * detailIndex advances, and a FoodDetailLoader is started for the next food, built from its name,
 * weight string and food id string. Replies go back through activity.loadHandler. The log requests
 * that follow send their replies to activity.logHandler.
 */
package com.ixrivio.ver2;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import java.util.Locale;

/**
 * Receives each food detail result on the handler's thread, adds it to the running totals and
 * requests the next item's detail. After the last item, it starts the log requests. foodList,
 * weightList and foodIds are read at the same index, so they must have equal lengths.
 */
class FoodDbResponseHandler extends Handler
{
    final FoodDbActivity activity;

    FoodDbResponseHandler(FoodDbActivity foodDbActivity)
    {
        super();
        activity = foodDbActivity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // A null currentFoodItem makes the handler ignore the message, so it must be set before
        // the first detail reply arrives.
        if (activity.currentFoodItem != null)
        {
            // msg.obj must be a FoodItem; it replaces the item that was sent for loading.
            activity.currentFoodItem = (FoodItem) msg.obj;
            // The weight is parsed with Integer.parseInt here, so "150" works but "150.5" throws,
            // while the next item's weight below is parsed as a float.
            activity.addToTotals(Integer.parseInt((String) activity.weightList.get(activity.detailIndex)), activity.currentFoodItem);
            activity.detailIndex = 1 + activity.detailIndex;
            if (activity.detailIndex < activity.foodList.size())
            {
                if (activity.isNetworkAvailable())
                {
                    activity.currentFoodItem = new FoodItem((String) activity.foodList.get(activity.detailIndex));
                    activity.currentFoodItem.setWeight(Float.parseFloat((String) activity.weightList.get(activity.detailIndex)));
                    activity.currentFoodItem.setFoodId(Double.valueOf((String) activity.foodIds.get(activity.detailIndex)));
                    // The language code comes from the saved preference, defaulting to "en", and
                    // is passed to the loader as the Locale's string form.
                    Locale locale = new Locale(activity.prefs.getString("com.ixrivio.ver2_locale", "en"));
                    new FoodDetailLoader(activity.loadHandler, activity.currentFoodItem, Constants.EXTRA_SEARCH_BY_FOOD_ID, locale.toString()).execute();
                }
                else
                {
                    // Without a network the chain stops, and the dialog's button closes the
                    // activity.
                    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity.context);
                    AlertDialog alertdialog = builder.create();
                    alertdialog.setTitle(activity.getString(R.string.reminder));
                    alertdialog.setMessage(activity.getString(R.string.need_internet_connection));
                    alertdialog.setButton(activity.getString(R.string.okay), new FoodDbFirstFailExitListener(this));
                    alertdialog.setIcon(R.drawable.warning);
                    alertdialog.show();
                }
            }
            else
            if (activity.isNetworkAvailable())
            {
                activity.logIndex = 1;
                new LogRequestTask(activity.logHandler, activity.userId, "", Double.toString(activity.longitude), Double.toString(activity.latitude), (String)activity.foodList.get(activity.logIndex), (String)activity.weightList.get(activity.logIndex)).execute();
            }
            else
            {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity.context);
                AlertDialog alertdialog = builder.create();
                alertdialog.setTitle(activity.getString(R.string.reminder));
                alertdialog.setMessage(activity.getString(R.string.need_internet_connection));
                alertdialog.setButton(activity.getString(R.string.okay), new FoodDbFinalFailExitListener(this));
                alertdialog.setIcon(R.drawable.warning);
                alertdialog.show();
            }
        }
    }
}
