/*
 * Thrown when Settings is resolved before any Settings service is registered.
 */
package sdk.core

internal class NotInitializedException : KlaviyoException("Klaviyo SDK accessed before initializing")
