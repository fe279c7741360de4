/*
 * Converts widget type ordinals to serialized and display names and back, and acts as a component
 * factory returning the shared UiExecutor. On feature activation it enables RuleManager and loads
 * its rules, unless CrashGuard blocks it.
 */
package app.account;

import app.rules.RuleManager;

import com.google.firebase.concurrent.ExecutorsRegistrar;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.concurrent.UiExecutor;
import com.facebook.internal.FeatureManager;
import java.util.concurrent.ScheduledExecutorService;
import safety.CrashGuard;

// Helpers for the widget type as an ordinal: 1 = CAROUSEL, 2 = GRID.
public final class WidgetType implements FeatureManager.Callback, ComponentFactory {
    /**
     * Lowercase wire form; any value other than 1 or 2 throws a NullPointerException through throw
     * null.
     */
    public static String serializedName(int value) {
        if (value == 1) {
            return "carousel";
        }
        if (value != 2) {
            throw null;
        }
        return "grid";
    }

    public static String name(int value) {
        if (value == 1) {
            return "CAROUSEL";
        }
        if (value != 2) {
            throw null;
        }
        return "GRID";
    }

    /**
     * Never throws; for example, 0 returns the string "null".
     */
    public static String describe(int value) {
        if (value == 1) {
            return "CAROUSEL";
        }
        if (value == 2) {
            return "GRID";
        }
        return "null";
    }

    /**
     * Case-sensitive inverse of name: "GRID" gives 2, "grid" throws IllegalArgumentException, and
     * null throws NullPointerException.
     */
    public static int valueOf(String name) {
        if (name == null) {
            throw new NullPointerException("Name is null");
        }
        if (name.equals("CAROUSEL")) {
            return 1;
        }
        if (!name.equals("GRID")) {
            throw new IllegalArgumentException("No enum constant com.calbedex.android_sdk.shared.WidgetType.".concat(name));
        }
        return 2;
    }

    @Override
    public final Object create(ComponentContainer container) {
        // Returns the same singleton whatever container is passed.
        return UiExecutor.INSTANCE;
    }

    @Override
    public final void onCompleted(boolean isActivated) {
        if (isActivated) {
            RuleManager ruleManager = RuleManager.instance;
            if (CrashGuard.isBlocked(RuleManager.class)) {
                return;
            }
            try {
                // enabled is set before loadRules, so it remains true if loading throws and
                // CrashGuard handles the throwable.
                RuleManager.enabled = true;
                RuleManager.instance.loadRules();
            } catch (Throwable throwable) {
                CrashGuard.handleThrowable(RuleManager.class, throwable);
            }
        }
    }
}
