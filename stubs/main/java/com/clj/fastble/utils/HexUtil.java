/*
 * Stands in for FastBle's HexUtil (com.clj.fastble), which no registry here serves:
 * bytes to lower-case hex text and back, as the library formats them.
 */
package com.clj.fastble.utils;

public class HexUtil {

    /** Two lower-case hex digits per byte, one space between bytes if addSpace; null for no bytes. */
    public static String formatHexString(byte[] data, boolean addSpace) {
        if (data == null || data.length < 1) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            if (addSpace) {
                sb.append(' ');
            }
        }
        return sb.toString().trim();
    }

    /** Reads pairs of hex digits; null for null or "", and an odd last digit is dropped. */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        String hex = hexString.trim().toUpperCase();
        byte[] d = new byte[hex.length() / 2];
        for (int i = 0; i < d.length; i++) {
            d[i] = (byte) (charToByte(hex.charAt(2 * i)) << 4 | charToByte(hex.charAt(2 * i + 1)));
        }
        return d;
    }

    private static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }
}
