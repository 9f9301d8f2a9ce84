/*
 * Holds the shared AnalyticsSettings instance as a constant default.
 */
package analytics;

public interface AnalyticsDefaults {
    AnalyticsSettings DEFAULT = AnalyticsSettings.INSTANCE;
}
