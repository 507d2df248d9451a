package com.safedk.android.internal;

import com.safedk.android.analytics.StartTimeStats;

/**
 * Small replacement for the SDK monitor's runtime bridge, which no registry serves. The monitor's
 * server, which switches SDKs off remotely, is not rebuilt: the comma-separated system property
 * safedk.disabledSDKs stands in for its switch and is read at each call.
 */
public class DexBridge {

    private static final String DISABLED_SDKS = "safedk.disabledSDKs";

    public static boolean isSDKEnabled(String sdk) {
        for (String disabled : System.getProperty(DISABLED_SDKS, "").split(",")) {
            if (disabled.trim().equals(sdk)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Takes "sdk|signature"; starts the measure of the signature when the SDK is enabled, and
     * answers whether it is.
     */
    public static boolean startMeasureIfSDKEnabled(String sdkAndSignature) {
        int bar = sdkAndSignature.indexOf('|');
        String sdk = sdkAndSignature.substring(0, bar);
        if (!isSDKEnabled(sdk)) {
            return false;
        }
        StartTimeStats.getInstance().startMeasure(sdk, sdkAndSignature.substring(bar + 1));
        return true;
    }

    /**
     * A new, empty object of the type that the descriptor (such as "Ljava/lang/String;") names,
     * made by its no-argument constructor; null when it has none.
     */
    public static Object generateEmptyObject(String typeDescriptor) {
        String className = typeDescriptor.substring(1, typeDescriptor.length() - 1).replace('/', '.');
        try {
            return Class.forName(className).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
