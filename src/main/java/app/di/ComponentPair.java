package app.di;

import android.app.Activity;

import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.internal.Preconditions;

/**
 * Holds two component references; both fields are final and never null-checked. The activity set
 * before build() is required there but not passed on.
 */
public final class ComponentPair implements ActivityComponentBuilder {
    public final AppComponent appComponent;
    public final FragmentComponentImpl activityComponent;
    public Activity activity;

    public ComponentPair(AppComponent appComponent, FragmentComponentImpl activityComponent) {
        this.appComponent = appComponent;
        this.activityComponent = activityComponent;
    }

    @Override
    public ComponentPair activity(Activity activity) {
        this.activity = Preconditions.checkNotNull(activity);
        return this;
    }

    @Override
    public ActivityComponentImpl build() {
        Preconditions.checkBuilderRequirement(activity, Activity.class);
        return new ActivityComponentImpl(appComponent, activityComponent);
    }
}
