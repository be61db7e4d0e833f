// Stand-in for the Fino SDK's AES helper: real AES-128/CBC through javax.crypto, Base64 text in and out.
package com.finopaytech.finosdk.encryption;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES_BC {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;

    private static AES_BC instance;

    private final SecureRandom random = new SecureRandom();

    private AES_BC() {
    }

    public static synchronized AES_BC getInstance() {
        if (instance == null) {
            instance = new AES_BC();
        }
        return instance;
    }

    /**
     * Encrypts the UTF-8 text under the key and returns Base64 of IV followed by cipher text. The
     * Base64 text is broken into lines of 76 characters, which is why callers strip new lines.
     */
    public String encryptEncode(String plainText, String key) {
        try {
            byte[] iv = new byte[IV_LENGTH];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
            byte[] cipherText = cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            byte[] out = new byte[iv.length + cipherText.length];
            System.arraycopy(iv, 0, out, 0, iv.length);
            System.arraycopy(cipherText, 0, out, iv.length, cipherText.length);
            return Base64.encodeToString(out, Base64.DEFAULT);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("AES encryption failed", e);
        }
    }

    /**
     * Reverses encryptEncode. Returns null when the text is not Base64 of IV and cipher text, or
     * was encrypted under another key.
     */
    public String decryptDecode(String encoded, String key) {
        if (encoded == null) {
            return null;
        }
        try {
            byte[] in = Base64.decode(encoded, Base64.DEFAULT);
            if (in.length <= IV_LENGTH) {
                return null;
            }
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(in, 0, IV_LENGTH));
            byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * The callers' keys are free text of any length, so the AES-128 key is the first 16 bytes of
     * the SHA-256 of the key text.
     */
    private static SecretKeySpec secretKey(String key) throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(digest, 0, 16, "AES");
    }
}
