package unnamed;

/**
 * Retrofit service that DownLoadAppService creates and never calls; it declares no requests.
 */
public interface ApiService {
}
