package threads;

import java.security.SecureRandom;

/** A per-thread value whose kind says what each thread starts with. */
public final class TaggedThreadLocal extends ThreadLocal {
    public final int kind;

    public TaggedThreadLocal(int kind) {
        this.kind = kind;
    }

    @Override
    protected Object initialValue() {
        switch (kind) {
            case 8: {
                // SecureRandoms: a generator of the thread's own, made to seed itself at once.
                SecureRandom random = new SecureRandom();
                random.nextLong();
                return random;
            }
            default:
                return null;
        }
    }
}
