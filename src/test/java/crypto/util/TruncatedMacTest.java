package crypto.util;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;

import com.google.crypto.tink.prf.Prf;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.Arrays;
import java.util.concurrent.FutureTask;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import keys.MacParams;

import org.junit.Test;

public class TruncatedMacTest {
    private static final SecretKeySpec KEY = new SecretKeySpec("0123456789abcdef0123456789abcdef".getBytes(UTF_8), "HMAC");

    @Test
    public void aTagIsTheHmacCutToTagSizeAndOnlyThatTagVerifies() throws Exception {
        MacThreadLocal macs = new MacThreadLocal(new MacParams("HMACSHA256", KEY));
        Prf hmac = (data, length) -> Arrays.copyOf(((Mac) macs.get()).doFinal(data), length);
        TruncatedMac mac = new TruncatedMac(hmac, 16);
        byte[] data = "message".getBytes(UTF_8);

        byte[] tag = mac.computeMac(data);
        Mac jce = Mac.getInstance("HmacSHA256");
        jce.init(KEY);
        assertArrayEquals(Arrays.copyOf(jce.doFinal(data), 16), tag);
        mac.verifyMac(tag, data);
        tag[15] ^= 1;
        assertThrows(GeneralSecurityException.class, () -> mac.verifyMac(tag, data));
        assertThrows(InvalidAlgorithmParameterException.class, () -> new TruncatedMac(hmac, 9));
    }

    @Test
    public void eachThreadHasItsOwnMacAndAnUnknownAlgorithmFailsOnGet() throws Exception {
        MacThreadLocal macs = new MacThreadLocal(new MacParams("HMACSHA256", KEY));
        FutureTask<Object> other = new FutureTask<>(macs::get);
        new Thread(other).start();
        assertNotSame(macs.get(), other.get());
        assertThrows(IllegalStateException.class, () -> new MacThreadLocal(new MacParams("NOSUCHMAC", KEY)).get());
    }

    @Test
    public void randomBytesAreFreshEachCall() {
        assertEquals(0, SecureRandoms.randomBytes(0).length);
        assertFalse(Arrays.equals(SecureRandoms.randomBytes(16), SecureRandoms.randomBytes(16)));
    }
}
