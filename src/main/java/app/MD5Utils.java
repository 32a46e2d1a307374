/*
 * Helpers for building signatures: ordering map entries by key and hashing text with MD5.
 */
package app;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MD5Utils {
    // 按key升序排列
    public static List<Map.Entry<String, String>> sortMap(Map<String, String> map) {
        // Copies the entries, so the caller's map is left unchanged. Keys compare in String order,
        // so "B" sorts before "a".
        List<Map.Entry<String, String>> list = new ArrayList<>(map.entrySet());
        list.sort(Map.Entry.comparingByKey());
        return list;
    }

    // UTF-8字节的MD5，32位小写十六进制
    public static String getMD5(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Masking turns each byte into 0..255 and %02x pads it, so 0x0A becomes "0a" and the
            // result is always 32 characters.
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }
}
