/*
 * Lets the user enter an email address and, when a WIFI or MOBILE network is connected, sends two
 * messages through MailSender. One goes to a fixed developer address with a text file and an image
 * attached, and one goes to the entered address with only the image. The address is saved to
 * shared preferences under NFT_EMAIL and filled back into the field on the next onCreate, while
 * the attachment names come from the MAC_ADDR and NFT_DATE preferences. Sending runs on a new
 * thread, the result is shown as a toast on the UI thread, and the activity finishes only when
 * both sends succeed.
 */
package com.ixrivio.ver2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;

public class EmailActivity extends Activity 
{
    private Context context = this;
    
    /**
     * Created in btSubmitEmail and dismissed either 10 s later by dismissDialogDelayed or by
     * onPause, whichever runs first; it is null until the first submit.
     */
    private ProgressDialog progressDialog;
    
    private EditText emailField;
    
    private SharedPreferences preferences;
    
    /**
     * Check for the network connection
     * @return is returns the state of the network.
     */
    private boolean isNetworkAvailable() 
    {
        boolean connected = false;
        ConnectivityManager connect = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);  
        NetworkInfo[] info = connect.getAllNetworkInfo();  
  
        boolean is3g = false;  
        boolean iswifi = false;  
        // Returns true if at least one network of type WIFI or MOBILE reports connected; other
        // network types are ignored, and an empty array gives false.
        for (NetworkInfo ni : info)
        {  
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
            { 
                if ( ni.isConnected() )
                {  
                    iswifi = true;  
                }
            }  
  
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
            { 
                if (ni.isConnected())
                {  
                    is3g = true;  
                }
            }  
        }  
  
        if (is3g || iswifi)
        {  
            connected = true;  
        } 
        
