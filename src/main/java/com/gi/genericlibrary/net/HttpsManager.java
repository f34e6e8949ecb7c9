/*
 * Static helpers send GET and POST requests through an HttpsClient built from the given Context
 * and return the response entity. The form and raw-string POST overloads each have a header-less
 * variant that passes null headers to the full version. Every method catches its own errors and
 * returns null in that case. Callers must treat null as failure and must read or consume the
 * returned entity themselves.
 */
package com.gi.genericlibrary.net;

import android.content.Context;
import android.util.Log;

import com.gi.androidutilities.util.log.LogUtility;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class HttpsManager {
	
	private static final String tag = HttpsManager.class.getSimpleName();

	/**
	 * Form POST with no extra headers; delegates with null headers.
	 */
	public static HttpEntity requestPost(Context ctx, String postUrl, List<BasicNameValuePair> postParams) {
		return requestPost(ctx, postUrl, null, postParams);
	}

	public static HttpEntity requestPost(Context ctx, String postUrl, List<BasicNameValuePair> postHeaders, List<BasicNameValuePair> postParams) {

		// Stays null when postUrl is null or when any caught exception occurs.
		HttpEntity result = null;

		// A null parameter list becomes an empty one, so the request is still sent with an empty
		// form body.
		if(postParams == null)
			postParams = new ArrayList<BasicNameValuePair>();
		
		if(postUrl != null) {
			try {
				HttpsClient client = new HttpsClient(ctx);
				HttpPost post = new HttpPost(postUrl);
				UrlEncodedFormEntity ent = new UrlEncodedFormEntity(postParams, "UTF-8");
				post.setEntity(ent);				
				// Logs the encoded body; for example, pairs (a,1) and (b,2) appear as a=1&b=2.
				LogUtility.d(tag, "REQUEST: " + EntityUtils.toString(ent));
				
				// setHeader replaces an existing header of the same name, so a repeated pair
				// overrides the earlier one.
				if(postHeaders != null && postHeaders.size() > 0) {
					for(BasicNameValuePair header : postHeaders) {
						post.setHeader(header.getName(), header.getValue());
					}
				}
				
				HttpResponse responsePOST = client.execute(post);
	
				// The entity is returned unread, and the caller owns its content stream.
				result = responsePOST.getEntity();									
				
			} catch (IllegalArgumentException e){
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}

	/**
	 * Raw-string POST with no extra headers; delegates with null headers.
	 */
	public static HttpEntity requestPost(Context ctx, String postUrl, String postData) 
	{
		return requestPost(ctx, postUrl, null, postData);
	}
	
	/**
	 * Sends postData as the body unchanged. Unlike the form overload, this one catches every
	 * Exception and returns null on any failure.
	 */
	public static HttpEntity requestPost(Context ctx, String postUrl, List<BasicNameValuePair> postHeaders, String postData) 
	{
		HttpEntity result = null;
		
		try 
		{
			HttpsClient client = new HttpsClient(ctx);
			HttpPost post = new HttpPost(postUrl);
			// The string is encoded in UTF-8, like the form overload.
			StringEntity ent = new StringEntity(postData, "UTF-8");
			post.setEntity(ent);
			
			if(postHeaders != null && postHeaders.size() > 0) {
				for(BasicNameValuePair header : postHeaders) {
					post.setHeader(header.getName(), header.getValue());
				}
			}
			
			// The URL and body are logged before execution, so the log shows the request even if
			// execution fails.
			LogUtility.d("POST REQUEST: ", "URL: " + post.getURI().toString());
			LogUtility.d("POST REQUEST: ", "DATA: " + EntityUtils.toString(post.getEntity()));
			
			HttpResponse responsePOST = client.execute(post);

			result = responsePOST.getEntity();									
		}
		catch(Exception e) 
		{
			Log.e("GeneraPushExtension", "eror request", e);
		}		

		return result;
	}

	// The given pairs are sent as request headers
	public static HttpEntity requestGet(Context ctx, String getUrl, List<BasicNameValuePair> params) 
	{
		HttpEntity result = null;
		
		// A null list is treated as empty, so the header loop runs zero times.
		List<BasicNameValuePair> allParams = params == null ? (new ArrayList<BasicNameValuePair>()) : params;
		
		try {
			HttpsClient client = new HttpsClient(ctx);
			HttpGet get = new HttpGet(getUrl);

			// addHeader keeps duplicates, so each pair becomes its own header line even when names
			// repeat.
			for(BasicNameValuePair param : allParams) {
				get.addHeader(param.getName(), param.getValue());
			}
			
			HttpResponse responseGET = client.execute(get);
			result = responseGET.getEntity();
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

	/**
	 * GET with no headers, with the same return-null-on-failure contract.
	 */
	public static HttpEntity requestGet(Context ctx, String getUrl) {

		HttpEntity result = null;

		try {
			HttpsClient client = new HttpsClient(ctx);
			HttpGet get = new HttpGet(getUrl);
			HttpResponse responseGET = client.execute(get);

			result = responseGET.getEntity();

		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
}
