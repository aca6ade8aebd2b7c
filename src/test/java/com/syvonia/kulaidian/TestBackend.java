package com.syvonia.kulaidian;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.syvonia.kulaidian.network.api.UserApi;
import com.syvonia.kulaidian.network.base.BaseResponse;
import com.syvonia.kulaidian.network.base.NetworkCallback;
import com.syvonia.kulaidian.network.cookie.CookieManager;
import com.syvonia.kulaidian.server.Server;
import com.syvonia.kulaidian.storage.UserSessionManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.robolectric.annotation.Config;
import org.robolectric.pluginapi.config.GlobalConfigProvider;

/**
 * The backend replacement (stubs/server) for the tests: started once per JVM on a free port, with
 * the system properties kulaidian.scheme and kulaidian.host pointing ApiConfig at it. Robolectric
 * loads app classes once per sandbox, and a sandbox may load ApiConfig before a network test runs,
 * so the server is started when Robolectric first asks this class (registered in
 * META-INF/services) for its global config, before any sandbox exists. Sandboxes then see the
 * properties set and reach the server only over HTTP.
 */
public final class TestBackend implements GlobalConfigProvider {
    private static final long TIMEOUT_MS = 10_000;

    public TestBackend() {
        start();
    }

    @Override
    public Config get() {
        return new Config.Builder().build();
    }

    /** The backend's base URL; starts the server when this JVM has none. */
    public static String start() {
        synchronized (System.getProperties()) {
            if (System.getProperty("kulaidian.host") == null) {
                Server server = Server.start(0);
                System.setProperty("kulaidian.scheme", "http");
                System.setProperty("kulaidian.host", "127.0.0.1:" + server.port());
            }
            return System.getProperty("kulaidian.scheme", "http") + "://" + System.getProperty("kulaidian.host");
        }
    }

    /** Bytes that the backend serves at this URL. */
    public static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    /** The SMS code that the backend sent to this phone, read as the user reads the message. */
    public static String codeFor(String phone) throws Exception {
        String json = new String(fetch(start() + "/debug/code?phone=" + phone), "UTF-8");
        return new JSONObject(json).getJSONObject("vdata").getString("code");
    }

    /**
     * A logged-out app: the session and cookie stores read this test's empty preferences, as at
     * the app's start (the singletons would keep an earlier test's: its user id goes out as the
     * umid header, and its cookies are what ServiceFactory reloads).
     */
    public static void signOut() throws Exception {
        TestSingletons.reset(UserSessionManager.class);
        UserApi.getInstance(); // loads ApiClient, which sets up the cookie store first
        CookieManager.getInstance().init(new SetCookieCache(), new SharedPrefsCookiePersistor(AppContext.getAppContext()));
    }

    /**
     * Old phone login as CodeActivity does it: the code is sent, read and posted with the token of
     * that send. Later calls carry the session cookie. Returns the reply's login_type.
     */
    public static String login(String phone) throws Exception {
        Reply<Object> sent = new Reply<>();
        UserApi.getInstance().sendVerifyCode(phone, sent);
        String token = new JSONObject(sent.json()).getJSONObject("vdata").getString("token");
        Map<String, Object> params = new HashMap<>();
        params.put("u_login_mobile", phone);
        params.put("v_code", codeFor(phone));
        params.put("mobile_token", token);
        params.put("sr", 1);
        Reply<Object> login = new Reply<>();
        UserApi.getInstance().login(params, login);
        return new JSONObject(login.json()).getJSONObject("vdata").getString("login_type");
    }

    /** Runs the main looper, where the app's callbacks land, until result gives non-null. */
    public static <T> T await(Supplier<T> result) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        for (T value; ; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if ((value = result.get()) != null) return value;
            if (System.currentTimeMillis() > end) throw new AssertionError("no result in " + TIMEOUT_MS + " ms");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** A callback that keeps what the app's wrapper hands it. */
    public static final class Reply<T> implements NetworkCallback<T> {
        private volatile BaseResponse<T> body;
        private volatile String json;
        private volatile Throwable error;

        @Override
        public void onSuccess(BaseResponse<T> body, String json) {
            this.json = json;
            this.body = body;
        }

        @Override
        public void onError(Throwable t) {
            error = t;
        }

        private void done() {
            await(() -> body != null || error != null ? Boolean.TRUE : null);
        }

        /** The parsed vdata; an error fails the test. */
        public T vdata() {
            done();
            if (error != null) throw new AssertionError("call failed", error);
            return body.vdata;
        }

        /** The raw reply, as onSuccess gets it. */
        public String json() {
            vdata();
            return json;
        }

        /** The error that the callback got; a success fails the test. */
        public Throwable error() {
            done();
            if (error == null) throw new AssertionError("call succeeded: " + json);
            return error;
        }
    }
}
