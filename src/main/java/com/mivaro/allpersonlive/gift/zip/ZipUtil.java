/*
 * Extracts every entry of a zip archive into a folder using java.util.zip, copying each file
 * through one shared 4 KB buffer. Any exception ends the run with false, and the archive is closed
 * on every path.
 */
package com.mivaro.allpersonlive.gift.zip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * @des 解压礼物资源包 (java.util.zip)
 */

public class ZipUtil {

    /**
     * Unpacks the zip at zipPath into destDir. Returns false when the file is missing or not a
     * readable zip, or when an entry would land outside destDir.
     */
    public static boolean unzip(String zipPath, String destDir) {
        ZipFile zipFile = null;
        try {
            File dest = new File(destDir);
            dest.mkdirs();
            // Every output path must begin with this canonical root. The trailing separator stops
            // a sibling folder such as /gift2 from matching /gift.
            String destRoot = dest.getCanonicalPath() + File.separator;
            zipFile = new ZipFile(zipPath);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            byte[] buffer = new byte[4096];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dest, entry.getName());
                // Names containing ".." or absolute parts resolve outside the root and end the
                // unpack with false. Files already written by earlier entries are left in place.
                if (!out.getCanonicalPath().startsWith(destRoot)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are created here because an archive need not list a file's
                // folders before the file itself.
                if (out.getParentFile() != null) {
                    out.getParentFile().mkdirs();
                }
                InputStream in = zipFile.getInputStream(entry);
                OutputStream os = new FileOutputStream(out);
                try {
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        os.write(buffer, 0, read);
                    }
                } finally {
                    in.close();
                    os.close();
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
