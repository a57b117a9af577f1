package tracker;

import java.util.ArrayList;
import java.util.List;

import params.ContextParams;
import track.Tracker;

/**
 * Collects tracking parameters and hands them to the page they belong to in one go.
 */
public class TrackerHub {
    private final List<ContextParams> params = new ArrayList<>();

    public static TrackerHub create() {
        return new TrackerHub();
    }

    public TrackerHub with(ContextParams contextParams) {
        params.add(contextParams);
        return this;
    }

    /** Adds each collected parameter set to its page's tracking extras. */
    public static void apply(TrackerHub hub) {
        for (ContextParams p : hub.params) {
            if (p.getActivity() != null) {
                Tracker.putActivityExt(p.getActivity(), p.getValues());
            }
        }
    }
}
