/*
 * Holds a Unix file mode, uid, gid and optional symlink target, and serializes them to and from a
 * zip extra field. The layout is a 4-byte CRC32 followed by mode (2), link length (4), uid (2),
 * gid (2) and the link bytes, shared by local and central-directory data. Whenever the mode, the
 * link or the directory flag changes, mergeTypeBits rewrites the file-type bits to match the link
 * and directory state. parseFromLocalFileData checks length, checksum and link length before it
 * updates any field.
 */
package com.mivaro.allpersonlive.gift.zip;

import java.util.zip.CRC32;
import java.util.zip.ZipException;

/**
 * @des Unix 权限、用户组及链接信息的扩展字段
 */

public class UnixModeExtraField implements UnixMode, ZipExtraField, Cloneable {

    private static final ZipShort HEADER_ID = new ZipShort(0x756E);

    private static final int CRC_SIZE = 4;

    /**
     * Holds the type bits plus the low 12 permission bits, kept consistent by mergeTypeBits.
     */
    private int mode;

    private int uid;
    private int gid;


    /**
     * Empty means not a link; a non-empty value makes the entry a link, which overrides dirFlag.
     */
    private String linkedFile = "";

    private boolean dirFlag = false;

    public UnixModeExtraField() {
        mode = 0;
        uid = 0;
        gid = 0;
    }

    @Override
    public ZipShort getHeaderId() {
        return HEADER_ID;
    }

    @Override
    public ZipShort getLocalFileDataLength() {
        // For example, a link "a/b" gives 4+2+4+2+2+3 = 17.
        byte[] linkBytes = getLinkedFile().getBytes();
        // CRC + 模式 + 链接长度 + uid + gid + 链接内容
        return new ZipShort(CRC_SIZE +
                2 +
                4 +
                2 +
                2 +
                linkBytes.length);
    }

    @Override
    public ZipShort getCentralDirectoryLength() {
        return getLocalFileDataLength();
    }

    @Override
    public byte[] getLocalFileDataData() {
        // The buffer is built without the CRC first, because the checksum covers exactly these
        // bytes. The offsets 0, 2, 6, 8 and 10 follow the layout counted in
        // getLocalFileDataLength.
        byte[] data = new byte[getLocalFileDataLength().getValue() - CRC_SIZE];
        System.arraycopy((ZipShort.getBytes(getMode())), 0, data, 0, 2);

        byte linkArray[] = getLinkedFile().getBytes();
        System.arraycopy((ZipLong.getBytes(linkArray.length)), 0, data, 2, 4);

        System.arraycopy((ZipShort.getBytes(getUid())), 0, data, 6, 2);
        System.arraycopy((ZipShort.getBytes(getGid())), 0, data, 8, 2);

        System.arraycopy(linkArray, 0, data, 10, linkArray.length);

        // Resetting clears state from an earlier use, so the checksum covers only this data.
        crc.reset();
        crc.update(data);
        long tmpCrc = crc.getValue();

        byte result[] = new byte[data.length + CRC_SIZE];
        System.arraycopy((ZipLong.getBytes(tmpCrc)), 0, result, 0, CRC_SIZE);
        System.arraycopy(data, 0, result, CRC_SIZE, data.length);
        return result;
    }

    @Override
    public byte[] getCentralDirectoryData() {
        return getLocalFileDataData();
    }


    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getUid() {
        return uid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public int getGid() {
        return gid;
    }

    public void setLinkedFile(String name) {
        this.linkedFile = name;
        // Recomputes the type bits, because a non-empty link switches the type to 0120000.
        mode = mergeTypeBits(mode);
    }

    public String getLinkedFile() {
        return linkedFile;
    }

    public boolean isLink() {
        return getLinkedFile().length() != 0;
    }

    public void setMode(int mode) {
        this.mode = mergeTypeBits(mode);
    }

    public int getMode() {
        return mode;
    }

    public void setDirectory(boolean isDirectory) {
        this.dirFlag = isDirectory;
        mode = mergeTypeBits(mode);
    }

    public boolean isDirectory() {
        // A link is never reported as a directory, even when dirFlag is set.
        return dirFlag && !isLink();
    }

    @Override
    public void parseFromLocalFileData(byte[] buffer, int offset, int length)
            throws ZipException {

        // At least 14 bytes, the CRC plus the fixed fields, are needed, and the range must fit
        // inside buffer.
        if (length < CRC_SIZE + 10 || offset < 0 || offset + length > buffer.length) {
            throw new ZipException("extra field data too short: " + length);
        }
        long givenChecksum = (ZipLong.getValue(buffer, offset));
        byte[] tmp = new byte[length - CRC_SIZE];
        System.arraycopy(buffer, offset + CRC_SIZE, tmp, 0, length - CRC_SIZE);
        crc.reset();
        crc.update(tmp);
        long realChecksum = crc.getValue();
        // A mismatch rejects the field before uid, gid, link or mode is changed.
        if (givenChecksum != realChecksum) {
            throw new ZipException("" + Long.toHexString(givenChecksum)
                    + " instead of " + Long.toHexString(realChecksum));
        }

        int newMode = ZipShort.getValue(tmp, 0);
        long rawLinkLen = ZipLong.getValue(tmp, 2);
        // The link must fit after the 10 fixed bytes; a 17-byte field leaves tmp 13 bytes and so
        // allows at most 3.
        if (rawLinkLen < 0 || rawLinkLen > tmp.length - 10) {
            throw new ZipException("bad link length " + rawLinkLen);
        }
        int linkLen = (int) rawLinkLen;
        byte[] linkBytes = new byte[linkLen];
        uid = ZipShort.getValue(tmp, 6);
        gid = ZipShort.getValue(tmp, 8);

        if (linkLen == 0) {
            linkedFile = "";
        } else {
            System.arraycopy(tmp, 10, linkBytes, 0, linkLen);
            linkedFile = new String(linkBytes);
        }

        // The link is already assigned and the directory flag is set first, so the mergeTypeBits
        // inside setMode sees both; a link keeps type 0120000.
        setDirectory((newMode & 040000) != 0);
        setMode(newMode);
    }

    /**
     * & binds tighter than |, so the result is type | (current & 07777): 0755 gives 0100755 on a
     * plain file and 040755 on a directory.
     */
    protected int mergeTypeBits(int current) {
        int type;
        if (isLink()) {
            type = 0120000;
        } else if (isDirectory()) {
            type = 0040000;
        } else {
            type = 0100000;
        }
        return type | current & 07777;
    }

    @Override
    public Object clone() {
        try {
            UnixModeExtraField e = (UnixModeExtraField) super.clone();
            // super.clone would share the CRC32, so the copy gets its own and checksum work on one
            // object can't disturb the other.
            e.crc = new CRC32();
            return e;
        } catch (CloneNotSupportedException ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * A scratch checksum that serialization and parsing each reset before use.
     */
    private CRC32 crc = new CRC32();
}
