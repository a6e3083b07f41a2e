/*
 * Encrypts and decrypts UTF-8 strings with AES in GCM mode, using hex text laid out as a
 * 24-character IV followed by the ciphertext and its 128-bit tag. encrypt draws a fresh 12-byte IV
 * from randomBytes on each call and prepends it, and decrypt splits that prefix back off. Both
 * return an empty string instead of throwing on empty input, a null or shorter-than-16-byte key,
 * or a caught failure.
 */
package unnamed;

import android.text.TextUtils;

import com.huawei.secure.android.common.encrypt.utils.HexUtil;
import com.huawei.secure.android.common.util.LogsUtil;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesGcmCrypto {
    /**
     * 12bytes = 96bits(默认值) 可以有效利用GHASH函数，这就是推荐的IV大小
     * 其他IV长度不推荐,因为会采用GHASH函数对其做处理
     */
    private static final int IV_BYTES_LENGTH = 12;
    /**
     * 128 bits(default value). GCM模式推荐使用128 bits的tag
     */
    private static final int AUTHENTICATION_TAG_BIT_LENGTH = 128;

    /**
     * aes/gcm/nopadding 方式加密 返回 [ivHex + cipherHex]
     *
     * @param value 待加密的字符串
     * @param key   密钥
     */
    public static String encrypt(String value, byte[] key) {
        // Rejected input returns early without creating a cipher; a 16-byte key gives AES-128 and
        // a 32-byte key gives AES-256.
        if (TextUtils.isEmpty(value) || key == null || key.length < 16) {
            return "";
        }
        try {
            // GCM随机生成96bits的IV
            final byte[] iv = randomBytes(IV_BYTES_LENGTH);
            byte[] data = value.getBytes(StandardCharsets.UTF_8);
            SecretKeySpec secretKey = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");

            cipher.init(Cipher.ENCRYPT_MODE, secretKey, new GCMParameterSpec(AUTHENTICATION_TAG_BIT_LENGTH, iv));

            // The result is the plaintext bytes followed by a 16-byte tag, so 5 bytes of text give
            // 21 bytes, which is 42 hex characters after the 24-character IV.
            byte[] encrypted = cipher.doFinal(data);
            if (encrypted != null && encrypted.length != 0) {
                return HexUtil.byteArray2HexStr(iv)
                        + HexUtil.byteArray2HexStr(encrypted);
            }
        } catch (GeneralSecurityException e) {
            LogsUtil.e("AesGcm", "GCM encrypt data error" + e.getMessage());
        }
        // 其他异常返回空字符串 [调用方不用关注失败细节]
        return "";
    }

    /**
     * aes/gcm/nopadding 方式 解密 [ivHex + cipherHex] 数据
     *
     * @param value 前24个字符为iv，其余部分为密文
     * @param key   密钥
     */
    public static String decrypt(String value, byte[] key) {
        if (TextUtils.isEmpty(value) || key == null || key.length < 16) {
            return "";
        }
        try {
            SecretKeySpec secretKey = new SecretKeySpec(key, "AES");
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // 12 IV bytes are 24 hex characters; a value shorter than 24 makes substring throw,
            // and the catch below turns that into "".
            String iv = value.substring(0, IV_BYTES_LENGTH * 2);
            String encrypt = value.substring(IV_BYTES_LENGTH * 2);
            if (TextUtils.isEmpty(iv) || TextUtils.isEmpty(encrypt)) {
                return "";
            }
            // doFinal checks the tag, so a wrong key or altered text throws and ends in the catch.
            cipher.init(Cipher.DECRYPT_MODE, secretKey, new GCMParameterSpec(AUTHENTICATION_TAG_BIT_LENGTH, HexUtil.hexStr2ByteArray(iv)));
            return new String(cipher.doFinal(HexUtil.hexStr2ByteArray(encrypt)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            LogsUtil.e("AesGcm", "GCM decrypt data exception: " + e.getMessage());
        }
        return "";
    }

    /**
     * Fills a new array from SecureRandom and returns an empty array if anything throws.
     */
    public static byte[] randomBytes(int length) {
        try {
            byte[] result = new byte[length];
            final SecureRandom random = new SecureRandom();
            random.nextBytes(result);
            return result;
        } catch (Exception e) {
            return new byte[0];
        }
    }

}
