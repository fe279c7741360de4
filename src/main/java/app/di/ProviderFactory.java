/*
 * Creates a memoizing provider: the switching provider for the given index runs once, and its
 * result is then reused.
 */
package app.di;

import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class ProviderFactory {

    public static <T> Provider<T> create(AppComponent appComponent, int index) { return DoubleCheck.provider(new app.di.AppComponent.SwitchingProvider<T>(appComponent, index)); }
}
