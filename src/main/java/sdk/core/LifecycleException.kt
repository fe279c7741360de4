package sdk.core

/**
 * Thrown when the context given at initialization does not lead to the Application, so the
 * lifecycle callbacks cannot be registered.
 */
internal class LifecycleException : KlaviyoException("Klaviyo SDK needs the Application context to register lifecycle callbacks")
