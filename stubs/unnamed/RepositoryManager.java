// Stand-in for MVPArms' IRepositoryManager (MVPArms is not served), under the name the app uses.
package unnamed;

public interface RepositoryManager {

    <T> T obtainService(Class<T> service);
}
