/*
 * Posts a command's parameters as a URL-encoded form over HttpURLConnection, trying the preferred
 * base URL first and then the spare one, and keeps the body of the first answer. Subclasses choose
 * the path and fill params in their constructors. EfunCommandExecute calls execute off the main
 * thread and then hands the command to its callback, which reads getResponse.
 */
package com.talnora.core.task.command.abstracts;

import android.net.Uri;
import android.util.Log;

import com.talnora.core.task.EfunCommandCallBack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A request to the account server: its values are posted as a form to the preferred URL, or to the
 * spare URL when the preferred one can't be reached. The response is the body, "" when both fail.
 */
public abstract class EfunCommand {
    /**
     * Used for both the connect timeout and the read timeout, so a stalled server makes the
     * request fail over to the spare URL instead of hanging.
     */
    private static final int TIMEOUT_MS = 10000;

    private final String path;
    /** The form values that this command posts. */
    protected final Map<String, String> params = new LinkedHashMap<>();
    private String preferredUrl;
    private String sparedUrl;
    private EfunCommandCallBack callback;
    /**
     * Starts as "" and is set again by every execute, to a body or to "", so it is never null.
     */
    private String response = "";

    /** @param path the path under the server's URL that this command posts to */
    protected EfunCommand(String path) {
        this.path = path;
    }

    public void setPreferredUrl(String preferredUrl) {
        this.preferredUrl = preferredUrl;
    }

    public void setSparedUrl(String sparedUrl) {
        this.sparedUrl = sparedUrl;
    }

    public void setCallback(EfunCommandCallBack callback) {
        this.callback = callback;
    }

    public EfunCommandCallBack getCallback() {
        return callback;
    }

    public String getResponse() {
        return response;
    }

    /** Runs the request on the calling thread. */
    public void execute() {
        // Uri.Builder encodes each key and value. For example, loginName "a b" and loginPwd "1"
        // give loginName=a%20b&loginPwd=1.
        Uri.Builder form = new Uri.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        // getEncodedQuery is null when params is empty, which is why the request falls back to "".
        String body = form.build().getEncodedQuery();
        // The first base that answers ends the method. An IOException, including the one
        // HttpURLConnection throws from getInputStream on an HTTP error status, moves on to the
        // spare base.
        for (String base : new String[]{preferredUrl, sparedUrl}) {
            try {
                response = post(base + path, body == null ? "" : body);
                return;
            } catch (IOException e) {
                Log.w("EfunCommand", "request to " + base + " failed: " + e);
            }
        }
        // Both bases failed, so any response left from an earlier execute is cleared.
        response = "";
    }

    private static String post(String url, String body) throws IOException {
        // The finally block disconnects whether the body was read or an exception was thrown.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            connection.disconnect();
        }
    }
}
