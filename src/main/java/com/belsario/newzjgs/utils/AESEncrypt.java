/*
 * Lazily builds one shared encryptor. Its key is derived once from the package name, and every
 * value is then passed to AesGcmCrypto with that key.
 */
package com.belsario.newzjgs.utils;

import com.vondear.rxtool.RxTool;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import unnamed.AesGcmCrypto;

/**
 * Encrypts the "mobileSecret" header value (account and time) with AES/GCM. The key is the
 * SHA-256 digest of the app's package name, so it is the app's own and the same on every
 * install.
 */
public class AESEncrypt {
    /**
     * Declared volatile so the double-checked read outside the lock sees a fully built instance.
     */
    private static volatile AESEncrypt instance;

    private final byte[] key;

    private AESEncrypt(byte[] key) {
        this.key = key;
    }

    public static AESEncrypt getInstance() {
        if (instance == null) {
            synchronized (AESEncrypt.class) {
                if (instance == null) {
                    // Requires RxTool to hold a context before the first call.
                    String packageName = RxTool.getContext().getPackageName();
                    try {
                        // SHA-256 yields 32 bytes, which AES takes as a 256-bit key.
                        byte[] digest = MessageDigest.getInstance("SHA-256")
                                .digest(packageName.getBytes(StandardCharsets.UTF_8));
                        instance = new AESEncrypt(digest);
                    } catch (NoSuchAlgorithmException e) {
                        // Every Java platform must provide SHA-256, so this path is not expected
                        // to run.
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Returns the IV and ciphertext as one hex string (see AesGcmCrypto), or "" for empty input.
     */
    public String encrypt(String value) throws Exception {
        return AesGcmCrypto.encrypt(value, key);
    }
}
