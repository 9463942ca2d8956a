package ads.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * The show strategy that the game gave each page, and how often each page was shown.
 */
public class ShowRecord {

    private static final ShowRecord INSTANCE = new ShowRecord();

    private final Map<String, Integer> strategies = new HashMap<>();
    private final Map<String, Integer> counts = new HashMap<>();

    public static ShowRecord getInstance() {
        return INSTANCE;
    }

    /** Stores the strategy for the page and counts one show. */
    public void record(String type, String page, int strategy) {
        strategies.put(type + "/" + page, strategy);
        Integer count = counts.get(type + "/" + page);
        counts.put(type + "/" + page, count == null ? 1 : count + 1);
    }

    /** -1 when none was given. */
    public int getStrategy(String type, String page) {
        Integer strategy = strategies.get(type + "/" + page);
        return strategy == null ? -1 : strategy;
    }

    public int getShowCount(String type, String page) {
        Integer count = counts.get(type + "/" + page);
        return count == null ? 0 : count;
    }
}
