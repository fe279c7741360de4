/*
 * Holds a Kotlin zero-argument function as a map callback; the constructor only stores it.
 */
package app.account;

import kotlin.jvm.functions.Function0;

import maps.GoogleMapRef;

public final class FunctionHolder implements GoogleMapRef.Callback {
    public final Object initializer;

    public FunctionHolder(Function0 initializer) {
        this.initializer = initializer;
    }
}
