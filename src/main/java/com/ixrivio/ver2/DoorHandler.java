/*
 * Receives messages on the thread where it was created and calls DoorActivity.advanceStep for
 * message code 1; every other code is ignored.
 */
package com.ixrivio.ver2;

import android.os.Handler;
import android.os.Message;

class DoorHandler extends Handler {
    final DoorActivity activity;


    DoorHandler(DoorActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1:
            this.activity.advanceStep();
            break;
        default:
            break;
        }
    }
}
