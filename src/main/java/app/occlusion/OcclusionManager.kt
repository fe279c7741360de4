/*
 * Keeps a registry of occlusions and screen blocks and answers, for one screen name, which of them
 * applies. addScreenOcclusion and addOcclusion each sort an item into its own set of scalar slots
 * or per-screen maps. The choice rests on the item's global flag, whether its screen list is null,
 * and its exact runtime class. removeOcclusion undoes only the addOcclusion routing. findBlock and
 * findOcclusion walk the slots in a fixed priority and return the first match, and findOcclusion
 * first asks hasOcclusion. For global items the screen list works as an exclusion list, and for
 * non-global items it names the screens covered.
 */
package app.occlusion

import occlusions.AdOcclusion
import occlusions.BannerOcclusion
import occlusions.Occlusion
import occlusions.ScreenBlock

class OcclusionManager {

    /**
     * Set by addOcclusion for a non-ScreenBlock with a null screen list; while set, hasOcclusion
     * is true for every non-null screen.
     */
    private var globalOcclusion: Occlusion? = null
    /**
     * Set by addScreenOcclusion for a global non-ScreenBlock, or a non-global one with null
     * screens; screens keyed in screenDefaults are excluded from it.
     */
    private var defaultOcclusion: Occlusion? = null
    private var defaultBannerOcclusion: BannerOcclusion? = null
    private var defaultAdOcclusion: AdOcclusion? = null
    private var globalBlock: ScreenBlock? = null
    private var screenBlock: ScreenBlock? = null
    /**
     * Global ScreenBlock from addOcclusion; its own screens name the screens it does not apply to.
     */
    private var fallbackBlock: ScreenBlock? = null

    /**
     * Non-global banner and ad occlusions from addOcclusion share this map, so the later one
     * registered for a screen replaces the earlier.
     */
    private val screenAdOcclusions = hashMapOf<String, Occlusion?>()

    private val screenBlocks = hashMapOf<String, ScreenBlock>()

    private val screenBannerOcclusions = hashMapOf<String, BannerOcclusion?>()

    private val screenAdBlocks = hashMapOf<String, AdOcclusion?>()

    private val screenOverlays = hashMapOf<String, ScreenBlock?>()

    /**
     * Only the keys are read: a screen present here is excluded from defaultOcclusion.
     */
    private val screenDefaults = hashMapOf<String, Occlusion?>()

    /**
     * Screens excluded from screenBlock; appended on each global ScreenBlock registration and
     * removed by no method here, so repeats can build up.
     */
    private val occlusionScreens: MutableList<String?> = mutableListOf()

    /**
     * Routing compares javaClass exactly, so a subclass does not take its parent's branch.
     * Example: a global banner with screens [home] becomes defaultOcclusion and marks home in
     * screenDefaults, so findOcclusion("cart") can return it while findOcclusion("home") skips it.
     */
    public fun addScreenOcclusion(occlusion: Occlusion) {
        if (occlusion.isGlobal) {

            if (occlusion.javaClass != ScreenBlock::class.java) {
                for (screen in occlusion.screens) {
                    screenDefaults[screen] = occlusion
                }
                defaultOcclusion = occlusion
                return
            }

            occlusionScreens.addAll(occlusion.screens)
            screenBlock = occlusion as ScreenBlock
            return
        }

        // Non-global items with a screen list are stored per screen by exact class; other classes
        // are dropped, and the return leaves defaultOcclusion untouched.
        occlusion.screens?.let {
            for (screen in it) {
                if (occlusion.javaClass == BannerOcclusion::class.java) {
                    screenBannerOcclusions[screen] = occlusion as BannerOcclusion?
                } else if (occlusion.javaClass == AdOcclusion::class.java) {
                    screenAdBlocks[screen] = occlusion as AdOcclusion?
                } else if (occlusion.javaClass == ScreenBlock::class.java) {
                    screenOverlays[screen] = occlusion as ScreenBlock?
                }
            }
            return
        }

        if (occlusion.javaClass == ScreenBlock::class.java) {
            this.screenBlock = occlusion as ScreenBlock?;
            return
        }

        defaultOcclusion = occlusion;
    }

