// Stand-in for cn.wandersnail commons-android (not served): MD5 digests and AES decryption, written from the app's calls.
package cn.wandersnail.commons.util;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class EncryptUtils {
    private EncryptUtils() {
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    /** Lower-case hex MD5 of the UTF-8 bytes of s; null for null. */
    public static String getMD5Code(String s) {
        if (s == null) {
            return null;
        }
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lower-case hex MD5 of everything left in the stream (read to its end, not closed); null if it cannot be read. */
    public static String getMD5Code(InputStream in) {
        if (in == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                md.update(buf, 0, len);
            }
            return toHex(md.digest());
        } catch (Exception e) {
            return null;
        }
    }

    /** Lower-case hex MD5 of a file's content; null if it cannot be read. */
    public static String getFileMD5Code(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                md.update(buf, 0, len);
            }
            return toHex(md.digest());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * AES/CBC/PKCS5Padding decryption of Base64 content.
     *
     * @param key 16/24/32-character key (UTF-8)
     * @param iv  16-character initial vector (UTF-8)
     * @return the UTF-8 plain text, or null when content is null or cannot be decrypted
     */
    public static String decrypt(String key, String content, String iv) {
        if (content == null) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            byte[] plain = cipher.doFinal(Base64.decode(content, Base64.DEFAULT));
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
