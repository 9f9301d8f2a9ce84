package provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class SingletonProviderTest {

    @Test
    public void theDelegateRunsOnceAndAWrappedProviderIsNotWrappedAgain() {
        AtomicInteger calls = new AtomicInteger();
        ScopedProvider provider = SingletonProvider.wrap(() -> "value" + calls.incrementAndGet());
        assertEquals("value1", provider.get());
        assertEquals("value1", provider.get());
        assertEquals(1, calls.get());
        assertSame(provider, SingletonProvider.wrap(provider));
    }
}
