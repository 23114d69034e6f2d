/*
 * Sends GET or JSON POST requests with 5 s connect and 10 s read timeouts and returns the response
 * body as a string. Both paths go through open, which escapes the URL, then read, which drains the
 * response and disconnects. Any IOException, including the one HttpURLConnection raises from
 * getInputStream on error statuses, is rethrown unchecked.
 */
package net.torrilor.idea.plugin.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * http 请求工具，失败时抛出异常，由调用方处理
 */
public class HttpUtil {

    private static final int CONNECT_TIMEOUT = 5000;

    private static final int READ_TIMEOUT = 10000;

    public static String get(String url) {
        return get(url, "UTF-8");
    }

    /**
     * charset is a Java charset name; an unknown one fails in read and is rethrown the same way.
     */
    public static String get(String url, String charset) {
        try {
            HttpURLConnection connection = open(url);
            return read(connection, charset);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static String postJson(String url, String json) {
        try {
            HttpURLConnection connection = open(url);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            // The body must be written and its stream closed before read asks for the response.
            try (OutputStream os = connection.getOutputStream()) {
                os.write(json.getBytes(StandardCharsets.UTF_8));
            }
            return read(connection, "UTF-8");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static HttpURLConnection open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(quote(url)).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        return connection;
    }

    private static String read(HttpURLConnection connection, String charset) throws IOException {
        try (InputStream is = connection.getInputStream()) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            is.transferTo(bos);
            return bos.toString(charset);
        } finally {
            connection.disconnect();
        }
    }

    /**
     * 调用方可能把原始文本放进地址，URI 不能容纳的字符按 UTF-8 转义，已转义的部分不变
     */
    private static String quote(String url) {
        StringBuilder sb = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            int c = b & 0xff;
            // Bytes above 0x20 and below 0x7f stay unless listed here, and '%' stays, so an
            // already escaped "%20" passes through while a raw space becomes %20.
            if (c > ' ' && c < 0x7f && "\"<>\\^`{|}".indexOf(c) < 0) {
                sb.append((char) c);
            } else {
                sb.append(String.format("%%%02X", c));
            }
        }
        return sb.toString();
    }
}
