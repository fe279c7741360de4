package app.di;

import android.app.Application;

import com.evtatec.app.AppApplication;

public abstract class BaseApplication extends Application implements iu.b_2 {
    public boolean injected = false;
    public final fu.d_2 componentManager = new fu.d_2(
            new fu.e_2() {
                @Override
                public final Object get() {
                    // The application-context module wraps this instance, so the built component
                    // is tied to this Application.
                    return new app.di.DaggerAppComponent.Builder()
                            .applicationContextModule(new gu.b_2(BaseApplication.this))
                            .build();
                }
            });

    @Override
    public final Object c() {
        return this.componentManager.c();
    }

    @Override
    public void onCreate() {
        // Guard so a repeated onCreate does not inject twice; the flag is set before injecting.
        if(!injected) {
            injected = true;
            AppInjector injector = (AppInjector) c();
            // throws if this application is not an AppApplication
            AppApplication application = (AppApplication) this;
            (injector).a();
        }
        // Injection finishes before the platform's onCreate runs, so injected fields are set by
        // then.
        super.onCreate();
    }
}
