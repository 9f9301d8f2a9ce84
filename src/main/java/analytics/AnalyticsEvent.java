package analytics;

import java.util.Map;
import java.util.Objects;

/**
 * Holds an analytics event with parameters.
 */
public final class AnalyticsEvent {

    public final String name;
    public final Map parameters;
    /**
     * Holds an analytics event with parameters.
     *
     * @param name The name for the analytics event.
     * @param parameters Parameters passed to the analytics event.
     */
    public AnalyticsEvent(String name, Map parameters) {
        this.name = name;
        this.parameters = parameters;
    }

    /**
     * Only another AnalyticsEvent can be equal, and the same reference is equal without comparing
     * fields. Otherwise both name and parameters must pass Objects.equals.
     */
    public final boolean equals(Object other) {
        if (other != null && other.getClass().equals(AnalyticsEvent.class)) {
            if (this != other) {
                AnalyticsEvent r = (AnalyticsEvent)other;
                if (!Objects.equals(this.name, r.name)) {
                    return false;
                }

                if (!Objects.equals(this.parameters, r.parameters)) {
                    return false;
                }
            }

            return true;
        } else {
            return false;
        }
    }

    public final int hashCode() {
        // The hash is seeded with the class hash and folds in the same two fields that equals
        // compares, multiplying by 31 at each step.
        int result = AnalyticsEvent.class.hashCode();
        result = result * 31 + Objects.hashCode(this.name);
        result = result * 31 + Objects.hashCode(this.parameters);
        return result;
    }

    public final String toString() {
        return "AnalyticsEvent(name=" + this.name + ", parameters=" + this.parameters + ")";
    }
}
