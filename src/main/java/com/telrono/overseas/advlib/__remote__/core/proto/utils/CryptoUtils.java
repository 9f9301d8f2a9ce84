/*
 * Symmetric encryption helpers that take their algorithm and transformation names from ALIASES, a
 * map from readable keys to names decoded at class load with FileUtils2.decodeText. encrypt and
 * decrypt use the TYPE_KEY transformation with standard Base64. encryptWithFlags accepts either
 * aliased transformation and lets the caller choose the Base64 flags. Failures are printed and
 * swallowed, so the result is an empty string instead of an exception.
 */
package com.telrono.overseas.advlib.__remote__.core.proto.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 对称加密解密工具
 */
public class CryptoUtils {
    /**
     * Decoded once during static initialization; toSecretKey uses it as the key algorithm name.
     */
    public static final String KEY_ALGORITHM = FileUtils2.decodeText("UVVWVA==");
    public static final String TYPE_KEY = "PWD_TYPE";
    public static final String TYPE_NO_PADDING_KEY = "PWD_TYPE_N0_PADDING";
    public static final String KEY_KEY = "PWD_KEY";
    public static final String KEY_WITHDRAW_KEY = "PWD_KEY_WITHDRAW";
    public static final String TYPE_CIPHER = FileUtils2.decodeText("UVVWVEwwTkNReTlRUzBOVE5WQmhaR1JwYm1jPQ==");
    public static final String TYPE_NO_PADDING_CIPHER = FileUtils2.decodeText("UVVWVEwwTkNReTlPYjFCaFpHUnBibWM9");
    public static final String KEY_CIPHER = FileUtils2.decodeText("UTFCRElVQWpKQ1ZSTlRJNUlTQXhLZz09");
    public static final String KEY_WITHDRAW_CIPHER = FileUtils2.decodeText("UTFCRElVQWpKQ1ZST1RFMUlTQXhLZz09");

    /**
     * Raw map filled in the static block below. getAlias is its reader, and the four *_KEY
     * constants are its keys.
     */
    public static final HashMap ALIASES = new HashMap();

    static {
        ALIASES.put(TYPE_KEY, TYPE_CIPHER);
        ALIASES.put(TYPE_NO_PADDING_KEY, TYPE_NO_PADDING_CIPHER);
        ALIASES.put(KEY_KEY, KEY_CIPHER);
        ALIASES.put(KEY_WITHDRAW_KEY, KEY_WITHDRAW_CIPHER);
    }

    /**
     * The key bytes come from the platform default charset, so the key length depends on that
     * encoding. Exceptions are printed and then rethrown.
     */
    public static SecretKeySpec toSecretKey(String keyString) {
        SecretKeySpec key;
        try {
            key = new SecretKeySpec(keyString.getBytes(), KEY_ALGORITHM);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        return key;
    }

    /**
     * The key string's bytes serve as both the secret key and the IV. The data is decoded from
     * Base64 before decryption. On any failure the result is an empty string. trim also strips
     * trailing whitespace and control characters, zero bytes included.
     */
    public static String decrypt(String keyString, String data) {
        byte[] rawDecrypted = null;
        try {
            SecretKeySpec secretKeySpec = toSecretKey(keyString);
            Cipher cipher = Cipher.getInstance(getAlias(TYPE_KEY));
            IvParameterSpec iv = new IvParameterSpec(keyString.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, iv);
            rawDecrypted = cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (rawDecrypted == null) {
            rawDecrypted = new byte[0];
        }
        return new String(rawDecrypted).trim();
    }

    /**
     * Same key and IV setup as decrypt. Base64.DEFAULT appends line breaks, and trim removes the
     * trailing one. On failure the empty byte array encodes to "".
     */
    public static String encrypt(String keyString, String data) {
        byte[] rawEncrypted = null;
        try {
            SecretKeySpec secretKeySpec = toSecretKey(keyString);
            Cipher cipher = Cipher.getInstance(getAlias(TYPE_KEY));
            IvParameterSpec iv = new IvParameterSpec(keyString.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, iv);
            rawEncrypted = cipher.doFinal(data.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (rawEncrypted == null) {
            rawEncrypted = new byte[0];
        }
        return new String(Base64.encode(rawEncrypted, Base64.DEFAULT)).trim();
    }

    /**
     * The parameter order here is data, type, key, unlike encrypt. The flags drop line breaks and
     * trailing '=' padding.
     */
    public static String encryptNoWrap(String data, String type, String keyString) {
        return encryptWithFlags(data, type, keyString, (Base64.NO_WRAP | Base64.NO_PADDING));
    }

    /**
     * Returns "" for a null or empty type. A type that is not in ALIASES gives null, because
     * HashMap.get returns null for a missing key.
     */
    public static String getAlias(String type) {
        try {
            if (!TextUtils.isEmpty(type)) {
                return (String) ALIASES.get(type);
            }
        } catch (Throwable t) {
        }
        return "";
    }

    /**
     * Only the two aliased transformation names prepare input. Any other type leaves targets null,
     * so doFinal fails, the exception is caught, and the result is "".
     */
    public static String encryptWithFlags(String data, String type, String keyString, int flags) {
        byte[] rawEncrypted = null;
        try {
            Cipher cipher = Cipher.getInstance(type);
            String type_key = getAlias(TYPE_KEY);
            String type_no_padding_key = getAlias(TYPE_NO_PADDING_KEY);
            byte[] targets = null;
            if (type.equals(type_key)) {
                targets = data.getBytes();
            } else if (type.equals(type_no_padding_key)) {
                // Zero-fills up to the next block multiple. With a block size of 16, 20 bytes
                // become 32, while 32 bytes or empty data stay unchanged.
                int blockSize = cipher.getBlockSize();

                // zero-pad the plaintext up to a multiple of the block size
                byte[] dataBytes = data.getBytes();
                int plaintextLength = dataBytes.length;
                if (plaintextLength % blockSize != 0) {
                    plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
                }

                targets = new byte[plaintextLength];
                System.arraycopy(dataBytes, 0, targets, 0, dataBytes.length);
            }

            IvParameterSpec IVPS = new IvParameterSpec(keyString.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, toSecretKey(keyString), IVPS);
            rawEncrypted = cipher.doFinal(targets);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (rawEncrypted == null) {
            rawEncrypted = new byte[0];
        }
        // The flags chosen by the caller control line wrapping and '=' padding; trim then removes
        // any trailing newline.
        String result = new String(Base64.encode(rawEncrypted, flags)).trim();
        return result;
    }
}
