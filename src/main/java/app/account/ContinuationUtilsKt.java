/*
 * Resumes a Kotlin continuation with a failure that wraps a plain Exception carrying the given
 * message.
 */
package app.account;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;

public final class ContinuationUtilsKt {
    public static void resumeWithError(String str, Continuation continuation) {
        continuation.resumeWith(ResultKt.createFailure(new Exception(str)));
    }
}
