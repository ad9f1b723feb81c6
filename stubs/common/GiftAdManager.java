/*
 * A single shared instance, where each show call overwrites the last recorded values.
 */
package common;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the gift ad service (stubs/): no ad is fetched or shown; it only keeps the
 * placements preloaded and the last one shown, with its colour and duration.
 */
public class GiftAdManager {
    private static final GiftAdManager instance = new GiftAdManager();
    public final List<String> preloaded = new ArrayList<>();
    public String shownPlacement;
    public int shownColor;
    public long shownMillis;

    public static GiftAdManager getInstance() {
        return instance;
    }

    public void preload(String placement) {
        preloaded.add(placement);
    }

    public void show(String placement, int color, long millis) {
        shownPlacement = placement;
        shownColor = color;
        shownMillis = millis;
    }
}
