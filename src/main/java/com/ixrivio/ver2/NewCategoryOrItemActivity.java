/*
 * Screen where the user proposes a new category, or a new item in a category, by entering an email
 * and a description that are sent as one mail. onCreate reads CategoryOrItem and FoodCategory from
 * the intent and picks the layout and the description label. btSubmitEmail checks connectivity,
 * shows a progress dialog with a timed dismiss, and builds the message. It sends the mail on a
 * background thread and reports the outcome back on the UI thread with a toast.
 */
package com.ixrivio.ver2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class NewCategoryOrItemActivity extends Activity
{
    private EditText emailField;
    private EditText descriptionField;
    private TextView descriptionLabel;
    private String foodCategory = "";
    private String categoryOrItem;

    private ProgressDialog progressDialog;
    /**
     * Holds the activity itself, used as the context for dialogs.
     */
    private Context context = this;

    /**
     * True when any network whose type name is WIFI or MOBILE, in any letter case, reports
     * connected; other type names are not counted.
     */
    private boolean hasInternetConnection()
    {
        ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean hasWifiConnection = false;
        boolean hasMobileConnection = false;

        for (NetworkInfo info : conn.getAllNetworkInfo())
        {
            if (info.getTypeName().equalsIgnoreCase("WIFI"))
            {
                if (info.isConnected())
                {
                    hasWifiConnection = true;
                }
            }
            if (info.getTypeName().equalsIgnoreCase("MOBILE"))
            {
                if (info.isConnected())
                {
                    hasMobileConnection = true;
                }
            }
        }

        return hasWifiConnection || hasMobileConnection;
    }

    /**
     * The Handler binds to the calling thread's looper, so this must be called from a thread that
     * has one, as the UI thread does; the DialogDismisser runs after delay milliseconds.
     */
    public void dismissDelayed(long delay, Dialog dialog)
    {
        Handler handler = new Handler();
        handler.postDelayed(new DialogDismisser(this, dialog), delay);
    }

    public void btCancelEmail(View v)
    {
        finish();
    }

    public void btSubmitEmail(View v)
    {
        if (!hasInternetConnection())
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(getString(R.string.notice));
            builder.setMessage(getString(R.string.need_internet_connection));
            builder.setPositiveButton(getString(R.string.okay), null);
            builder.show();
        }
        else
        {
            progressDialog = ProgressDialog.show(context, "", getString(R.string.sending_an_email), true);
            // 10000 ms is ten seconds; this dismisser also clears the dialog when sending fails,
            // since the failure branch below does not dismiss it.
            dismissDelayed(10000, progressDialog);

            // The account's password is a setting, the system property mail.service.password.
            final MailSender sender = new MailSender("service@mail.example", System.getProperty("mail.service.password"));
            String[] recipients = {"service@mail.example"};
            String subject = "";

            if (categoryOrItem.equalsIgnoreCase("category"))
            {
                subject = "New Category From " + emailField.getText().toString();
            }
            else
            {
                subject = "New " + foodCategory + " Item From " + emailField.getText().toString();
            }
            sender.setTo(recipients);
            sender.setFrom("service@mail.example");
            sender.setSubject("[Nutriplus] " + subject);
            // Lines are joined with CRLF, with a blank line between the sender and the
            // description.
            sender.setBody("Sender:\r\n" + emailField.getText().toString() + "\r\n\r\n" + "Description:\r\n" + descriptionField.getText().toString() + "\r\n");
            // Sending is network I/O, so it runs off the UI thread, and the outcome is shown on it.
            new Thread(new Runnable()
            {
                public void run()
                {
                    boolean sent = false;
                    try
                    {
                        // A send that throws counts as not sent.
                        sent = sender.send();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // Copied into a final local because the inner Runnable can capture only final
                    // locals.
                    final boolean mailSent = sent;
                    runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            // On success the progress dialog is dismissed and the screen closes;
                            // on failure the screen stays open with the fields kept.
                            if (mailSent)
                            {
                                Toast.makeText(NewCategoryOrItemActivity.this, getString(R.string.email_sent_successfully), Toast.LENGTH_SHORT).show();
                                progressDialog.dismiss();
                                finish();
                            }
                            else
                            {
                                Toast.makeText(NewCategoryOrItemActivity.this, getString(R.string.email_is_not_sent_successfully), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }).start();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Small and normal screens get the phone layout; large and extra-large screens get the
        // tablet one.
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL || screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL)
        {
            setContentView(R.layout.new_category_item);
        }
        else
        {
            setContentView(R.layout.new_category_item_tablet);
        }
        Bundle bundle = getIntent().getExtras();
        
        // Without extras categoryOrItem stays null and the equalsIgnoreCase call below throws, so
        // the starting intent must carry CategoryOrItem.
        if (bundle != null)
        {
            categoryOrItem = bundle.getString("CategoryOrItem");
            foodCategory = bundle.getString("FoodCategory");
        }
        emailField = (EditText) findViewById(R.id.et_email);
        descriptionField = (EditText) findViewById(R.id.et_description);
        descriptionLabel = (TextView) findViewById(R.id.tv_description);

        if (categoryOrItem.equalsIgnoreCase("category"))
        {
            descriptionLabel.setText(getString(R.string.category_description));
        }
        else
        {
            descriptionLabel.setText(getString(R.string.item_description));
        }
    }
}
