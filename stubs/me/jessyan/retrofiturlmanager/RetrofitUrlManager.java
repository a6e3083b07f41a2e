// Stand-in for RetrofitUrlManager (me.jessyan.retrofiturlmanager is not served): only the members this app calls, an okhttp3 Interceptor.
package me.jessyan.retrofiturlmanager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Maps domain names to base URLs. A request carrying the header "Domain-Name: name" is sent to
 * that name's base URL instead: scheme, host and port are replaced, and the base URL's path
 * segments are put before the request's own path. The header itself is removed. A request whose
 * name has no URL put for it goes out unchanged, without the header.
 */
public class RetrofitUrlManager {
    public static final String DOMAIN_NAME = "Domain-Name";

    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    private final Map<String, HttpUrl> domains = new ConcurrentHashMap<>();
    private final Interceptor interceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            return chain.proceed(processRequest(chain.request()));
        }
    };

    private RetrofitUrlManager() {
    }

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    /** Adds the rewriting interceptor to the builder and returns the builder. */
    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(interceptor);
    }

    /** @throws IllegalArgumentException if domainUrl is empty or not an http(s) URL */
    public void putDomain(String domainName, String domainUrl) {
        HttpUrl url = domainUrl == null ? null : HttpUrl.parse(domainUrl.trim());
        if (url == null) throw new IllegalArgumentException("You've configured an invalid url : " + domainUrl);
        domains.put(domainName, url);
    }

    /** The base URL put for this name, or null. */
    public HttpUrl fetchDomain(String domainName) {
        return domainName == null ? null : domains.get(domainName);
    }

    private Request processRequest(Request request) {
        String domainName = request.header(DOMAIN_NAME);
        // A request without the header is always sent unchanged here, whereas the library sends it
        // to the global domain when one has been set.
        if (domainName == null) return request;
        Request.Builder builder = request.newBuilder().removeHeader(DOMAIN_NAME);
        HttpUrl domain = fetchDomain(domainName);
        if (domain != null) builder.url(rewrite(domain, request.url()));
        return builder.build();
    }

    private static HttpUrl rewrite(HttpUrl domain, HttpUrl url) {
        List<String> segments = new ArrayList<>();
        for (String segment : domain.encodedPathSegments()) {
            if (!segment.isEmpty()) segments.add(segment);
        }
        segments.addAll(url.encodedPathSegments());
        StringBuilder path = new StringBuilder();
        for (String segment : segments) path.append('/').append(segment);
        if (path.length() == 0) path.append('/');
        return url.newBuilder()
                .scheme(domain.scheme())
                .host(domain.host())
                .port(domain.port())
                .encodedPath(path.toString())
                .build();
    }
}
