package com.syvonia.kulaidian.network.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;
import com.syvonia.kulaidian.exception.ServiceException;
import com.syvonia.kulaidian.network.ApiClient;
import com.syvonia.kulaidian.network.api2.TaskApi;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The reply envelope, fetched through ApiClient's client and read by BaseSubscriber. */
@RunWith(RobolectricTestRunner.class)
public class BaseSubscriberTest {
    private HttpServer server;
    private String reply;
    private String umid;
    private TaskApi service;
    private BaseResponse<Map<String, String>> body;
    private Throwable error;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            umid = exchange.getRequestHeaders().getFirst("umid");
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        service = ApiClient.createServiceWithBaseUrl(TaskApi.class, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void fetch(String json) {
        reply = json;
        body = null;
        error = null;
        service.getTaskInfo("t1").blockingSubscribe(new BaseSubscriber<>(new NetworkCallback<Map<String, String>>() {
            @Override
            public void onSuccess(BaseResponse<Map<String, String>> response, String raw) {
                body = response;
            }

            @Override
            public void onError(Throwable t) {
                error = t;
            }
        }, new TypeToken<BaseResponse<Map<String, String>>>() {
        }));
    }

    @Test
    public void errorIdsZeroAnd17320WithVdataSucceed() {
        fetch("{\"errorid\":0,\"errordesc\":\"\",\"vdata\":{\"tsk_mid\":\"t1\"}}");
        assertNull(error);
        assertEquals("t1", body.vdata.get("tsk_mid"));
        assertEquals("", umid);

        fetch("{\"errorid\":17320,\"errordesc\":\"bind\",\"vdata\":{\"bind_token\":\"b\"}}");
        assertNull(error);
        assertEquals("b", body.vdata.get("bind_token"));
    }

    @Test
    public void otherErrorIdGivesItsDescription() {
        fetch("{\"errorid\":5,\"errordesc\":\"no such task\",\"vdata\":{}}");
        assertNull(body);
        assertTrue(error instanceof ServiceException);
        assertEquals("no such task", ((ServiceException) error).getErrorMsg());
    }

    @Test
    public void missingVdataIsAnErrorEvenWithErrorIdZero() {
        fetch("{\"errorid\":0,\"errordesc\":\"\"}");
        assertNull(body);
        assertTrue(error instanceof NullPointerException);
    }
}
