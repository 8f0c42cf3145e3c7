/*
 * Sends requests through SoapClientUtils.soap to the loopback server and reads back what the
 * server recorded. The tests check the headers and body it sends, the decoding of the response,
 * repeated 303 redirects, and the failure for an unreachable host.
 */
package com.intel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.intel.LoopbackServer;

import org.junit.BeforeClass;
import org.junit.Test;

public class SoapClientUtilsTest {
    /**
     * The /v1/test path has no matching endpoint, but the loopback server answers any path.
     */
    private static final String URL = System.getProperty("baseUrl") + "/v1/test";

    @BeforeClass
    public static void startServer() throws Exception {
        LoopbackServer.start();
    }

    @Test
    public void sendsFixedHeadersAndUtf8Body() {
        SoapClientUtils.soap(URL, "{\"name\":\"温度传感器\"}", 5000, 2000, "UTF-8");
        // SOAPAction is sent present but empty.
        assertEquals("", LoopbackServer.headers.getFirst("SOAPAction"));
        assertEquals("text/xml; charset=utf-8", LoopbackServer.headers.getFirst("Content-Type"));
        assertEquals("Axis/1.4", LoopbackServer.headers.getFirst("User-Agent"));
        assertEquals("{\"name\":\"温度传感器\"}", LoopbackServer.body);
    }

    @Test
    public void decodesTheResponseWithTheGivenEncoding() throws Exception {
        // The loopback server sends no charset, so only the GBK argument can decode these bytes.
        LoopbackServer.reply = "报警数据".getBytes("GBK");
        assertEquals("报警数据", SoapClientUtils.soap(URL, "{}", 5000, 2000, "GBK"));
    }

    @Test
    public void noStateOfOneCallReachesTheNext() {
        // each 303 is followed to the same page: a second call is no circular redirect
        for (int i = 0; i < 2; i++) {
            // The server answers a path ending in see-other with 303 and a Location of the same
            // path without that suffix.
            String result = SoapClientUtils.soap(URL + "/see-other", "{}", 5000, 2000, "UTF-8");
            assertEquals(LoopbackServer.lastReply, result);
        }
    }

    @Test
    public void unreachableUrlEndsInRuntimeExceptionWithCause() {
        try {
            // Nothing listens on port 1, so the connection fails and soap must wrap the error.
            SoapClientUtils.soap("http://127.0.0.1:1/ecloud/v1/test", "{}", 5000, 2000, "UTF-8");
            fail("no exception");
        } catch (RuntimeException e) {
            assertEquals("HTTP请求错误", e.getMessage());
            assertNotNull(e.getCause());
        }
    }
}
