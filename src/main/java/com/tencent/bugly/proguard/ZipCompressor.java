/*
 * Packs a byte array into an in-memory ZIP archive holding one entry, and unpacks such an archive
 * back into bytes, as an implementation of Compressor. compress and decompress share no state, so
 * one instance can serve both directions without any call order.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipCompressor implements Compressor {
    public static void main(String[] args) {
    }

    public ZipCompressor() {
    }

    @Override
    public byte[] compress(byte[] bytes) throws Exception {
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        ZipOutputStream zos = new ZipOutputStream(bao);
        ZipEntry entry = new ZipEntry(StringLookup._se_v1("").intern());
        entry.setSize(bytes.length);
        zos.putNextEntry(entry);
        zos.write(bytes);
        zos.closeEntry();
        // Closing the ZipOutputStream finishes the archive by writing its trailing directory into
        // bao, so toByteArray must come after this close or the bytes would be incomplete.
        zos.close();
        byte[] toReturn = bao.toByteArray();
        bao.close();
        return toReturn;
    }

    // Returns the contents of the last entry in the archive, or null if it has none.
    @Override
    public byte[] decompress(byte[] bytes) throws Exception {
        ByteArrayInputStream byteIn = new ByteArrayInputStream(bytes);
        ZipInputStream zin = new ZipInputStream(byteIn);
        ZipEntry entry = null;
        byte[] toReturn = null;

        // Each pass reads one entry to its end and overwrites toReturn, so the bytes of earlier
        // entries are dropped.
        while((entry = zin.getNextEntry()) != null) {
            byte[] buf = new byte[1024];
            int num = -1;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            // read returns -1 at the end of the current entry rather than the whole stream, and
            // fills at most 1024 bytes per call.
            while((num = zin.read(buf, 0, buf.length)) != -1) {
                baos.write(buf, 0, num);
            }

            toReturn = baos.toByteArray();
            baos.flush();
            baos.close();
        }

        zin.close();
        byteIn.close();
        return toReturn;
    }
}
