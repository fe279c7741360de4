package app.di;

/**
 * Only stores the two components it was given; both fields are final.
 */
public final class ViewModelCreator implements du.a_2 {
    public final AppComponent appComponent;
    public final FragmentComponentImpl activityComponent;

    public ViewModelCreator(AppComponent appComponent, FragmentComponentImpl activityComponent) {
        this.appComponent = appComponent;
        this.activityComponent = activityComponent;
    }
}
