package app.storage;

import static org.junit.Assert.*;

import java.util.Set;

import org.junit.Test;

import cz.msebera.android.httpclient.HttpVersion;
import cz.msebera.android.httpclient.client.methods.HttpGet;
import cz.msebera.android.httpclient.message.BasicHttpResponse;
import testing.AppTest;

public class ResourceHolderTest extends AppTest {
    private String cookie(String url) throws Exception {
        HttpGet get = new HttpGet();
        ResourceHolder.getLazyInstance().addCookieHeader(url, get);
        return get.getFirstHeader("Cookie") == null ? null : get.getFirstHeader("Cookie").getValue();
    }

    // Web-login cookies: sent on the base domain for a matching path and while not expired.
    @Test
    public void cookieHeaderFollowsPathAndExpiry() throws Exception {
        BasicHttpResponse r = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        r.addHeader("Set-Cookie", "SID=abc;path=/web");
        r.addHeader("Set-Cookie", "old=1;expires=Thu, 01-Jan-2015 00:00:00 GMT");
        r.addHeader("Set-Cookie", "lang=cs;expires=Fri, 01-Jan-2100 00:00:00 GMT");
        ResourceHolder.getLazyInstance().storeCookies("https://www.fileshare.example/web/login", r);
        assertEquals(Set.of("SID=abc", "lang=cs"), Set.of(cookie("https://fileshare.example/web/x").split("; ")));
        assertEquals("lang=cs", cookie("https://fileshare.example/other").replaceAll("; $", ""));
        assertNull(cookie("https://elsewhere.example/web/x"));
    }
}
