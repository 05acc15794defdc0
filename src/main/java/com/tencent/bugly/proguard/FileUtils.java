/*
 * Reads text from the start of a file. readUntilDelimiter scans the file in 1024-byte chunks until
 * it finds a given byte, and readLine and readFirstLine both call it with the newline byte 10.
 * readFirstLine then cuts the line again and replaces a substring in it. Disk reads are allowed
 * under StrictMode while each read runs.
 */
package com.tencent.bugly.proguard;

import android.os.StrictMode;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.rmonitor.common.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

public final class FileUtils {
   public static final String DEFAULT_TEXT = "";
   public static final boolean DEBUG = false;
   public static final int BUFFER_SIZE = 1024;

   public static String readFirstLine(String path) {
      String line = readUntilDelimiter(path, (byte)10);
      if (line == null) {
         return null;
      } else {
         int endPos = line.indexOf(H7f96fc5e._se_v1("").intern());
         line = endPos != -1 ? line.substring(0, endPos) : line;
         line = line.replace(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern());
         return line;
      }
   }

   // Reads the file up to the first delim byte; returns null on an I/O error.
   public static String readUntilDelimiter(String path, byte delim) {
      // The previous thread policy is saved so that the finally block can restore it on every path
      // out of the method, including the error path.
      StrictMode.ThreadPolicy old = StrictMode.allowThreadDiskReads();

      try {
         try (FileInputStream file = new FileInputStream(path)) {
            byte[] buff = new byte[1024];
            ByteArrayOutputStream buffer = null;

            int len;
            boolean eof;
            do {
               len = file.read(buff);
               if (len <= 0) {
                  break;
               }

               // position of the delimiter in this chunk, or -1
               int index;
               search: {
                  int i = 0;

                  while(true) {
                     if (i >= len) {
                        index = -1;
                        break search;
                     }

                     if (buff[i] == delim) {
                        index = i;
                        break search;
                     }

                     ++i;
                  }
               }

               // eof means the delimiter was found in this chunk, not end of file; end of file
               // instead leaves the loop through the break when read returns 0 or -1.
               eof = index != -1;
               // When the delimiter is in the first chunk, the string comes straight from buff
               // without allocating a buffer; for example, bytes "ab\ncd" with delim 10 give index
               // 2 and the result "ab".
               if (eof && buffer == null) {
                  return new String(buff, 0, index);
               }

               if (buffer == null) {
                  buffer = new ByteArrayOutputStream(1024);
               }

               if (eof) {
                  len = index;
               }

               buffer.write(buff, 0, len);
            } while(!eof);

            // buffer stays null only if the first read returned nothing, so an empty file yields
            // an empty string, while a file with no delimiter yields all of its bytes.
            if (buffer == null) {
               return "";
            }

            // Decoded with the platform default charset, the same as the fast path above.
            return buffer.toString();
         }
      } catch (IOException e) {
         Logger.INSTANCE.exception(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern(), e);
         return null;
      } finally {
         StrictMode.setThreadPolicy(old);
      }
   }

   public static String readLine(String path) {
      return readUntilDelimiter(path, (byte)10);
   }
}
