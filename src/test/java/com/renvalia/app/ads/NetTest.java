/*
 * Exercises HttpRequester and M3u8Parser against a local TestServer created with each test
 * instance and closed after each test. Request tests send a call, then read what the server
 * recorded through next(). Parser tests feed literal page text. Failures come back as the string
 * "error" and empty results as "notfound", not as exceptions.
 */
package com.renvalia.app.ads;

import static org.junit.Assert.*;

import com.renvalia.app.AppTestBase;
import com.renvalia.app.TestServer;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/** HttpRequester against a local server, and M3u8Parser on pages. */
public class NetTest extends AppTestBase {
    private final TestServer server = new TestServer();
    private final HttpRequester requester = new HttpRequester();
    private final M3u8Parser parser = new M3u8Parser();

    /**
     * Declares throws Exception because the TestServer field initializer can throw a checked
     * exception.
     */
    public NetTest() throws Exception {
    }

    @After
    public void stop() {
        server.close();
    }

    @Test
    public void getSendsJsonHeadersButNotRangeOrUserAgentFromThem() throws Exception {
        // The reply has leading spaces, a CRLF and trailing whitespace; it comes back as
        // "hello\nworld".
        server.reply("  hello\r\nworld \n");

        // Range and User-Agent in the JSON are dropped; User-Agent comes from the last argument
        // instead.
        String text = requester.httpRequest(server.url("/list"), null, "{\"X-Key\":\"v\",\"Range\":\"bytes=0-\",\"User-Agent\":\"json\"}", "UA/1");

        assertEquals("hello\nworld", text);
        TestServer.Request request = server.next();
        assertEquals("GET", request.method);
        assertEquals("v", request.headers.getFirst("X-Key"));
        assertEquals("UA/1", request.headers.getFirst("User-Agent"));
        assertNull(request.headers.getFirst("Range"));
        assertNull(request.headers.getFirst("Cache-Control"));

        // Cache-Control: no-cache is sent only when no header JSON is given; the call above sent
        // none.
        requester.httpRequest(server.url("/list"), null, null, null);
        assertEquals("no-cache", server.next().headers.getFirst("Cache-Control"));
    }

    @Test
    public void postSendsTheFormBody() throws Exception {
        HashMap<String, String> post = new HashMap<>();
        post.put("a", "1");
        post.put("b", "x y&z");

        requester.httpRequest(server.url("/report"), post, null, null);

        TestServer.Request request = server.next();
        assertEquals("POST", request.method);
        // HashMap order is unspecified, so both orders pass; the space becomes + and & becomes
        // %26.
        assertTrue(request.body, request.body.equals("a=1&b=x+y%26z") || request.body.equals("b=x+y%26z&a=1"));
    }

    @Test
    public void failuresGiveError() {
        // A 404 and a malformed url both yield "error".
        server.status = 404;
        assertEquals("error", requester.httpRequest(server.url("/gone"), null, null, null));
        assertEquals("error", requester.httpRequest("not a url", null, null, null));
    }

    @Test
    public void bodyIsReadInTheCharsetOfItsContentType() {
        server.contentType = "text/html; charset=ISO-8859-1";
        // The byte for é here is not valid UTF-8, so the text survives only if the charset
        // parameter is honoured.
        server.reply = "café".getBytes(StandardCharsets.ISO_8859_1);

        assertEquals("café", requester.httpRequest(server.url("/"), null, null, null));
    }

    @Test
    public void parserKeepsEachLinkOnceAndEndsItsTail() throws Exception {
        // The same link in src and in href is kept once, and the c.test link with dots before m3u8
        // is not returned.
        String page = "<video src=\"http://a.test/x.m3u8?t=1\"></video>\n"
                + "<a href='http://a.test/x.m3u8?t=1'>again</a> https://b.test/y.m3u8 http://c.test/...m3u8";

        JSONArray links = new JSONArray(parser.parseM3u8Links(page));

        assertEquals(2, links.length());
        assertEquals("http://a.test/x.m3u8?t=1", links.getString(0));
        assertEquals("https://b.test/y.m3u8", links.getString(1));
        assertEquals("notfound", parser.parseM3u8Links("no links here"));
        // The relative path is skipped; a match is returned as a JSON array string.
        assertEquals(new JSONArray().put("http://a.test/z.m3u8").toString(), parser.parseM3u8Links("relative/x.m3u8 http://a.test/z.m3u8"));
    }

    @Test
    public void parserStopsAtTwentySegments() throws Exception {
        StringBuilder page = new StringBuilder();
        for (int i = 0; i < 25; i++) {
            page.append(" http://a.test/").append(i).append(".m3u8");
        }

        // 25 links are on the page but only the first 20 are returned.
        assertEquals(20, new JSONArray(parser.parseM3u8Links(page.toString())).length());
    }

    @Test
    public void regexGroupPicksTheMatchByIndex() {
        String page = "id=1;\nid=2; id=3;";

        // An empty index takes the first match and "2" the third, so indexes count from zero; "5"
        // is past the last match and gives "notfound", and the invalid pattern "(" gives "error".
        assertEquals("1", parser.findRegexGroup(page, "id=(\\d)", ""));
        assertEquals("3", parser.findRegexGroup(page, "id=(\\d)", "2"));
        assertEquals("notfound", parser.findRegexGroup(page, "id=(\\d)", "5"));
        assertEquals("error", parser.findRegexGroup(page, "(", null));
    }
}
