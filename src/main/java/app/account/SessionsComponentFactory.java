/*
 * Component factory that returns FirebaseSessionsRegistrar.c's result for the container. Its
 * schedule callback ignores the exception it receives.
 */
package app.account;

import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import components.ComponentContainer;
import components.ComponentFactory;
import transport.ScheduleCallback;

public final class SessionsComponentFactory implements ScheduleCallback, ComponentFactory {
    @Override
    public final Object create(ComponentContainer container) {
        return FirebaseSessionsRegistrar.c(container);
    }

    @Override
    public final void onSchedule(Exception exc) {
    }
}