        return connected;
    }
    
    /**
     * The Handler binds to the calling thread's Looper, so when it is called from the UI thread
     * the dismiss runs there after the given delay, whatever the outcome of sending.
     */
    public void dismissDialogDelayed(final long millisecond, final Dialog dialog) 
    {
        final Handler handler = new Handler();
        
        Runnable runnable = new Runnable() 
        {
            public void run() 
            {
                dialog.dismiss();
            }
        };
        
        handler.postDelayed(runnable, millisecond);
    }
    
    public void btCancelEmail(View v) 
    {
        finish();
    }
    
    public void btSubmitEmail(View v) 
    {
        // With no connection, only an alert with a plain OK button is shown; nothing is saved or
        // sent.
        if (!isNetworkAvailable()) 
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(getString(R.string.notice));
            builder.setMessage(getString(R.string.need_internet_connection));
            builder.setPositiveButton(getString(R.string.okay), null);
            builder.show();
        }
        else
        {
            String email = emailField.getText().toString();
            
            // It won't check if an email address is valid or not.
            preferences.edit().putString("NFT_EMAIL", email).commit();
            
            // Indeterminate, non-cancellable-by-touch progress dialog; the 10000 ms passed next
            // closes it after 10 s even if sending takes longer.
            progressDialog = ProgressDialog.show(context, "", getString(R.string.sending_an_email), true);
            dismissDialogDelayed(10000, progressDialog);
    
            // To build the filenames
            String macAddr  = preferences.getString("MAC_ADDR", "FF:FF:FF:FF:FF:FF");
            // Colons become dashes for the file name: with the fallback FF:FF:FF:FF:FF:FF the
            // deviceId is FF-FF-FF-FF-FF-FF.
            String deviceId = macAddr.replace(":", "-");
            String nftDate  = preferences.getString("NFT_DATE", "FF:FF:FF:FF:FF:FF");
            
            // The files are looked up in a Nutriplus folder at the root of external storage; the
            // folder is created if absent, but this class does not write the files themselves.
            File path = new File(Environment.getExternalStorageDirectory(), "Nutriplus");
            
            if (!path.exists()) 
            {
                path.mkdirs();
            }
            
            // Both names share the prefix deviceId_nftDate, for example FF-FF-FF-FF-FF-FF_
            // followed by the stored NFT_DATE, and differ only in the .txt and .jpg extensions.
            File data  = new File(path, deviceId + "_" + nftDate + ".txt");
            File image = new File(path, deviceId + "_" + nftDate + ".jpg");
                 
            // Two senders, one per message, keep the developer attachments out of the client mail.
            // The account's password is a setting, the system property mail.sender.password.
            MailSender developerSender = new MailSender("sender@mail.example", System.getProperty("mail.sender.password"));  
            MailSender clientSender = new MailSender("sender@mail.example", System.getProperty("mail.sender.password"));  
            
            // For the developer
            String from    = emailField.getText().toString();
            // The developer message names the entered address in both its subject and its body,
            // with CRLF line endings.
            String subject = "NFT Data From " + from;
            String body    = "Sender:\r\n" + from + "\r\n";
            
            String developerAddress = "developer@mail.example";
        
            String[] toArray = { developerAddress };
            developerSender.setTo(toArray);
            developerSender.setFrom("sender@mail.example");
            developerSender.setSubject("[Nutriplus] " + subject);
            developerSender.setBody(body);
            
            // Both attachments share one try block, so if the first addAttachment throws, the
            // image is not attached to the developer message either; the message is still sent
            // later.
            try 
            {  
                developerSender.addAttachment(data.getAbsolutePath(), data.getName());  
                developerSender.addAttachment(image.getAbsolutePath(), image.getName());  
            } 
            catch (Exception e) 
            {  
                e.printStackTrace();  
            }  
            
            // For the client
            subject = "Nutrition Facts Table";
            body    = "Data is delivered.\r\n- by Example Team";
            
            // Holds the same text that was just saved as NFT_EMAIL, read again from the field.
            String clientAddress = emailField.getText().toString();
            
            toArray = new String[] { clientAddress };
            clientSender.setTo(toArray);
            clientSender.setFrom("sender@mail.example");
            clientSender.setSubject("[Nutriplus] " + subject);
            clientSender.setBody(body);
            
            try 
            {  
                clientSender.addAttachment(image.getAbsolutePath(), image.getName());  
            } 
            catch (Exception e) 
            {  
                e.printStackTrace();  
            } 
            
            // Sending is network I/O, so it runs off the UI thread, and the outcome is shown on it.
            new Thread(new Runnable() 
            {
                public void run() 
                {
                    // Stays false unless both sends return true without throwing.
                    boolean sent = false;
                    try 
                    {  
                        // The && short-circuits, so if the first send returns false the client
                        // mail is never sent. A send that throws counts as not sent.
                        sent = (developerSender.send()) && (clientSender.send());
                    } 
                    catch (Exception e) 
                    {  
                        e.printStackTrace();
                    } 
                    // The inner Runnable can capture only a final local, and sent is reassigned,
                    // so its value is copied here.
                    final boolean bothSent = sent;
                    runOnUiThread(new Runnable() 
                    {
                        public void run() 
                        {
                            if (bothSent) 
                            {  
                                Toast.makeText(EmailActivity.this, getString(R.string.email_sent_successfully), Toast.LENGTH_SHORT).show();  
                                // On success the activity closes; on failure it stays open so the
                                // user can submit again.
                                finish();
                            } 
                            else 
                            {  
                                Toast.makeText(EmailActivity.this, getString(R.string.email_is_not_sent_successfully), Toast.LENGTH_SHORT).show();  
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
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        // Check if the app is used on a tablet device. 
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if ((screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL)
                || (screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL)) 
        { // Smartphone or small screen
            setContentView(R.layout.email);
        }
        else
        { // Tablet
            setContentView(R.layout.email_tablet);
        }
        
        emailField = (EditText)findViewById(R.id.et_email);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // An empty string when nothing was saved yet, which leaves the field blank.
        String email = preferences.getString("NFT_EMAIL", "");
        emailField.setText(email);
    }
    
    /**
     * Cancel Progress Dialog when Activity is paused
     */
    @Override
    protected void onPause() 
    {
        // The dialog is null if no submit has shown one yet, hence the check.
        if (progressDialog != null) 
        {
            progressDialog.dismiss();
        }
        
        super.onPause();
    }
}
