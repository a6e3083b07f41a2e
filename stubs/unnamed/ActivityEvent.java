// Stand-in for MVPArms' AppComponent (MVPArms is not served), under the name the app uses: the
// app-wide objects every screen's component is built from.
package unnamed;

import android.app.Application;

import com.google.gson.Gson;
import com.jess.arms.integration.AppManager;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public interface ActivityEvent {

    Application application();

    RepositoryManager repositoryManager();

    RxErrorHandler rxErrorHandler();

    Gson gson();

    AppManager appManager();

    PermissionState permissionState();
}
