/*
 * Runs on the Timer's own thread and only posts message 1 to the activity's handler, so
 * advanceStep runs on the handler's thread instead.
 */
package com.ixrivio.ver2;

import android.os.Message;

import java.util.TimerTask;

class DoorTimerTask extends TimerTask {
    final DoorActivity activity;


    DoorTimerTask(DoorActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void run() {
        final Message msg = activity.handler.obtainMessage(1);
        activity.handler.sendMessage(msg);
    }
}
