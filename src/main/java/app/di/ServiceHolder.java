package app.di;

/**
 * Holds only the app component; nothing in this class reads or changes it.
 */
public final class ServiceHolder {
    public final AppComponent appComponent;

    public ServiceHolder(AppComponent appComponent) {
        this.appComponent = appComponent;
    }
}
