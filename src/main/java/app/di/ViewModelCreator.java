/*
 * Builder that Hilt fills with a SavedStateHandle and a ViewModelLifecycle before build(). build()
 * checks that both are set and returns a new ViewModelComponentImpl for the two stored components.
 */
package app.di;

import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.internal.Preconditions;

/**
 * Stores the two components it was given; both fields are final. The handle and lifecycle set
 * before build() are required there but not passed on.
 */
public final class ViewModelCreator implements ViewModelComponentBuilder {
    public final AppComponent appComponent;
    public final FragmentComponentImpl activityComponent;
    public SavedStateHandle savedStateHandle;
    public ViewModelLifecycle viewModelLifecycle;

    public ViewModelCreator(AppComponent appComponent, FragmentComponentImpl activityComponent) {
        this.appComponent = appComponent;
        this.activityComponent = activityComponent;
    }

    @Override
    public ViewModelCreator savedStateHandle(SavedStateHandle handle) {
        // checkNotNull rejects null when the value is set, so a null handle fails here with
        // NullPointerException rather than in build().
        this.savedStateHandle = Preconditions.checkNotNull(handle);
        return this;
    }

    @Override
    public ViewModelCreator viewModelLifecycle(ViewModelLifecycle lifecycle) {
        this.viewModelLifecycle = Preconditions.checkNotNull(lifecycle);
        return this;
    }

    @Override
    public ViewModelComponentImpl build() {
        // Each check throws IllegalStateException naming the missing class if its setter was never
        // called. The order in which the two setters run does not matter.
        Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
        Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
        return new ViewModelComponentImpl(appComponent, activityComponent);
    }
}
