package app.di;

/**
 * Holds only the app component; nothing in this class reads or changes it.
 */
public final class ReceiverHolder {
    public final AppComponent appComponent;

    public ReceiverHolder(AppComponent appComponent) {
        this.appComponent = appComponent;
    }
}
