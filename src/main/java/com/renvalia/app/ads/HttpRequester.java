/*
 * Performs a blocking HTTP GET or POST and returns the response body as text. It returns the
 * string "error" when the request fails, times out or gets a status other than 200, 301 or 302.
 * httpRequest builds the connection and headers, encodes any form parameters through encodeParams,
 * and hands an accepted response stream to readResponse, which takes the charset from the
 * Content-Type header. The class holds no state.
 */
package com.renvalia.app.ads;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequester {

    /**
     * Defaults to UTF-8 and takes the charset from the last "charset=" parameter. For "text/html;
     * charset=ISO-8859-1" the split gives " charset=ISO-8859-1", and trimming and skipping the
     * eight-character prefix leaves "ISO-8859-1".
     */
    private String readResponse(InputStream istream, String responseContentType) {
        String charset = "UTF-8";

        if (responseContentType != null) {
            final String[] contentTypeParams = responseContentType.split(";");

            for (String contentTypeParam : contentTypeParams) {
                contentTypeParam = contentTypeParam.trim();

                if (contentTypeParam.toLowerCase().startsWith("charset=")) {
                    charset = contentTypeParam.substring(8);
                }
            }
        }

        String str;
        final StringBuilder response = new StringBuilder();

        try {
            // An unknown charset throws UnsupportedEncodingException, and the result is then
            // "error".
            final BufferedReader buffreader = new BufferedReader(new InputStreamReader(istream, charset), 512);

            try {
                // Each line is re-terminated with "\n", so CRLF bodies come back with LF endings,
                // and the final trim drops the trailing newline and any surrounding whitespace.
                while ((str = buffreader.readLine()) != null) {
                    response.append(str).append("\n");
                }
            } catch (Exception | OutOfMemoryError e) {
                e.printStackTrace();
                // A read failure, including running out of memory on a large body, gives the same
                // "error" result as a failed request.
                return "error";
            } finally {
                try {
                    buffreader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "error";
        }

        return response.toString().trim();
    }

    /**
     * Builds a form-urlencoded body such as "a=x+y&b=1" from {a="x y", b="1"}, with pairs in
     * HashMap iteration order, which is unspecified. A null key or value makes URLEncoder throw
     * NullPointerException, which the catch in httpRequest turns into "error".
     */
    private String encodeParams(HashMap<String, String> params) {
        boolean firstParam = true;

        final StringBuilder paramString = new StringBuilder();

        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (firstParam) {
                firstParam = false;
            } else {
                paramString.append("&");
            }

            try {
                paramString.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            paramString.append("=");

            try {
                paramString.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return paramString.toString();
    }

    public String httpRequest(final String connectionURL, final HashMap<String,String> postDataParams, final String headers, final String userAgent) {
        HttpURLConnection conn = null;
        String response = "error";

        try {
            final URL url = new URL(connectionURL);
            conn = (HttpURLConnection)url.openConnection();

            conn.setInstanceFollowRedirects(true);
            // Both limits are 15 seconds, and hitting either throws and leaves the result as
            // "error".
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);

            if (userAgent != null && !userAgent.equals("")) {
                conn.setRequestProperty("User-Agent", userAgent);
            }

            if (headers != null && !headers.equals("")) {
                try {
                    // headers is a JSON object string such as {"Referer":"x","Range":"bytes=0-"}.
                    // Every name becomes a request header set to its value's string form, except
                    // Range and User-Agent in any letter case, so here only Referer is set and the
                    // userAgent argument remains the only source of User-Agent. Malformed JSON is
                    // logged, and the request continues without extra headers.
                    final JSONObject jsonObject = new JSONObject(headers);
                    final JSONArray header_names = jsonObject.names();

                    for (int i=0; i<jsonObject.length(); i++) {
                        if (header_names != null && !header_names.getString(i).toLowerCase(Locale.ENGLISH).equals("range") && !header_names.getString(i).toLowerCase(Locale.ENGLISH).equals("user-agent")) {
                            conn.setRequestProperty(header_names.getString(i), jsonObject.get(header_names.getString(i)).toString());
                        }
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // No-cache is requested only when no header JSON is given.
                conn.setRequestProperty("Cache-Control", "no-cache");
            }

            // for POST request
            if (postDataParams != null && !postDataParams.isEmpty()) {
                // A non-empty parameter map makes this a POST whose body is written and closed
                // before the response code is read. An empty or null map means GET.
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);

                final OutputStream os = conn.getOutputStream();
                final BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(encodeParams(postDataParams));
                writer.flush();
                writer.close();
                os.close();
            } else {
                conn.setRequestMethod("GET");
            }

            final int responseCode = conn.getResponseCode();

            // 301 and 302 are accepted along with 200, so the body of a redirect that was not
            // followed becomes the result. Any other code returns "error" without reading the
            // body.
            if (responseCode == HttpURLConnection.HTTP_OK || responseCode == HttpURLConnection.HTTP_MOVED_PERM || responseCode == HttpURLConnection.HTTP_MOVED_TEMP) {
                final InputStream in = conn.getInputStream();
                response = readResponse(in, conn.getContentType());
                in.close();
            }
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

        return response;
    }

}
