package app.di;

/**
 * Entry point the application uses on its component to inject its own members.
 */
public interface AppInjector {
    void inject();
}
