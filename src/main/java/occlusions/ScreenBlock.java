package occlusions;

import java.util.List;

/**
 * Covers the whole of each covered screen with a plain overlay.
 */
public class ScreenBlock extends Occlusion {
    public ScreenBlock(boolean isGlobal, List<String> screens, boolean hideGestures) {
        super(isGlobal, screens, hideGestures);
    }
}
