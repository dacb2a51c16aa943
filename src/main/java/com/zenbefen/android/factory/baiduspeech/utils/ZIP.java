/*
 * Streams a zip archive entry by entry into a target folder, creating folders as needed and
 * copying file contents through one reused 16 KB buffer.
 */
package com.zenbefen.android.factory.baiduspeech.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacking of the downloaded speech model archive.
 */
public class ZIP {

    /**
     * Unpacks every entry of the zip file into outPath, keeping its folders. An entry that would
     * land outside outPath stops the unpacking with an IOException.
     */
    public static void UnZipFolder(String zipFileString, String outPathString) throws IOException {
        // Made canonical first so the prefix test below compares resolved paths on both sides.
        File outDir = new File(outPathString).getCanonicalFile();
        outDir.mkdirs();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFileString))) {
            ZipEntry entry;
            byte[] buffer = new byte[16 * 1024];
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(outDir, entry.getName()).getCanonicalFile();
                // The separator is appended so a sibling such as /data/model2 does not pass as
                // inside /data/model; e.g. entry "../model2/a" resolves to /data/model2/a and is
                // refused.
                if (!target.getPath().startsWith(outDir.getPath() + File.separator)) {
                    throw new IOException("zip entry outside target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // Parents are created because an archive may list a file before its folder entry,
                // or without one.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int n;
                    // read returns -1 at the end of the current entry, not of the archive, so each
                    // file gets only its own bytes.
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
