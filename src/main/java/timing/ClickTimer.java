package timing;

/**
 * When a presenter's deep link was triggered (System.currentTimeMillis), 0 before that.
 */
public final class ClickTimer {
    public long triggerTime;
}
