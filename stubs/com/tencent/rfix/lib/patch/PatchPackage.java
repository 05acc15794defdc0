/**
 * Stand-in for RFix's patch package (outside code, not served): a patch is a zip file; its settings are read from
 * the properties entry "rfix.properties" inside it. It verifies when the zip opens and the settings are there.
 */
package com.tencent.rfix.lib.patch;

import android.content.Context;
import java.io.File;
import java.io.InputStream;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PatchPackage {
  private final Properties settings = new Properties();
  private boolean readable;

  public PatchPackage(Context context, File patchFile) {
    try (ZipFile zip = new ZipFile(patchFile)) {
      ZipEntry entry = zip.getEntry("rfix.properties");
      if (entry != null) {
        try (InputStream in = zip.getInputStream(entry)) {
          settings.load(in);
          readable = true;
        }
      }
    } catch (Exception e) {
      readable = false;
    }
  }

  public String getString(String key) { return settings.getProperty(key); }
  public boolean getBoolean(String key, boolean defaultValue) {
    String v = settings.getProperty(key);
    return v == null ? defaultValue : Boolean.parseBoolean(v);
  }
  public String getSignature() { return settings.getProperty("signature"); }
  public String getPatchInfo() { return settings.getProperty("patchInfo"); }
  public boolean verify() { return readable; }
  public boolean verifyConfig() { return readable && !settings.isEmpty(); }
}
