// Stand-in for Google's UMP com.google.android.ump.ConsentRequestParameters (the UMP library is not
// served here); the code sets none of its options.
package com.google.android.ump;

public class ConsentRequestParameters {
    private ConsentRequestParameters() {
    }

    public static final class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
