package com.safedk.android.analytics;

import com.safedk.android.utils.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Small replacement for the SDK monitor's start-time statistics, which no registry serves: times
 * each measured signature and logs it when the measure stops.
 */
public class StartTimeStats {

    private static final StartTimeStats instance = new StartTimeStats();

    private final Map<String, String> sdks = new ConcurrentHashMap<String, String>();
    private final Map<String, Long> starts = new ConcurrentHashMap<String, Long>();

    public static StartTimeStats getInstance() {
        return instance;
    }

    public void startMeasure(String sdk, String signature) {
        sdks.put(signature, sdk);
        starts.put(signature, System.nanoTime());
    }

    /**
     * A stop with no start, as on a switched-off SDK's path, does nothing.
     */
    public void stopMeasure(String signature) {
        Long start = starts.remove(signature);
        String sdk = sdks.remove(signature);
        if (start != null) {
            Logger.d("SafeDKStartTime", sdk + " " + signature + " took " + (System.nanoTime() - start) / 1000 + " us");
        }
    }
}
