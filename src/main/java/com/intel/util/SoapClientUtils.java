/*
 * Posts a string body to a URL with SOAP-style headers through Apache HttpClient 4 and returns the
 * reply as text. A static block builds one HttpParams object and one thread-safe connection
 * manager before first use. Each soap call wraps both in a new DefaultHttpClient, so connections
 * are pooled across calls and threads. Any exception from sending or reading is rethrown as a
 * RuntimeException with the cause, and the elapsed time is logged on success and failure alike.
 */
package com.intel.util;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * http服务 接口调用方法
 */
public class SoapClientUtils {
    private static Logger logger = LoggerFactory.getLogger(SoapClientUtils.class);

    /**
     * Holds the pool limits and the protocol version, and is read by the connection manager and by
     * every client.
     */
    private static HttpParams params;
    private static ClientConnectionManager connectionManager = null;
    static {
        // These params are shared by every call, because each call creates its own client over
        // the same object.
        params = new BasicHttpParams();

        // Up to 400 pooled connections per host route and 800 across all routes.
        ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(400));
        ConnManagerParams.setMaxTotalConnections(params, 800);

        // Requests go out as HTTP/1.0.
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_0);

        SchemeRegistry schemeRegistry = new SchemeRegistry();
        // Default ports for URLs that name none: 80 for http and 443 for https; no other scheme is
        // registered.
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        connectionManager = new ThreadSafeClientConnManager(params,
                schemeRegistry);
    }

    /**
     * soTimeout and connectionTimeout are in milliseconds, and encoding only decodes the reply.
     * Returns the body or throws RuntimeException; no checked exception escapes.
     */
    public static String soap(String url, String content, int soTimeout,
                              int connectionTimeout, String encoding) {
        HttpClient httpClient = new DefaultHttpClient(connectionManager, params);

        HttpPost post = new HttpPost(url);
        // The start time is taken before the try so that the finally log also covers failed calls.
        long startTime = System.currentTimeMillis();
        try {
            HttpParams httpConnectionParams = httpClient.getParams();
            HttpConnectionParams.setSoTimeout(httpConnectionParams, soTimeout);
            HttpConnectionParams.setConnectionTimeout(httpConnectionParams, connectionTimeout);
            // Content-Type declares XML in UTF-8 whatever the content is, and SOAPAction is sent
            // empty.
            Header[] headers = {
                    new BasicHeader("Accept", "application/soap+xml, application/dime, multipart/related, text/*"),
                    new BasicHeader("SOAPAction", ""),
                    new BasicHeader("Content-Type", "text/xml; charset=utf-8"),
                    new BasicHeader("User-Agent", "Axis/1.4"),
                    new BasicHeader("Cache-Control", "no-cache"),
                    new BasicHeader("Pragma", "no-cache")};

            post.setHeaders(headers);

            // body is encoded to match the declared charset=utf-8
            post.setEntity(new StringEntity(content, "UTF-8"));

            // a context of its own, so no other call, concurrent or earlier, shares its request state
            HttpResponse response = httpClient.execute(post, new BasicHttpContext());
            HttpEntity entity = response.getEntity();
            // the body carries auth tokens and password hashes, so only its size is logged
            logger.debug("requestBody length:{}", content.length());
            // Reads the whole entity into a string, which consumes its stream; the encoding
            // argument picks the charset.
            String responseBody = EntityUtils.toString(entity, encoding);
            // the response can carry access keys and tokens, so only its size is logged too
            logger.debug("responseBody length:{}", responseBody.length());
            return responseBody;
        } catch (Exception e) {
            // Checked and unchecked failures are wrapped alike, with the original kept as the
            // cause.
            throw new RuntimeException("HTTP请求错误", e);
        } finally {
            logger.debug("post [" + url + "] 耗时:" + (System.currentTimeMillis() - startTime));
        }
    }

}
