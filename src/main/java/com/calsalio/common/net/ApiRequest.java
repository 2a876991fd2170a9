/*
 * Runs HTTP POSTs on a shared pool of threads and answers on the main thread. post and upload add
 * the server address and the current token. postTo builds the form body, and send runs the
 * request. send reads the JSON reply, and answer hands the result to the callback. The server's
 * JSON code decides between success and failure; the HTTP status does not.
 */
package com.calsalio.common.net;

import android.os.Handler;
import android.os.Looper;

import com.calsalio.common.callback.ICallback;
import com.calsalio.common.constant.Configs;
import com.calsalio.common.event.RefreshTokenErrorEvent;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends a request to the server off the main thread with the session's token and answers the
 * callback on the main thread: the reply's data as JSON (a string datum as it is), or the reply's
 * code and message. A token the server refuses (HTTP 401) also posts RefreshTokenErrorEvent.
 */
public class ApiRequest {

    /** The signed-in session's token, sent with every request; null when signed out. */
    public static String token;

    /**
     * A cached pool: each request gets a free or new thread, so requests run at the same time in
     * no set order.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    /** Form POST to the server with the session's token; params are name, value pairs. */
    public static void post(String path, ICallback<String> callback, Object... params) {
        // The token is read now, so a later change to it does not affect this request.
        postTo(Configs.SERVER_URL + path, token, callback, params);
    }

    /** Form POST to any URL with the given token. */
    public static void postTo(String url, String token, ICallback<String> callback, Object... params) {
        StringBuilder form = new StringBuilder();
        try {
            // Params are taken in name, value pairs, and a trailing name with no value is ignored.
            // Pairs with a null value are skipped. Only values are URL-encoded. For example, ("a",
            // 1, "b", null, "c", "x y") gives a=1&c=x+y.
            for (int i = 0; i + 1 < params.length; i += 2) {
                if (params[i + 1] == null) {
                    continue;
                }
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(params[i]).append('=').append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
            }
        } catch (Exception e) {
            // UTF-8 is always available, so this is rethrown unchecked rather than declared.
            throw new IllegalStateException(e);
        }
        send(url, token, "application/x-www-form-urlencoded", form.toString().getBytes(), callback);
    }

    /** POSTs the file's bytes as the body. */
    public static void upload(final String path, final File file, final ICallback<String> callback) {
        try {
            // The whole file is read into memory on the caller's thread. A failure to open or read
            // it is answered as code -1 on the main thread.
            send(Configs.SERVER_URL + path, token, "application/octet-stream", readAll(new FileInputStream(file)), callback);
        } catch (Exception e) {
            answer(callback, false, -1, e.getMessage());
        }
    }

    private static void send(final String url, final String sessionToken, final String type, final byte[] body,
                             final ICallback<String> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    // Connecting and reading each give up after 15 seconds, and the failure ends
                    // in the catch below.
                    conn.setConnectTimeout(15000);
                    conn.setReadTimeout(15000);
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", type);
                    // Signed-out requests carry no token header at all.
                    if (sessionToken != null) {
                        conn.setRequestProperty("token", sessionToken);
                    }
                    OutputStream out = conn.getOutputStream();
                    out.write(body);
                    out.close();
                    int status = conn.getResponseCode();
                    // Statuses of 400 and above are read from the error stream, so the server's
                    // JSON reply is still parsed on errors.
                    InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                    JsonObject json = JsonParser.parseString(new String(readAll(in), "UTF-8")).getAsJsonObject();
                    int code = json.get("code").getAsInt();
                    // A 401 still answers the callback below; the event is posted as well, from
                    // this worker thread.
                    if (status == 401) {
                        EventBus.getDefault().post(new RefreshTokenErrorEvent(code));
                    }
                    if (code == 0) {
                        JsonElement data = json.get("data");
                        // A missing or null data field gives "", and a string or number gives its
                        // bare text. An object or array gives its JSON text: data "abc" answers
                        // abc, and data {"id":1} answers {"id":1}.
                        answer(callback, true, code, data == null || data.isJsonNull() ? ""
                                : data.isJsonPrimitive() ? data.getAsString() : data.toString());
                    } else {
                        answer(callback, false, code, json.has("msg") ? json.get("msg").getAsString() : "");
                    }
                } catch (Exception e) {
                    // Network, parse and missing-code errors all answer -1; a null message becomes
                    // the text "null".
                    answer(callback, false, -1, String.valueOf(e.getMessage()));
                }
            }
        });
    }

    /** The stream's bytes; the stream is closed. */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads until the stream signals its end.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static void answer(final ICallback<String> callback, final boolean success, final int code, final String result) {
        // Every answer runs on the main thread; onFailure always gets 0 as its last argument.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(result, code);
                } else {
                    callback.onFailure(code, result, 0);
                }
            }
        });
    }
}
