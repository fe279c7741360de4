package app.di;

public final class FragmentComponentImpl extends FragmentComponent {
    /**
     * Alias of this, handed to each ComponentPair built in b() so the pair points back here.
     */
    public final FragmentComponentImpl selfRef = this;

    public final app.di.AppComponent appComponent;
    public ev.a_2<bu.a_2> bindingProvider;

    public FragmentComponentImpl(AppComponent appComponent) {
        this.appComponent = appComponent;
        bindingProvider = ju.a_2.a(new LazySupplier<>());
    }

    public bu.a_2 a() {
        return this.bindingProvider.get();
    }


    public app.di.ComponentPair b() {
        return new app.di.ComponentPair(this.appComponent, this.selfRef);
    }

    public static final class LazySupplier<T> implements ev.a_2<T> {
        @Override
        public final T get() {
            // Each get() creates a new object, and the cast to T is unchecked.
            return (T) new eu.f_2();
        }
    }
}
