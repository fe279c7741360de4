package occlusions;

import java.util.List;

/**
 * Hides the full-screen ads of the covered screens.
 */
public class AdOcclusion extends Occlusion {
    public AdOcclusion(boolean isGlobal, List<String> screens, boolean hideGestures) {
        super(isGlobal, screens, hideGestures);
    }
}
