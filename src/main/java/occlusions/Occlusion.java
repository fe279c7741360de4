package occlusions;

import java.util.List;

/**
 * Something session capture hides. A global occlusion applies to every screen except those in
 * {@link #screens}; any other applies only to the screens listed, or to all screens when the list
 * is null.
 */
public class Occlusion {
    public final boolean isGlobal;
    public final List<String> screens;
    private final boolean hideGestures;

    public Occlusion(boolean isGlobal, List<String> screens, boolean hideGestures) {
        this.isGlobal = isGlobal;
        this.screens = screens;
        this.hideGestures = hideGestures;
    }

    /**
     * True when the gestures made on a covered screen are hidden as well.
     */
    public boolean isActive() {
        return hideGestures;
    }
}
