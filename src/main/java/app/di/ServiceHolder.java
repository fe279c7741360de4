package app.di;

import android.app.Service;

import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.internal.Preconditions;

/**
 * Holds the app component, never changed; the service set before build() is required there but
 * not passed on.
 */
public final class ServiceHolder implements ServiceComponentBuilder {
    public final AppComponent appComponent;
    public Service service;

    public ServiceHolder(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public ServiceHolder service(Service service) {
        this.service = Preconditions.checkNotNull(service);
        return this;
    }

    @Override
    public FirebaseServiceInjector build() {
        Preconditions.checkBuilderRequirement(service, Service.class);
        return new FirebaseServiceInjector(appComponent);
    }
}
