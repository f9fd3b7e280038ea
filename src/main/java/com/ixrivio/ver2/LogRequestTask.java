package com.ixrivio.ver2;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * Sends one GET request in the background and reports the outcome to handler. Message 0 means a
 * non-null result and 1 means null.
 */
public class LogRequestTask extends AsyncTask {

	private Handler        handler   =  null;
	private String         url       =  null;

    public LogRequestTask(
    		Handler         handler  ,
            String username ,
            String  foodSheet,
            String longitude,
            String latitude,
            String foodName,
            String mass) {
    	
    	this.handler       = handler;
    	// In the two name segments, spaces become underscores and percent signs become '!'. For
    	// example, "Rice 5%" becomes "Rice_5!". Each segment is then percent-encoded, so a device
    	// name such as "Samsung GT-I9300" or a '/' stays inside its own segment.
    	this.url           = "http://www.scale-log.example/nutriplusdb/log/"
                 + Uri.encode(username) + "/"
                 + Uri.encode(foodSheet.replaceAll(" ", "_").replaceAll("%", "!"))+ "/"
                 + Uri.encode(longitude) + "/"
                 + Uri.encode(latitude)   + "/"
                 + Uri.encode(foodName.replaceAll(" ", "_").replaceAll("%", "!"))+ "/"
                 + Uri.encode(mass);
    }

    /**
     * Returns "succeed" for status 200 and null for any other status or when the request throws.
     * With no handler or url, it returns null and sends nothing.
     */
    protected String request(Void... params) {
        String result = null;

        if (handler != null && url != null) {
	        HttpClient client = new DefaultHttpClient();
	        HttpContext localContext = new BasicHttpContext();
	        HttpGet httpGet = new HttpGet(url);
	
	        HttpResponse response = null;
	        
	        try {
	            response = client.execute(httpGet, localContext);
	            StatusLine  statusLine = response.getStatusLine();
	
	            int statusCode = statusLine.getStatusCode();
	
	            Log.i("", "status: " + statusCode);
	            
	            switch(statusCode) {
		            case 200: {
		                result = "succeed";
		                break;
		            }
	            }
	
	        }catch (Exception e) {
	            // A failed request leaves result null, which notifyResult reports as message 1.
	            e.printStackTrace();
	        }
	        client.getConnectionManager().shutdown();
        }
        return result;
    }
    
    protected void notifyResult(String result) {
        if (result != null) {
        	handler.sendEmptyMessage(0);// succeed
        } else {
        	handler.sendEmptyMessage(1);// failed
        }
    }

	@Override
	protected Object doInBackground(Object... params) {
		return request();
	}

	@Override
	protected void onPostExecute(Object result) {
		// onPostExecute runs on the main thread, so the handler is messaged from there.
		notifyResult((String) result);
	}
}
