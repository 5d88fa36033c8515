package com.talsatra.remfitlife.utility;

import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Makes one HTTP request and returns the response body.
 */
public class ServiceHandler {

    /**
     * Sends params as a form body for "POST", or as the query string for "GET". Returns null when
     * the request fails.
     */
    public String makeHttpRequest(String url, String method, List<NameValuePair> params) {
        try {
            // A new client for every call, so no cookies or connections are carried between
            // requests.
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpResponse httpResponse;
            // Any method other than "POST" is sent as GET.
            if (method.equals("POST")) {
                HttpPost httpPost = new HttpPost(url);
                httpPost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
                httpResponse = httpClient.execute(httpPost);
            } else {
                // Params are URL-encoded in UTF-8 and appended after "?", so url must not already
                // carry a query.
                httpResponse = httpClient.execute(new HttpGet(url + "?" + URLEncodedUtils.format(params, "utf-8")));
            }
            // The body is returned whatever the status code, so an error page comes back as text,
            // not null.
            return EntityUtils.toString(httpResponse.getEntity());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
