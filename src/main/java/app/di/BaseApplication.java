/*
 * Application base that creates the app-wide component through Hilt's ApplicationComponentManager
 * and injects it once in onCreate, before the platform's own onCreate runs.
 */
package app.di;

import android.app.Application;

import com.evtatec.app.AppApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

public abstract class BaseApplication extends Application implements GeneratedComponentManagerHolder {
    /**
     * Guards onCreate so that injection happens at most once on the same object.
     */
    public boolean injected = false;
    public final ApplicationComponentManager componentManager = new ApplicationComponentManager(
            new ComponentSupplier() {
                @Override
                public final Object get() {
                    // Runs when the manager first needs the component. The module wraps this
                    // application, which is the source of the Application and Context that the
                    // view model suppliers read.
                    return new app.di.DaggerAppComponent.Builder()
                            .applicationContextModule(new ApplicationContextModule(BaseApplication.this))
                            .build();
                }
            });

    @Override
    public final ApplicationComponentManager componentManager() {
        return this.componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager.generatedComponent();
    }

    @Override
    public void onCreate() {
        if(!injected) {
            injected = true;
            AppInjector injector = (AppInjector) generatedComponent();
            // throws if this application is not an AppApplication
            AppApplication application = (AppApplication) this;
            (injector).inject();
        }
        super.onCreate();
    }
}
