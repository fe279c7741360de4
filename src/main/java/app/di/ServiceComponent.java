/*
 * Service-level component type combining a push listener contract with Hilt's service component.
 */
package app.di;

import messaging.push.PushListener;

import dagger.hilt.internal.GeneratedComponent;

public abstract class ServiceComponent implements PushListener, dagger.hilt.android.components.ServiceComponent, GeneratedComponent {
}
