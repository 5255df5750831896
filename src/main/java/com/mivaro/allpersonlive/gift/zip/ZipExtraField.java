/*
 * Contract for one extra field of a zip entry: its header id, lengths and bytes for both records,
 * and parsing from local data.
 */
package com.mivaro.allpersonlive.gift.zip;

import java.util.zip.ZipException;

/**
 * @des zip 条目的扩展字段
 */

public interface ZipExtraField {

    ZipShort getHeaderId();

    ZipShort getLocalFileDataLength();

    ZipShort getCentralDirectoryLength();

    byte[] getLocalFileDataData();

    byte[] getCentralDirectoryData();

    void parseFromLocalFileData(byte[] buffer, int offset, int length) throws ZipException;
}
