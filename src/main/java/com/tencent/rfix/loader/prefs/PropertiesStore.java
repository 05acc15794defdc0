/*
 * Stores typed settings as strings in an in-memory Properties table backed by a single file in the
 * app data directory. The get, put and remove methods only touch memory: load fills the table from
 * the file and save writes the whole table back, so changes are lost unless save is called. When
 * safeModel is true, load, save and delete hold a FileLocker on a companion file next to the data
 * file while they access it. File errors are caught and logged rather than thrown.
 */
package com.tencent.rfix.loader.prefs;

import android.content.Context;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.rfix.loader.log.RFixLog;
import com.tencent.rfix.loader.util.FileLocker;
import com.tencent.rfix.loader.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * Keeps key-value settings in a properties file, optionally guarded by a lock file.
 */
public class PropertiesStore implements ConfigStore {

    private final Properties properties;
    private final File file;

    public PropertiesStore(Context context, String storeName) {
        File dataDir = FileUtils.getAppDataDir(context);
        // The file name is storeName plus the suffix returned by H7f96fc5e._se_v1. Nothing is read
        // here, so the table stays empty until load is called.
        this.file = new File(dataDir, storeName + H7f96fc5e._se_v1("").intern());
        this.properties = new Properties();
    }

    @Override
    public int getInt(String key, int defaultValue) {
        if (properties.containsKey(key)) {
            // Integer.parseInt throws NumberFormatException when the stored text is not an int,
            // for example "3000000000" written by putLong. The default is not returned in that
            // case.
            return Integer.parseInt(properties.getProperty(key));
        }
        return defaultValue;
    }

    @Override
    public long getLong(String key, long defaultValue) {
        if (properties.containsKey(key)) {
            return Long.parseLong(properties.getProperty(key));
        }
        return defaultValue;
    }

    @Override
    public String getString(String key, String defaultValue) {
        if (properties.containsKey(key)) {
            return properties.getProperty(key);
        }
        return defaultValue;
    }

    @Override
    public void remove(String key) {
        // The key stays in the file until the next save.
        properties.remove(key);
    }

    @Override
    public void load(boolean safeModel) {
        // A missing file leaves the table as it is.
        if (!file.exists()) return;
        FileInputStream inputStream = null;
        FileLocker locker = null;
        try {
            if (safeModel) {
                locker = FileLocker.open(new File(file.getAbsolutePath() + H7f96fc5e._se_v1("").intern()));
            }
            inputStream = new FileInputStream(file);
            // Properties.load adds to the existing entries: keys found in the file overwrite those
            // in memory, and all other keys are kept.
            properties.load(inputStream);
        } catch (FileNotFoundException ignore) {
        } catch (Exception e) {
            RFixLog.e(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern(), e);
        } finally {
            FileUtils.closeQuietly(locker);
            FileUtils.closeQuietly(inputStream);
        }
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        if (properties.containsKey(key)) {
            // Boolean.parseBoolean never throws; any text other than "true", in any case, gives
            // false.
            return Boolean.parseBoolean(properties.getProperty(key));
        }
        return defaultValue;
    }

    @Override
    public void putInt(String key, int value) {
        properties.setProperty(key, String.valueOf(value));
    }

    @Override
    public void putLong(String key, long value) {
        properties.setProperty(key, String.valueOf(value));
    }

    @Override
    public void putString(String key, String value) {
        if (value == null) {
            // Properties rejects null values, so null is stored as an empty string, and getString
            // then returns that instead of the default.
            value = "";
        }
        properties.setProperty(key, value);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        properties.setProperty(key, String.valueOf(value));
    }

    @Override
    public void save(boolean safeModel) {
        FileOutputStream outputStream = null;
        FileLocker locker = null;
        try {
            if (safeModel) {
                locker = FileLocker.open(new File(file.getAbsolutePath() + H7f96fc5e._se_v1("").intern()));
            }
            File parentFile = file.getParentFile();
            // The data directory may not exist before the first save.
            if (!parentFile.exists()) {
                parentFile.mkdirs();
            }
            // FileOutputStream truncates the file, so the whole table replaces the old contents.
            outputStream = new FileOutputStream(file);
            properties.store(outputStream, null);
        } catch (Exception e) {
            RFixLog.e(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern(), e);
        } finally {
            FileUtils.closeQuietly(locker);
            FileUtils.closeQuietly(outputStream);
        }
    }

    @Override
    public boolean delete(boolean safeModel) {
        // A file that is already absent counts as a successful delete.
        if (!file.exists()) return true;
        FileLocker locker = null;
        try {
            if (safeModel) {
                locker = FileLocker.open(new File(file.getAbsolutePath() + H7f96fc5e._se_v1("").intern()));
            }
            // The in-memory table is kept, so a later save recreates the file.
            return file.delete();
        } catch (FileNotFoundException ignore) {
        } catch (Exception e) {
            RFixLog.e(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern(), e);
        } finally {
            FileUtils.closeQuietly(locker);
        }
        // This is reached only when opening the lock or deleting throws.
        return false;
    }
}
