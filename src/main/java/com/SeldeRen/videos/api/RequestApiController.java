/*
 * Runs one HTTP request per construction, because the constructor stores its arguments and at once
 * starts a background task on the map's "url" entry. In the background the other map entries
 * become a form-encoded string. It is appended to the URL for GET, or for any other method
 * AES-encoded and posted as the single ms_token field. Back on the UI thread any progress dialog
 * is dismissed, and a 200 response is AES-decoded and sent to onTaskCompleted. A non-200 status,
 * an exception or a decode failure goes to onError instead.
 */
package com.SeldeRen.videos.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.Spanned;

import com.SeldeRen.videos.utils.L;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class RequestApiController 
{
	private Activity context;
	private Map<String, String> map;
	private AsyncTaskCompleteListener listener;
	private String result;
	private boolean requestLoading;
	private int requestCode;
	private String method,message;
	private Spanned messagespan;

	/**
	 * The shorter constructors chain down and pass null for listener, message and messagespan.
	 */
	public RequestApiController(Activity context, Map<String, String> map,boolean requestLoading, int requestCode, String method)
	{
		this(context, map, requestLoading, requestCode, method, null);
	}
	
	
	public RequestApiController(Activity context, Map<String, String> map,boolean requestLoading, int requestCode, String method, AsyncTaskCompleteListener listner)
	{
		this(context, map, requestLoading, requestCode, method, listner,null);
	}
		
	public RequestApiController(Activity context, Map<String, String> map,boolean requestLoading, int requestCode, String method, AsyncTaskCompleteListener listner, String message)
	{
		this(context, map, requestLoading, requestCode, method, listner,message, null);
	}
	
	
	public RequestApiController(Activity context, Map<String, String> map,boolean requestLoading, int requestCode, String method, AsyncTaskCompleteListener listner, String message,Spanned messagespan)
	{
		// get Shared Preference 
		PreferenceManager.getDefaultSharedPreferences(context);
		this.map = map;
		this.context = context;
		this.requestLoading = requestLoading;
		this.requestCode = requestCode;
		this.method = method;
		this.message = message;
		this.messagespan = messagespan;
		if(listner!=null){
			
			this.listener = listner;
		}else{
			
			// With no listener given, the Activity itself must implement the nested
			// AsyncTaskCompleteListener, or this cast throws ClassCastException.
			this.listener = (AsyncTaskCompleteListener) context;
			
		}
		// The request starts here, so callers keep no handle to it. The map must carry a "url"
		// key, and doInBackground later removes that key from this same map.
		new AsyncHttpRequest().execute(map.get("url"));
		
	}

	// Show Dialog If Internet Connection not available

	public void showInternetNotAvailDialog(String message){

		AlertDialog.Builder adb = new AlertDialog.Builder(context);
		adb.setTitle("Internet error.");
		adb.setMessage(message);
		adb.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onError(null, requestLoading, requestCode);
			}
		});

		adb.show();
	}


	class AsyncHttpRequest extends AsyncTask<String, Void, String>
	{
		ProgressDialog pDialog;
		private static final char PARAMETER_DELIMITER = '&';
		private static final char PARAMETER_EQUALS_CHAR = '=';

		@Override
		protected void onPreExecute() 
		{
			// message takes priority over messagespan. In the messagespan case ProgressDialog.show
			// already displays the dialog before it is made non-cancelable below.
			if (requestLoading) 
			{
				pDialog = new ProgressDialog(context);
				if (message != null) {
					pDialog.setMessage(message);
				} else if (messagespan != null) {
					/* Get the Android built-in ProgressDialog */
					pDialog = ProgressDialog.show(context, "",
							messagespan);
				} else {
					pDialog.setMessage("Loading...");
				}
				pDialog.setCancelable(false);
				pDialog.show();
			}
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... urls)
		{
			L.e("::urls ::"+ urls[0]);
			// The key is removed so the endpoint is not sent again as a form parameter.
			map.remove("url");
			URL url;
			PrintWriter out;
			HttpURLConnection conn = null;

			try 
			{
				// The match is case-sensitive, so any method other than exactly "GET" takes the
				// POST branch.
				if (method.equals("GET")) 
				{
					// Parameters are appended with no separator. A url ending in "/list?" with
					// {id=5} gives "/list?id=5".
					String postParameters = createQueryStringForParameters(map);
					url = new URL(urls[0] + postParameters);
					L.e("Requested URL >> " + url.toString());

					conn = (HttpURLConnection) url.openConnection();
					conn.setDoOutput(false);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				}
				else 
				{
					// POST body is AES-encrypted and sent as a single ms_token parameter
					String rawdata = createQueryStringForParameters(map);
					L.e("Simple Requested URL >> " + urls[0] + rawdata);
					String encrypted = AES256Cipher.AES_Encode(rawdata,"YOUR_AES_KEY");
					String decrypted = AES256Cipher.AES_Decode(encrypted,"YOUR_AES_KEY");
					 String postParameters = "ms_token="
								+ URLEncoder.encode(encrypted, "UTF-8") ;
						String postParameters1 = "ms_token=" + encrypted ;
						L.e("NormalData Requested URL >> " + urls[0] + decrypted);
						L.e("Decrepted Requested URL >> " + urls[0] + postParameters);
						L.e("Decrepted Requested URL1 >> " + urls[0] + postParameters1);
					
					url = new URL(urls[0]);
					conn = (HttpURLConnection) url.openConnection();

					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					// Fixed-length streaming needs the byte count before writing. The body is
					// ASCII after URL encoding, so this count matches what the PrintWriter writes.
					conn.setFixedLengthStreamingMode(postParameters.getBytes().length);
					conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded; charset=UTF-8");
					out = new PrintWriter(conn.getOutputStream());
					out.print(postParameters);
					out.close();
				}

				// Any other status, or an exception above, falls through to return null, and
				// onPostExecute turns that into onError.
				if (conn.getResponseCode() == 200) 
				{
					return getContent(conn.getInputStream());
				}
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			if (requestLoading && pDialog!=null && pDialog.isShowing()) 
				pDialog.dismiss();

			if (result != null) 
			{
				try 
				{
					L.e("encoded Responce ---> " +result);
					// The response body must itself be AES-encoded. If decoding throws, the catch
					// below reports onError rather than passing on raw text.
					result = AES256Cipher.AES_Decode(result,"YOUR_AES_KEY");
					L.e("decoded Responce ---> " +result);
					listener.onTaskCompleted(result, requestLoading, requestCode);
				}
				catch (Exception e) 
				{
					e.printStackTrace();
					listener.onError(null, requestLoading, requestCode);
				}
			} 
			else
				listener.onError(null, requestLoading, requestCode);
			super.onPostExecute(result);
		}
		
		/**
		 * Returns a String that is suitable for use as an <code>application/x-www-form-urlencoded</code>
		 * list of parameters in an HTTP PUT or HTTP POST.
		 * 
		 * @param parameters The parameters to include.
		 */
		public String createQueryStringForParameters(Map<String, String> parameters) 
		{
			// Pairs follow the map's keySet order and are joined by '&': {a=1, b=x y} gives
			// "a=1&b=x+y". A null value makes encode throw after "name=" is already appended, so
			// that name is sent with an empty value.
			StringBuilder parametersAsQueryString = new StringBuilder();
			if (parameters != null) 
			{
				boolean firstParameter = true;

				for (String parameterName : parameters.keySet()) 
				{
					if (!firstParameter) 
					{
						parametersAsQueryString.append(PARAMETER_DELIMITER);
					}

					try 
					{
						parametersAsQueryString.append(parameterName)
							.append(PARAMETER_EQUALS_CHAR)
							.append(URLEncoder.encode(parameters.get(parameterName), "UTF-8"));

					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}

					firstParameter = false;
				}
			}
			return parametersAsQueryString.toString();
		}

		/**
		 * readLine drops line breaks, so a multi-line body comes back joined into one line. Bytes
		 * are decoded with the platform default charset.
		 */
		private String getContent(InputStream is) throws IOException	
		{
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String data = "";
			StringBuilder sb = new StringBuilder();
			while ((data = br.readLine()) != null) 
			{
				sb.append(data);
			}
			data = sb.toString();
			is.close();
			br.close();
			return data;
		}
	}



	/**
	 * This nested type shadows the package's top-level interface of the same name. Listeners and
	 * the Activity cast in this class must implement this one.
	 */
	public static interface AsyncTaskCompleteListener
	{
		public abstract void onTaskCompleted(String response, boolean isLoading, int REQUEST_CODE);
		
		public abstract void onError(Object requestObj, boolean isLoading, int REQUEST_CODE);
	}


}
