/*
 * Wraps BigDecimal for arithmetic with DECIMAL128 rounding; null strings, NaN and infinite doubles
 * become ZERO, a zero divisor leaves the value unchanged, and the put helpers write plain strings
 * into maps.
 */
package com.telrono.overseas.advlib.trdparty.unionset.utils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.Map;

public final class DecimalValue {
    /**
     * 34 significant digits with half-even rounding, so dividing 1 by 3 rounds instead of
     * throwing.
     */
    public static final MathContext MATH_CONTEXT = MathContext.DECIMAL128;

    public static final DecimalValue ZERO = new DecimalValue(BigDecimal.ZERO);

    public final BigDecimal value;

    public DecimalValue(BigDecimal value) {
        this.value = value;
    }

    public static DecimalValue parse(final String raw) {
        if (raw == null) {
            return ZERO;
        }
        // Surrounding spaces are trimmed; any other non-numeric text makes the BigDecimal
        // constructor throw NumberFormatException.
        return new DecimalValue(new BigDecimal(raw.trim()));

    }

    public static DecimalValue ofLong(final long v) {
        return new DecimalValue(BigDecimal.valueOf(v));
    }

    public static DecimalValue ofDouble(final double v) {
        // BigDecimal.valueOf rejects NaN and infinity, so they map to ZERO; finite values go
        // through Double.toString, giving 0.1 rather than its binary expansion.
        if (Double.isNaN(v) || Double.isInfinite(v)) {
            return ZERO;
        }
        return new DecimalValue(BigDecimal.valueOf(v));
    }

    public static String formatDouble(final double v) {
        return ofDouble(v).toPlainString();
    }

    public DecimalValue multiply(DecimalValue other) {
        return new DecimalValue(this.value.multiply(other.value, MATH_CONTEXT));
    }

    public DecimalValue multiply(double value) {
        return multiply(ofDouble(value));
    }

    public DecimalValue multiply(long value) {
        return multiply(ofLong(value));
    }

    public DecimalValue divide(long den) {
        return divide(ofLong(den));
    }

    public DecimalValue divide(double den) {
        return divide(ofDouble(den));
    }

    public DecimalValue divide(DecimalValue den) {
        // A null or zero divisor returns this unchanged, so 5 divided by 0 stays 5.
        if (den != null && BigDecimal.ZERO.compareTo(den.value) != 0) {
            return new DecimalValue(this.value.divide(den.value, MATH_CONTEXT));
        }
        return this;
    }

    public DecimalValue percent(double percentage) {
        // 250 percent 20: 250 times 20 is 5000, then 5000 divided by 100 is 50.
        return this.multiply(percentage).divide(100L);
    }

    public String toPlainString() {
        return value.toPlainString();
    }

    public boolean isLessThan(double threshold) {
        return value.compareTo(BigDecimal.valueOf(threshold)) < 0;
    }

    public double doubleValue() {
        return value.doubleValue();
    }

    public boolean isPositive() {
        return value.compareTo(BigDecimal.ZERO) > 0;
    }

    @Override
    public String toString() {
        return this.toPlainString();
    }

    public static void putDecimal(Map map, String key, double value) {
        putDecimal(map, key, ofDouble(value));
    }

    public static void putDecimal(Map map, String key, DecimalValue value) {
        if(ValueChecks.isNonNull(map) && ValueChecks.isNotBlankString(key)) {
            // A null map or blank key writes nothing; a null value is stored as "0".
            DecimalValue v = value != null ? value : ZERO;
            map.put(key, v.toPlainString());
        }
    }

    /**
     * Only puts the value when it is present and positive.
     */
    public static void putDecimalBoxed(Map map, String key, Double value) {
        if(ValueChecks.isNonNull(map) && ValueChecks.isNotBlankString(key) && value != null) {
            // NaN and infinity become ZERO here, so they are skipped along with zero and negative
            // values.
            DecimalValue v = ofDouble(value);
            if (v.isPositive()) {
                map.put(key, v.toPlainString());
            }
        }
    }
}
