/*
 * Wraps a two-byte value and converts it to and from little-endian bytes. For example, bytes
 * {0x34, 0x12} read as 0x1234, which is 4660.
 */
package com.mivaro.allpersonlive.gift.zip;

/**
 * @des zip 中的两字节无符号数 (小端)
 */

public final class ZipShort {

    private final int value;

    public ZipShort(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public static byte[] getBytes(int value) {
        // Only the low 16 bits are kept, so 0x12345 is written as {0x45, 0x23}.
        return new byte[]{(byte) (value & 0xFF), (byte) ((value >> 8) & 0xFF)};
    }

    public static int getValue(byte[] bytes, int offset) {
        return (bytes[offset] & 0xFF) | ((bytes[offset + 1] & 0xFF) << 8);
    }
}
