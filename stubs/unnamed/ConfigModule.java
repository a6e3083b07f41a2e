// Stand-in for MVPArms' ConfigModule (MVPArms is not served), under the name the app uses: a module
// named in the manifest's meta-data that configures the framework and adds lifecycle hooks.
package unnamed;

import android.app.Application;
import android.content.Context;
import android.support.v4.app.FragmentManager;

import java.util.List;

public interface ConfigModule {

    void applyOptions(Context context, GlobalConfigModule.Builder builder);

    void injectAppLifecycles(Context context, List<AppModuleLifecycle> lifecycles);

    void injectActivityLifecycles(Context context, List<Application.ActivityLifecycleCallbacks> lifecycles);

    void injectFragmentLifecycles(Context context, List<FragmentManager.FragmentLifecycleCallbacks> lifecycles);
}
