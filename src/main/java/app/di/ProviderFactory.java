package app.di;

public final class ProviderFactory implements m6.n_2.a_2 {

    public ProviderFactory(r6.b_2.a_2 delegate, int index) {
    }

    /**
     * Builds a new provider on every call; this class caches nothing.
     */
    public static ev.a_2 createProvider(AppComponent appComponent, int index) { return ju.a_2.a(new app.di.AppComponent.SwitchingProvider(appComponent, index)); }

    public void d(Object instance) { ((r6.b_2)instance).getClass(); }
}
