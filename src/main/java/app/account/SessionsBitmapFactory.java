/*
 * Component factory that returns FirebaseSessionsRegistrar.f's result for the container. As a
 * bitmap callback, it ignores every loaded bitmap.
 */
package app.account;

import android.graphics.Bitmap;

import com.google.firebase.sessions.FirebaseSessionsRegistrar;

import components.ComponentContainer;
import components.ComponentFactory;
import imaging.BitmapCallback;

public final class SessionsBitmapFactory implements BitmapCallback, ComponentFactory {
    @Override
    public final Object create(ComponentContainer container) {
        return FirebaseSessionsRegistrar.f(container);
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
    }
}
