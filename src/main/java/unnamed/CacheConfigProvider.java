package unnamed;

import android.support.annotation.Nullable;

public final class CacheConfigProvider implements dl<b8.a> {
    private final p8 configSource;

    public CacheConfigProvider(p8 source) {
        configSource = source;
    }

    public static CacheConfigProvider create(p8 aConfigSource) {
        return new CacheConfigProvider(aConfigSource);
    }

    @Nullable
    @Override
    public b8.a get() {
        return configSource.f();
    }
}
