// Stand-in for MVPArms' Cache (MVPArms is not served): the store the repository manager keeps its
// Retrofit services in.
package com.jess.arms.integration.cache;

public interface Cache<K, V> {

    V get(K key);

    V put(K key, V value);

    interface Factory {
        Cache<String, Object> build();
    }
}
