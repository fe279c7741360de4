package app.di;

import messaging.push.PushListener;

/**
 * Declares no members; FirebaseServiceInjector is the concrete subclass that supplies the
 * behaviour.
 */
public abstract class ServiceComponent implements PushListener, iu.a_2 {
}
