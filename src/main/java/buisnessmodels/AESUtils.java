package buisnessmodels;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

// Encrypts what the app hands to the sister app in a deep link (AES, Base64 for the URL).
public class AESUtils {
    // the key shared with the sister app that reads the link
    private static final byte[] KEY = "welnobex-handoff".getBytes(StandardCharsets.UTF_8);

    public static String encrypt(String value) {
        if (value == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
