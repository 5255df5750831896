/*
 * Converts entry names between Java strings and bytes; canEncode tells whether a name can be
 * converted.
 */
package com.mivaro.allpersonlive.gift.zip;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * @des 文件名的字节编码
 */

public interface ZipEncoding {

    boolean canEncode(String name);

    ByteBuffer encode(String name) throws IOException;

    String decode(byte[] buffer) throws IOException;
}
