/*
 * Blocking HTTP helpers built on Apache HttpClient, plus a connectivity check. Each request call
 * creates its own DefaultHttpClient and returns the whole response body as one string, or null
 * when the call fails.
 */
package com.telrivio.baomi.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;

public class NetOperation {

	private static final String USER_AGENT = "User-Agent";

	/**
	 * True only when an active network exists and reports itself available; a missing
	 * ConnectivityManager or no active network gives false.
	 */
	public static boolean hasNetwork(final Context context) {
		boolean available = false;
		final ConnectivityManager connecman = (ConnectivityManager) context.getApplicationContext().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		if (connecman != null) {
			final NetworkInfo networkinfo = connecman.getActiveNetworkInfo();
			if (networkinfo != null && networkinfo.isAvailable()) {
				return true;
			}
		}
		return available;
	}

	/**
	 * Form-encodes Nvp as UTF-8, posts it with a fixed User-Agent header and returns the body
	 * whatever the status code; encoding or I/O failures return null.
	 */
	public static String httpPost(String posturl, List<NameValuePair> Nvp) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(posturl);
		httpPost.setHeader(USER_AGENT, "Mozilla/4.5");
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(Nvp, HTTP.UTF_8));

			HttpResponse result = httpclient.execute(httpPost);
			HttpEntity resEntity = result.getEntity();

			StringBuilder strContent = new StringBuilder();
			String strLine;
			InputStreamReader reader = new InputStreamReader(resEntity.getContent(), HTTP.UTF_8);
			BufferedReader buffReader = new BufferedReader(reader);
			// readLine drops line breaks, so a body of the two lines "a" and "b" comes back as
			// "ab".
			while ((strLine = buffReader.readLine()) != null) {
				strContent.append(strLine);
			}
			buffReader.close();
			System.out.println(strContent);
			return strContent.toString();

		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	

	/**
	 * httpget
	 * */
	public static String httpGet(String Url) {
		// Unlike httpPost, only a 200 reply yields a body; other statuses log a message and fall
		// through to null, as does any exception.
		HttpGet http=new HttpGet(Url);
		HttpClient ht=new DefaultHttpClient();
		InputStream iss = null;
		try {
			HttpResponse result;
			result = ht.execute(http);
			if (result.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity resE = result.getEntity();
				StringBuilder sb = new StringBuilder();
				String slline;
				iss = resE.getContent();
				InputStreamReader reader = new InputStreamReader(iss, HTTP.UTF_8);
				BufferedReader bRead = new BufferedReader(reader);
				while ((slline = bRead.readLine()) != null) {
					sb.append(slline);
				}
				System.out.println(sb);
				return sb.toString();
			} else {
				System.out.println("与服务器请求交互失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}finally{
			// The content stream is closed in every outcome, but only when one was opened.
			try {
				if (iss != null) {
					iss.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
