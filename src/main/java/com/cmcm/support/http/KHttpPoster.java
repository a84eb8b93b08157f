/*
 * Posts a KHttpData's encrypted bytes as an HTTP POST body and reads up to five lines of the
 * reply. It parses the reply with HttpResult, then reports the outcome both through the return
 * value and through an optional listener. Only a parsed result whose nResult is 1 counts as
 * success. The listener runs on the calling thread, after the connection and streams are closed.
 */
package com.cmcm.support.http;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class KHttpPoster implements IHttpSender {
	private static final String TAG = "KHttpPoster";
    private final boolean isDebugMode;

    public KHttpPoster(boolean isDebugMode) {
        this.isDebugMode = isDebugMode;
    }

	public boolean httpPost(KHttpData data, String url, OnResultListener onHttpResult) {
		HttpURLConnection httpURLConnection = null;
		boolean bResult = false;
		URL postURL = null;
		OutputStream upStreamStream = null;
		HttpResult httpResult = null;
		ByteArrayOutputStream transBuffer = null;

		try {
			postURL = new URL(url);
			httpURLConnection = (HttpURLConnection) postURL
					.openConnection();
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setDoInput(true);
			httpURLConnection.setRequestMethod("POST");
			transBuffer = new ByteArrayOutputStream();

			byte []buf = data.getEncryptData();
			transBuffer.write(buf, 0, buf.length);
			try {
				upStreamStream = httpURLConnection.getOutputStream();
				// A failed body write is only printed. Execution still goes on to read the
				// response, and any resulting error lands in the outer catch.
				transBuffer.writeTo(upStreamStream);
			} catch (Throwable e) {
				e.printStackTrace();
			}

			int responseCode = httpURLConnection.getResponseCode();
			// HttpURLConnection.getInputStream throws for error statuses, so such responses reach
			// the catch block with httpResult still null.
			String respData = getResponseData(httpURLConnection
					.getInputStream());
			if (isDebugMode) {
                Log.d(TAG, "url : " + postURL + " responseCode : "
                        + responseCode + " respData : " + respData);
            } else {
                // Outside debug mode, only statuses other than 200 that still returned a readable
                // body are logged here.
                if (responseCode != 200) {
                    Log.e(TAG, "url " + postURL + " errorCode : " + responseCode);
                }
            }
			
			httpResult = HttpResult.parserString(respData);
			// A reply that HttpResult cannot parse, or that parses with a different nResult,
			// leaves bResult false.
			if (httpResult != null && httpResult.nResult == 1) {
				bResult = true;
			}
		} catch (Exception e) {
			if (isDebugMode) {
                Log.d(TAG, "send post request error : " + postURL, e);
            } else {
                Log.e(TAG, "send post request error!");
            }
		} finally {
			if(null != httpURLConnection){
				try {
					httpURLConnection.disconnect();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			if(null != upStreamStream){
				try {
					upStreamStream.close();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			if(null != transBuffer){
				try {
					transBuffer.close();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		}

		// There are three outcomes. Success passes the server's time and key. A parsed failure
		// passes them to onFail. No parsed result (including any exception) gives onFail(0, null,
		// data).
		if (onHttpResult != null) {
			if(bResult){
				onHttpResult.onSuccess(httpResult.nServeTime, httpResult.byKey, data);
			} else if (httpResult != null) {
				onHttpResult.onFail(httpResult.nServeTime, httpResult.byKey, data);
			} else {
				onHttpResult.onFail(0, null, data);
			}
		}

		return bResult;
	}

	private static String getResponseData(InputStream is) throws Exception {
		BufferedReader in = null;
		String strLine, strResponse = "";
		int nCnt = 0;

		try{
			in = new BufferedReader(new InputStreamReader(is)); 
			// reads at most five lines of the response
			while ((strLine = in.readLine()) != null) {
				strResponse += strLine;
				// Every kept line gets "\r\n" appended, so a single line "OK" yields "OK\r\n".
				strResponse += "\r\n"; 

				nCnt++;
				// The break runs once the fifth line has been appended, so nothing after it is
				// read.
				if(nCnt > 4){
					break;
				}
			}
		} finally {
			if(null != in){
				try {
					// Closing the reader also closes the connection's input stream. Close errors
					// are ignored.
					in.close(); 
				} catch (Throwable e) {  
				}
			}
		} 
		

		return strResponse;
	}
	
}
