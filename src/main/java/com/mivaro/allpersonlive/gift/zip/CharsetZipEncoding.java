/*
 * Converts zip entry names between strings and bytes using a named charset, or the platform
 * default charset when constructed without one. canEncode reports true for every name.
 */
package com.mivaro.allpersonlive.gift.zip;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * @des 字节编码和解析
 */

class CharsetZipEncoding implements ZipEncoding {

    private final String charsetName;

    public CharsetZipEncoding() {
        this.charsetName = null;
    }

    public CharsetZipEncoding(String charsetName) {
        this.charsetName = charsetName;
    }

    @Override
    public boolean canEncode(String name) {
        return true;
    }

    @Override
    public ByteBuffer encode(String name)
            throws IOException {
        if (charsetName == null) {
            return ByteBuffer.wrap(name.getBytes());
        } else {
            // An unknown charset name throws UnsupportedEncodingException, which is an
            // IOException, here and in decode.
            return ByteBuffer.wrap(name.getBytes(charsetName));
        }
    }

    @Override
    public String decode(byte[] buffer)
            throws IOException {
        if (charsetName == null) {
            return new String(buffer);
        } else {
            return new String(buffer, charsetName);
        }
    }

}
