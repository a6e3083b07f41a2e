// Stand-in for OkGo's CookieJarImpl (com.lzy.okgo is not served; the tree names it unnamed.CookieJarImpl): an okhttp CookieJar over an AppCookieStore.
package unnamed;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieJarImpl implements CookieJar {
    private final AppCookieStore cookieStore;

    public CookieJarImpl(AppCookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.saveCookie(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.loadCookie(url);
    }
}
