/**
 * Stand-in for Tinker's patch info (obfuscated name; not in the served Tinker): the old (a) and new (b) patch
 * versions, read from and written to a properties file.
 */
package com.tencent.tinker.loader.shareutil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class i {
  public String a;
  public String b;

  public static i a(File infoFile, File lockFile) {
    if (!infoFile.isFile()) return null;
    Properties p = new Properties();
    try (FileInputStream in = new FileInputStream(infoFile)) {
      p.load(in);
    } catch (Exception e) {
      return null;
    }
    i info = new i();
    info.a = p.getProperty("old", "");
    info.b = p.getProperty("new", "");
    return info;
  }

  public static boolean a(File infoFile, i info, File lockFile) {
    Properties p = new Properties();
    p.setProperty("old", info.a == null ? "" : info.a);
    p.setProperty("new", info.b == null ? "" : info.b);
    infoFile.getParentFile().mkdirs();
    try (FileOutputStream out = new FileOutputStream(infoFile)) {
      p.store(out, null);
      return true;
    } catch (Exception e) {
      return false;
    }
  }

  @Override
  public String toString() { return "old=" + a + ", new=" + b; }
}
