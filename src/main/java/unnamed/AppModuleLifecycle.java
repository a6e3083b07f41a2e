package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * Per-module hooks named after the Application stages: context attach, create and terminate.
 */
public interface AppModuleLifecycle {

    void attachContext(Context base);

    void onAppCreate(Application application);

    void onAppTerminate(Application application);
}
