package com.ixrivio.ver2;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.widget.Toast;

/**
 * Shows a cancelable progress dialog, starts the scan and waits off the UI thread for it to end.
 * The result is 1 when Bluetooth is off, otherwise 2.
 */
class ScanTask extends AsyncTask<String, String, Integer> {

    final DiscoveryActivity activity;

    private ProgressDialog progressDialog = null;

    ScanTask(DiscoveryActivity activity) {
        super();
        this.activity = activity;
    }

    public void updateProgress(String... progress) {
    }

    @Override
    protected Integer doInBackground(String... params) {
        return scanDevices(params);
    }

    protected Integer scanDevices(String... params) {
        // Waits until the scan is finished or cancelled, at most 10 seconds.
        // Both outcomes return 2; 1 means Bluetooth is disabled.
        int counter = 10000; // milliseconds
        // Polling every 150 ms from 10000 gives at most 67 checks, since 10000 / 150 rounds up to
        // 67. That is about 10 s.
        final int interval = 150;

        if (activity.bluetoothAdapter.isEnabled()) {
            while (counter > 0) {

                // Stop waiting once the scan has finished or was cancelled
                if (activity.discoveryFinished) {
                    return 2;
                }
                counter -= interval;
                SystemClock.sleep(interval);
            }

            // Timed out: treated the same as a finished scan
            return 2;

        } else {
            return 1;
        }
    }

    @Override
    public void onPreExecute() {
        // Runs on the UI thread before the background wait, so the dialog is up before the scan
        // begins.
        this.progressDialog = new ProgressDialog(this.activity);
        this.progressDialog.setMessage(this.activity.getString(R.string.scan_for_devices));
        // Back key or a touch outside cancels the dialog, which ends the wait early through
        // ScanCancelListener.
        this.progressDialog.setCancelable(true);
        this.progressDialog.setCanceledOnTouchOutside(true);
        // Sets a listener to be invoked when the dialog is canceled.
        this.progressDialog.setOnCancelListener(new ScanCancelListener(this));
        this.progressDialog.show();
        this.activity.startScan();
    }

    @Override
    public void onProgressUpdate(String... values) {
        updateProgress(values);
    }

    @Override
    public void onPostExecute(Integer result) {
        showScanResult(result);
    }

    public void showScanResult(Integer result) {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        // After a timeout or a cancel, discovery may still be running, so it is stopped here.
        if (this.activity.bluetoothAdapter.isDiscovering()) {
            this.activity.bluetoothAdapter.cancelDiscovery();
        }
        if (2 == result) {
            // There is no error to display/toast
        } else if (1 == result) {
            Toast
                    .makeText(this.activity, this.activity.getString(R.string.bluetooth_start_fail), Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
