// Stand-in for HexUtil of Huawei's security library (not served), the hex helper AesGcmCrypto uses:
// two lower-case hex characters per byte, and back.
package com.huawei.secure.android.common.encrypt.utils;

public final class HexUtil {

    private HexUtil() {
    }

    public static String byteArray2HexStr(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return builder.toString();
    }

    public static byte[] hexStr2ByteArray(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
