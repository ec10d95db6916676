package app.ui.util;

import app.util.Preconditions;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * String wrappers around Preconditions byte operations, with DeviceUtils converting between text
 * and bytes. The string methods log any exception and return an empty string.
 */
public class CryptoUtils {

    public static String decrypt(String cipherText, String plainText) {
        try {
            return DeviceUtils.encodeToString(Preconditions.decryptBytes(DeviceUtils.decodeToBytes(cipherText), plainText));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String encrypt(PrivateKey privateKey, String cipherText) {
        try {
            // Takes the key's encoded bytes as input and passes the second argument through as
            // given.
            return DeviceUtils.encodeToString(Preconditions.encryptBytes(privateKey.getEncoded(), cipherText));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Expects PKCS#8 RSA key text. It returns null on a bad key spec or if RSA is unavailable.
     * Errors from decoding are not caught here.
     */
    public static PrivateKey parsePrivateKey(String encodedPrivateKey) {
        PrivateKey privateKey = null;
        try {
            byte[] pkcs8EncodedPrivateKey = DeviceUtils.decodeToBytes(encodedPrivateKey);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(pkcs8EncodedPrivateKey);
            KeyFactory kf = KeyFactory.getInstance("RSA");
            privateKey = kf.generatePrivate(keySpec);
        } catch (InvalidKeySpecException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return privateKey;
    }

    public static String decryptToString(String cipherText, String plainText) {
        try {
            byte[] cipherData = DeviceUtils.decodeToBytes(cipherText);
            // Unlike decrypt, the bytes become a String in the default charset instead of being
            // re-encoded by DeviceUtils.
            return new String(Preconditions.decryptBytes(cipherData, plainText));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String encryptToString(String plainText, String cipherText) {
        try {
            // The input is taken as UTF-8 bytes before encryption.
            return DeviceUtils.encodeToString(Preconditions.encryptBytes(plainText.getBytes(StandardCharsets.UTF_8), cipherText));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
