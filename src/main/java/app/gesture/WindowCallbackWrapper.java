/*
 * Implements Window.Callback by delegating to another Window.Callback, and hands each touch event
 * to TouchTracker before forwarding it. Touch, key and menu-item dispatch catch and print any
 * exception from the wrapped callback and return false instead. The other forwarders call the
 * wrapped callback directly and let exceptions propagate. Four callbacks are answered here without
 * reaching the wrapped callback: the SearchEvent search request, the typed action-mode request,
 * pointer-capture changes and keyboard shortcut requests. Both fields are final and set once in
 * the constructor.
 */
package app.gesture;

import android.annotation.SuppressLint;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import java.util.List;

public final class WindowCallbackWrapper implements Window.Callback {
    /**
     * Only dispatchKeyEvent checks this for null. With a null callback, every other forwarder
     * throws NullPointerException, which is caught only in dispatchTouchEvent and
     * onMenuItemSelected.
     */
    public final Window.Callback callback;
    /**
     * Acts only as an on/off switch. dispatchTouchEvent checks it for null but then calls the
     * static TouchTracker.track, not a method on this instance.
     */
    public final TouchTracker touchTracker;

    public WindowCallbackWrapper(Window.Callback callback, TouchTracker touchTracker) {
        this.callback = callback;
        this.touchTracker = touchTracker;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // Let the tracker see the event before it is forwarded
        if (touchTracker != null) {
            try {
                // A failure in tracking is printed and swallowed, so it cannot stop the event from
                // reaching the wrapped callback.
                TouchTracker.track(motionEvent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Because this defaults to false, an exception from the wrapped callback reports the touch
        // as not handled instead of reaching the window. That includes the NullPointerException
        // thrown when callback is null.
        boolean handled = false;
        try {
            handled = callback.dispatchTouchEvent(motionEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return handled;
    }

    @Override
    public final boolean onSearchRequested(SearchEvent searchEvent) {
        // Not forwarded to the wrapped callback
        return false;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent keyEvent) {
        try {
            if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                keyEvent.getKeyCode();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The null check makes key dispatch return false rather than throw when no callback is
        // wrapped. An exception from the callback is printed and also ends in false.
        try {
            return callback != null ? callback.dispatchKeyEvent(keyEvent) : false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @SuppressLint("NewApi")
    @Override
    public final boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return callback.dispatchKeyShortcutEvent(event);
    }

    @Override
    public final boolean dispatchTrackballEvent(MotionEvent event) {
        return callback.dispatchTrackballEvent(event);
    }

    @Override
    public final void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
        callback.onWindowAttributesChanged(attrs);
    }

    @Override
    public final void onContentChanged() {
        callback.onContentChanged();
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        callback.onWindowFocusChanged(hasFocus);
    }

    @Override
    public final boolean onSearchRequested() {
        return callback.onSearchRequested();
    }

    /**
     * Pointer-capture changes are dropped here and never reach the wrapped callback.
     */
    @Override
    public final void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * Keyboard shortcut requests are not forwarded either, so the data list is returned to the
     * caller exactly as passed in.
     */
    @Override
    public final void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {
    }

    @Override
    public final boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        return callback.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public final View onCreatePanelView(int featureId) {
        return callback.onCreatePanelView(featureId);
    }

    @Override
    public final boolean onCreatePanelMenu(int featureId, Menu menu) {
        return callback.onCreatePanelMenu(featureId, menu);
    }

    @Override
    public final boolean onPreparePanel(int featureId, View v, Menu menu) {
        return callback.onPreparePanel(featureId, v, menu);
    }

    @Override
    public final boolean onMenuOpened(int featureId, Menu menu) {
        return callback.onMenuOpened(featureId, menu);
    }

    @Override
    public final boolean onMenuItemSelected(int featureId, MenuItem item) {
        // As with touch dispatch, an exception from menu handling is printed and the item is
        // reported as not handled.
        boolean handled = false;
        try {
            handled = callback.onMenuItemSelected(featureId, item);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return handled;
    }

    @Override
    public final void onPanelClosed(int featureId, Menu menu) {
        callback.onPanelClosed(featureId, menu);
    }

    @Override
    public final ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        // The parameter shadows the field, so this.callback is needed to reach the wrapped
        // callback.
        return this.callback.onWindowStartingActionMode(callback);
    }

    @Override
    public final ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
        // Not forwarded to the wrapped callback
        return null;
    }

    @Override
    public final void onAttachedToWindow() {
        callback.onAttachedToWindow();
    }

    @Override
    public final void onDetachedFromWindow() {
        callback.onDetachedFromWindow();
    }

    /**
     * The annotation only silences the lint API-level check. The call itself runs whatever the
     * device's API level is.
     */
    @SuppressLint("NewApi")
    @Override
    public final boolean dispatchGenericMotionEvent(MotionEvent event) {
        return callback.dispatchGenericMotionEvent(event);
    }

    @SuppressLint("NewApi")
    @Override
    public final void onActionModeStarted(ActionMode mode) {
        callback.onActionModeStarted(mode);
    }

    @SuppressLint("NewApi")
    @Override
    public final void onActionModeFinished(ActionMode mode) {
        callback.onActionModeFinished(mode);
    }

}
