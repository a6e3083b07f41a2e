// Stand-in for OkGo's CacheMode (com.lzy.okgo is not served): only the mode this app uses.
package com.lzy.okgo.cache;

/**
 * Only NO_CACHE exists here; OkGo's CacheMode also has DEFAULT and modes that read the cache.
 */
public enum CacheMode {
    /** Every request goes to the network; nothing is read from or written to a cache. */
    NO_CACHE
}
