/*
 * Retained-scope component that shares its app component with each ComponentPair it builds and
 * supplies one lazily created retained lifecycle object.
 */
package app.di;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.lifecycle.RetainedLifecycleImpl;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class FragmentComponentImpl extends FragmentComponent {
    /**
     * Alias of this, handed to each ComponentPair built in activityComponentBuilder() so the pair
     * points back here.
     */
    public final FragmentComponentImpl selfRef = this;

    public final app.di.AppComponent appComponent;
    public Provider<ActivityRetainedLifecycle> bindingProvider;

    public FragmentComponentImpl(AppComponent appComponent) {
        this.appComponent = appComponent;
        // DoubleCheck memoizes, so the first getActivityRetainedLifecycle() call creates the
        // RetainedLifecycleImpl and every later call returns that same object.
        bindingProvider = DoubleCheck.provider(new LazySupplier<ActivityRetainedLifecycle>());
    }

    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        return this.bindingProvider.get();
    }


    /**
     * Each call returns a new ComponentPair, and its activity must still be set before build().
     */
    public app.di.ComponentPair activityComponentBuilder() {
        return new app.di.ComponentPair(this.appComponent, this.selfRef);
    }

    public static final class LazySupplier<T> implements Provider<T> {
        @Override
        public final T get() {
            return (T) new RetainedLifecycleImpl();
        }
    }
}