    public fun addOcclusion(occlusion: Occlusion?) {
        if (occlusion == null) return
        if (occlusion.screens != null) {
            if (occlusion.isGlobal) {

                if (occlusion.javaClass == BannerOcclusion::class.java) {
                    defaultBannerOcclusion = occlusion as BannerOcclusion?
                    return;
                }
                if (occlusion.javaClass == AdOcclusion::class.java) {
                    defaultAdOcclusion = occlusion as AdOcclusion?
                    return;
                }
                if (occlusion.javaClass == ScreenBlock::class.java) {
                    fallbackBlock = occlusion as ScreenBlock?;
                    return;
                }

                // A global item of any other class with a screen list is not stored.
                return;
            }

            occlusion.screens?.let {
                for (screen in it) {
                    if (occlusion.javaClass == BannerOcclusion::class.java || occlusion.javaClass == AdOcclusion::class.java) {
                        screenAdOcclusions[screen] = occlusion
                        continue
                    }

                    if (occlusion.javaClass == ScreenBlock::class.java) {
                        screenBlocks[screen] = occlusion as ScreenBlock
                    }
                }
            }

            return;
        }

        if (occlusion.javaClass == ScreenBlock::class.java) {
            globalBlock = occlusion as ScreenBlock?;
            return;
        }

        globalOcclusion = occlusion;
    }

    /**
     * Clears by kind, not identity: whatever sits in the slot or key chosen by addOcclusion's
     * routing is emptied, so removing any global AdOcclusion with screens nulls
     * defaultAdOcclusion. Slots filled only by addScreenOcclusion stay as they are.
     */
    public fun removeOcclusion(occlusion: Occlusion?) {
        if (occlusion == null) return
        if (occlusion.screens != null) {
            if (occlusion.isGlobal) {

                if (occlusion.javaClass == BannerOcclusion::class.java) {
                    defaultBannerOcclusion = null;
                    return;
                }
                if (occlusion.javaClass == AdOcclusion::class.java) {
                    defaultAdOcclusion = null;
                    return;
                }
                if (occlusion.javaClass == ScreenBlock::class.java) {
                    fallbackBlock = null;
                    return;
                }

                return;
            }

            occlusion.screens?.let {
                for (screen in it) {
                    if (occlusion.javaClass == BannerOcclusion::class.java || occlusion.javaClass == AdOcclusion::class.java) {
                        screenAdOcclusions.remove(screen)
                        continue
                    }

                    if (occlusion.javaClass == ScreenBlock::class.java) {
                        screenBlocks.remove(screen)
                    }
                }
            }

            return;
        }

        if (occlusion.javaClass == ScreenBlock::class.java) {
            globalBlock = null;
            return;
        }

        globalOcclusion = null;
    }

    /**
     * Priority is screenBlock unless listed in occlusionScreens, then screenOverlays, globalBlock,
     * fallbackBlock unless it lists the screen, and finally screenBlocks, so a set globalBlock
     * hides every screenBlocks entry.
     */
    public fun findBlock(screen: String?): ScreenBlock? {
        if (screen == null) return null
        screenBlock?.let {
            if (occlusionScreens.contains(screen).not()) {
                return it
            }
        }

        screenOverlays[screen]?.let {
            return it
        }

        globalBlock?.let {
            return it
        }

        fallbackBlock?.let {
            if (it.screens.contains(screen).not()) {
                return it
            }
        }

        screenBlocks[screen]?.let {
            return it
        }

        return null
    }

    /**
     * First non-null match wins: per-screen banner, per-screen ad, defaultOcclusion unless
     * excluded, screenAdOcclusions, globalOcclusion, then the default banner and ad unless they
     * list the screen.
     */
    public fun findOcclusion(screen: String?): Occlusion? {
        if (screen == null || hasOcclusion(screen).not()) {
            return null
        }

        screenBannerOcclusions[screen]?.let {
            return it
        }

        screenAdBlocks[screen]?.let {
            return it
        }

        defaultOcclusion?.let {
            if (!screenDefaults.containsKey(screen)) {
                return it
            }
        }

        screenAdOcclusions[screen]?.let {
            return it
        }

        globalOcclusion?.let {
            return it
        }

        defaultBannerOcclusion?.let {
            if (it.screens.contains(screen).not()) {
                return it
            }
        }

        defaultAdOcclusion?.let {
            if (it.screens.contains(screen).not()) {
                return it
            }
        }

        return null
    }

    /**
     * Checks the same seven sources as findOcclusion in another order, without choosing among
     * them.
     */
    public fun hasOcclusion(screen: String?): Boolean {
        if (screen == null) return false
        if (globalOcclusion != null) return true

        defaultBannerOcclusion?.let {
            if (it.screens.contains(screen).not()) {
                return true
            }
        }

        defaultAdOcclusion?.let {
            if (it.screens.contains(screen).not()) {
                return true
            }
        }
        if (screenAdOcclusions.containsKey(screen)) {
            return true
        }
        if (defaultOcclusion != null && !screenDefaults.containsKey(screen)) {
            return true
        }

        if (screenBannerOcclusions.containsKey(screen)) {
            return true
        }

        return screenAdBlocks.containsKey(screen)
    }
}
