package keys;

import javax.crypto.spec.SecretKeySpec;

/** The JCE name of a MAC algorithm and its key, from which MacThreadLocal makes each thread's Mac. */
public final class MacParams {
    public final String algorithm;
    public final SecretKeySpec keySpec;

    public MacParams(String algorithm, SecretKeySpec keySpec) {
        this.algorithm = algorithm;
        this.keySpec = keySpec;
    }
}
