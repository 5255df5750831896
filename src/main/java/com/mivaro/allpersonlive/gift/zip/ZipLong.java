/*
 * Reads and writes four-byte little-endian unsigned values. Masking with 0xFFL keeps results in
 * 0..4294967295; for example, bytes {0x01, 0x02, 0, 0} read as 513.
 */
package com.mivaro.allpersonlive.gift.zip;

/**
 * @des zip 中的四字节无符号数 (小端)
 */

public final class ZipLong {

    public static byte[] getBytes(long value) {
        // Only the low 32 bits of value are written. Higher bits are dropped.
        return new byte[]{(byte) (value & 0xFF), (byte) ((value >> 8) & 0xFF),
                (byte) ((value >> 16) & 0xFF), (byte) ((value >> 24) & 0xFF)};
    }

    public static long getValue(byte[] bytes, int offset) {
        return (bytes[offset] & 0xFFL) | ((bytes[offset + 1] & 0xFFL) << 8)
                | ((bytes[offset + 2] & 0xFFL) << 16) | ((bytes[offset + 3] & 0xFFL) << 24);
    }
}
