package app.di;

/**
 * Holds two component references; both fields are final and never null-checked.
 */
public final class ComponentPair {
    public final AppComponent appComponent;
    public final FragmentComponentImpl activityComponent;

    public ComponentPair(AppComponent appComponent, FragmentComponentImpl activityComponent) {
        this.appComponent = appComponent;
        this.activityComponent = activityComponent;
    }
}
