/*
 * One shared instance, whatever context is given, records each built request with its placement
 * and size.
 */
package common;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the ad service (stubs/): no ad is fetched or shown; it only keeps the requests.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();
    public final List<AdRequest> requests = new ArrayList<>();

    /** Told when an ad has loaded; the stand-in loads none. */
    public interface Listener {
    }

    public static AdManager getInstance(Context context) {
        return instance;
    }

    public void load(Activity activity, AdRequest request, Listener listener) {
        requests.add(request);
    }

    public static class AdRequest {
        public String placement;
        public int width;
        public int height;

        public static class Builder {
            private final AdRequest request = new AdRequest();

            public Builder(Context context, String placement) {
                request.placement = placement;
            }

            public Builder setSize(int width, int height) {
                request.width = width;
                request.height = height;
                return this;
            }

            public AdRequest build() {
                return request;
            }
        }
    }
}
