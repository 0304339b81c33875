package com.sylelix.tools.model;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Picks the signalling route of a lock model for server-side temporary passwords: Unicom
 * ("/signalDelivery/device/unicom"), China Mobile OneNet ("/signalDelivery/device/oneNet"), or
 * neither (the default "/device/command/create").
 * <p>
 * Which models use which operator is not recorded anywhere in the app's code, so the sets start
 * empty and every model takes the default route until they are filled in.
 */
public class ModelUtils {

    /**
     * Unicom models on the Ayla platform.
     */
    private static final Set<String> UNICOM_AYLA_MODELS = Collections.unmodifiableSet(new HashSet<String>());
    /**
     * Other Unicom models.
     */
    private static final Set<String> UNICOM_MODELS = Collections.unmodifiableSet(new HashSet<String>());
    /**
     * China Mobile OneNet models. A model listed here and in a Unicom set answers true to both
     * checks; which route wins is up to the caller.
     */
    private static final Set<String> MOBILE_MODELS = Collections.unmodifiableSet(new HashSet<String>());

    private ModelUtils() {
    }

    /**
     * True for a model in either Unicom set, so every Ayla Unicom model is also a Unicom model.
     */
    public static boolean isUnicomModel(String model) {
        String key = normalize(model);
        return UNICOM_MODELS.contains(key) || UNICOM_AYLA_MODELS.contains(key);
    }

    /**
     * The isAyla flag sent with a Unicom temporary password.
     */
    public static boolean getUnicomType(String model) {
        return UNICOM_AYLA_MODELS.contains(normalize(model));
    }

    public static boolean isMobileModel(String model) {
        return MOBILE_MODELS.contains(normalize(model));
    }

    /**
     * Upper case without the "_s" new-protocol suffix, e.g. "ks611_s" -> "KS611".
     */
    private static String normalize(String model) {
        // A null model is treated like an unknown one instead of throwing.
        if (model == null) {
            return "";
        }
        // Locale.ROOT keeps the upper-casing the same whatever the device language; a Turkish
        // locale would turn "i" into a dotted capital.
        String m = model.trim().toUpperCase(java.util.Locale.ROOT);
        // Only one trailing suffix is removed, e.g. "ks611_s_s" -> "KS611_S".
        return m.endsWith("_S") ? m.substring(0, m.length() - 2) : m;
    }
}
