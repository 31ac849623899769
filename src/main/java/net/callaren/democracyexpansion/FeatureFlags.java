package net.callaren.democracyexpansion;

/** Central place to gate features. */
public final class FeatureFlags {
    /**
     * Holds only static members and is never instantiated.
     */
    private FeatureFlags() {}
}
