/*
 * Fetches the body of an HTTP GET as bytes, following 301 and 302 redirects by hand. GetHttpResult
 * makes a fresh connector for each call, so the redirect counter is never shared between requests.
 * reload sends the first request and hands any redirect to reloadForward, which recurses through
 * Location headers. GetHttpResult2 then reads the body only when the final connection answers 200.
 * Every other outcome, including an abandoned redirect chain, returns null.
 */
package com.cm.infoc;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class AdwareHttpConnector {
    /**
     * Milliseconds (60 s), set as both the connect and the read timeout on the first connection
     * and on every redirect hop.
     */
    private final static int SOCKET_TIMEOUT = 60000;

    /**
     * Depth of the current redirect chain. reload resets it, and reloadForward increments it
     * before each nested hop.
     */
    private int mIterateCount = 0;

    public static byte[] GetHttpResult(String urlquery) throws Exception
    {
        return new AdwareHttpConnector().GetHttpResult2(urlquery);
    }

    private byte[] GetHttpResult2(String urlquery) throws Exception {
        HttpURLConnection httpconn = null;
        HttpURLConnection httpFix = null;
        int nHTTPCode = 0;
        byte[]    bufferRes = null;

        try {
            URL url = new URL(urlquery);
            httpconn = (HttpURLConnection)url.openConnection();
            httpconn.setConnectTimeout(SOCKET_TIMEOUT);
            httpconn.setReadTimeout(SOCKET_TIMEOUT);
            if (httpconn != null) {
                httpFix = (HttpURLConnection) reload(httpconn);
                if (httpFix != null) {
                    // httpFix is the first connection that did not redirect, or null when the
                    // redirect chain was abandoned; in that case nothing is read and null is
                    // returned.
                    nHTTPCode = httpFix.getResponseCode();
                    switch (nHTTPCode) {
                    case HttpURLConnection.HTTP_OK:
                        bufferRes = readHTTPBuffer(httpFix.getInputStream());
                        break;
                    // Any status other than 200 leaves bufferRes null, so callers cannot tell an
                    // error status from a network failure.
                    default:
                    }
                    Log.e("AdwareHttpConnector",Integer.toString(nHTTPCode));
                }

            }
        } finally {
            if (httpFix != null) {
                httpFix.disconnect();
            }

            // Disconnecting httpconn again is harmless when reloadForward has already disconnected
            // it after following a redirect.
            if (httpconn != null) {
                httpconn.disconnect();
            }
        }
        return bufferRes;
    }

    private URLConnection reload(URLConnection uc) throws Exception {
        HttpURLConnection huc = (HttpURLConnection)uc;
        mIterateCount = 0;
        // getResponseCode sends the request. Only 302 and 301 lead into reloadForward; any other
        // code returns the same connection.
        int resCode = huc.getResponseCode();
        if (resCode == HttpURLConnection.HTTP_MOVED_TEMP || resCode == HttpURLConnection.HTTP_MOVED_PERM) {
            return reloadForward(huc);
        }
        return uc;
    }

    private URLConnection reloadForward(HttpURLConnection uc) {
        URLConnection result = null;
        HttpURLConnection huc = null;
        try {
            String sUrl = uc.getHeaderField("location");
            URL url = new URL(sUrl);
            huc = (HttpURLConnection) url.openConnection();
            huc.setConnectTimeout(SOCKET_TIMEOUT);
            huc.setReadTimeout(SOCKET_TIMEOUT);
            int resCode = huc.getResponseCode();
            if (resCode == HttpURLConnection.HTTP_MOVED_TEMP || resCode == HttpURLConnection.HTTP_MOVED_PERM) {
                String sNextUrl = huc.getHeaderField("location");
                // At depth d the counter equals d, so the hop at depth 21 sees 21 > 20, returns
                // null and ends the chain. A Location that repeats the URL just requested stops it
                // at once.
                if (sUrl.equalsIgnoreCase(sNextUrl) || mIterateCount > 20) {
                    //Avoid dead loop
                    huc.disconnect();
                    return null;
                }
                mIterateCount++;
                result = reloadForward(huc);
            } else {
                result = huc;
            }
        } catch (Exception e) {
            // Hand back whatever connection was opened before the failure
            result = huc;
        } finally {
            if (uc != null) {
                // Each hop disconnects the connection it was handed, so only the connection
                // returned to the caller stays open.
                uc.disconnect();
            }
        }
        return result;
    }

    private byte[] readHTTPBuffer(InputStream inputStream) {
        try {
            ByteArrayOutputStream outs = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;
            // Copies the stream in 1024-byte chunks until read returns -1; any exception on the
            // way discards the partial data and returns null.
            while ((len = inputStream.read(buffer)) != -1) {
                outs.write(buffer, 0, len);
            }
            return outs.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
