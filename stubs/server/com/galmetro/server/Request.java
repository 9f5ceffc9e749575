/*
 * Part of the replacement backend server (a stand-in for the app's real backend, for tests and
 * local runs): one HTTP request with its parameters merged leniently from the query string, a JSON
 * body, form fields and multipart text fields (notes/server.md 1.1), plus any uploaded file.
 */
package com.galmetro.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class Request {
    final String method, path;
    final Map<String, Object> p = new LinkedHashMap<>();
    final HttpExchange ex;
    byte[] file;            // the first multipart part that carries a file name
    String fileName = "", fileType = "";

    Request(HttpExchange ex) throws IOException {
        this.ex = ex;
        method = ex.getRequestMethod().toUpperCase();
        path = ex.getRequestURI().getRawPath();
        form(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (ct.toLowerCase().startsWith("multipart/")) multipart(body, ct);
        else if (text.startsWith("{")) {
            try {
                Object o = Json.parse(text);
                if (o instanceof Map) for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) p.put((String) e.getKey(), e.getValue());
            } catch (IllegalArgumentException ignored) { }
        } else if (!text.isEmpty()) form(text);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) o.write(b, 0, n);
        return o.toByteArray();
    }

    private void form(String q) {
        if (q == null || q.isEmpty()) return;
        for (String kv : q.split("&")) {
            int e = kv.indexOf('=');
            try {
                String k = URLDecoder.decode(e < 0 ? kv : kv.substring(0, e), "UTF-8");
                p.put(k, e < 0 ? "" : URLDecoder.decode(kv.substring(e + 1), "UTF-8"));
            } catch (Exception ignored) { }
        }
    }

    /** Splits the body on the boundary; works on an ISO-8859-1 view so bytes map one to one. */
    private void multipart(byte[] body, String ct) {
        int b = ct.indexOf("boundary=");
        if (b < 0) return;
        String boundary = "--" + ct.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        int pos = all.indexOf(boundary);
        while (pos >= 0) {
            int start = pos + boundary.length();
            if (all.startsWith("--", start)) break;
            int next = all.indexOf(boundary, start);
            if (next < 0) break;
            String part = all.substring(start, next);
            int hEnd = part.indexOf("\r\n\r\n");
            if (hEnd >= 0) {
                String head = part.substring(0, hEnd);
                String data = part.substring(hEnd + 4);
                if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
                byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
                String name = attr(head, "name"), fn = attr(head, "filename");
                if (fn != null) {
                    if (file == null) {
                        file = bytes;
                        fileName = fn;
                        for (String line : head.split("\r\n"))
                            if (line.toLowerCase().startsWith("content-type:")) fileType = line.substring(13).trim();
                    }
                } else if (name != null) p.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        int i = head.indexOf("; " + key + "=\"");
        if (i < 0) i = head.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        i = head.indexOf('"', i) + 1;
        return head.substring(i, head.indexOf('"', i));
    }

    String header(String name) { return ex.getRequestHeaders().getFirst(name); }

    /** First non-empty value among the given keys, as text; null if none. */
    String str(String... keys) {
        for (String k : keys) {
            Object v = p.get(k);
            if (v != null && !(v instanceof Map) && !v.toString().isEmpty()) return v.toString();
        }
        return null;
    }

    /** Number under the first present key (JSON number or numeric text); null if none. */
    Long num(String... keys) {
        for (String k : keys) {
            Object v = p.get(k);
            if (v instanceof Number) return ((Number) v).longValue();
            if (v != null) {
                try { return (long) Double.parseDouble(v.toString().trim()); } catch (NumberFormatException ignored) { }
            }
        }
        return null;
    }

    Double dbl(String key) {
        Object v = p.get(key);
        if (v instanceof Number) return ((Number) v).doubleValue();
        try { return v == null ? null : Double.valueOf(v.toString().trim()); } catch (NumberFormatException e) { return null; }
    }

    /** A nested object sent as a JSON object, as JSON text, or wrapped in {"nameValuePairs":{}}. */
    @SuppressWarnings("unchecked")
    Map<String, Object> obj(String key) { return unwrap(p.get(key)); }

    @SuppressWarnings("unchecked")
    static Map<String, Object> unwrap(Object v) {
        if (v instanceof String && ((String) v).trim().startsWith("{")) {
            try { v = Json.parse((String) v); } catch (IllegalArgumentException e) { return null; }
        }
        if (!(v instanceof Map)) return null;
        Map<String, Object> m = (Map<String, Object>) v;
        if (m.size() == 1 && m.get("nameValuePairs") instanceof Map) return (Map<String, Object>) m.get("nameValuePairs");
        return m;
    }

    static Long num(Map<String, Object> m, String key) {
        Object v = m == null ? null : m.get(key);
        if (v instanceof Number) return ((Number) v).longValue();
        try { return v == null ? null : (long) Double.parseDouble(v.toString().trim()); } catch (NumberFormatException e) { return null; }
    }
}
