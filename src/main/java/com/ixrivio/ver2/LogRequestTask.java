package com.ixrivio.ver2;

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
            String foodId,
            String foodCatSelId,
            String foodCatSelName,
            String num_photos) {
    	
    	this.handler       = handler;
    	// In the two name segments, spaces become underscores and percent signs become '!'. For
    	// example, "Rice 5%" becomes "Rice_5!". The other segments are inserted unchanged.
    	this.url           = "http://www.scale-log.example/nutriplusdb/log/"
                 + username + "/"
                 + foodSheet.replaceAll(" ", "_").replaceAll("%", "!")+ "/"
                 + foodId + "/"
                 + foodCatSelId   + "/"
                 + foodCatSelName.replaceAll(" ", "_").replaceAll("%", "!")+ "/"
                 + num_photos;
    }

    /**
     * Returns "succeed" for status 200 and null for any other status. When the request throws, it
     * returns the exception's message. With no handler or url, it returns null and sends nothing.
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
	            // The message may itself be null, which notifyResult reports as message 1.
	            result = e.getLocalizedMessage();
	        }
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
		return request((Void[])params);
	}

	@Override
	protected void onPostExecute(Object result) {
		// onPostExecute runs on the main thread, so the handler is messaged from there.
		notifyResult((String) result);
	}
}
