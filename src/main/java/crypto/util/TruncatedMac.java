/*
 * Adapts a Tink PRF to the Mac interface by using its first tagSize output bytes as the tag.
 * Verification recomputes that tag and compares it with the supplied one.
 */
package crypto.util;

import com.google.crypto.tink.Mac;
import com.google.crypto.tink.prf.Prf;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.MessageDigest;

public final class TruncatedMac implements Mac {
    public final Prf mac;
    public final int tagSize;

    public TruncatedMac(Prf prf, int tagSize) throws GeneralSecurityException {
        this.mac = prf;
        this.tagSize = tagSize;
        // Tags shorter than 10 bytes are rejected. For example, tagSize 8 throws here, while 16
        // goes on to the probe below.
        if (tagSize < 10) {
            throw new InvalidAlgorithmParameterException("tag size too small, need at least 10 bytes");
        } else {
            byte[] empty = new byte[0];
            // The output is discarded. The call only makes a PRF that cannot produce tagSize bytes
            // fail at construction instead of on first use.
            prf.compute(empty, tagSize);
        }
    }

    @Override
    public final void verifyMac(byte[] expectedTag, byte[] data) throws GeneralSecurityException {
        byte[] computed = this.computeMac(data);
        // isEqual returns false when the lengths differ, so a tag of the wrong size is rejected
        // like a wrong tag.
        if (!MessageDigest.isEqual(computed, expectedTag)) {
            throw new GeneralSecurityException("invalid MAC");
        }
    }

    @Override
    public final byte[] computeMac(byte[] data) throws GeneralSecurityException {
        return this.mac.compute(data, this.tagSize);
    }
}
