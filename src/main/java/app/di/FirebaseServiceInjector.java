package app.di;

import com.evtatec.app.service.MyFirebaseMessagingService;

public final class FirebaseServiceInjector extends app.di.ServiceComponent {

    public final AppComponent appComponent;

    public FirebaseServiceInjector(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    /**
     * Injects dependencies into the given [MyFirebaseMessagingService].
     *
     * @param service the service to inject dependencies into.
     */
    public void a(MyFirebaseMessagingService service) {
        // Overwrites any value already set; appRepository on the app component must be initialised
        // before this runs.
        service.repository = this.appComponent.appRepository.get(); // Set repository field
    }
}
