// Stand-in for MVPArms' IRepositoryManager (MVPArms is not served).
package com.jess.arms.integration;

public interface IRepositoryManager {

    <T> T obtainRetrofitService(Class<T> service);
}
