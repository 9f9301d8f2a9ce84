package analytics;

/** The one settings object AnalyticsDefaults.DEFAULT names; nothing in the tree reads a member of it. */
public final class AnalyticsSettings {
    public static final AnalyticsSettings INSTANCE = new AnalyticsSettings();

    private AnalyticsSettings() {
    }
}
