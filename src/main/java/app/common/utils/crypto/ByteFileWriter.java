package app.common.utils.crypto;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.ui.util.CryptoUtils;
import app.ui.util.DeviceUtils;
import core.security.storage.codec.ValueCodec;

/**
 * Encryption of files and packet keys, and the encoded entries of small preference stores.
 *
 * Files: AES/CTR/NoPadding under the file key (a 16-, 24- or 32-byte key as it is, any other key
 * through its SHA-256) with a zero counter block. CTR is its own inverse, so the same transform
 * encrypts a file before upload and decrypts a downloaded or stored copy.
 */
public final class ByteFileWriter {

    private static final String FILE_TRANSFORMATION = "AES/CTR/NoPadding";
    private static final String KEY_TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    private ByteFileWriter() {
    }

    private static SecretKeySpec fileKey(byte[] key) throws Exception {
        if (key.length == 16 || key.length == 24 || key.length == 32) {
            return new SecretKeySpec(key, "AES");
        }
        return new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(key), "AES");
    }

    /** Runs the file through the file transform (encrypts a plain file, decrypts an encrypted one). */
    public static void writeBytes(byte[] key, String sourcePath, String targetPath) throws Exception {
        Cipher cipher = Cipher.getInstance(FILE_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, fileKey(key), new IvParameterSpec(new byte[16]));
        try (InputStream in = new FileInputStream(sourcePath);
             OutputStream out = new CipherOutputStream(new FileOutputStream(targetPath), cipher)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
    }

    public static void write(byte[] key, String sourcePath, String targetPath) throws Exception {
        writeBytes(key, sourcePath, targetPath);
    }

    public static void encryptFile(byte[] key, String sourcePath, String targetPath) throws Exception {
        writeBytes(key, sourcePath, targetPath);
    }

    public static void decryptFile(byte[] key, String sourcePath, String targetPath) throws Exception {
        writeBytes(key, sourcePath, targetPath);
    }

    // Packet keys.

    /** The key XOR-ed with the packet's little-endian time bytes (its own inverse). */
    public static byte[] encodeWithKey(byte[] timeBytes, byte[] key) {
        byte[] out = new byte[key.length];
        for (int i = 0; i < key.length; i++) {
            out[i] = (byte) (key[i] ^ timeBytes[i % timeBytes.length]);
        }
        return out;
    }

    /**
     * The key encrypted under the receiver's RSA public key (Base64 X.509, as the accounts hold it);
     * only the receiver's private key opens it ({@link #decodeWithPassword}).
     */
    public static byte[] encodeWithPassword(String publicKey, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance(KEY_TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(DeviceUtils.decodeToBytes(publicKey))));
        return cipher.doFinal(key);
    }

    /** The key opened with this account's RSA private key (Base64 PKCS#8, see CryptoUtils). */
    public static byte[] decodeWithPassword(String privateKey, byte[] encodedKey) throws Exception {
        Cipher cipher = Cipher.getInstance(KEY_TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, CryptoUtils.parsePrivateKey(privateKey));
        return cipher.doFinal(encodedKey);
    }

    // Encoded preference entries (as the encrypted preferences store them).

    public static String encodeKey(String key) throws Exception {
        return ValueCodec.encodeKey(key);
    }

    public static String makeKey(String key) throws Exception {
        return ValueCodec.encodeKey(key);
    }

    public static String encode(String encodedKey, String value) throws Exception {
        return ValueCodec.encodeValue(encodedKey, value);
    }

    public static String makeValue(String encodedKey, String value) throws Exception {
        return ValueCodec.encodeValue(encodedKey, value);
    }

    public static String decode(String encodedKey, String stored) throws Exception {
        return ValueCodec.decodeValue(encodedKey, stored);
    }
}
