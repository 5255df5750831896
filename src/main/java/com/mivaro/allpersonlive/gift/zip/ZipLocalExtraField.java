/*
 * Extends ZipExtraField with a method that parses its content from a byte range.
 */
package com.mivaro.allpersonlive.gift.zip;

import java.util.zip.ZipException;

/**
 * @des 可解析本地文件数据的扩展字段
 */

public interface ZipLocalExtraField extends ZipExtraField {
    void parseLocalFileData(byte[] data, int offset, int length) throws ZipException;
}
