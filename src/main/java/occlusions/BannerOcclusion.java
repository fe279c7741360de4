package occlusions;

import java.util.List;

/**
 * Hides the banner ads of the covered screens.
 */
public class BannerOcclusion extends Occlusion {
    public BannerOcclusion(boolean isGlobal, List<String> screens, boolean hideGestures) {
        super(isGlobal, screens, hideGestures);
    }
}
