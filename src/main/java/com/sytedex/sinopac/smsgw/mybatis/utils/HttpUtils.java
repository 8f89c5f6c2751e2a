/*
 * Performs a blocking HTTP GET and returns the response body as a string, turning failures into
 * string results instead of exceptions. Each call builds a new client with the given timeout
 * applied to connecting, to waiting for a pooled connection and to reading, and closes it, with
 * its connections, before returning. A non-200 status
 * yields an empty string, while a timeout or other I/O error yields two key=value lines,
 * statuscode and error.
 */
package com.sytedex.sinopac.smsgw.mybatis.utils;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpUtils {

    private static final Logger log = LoggerFactory.getLogger(HttpUtils.class);

    /**
     * timeout is in seconds and is unboxed before it is multiplied, so it must be non-null; for
     * example 5 sets each of the three limits to 5000 ms.
     */
    public static String callGet(String url, Integer timeout) {

        RequestConfig config = RequestConfig.custom()
                .setConnectTimeout(timeout * 1000)
                .setConnectionRequestTimeout(timeout * 1000)
                .setSocketTimeout(timeout * 1000).build();

        CloseableHttpClient httpClient = HttpClientBuilder.create().setDefaultRequestConfig(config).build();

        HttpGet httpGet = new HttpGet(url);
        try (httpClient) {
            // SocketTimeoutException is a subclass of IOException, so its handler must stay ahead
            // of the general one for timeouts to get their own statuscode.
            HttpResponse response = httpClient.execute(httpGet);
            // The body is read before the status is checked, so it is consumed even when a non-200
            // status discards it.
            String responseString = EntityUtils.toString(response.getEntity());

            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                return "";
            } else {
                return responseString;
            }
        } catch (SocketTimeoutException e) {
            log.error(e.getLocalizedMessage(), e);
            return "statuscode=timeout\nerror=" + e.getLocalizedMessage();
        } catch (IOException e) {
            log.error(e.getLocalizedMessage(), e);
            return "statuscode=error\nerror=" + e.getLocalizedMessage();
        }
    }
}
