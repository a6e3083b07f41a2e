// Stand-in for RxCache (io.rx_cache2, not served): only the builder the app's cache configuration
// touches; no model asks for a cached service, so nothing is persisted.
package io.rx_cache2.internal;

import java.io.File;

public final class RxCache {

    private final File cacheDirectory;
    private final boolean useExpiredDataIfLoaderNotAvailable;

    private RxCache(Builder builder, File cacheDirectory) {
        this.cacheDirectory = cacheDirectory;
        this.useExpiredDataIfLoaderNotAvailable = builder.useExpiredDataIfLoaderNotAvailable;
    }

    public static final class Builder {
        private boolean useExpiredDataIfLoaderNotAvailable;

        public Builder useExpiredDataIfLoaderNotAvailable(boolean useExpiredDataIfLoaderNotAvailable) {
            this.useExpiredDataIfLoaderNotAvailable = useExpiredDataIfLoaderNotAvailable;
            return this;
        }

        /**
         * Accepts any directory, even null or one that does not exist, and creates nothing;
         * RxCache's own builder rejects a null, missing or unwritable directory.
         */
        public RxCache persistence(File cacheDirectory) {
            return new RxCache(this, cacheDirectory);
        }
    }
}
