/*
 * Scans plug-in files, matches them against beans cached in the database and rewrites that cache.
 * run merges the given files with suffix-matching files from pluginDir and loads cached beans from
 * records of type 1003. It first publishes those beans to the UserMetaStore plug-ins buffer, keyed
 * by path. Each file then reuses a cached bean whose id holds the same path, length and
 * modification time, or gets a new bean from createBean. The old records are deleted, the matched
 * beans saved, and the buffer replaced with only those beans, so entries for vanished files drop
 * out.
 */
package com.tencent.bugly.proguard;

import android.content.Context;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.bugly.crashreport.common.info.PlugInBean;
import com.tencent.rmonitor.common.logger.LogState;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PluginScanner implements Runnable {
    public static final String EMPTY_CONSTANT_E = "";
    public static final String EMPTY_CONSTANT_F = "";
    public Context context;
    public String pluginDir;
    public List<File> pluginFiles;

    public PluginScanner(Context context, String str, List<File> list) {
        this.context = context;
        this.pluginDir = str;
        this.pluginFiles = list;
    }

    public void run() {
        LevelLogger.debug(StringLookup._se_v1("").intern(), new Object[0]);
        // Explicit files come first. collectPluginFiles then adds only directory entries not
        // already present, so a file given both ways appears once.
        ArrayList<File> arrayList = new ArrayList<>(20);
        List<File> list = this.pluginFiles;
        if (list != null && !list.isEmpty()) {
            arrayList.addAll(this.pluginFiles);
        }
        collectPluginFiles(arrayList, this.pluginDir);
        List<PlugInBean> cachedBeans = loadCachedBeans();
        HashMap<String, PlugInBean> hashMap = new HashMap<>(20);
        for (PlugInBean plugInBean : cachedBeans) {
            try {
                // The first field of the id is the absolute path, which becomes the buffer key. A
                // bean with a null id throws, has its stack trace printed and is skipped without
                // stopping the loop.
                String str = plugInBean.id.split(StringLookup._se_v1("").intern())[0];
                hashMap.put(str, new PlugInBean(str, plugInBean.deviceModel, plugInBean.digest));
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        // The cached buffer is published only when non-empty, before matching, which may call
        // createBean for unmatched files. updatePlugInsBuffer later always overwrites it, even
        // with an empty map.
        if (!hashMap.isEmpty()) {
            UserMetaStore.getCurrentInstance().setPlugInsBuffer(hashMap);
        }
        List<PlugInBean> matchedBeans = matchPluginFiles(arrayList, cachedBeans);
        // records of type 1003 hold the cached plug-in beans
        DatabaseManager.getInstance().deleteRecordAsync(1003, null, null, true);
        // The delete of all type-1003 records is issued just before these saves, so the stored set
        // becomes the matched beans. Each is keyed by a looked-up prefix plus its digest, so two
        // beans with the same digest share one key.
        for (PlugInBean plugInBean : matchedBeans) {
            DatabaseManager database;
            synchronized (DatabaseManager.class) {
                database = DatabaseManager.instance;
            }
            database.saveBytesAsync(1003, new StringBuilder(StringLookup._se_v1("").intern()).append(plugInBean.digest).toString(), BuglyUtils.marshallParcelable(plugInBean), null, true);
        }
        updatePlugInsBuffer(matchedBeans);
        LevelLogger.logWithState(LogState.DEBUG, StringLookup._se_v1("").intern(), new Object[0]);
    }

    /**
     * The id joins absolute path, length and last-modified time with one looked-up separator, in
     * the order matchesFile splits it. When bi.a returns null, no bean is made and null is
     * returned.
     */
    public static PlugInBean createBean(File file) {
        String fileDigest = bi.a(file, StringLookup._se_v1("").intern());
        if (fileDigest != null) {
            String absolutePath = file.getAbsolutePath();
            long length = file.length();
            long lastModified = file.lastModified();
            String separator = StringLookup._se_v1("").intern();
            PlugInBean plugInBean = new PlugInBean(absolutePath + separator + length + separator + lastModified, UserMetaStore.getCurrentInstance().getDeviceModel(), fileDigest);
            LevelLogger.debug(StringLookup._se_v1("").intern(), plugInBean.id, plugInBean.deviceModel, plugInBean.digest);
            return plugInBean;
        }
        return null;
    }

    /**
     * Only entries whose key starts with the looked-up prefix are parsed. A parse failure or a
     * null map stops the loop but keeps the beans already added, so the result may be empty and is
     * never null.
     */
    public static List<PlugInBean> loadCachedBeans() {
        ArrayList<PlugInBean> arrayList = new ArrayList<>(20);
        Map map = DatabaseManager.getInstance().loadBytesMapAsync(1003, null, true);
        try {
            for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                if (((String) entry.getKey()).startsWith(StringLookup._se_v1("").intern())) {
                    arrayList.add(BuglyUtils.parseParcelable((byte[]) entry.getValue(), PlugInBean.CREATOR));
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Each file takes the first cached bean that matches it, and that bean is removed from
     * cachedBeans through the iterator. So the caller's list shrinks and one bean never serves two
     * files. A throw while checking one bean is logged and the scan moves to the next bean.
     * Unmatched files get a fresh bean; if createBean returns null, the file is left out and the
     * time spent is logged.
     */
    public static List<PlugInBean> matchPluginFiles(List<File> files, List<PlugInBean> cachedBeans) {
        ArrayList<PlugInBean> arrayList = new ArrayList<>(20);
        for (File file : files) {
            Iterator<PlugInBean> it = cachedBeans.iterator();
            boolean matched = false;
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                try {
                    PlugInBean plugInBean = it.next();
                    if (matchesFile(plugInBean, file)) {
                        it.remove();
                        arrayList.add(plugInBean);
                        matched = true;
                        LevelLogger.debug(StringLookup._se_v1("").intern(), plugInBean.id, plugInBean.deviceModel, plugInBean.digest);
                        break;
                    }
                    continue;
                } catch (Throwable th) {
                    if (!LevelLogger.warnThrowable(th)) {
                        th.printStackTrace();
                    }
                }
            }
            if (!matched) {
                long currentTimeMillis = System.currentTimeMillis();
                PlugInBean created = createBean(file);
                if (created != null) {
                    arrayList.add(created);
                } else {
                    LevelLogger.debug(StringLookup._se_v1("").intern(), file.getAbsolutePath(), Long.valueOf(System.currentTimeMillis() - currentTimeMillis));
                }
            }
        }
        return arrayList;
    }

    public static void updatePlugInsBuffer(List<PlugInBean> list) {
        HashMap<String, PlugInBean> hashMap = new HashMap<>(20);
        for (PlugInBean plugInBean : list) {
            try {
                String str = plugInBean.id.split(StringLookup._se_v1("").intern())[0];
                hashMap.put(str, new PlugInBean(str, plugInBean.deviceModel, plugInBean.digest));
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        UserMetaStore.getCurrentInstance().setPlugInsBuffer(hashMap);
    }

    /**
     * A null directory warns and returns, a missing path or plain file returns silently, and a
     * null listFiles result adds nothing. File.equals compares paths, so contains skips files
     * already in the list.
     */
    public static void collectPluginFiles(List<File> list, String str) {
        if (str == null) {
            LevelLogger.warn(StringLookup._se_v1("").intern(), new Object[0]);
            return;
        }
        try {
            File file = new File(str);
            if (!file.exists() || !file.isDirectory()) {
                return;
            }
            File[] listFiles = file.listFiles(new FilenameFilter() {
                public final boolean accept(File file, String str) {
                    return str.endsWith(StringLookup._se_v1("").intern());
                }
            });
            if (listFiles != null) {
                for (File file2 : listFiles) {
                    if (!list.contains(file2)) {
                        list.add(file2);
                    }
                }
            }
        } catch (Exception e) {
            LevelLogger.warnThrowable(e);
            LevelLogger.logWithState(LogState.WARN, StringLookup._se_v1("").intern(), new Object[0]);
        }
    }

    /**
     * The split limit of 3 yields path, length and last-modified time, and all three must equal
     * the file's current values with a non-null digest. A missing field or non-numeric value
     * throws, is logged and counts as no match, so createBean rebuilds the bean for that file.
     */
    public static boolean matchesFile(PlugInBean plugInBean, File file) {
        try {
            String[] split = plugInBean.id.split(StringLookup._se_v1("").intern(), 3);
            String str = split[0];
            long parseLong = Long.parseLong(split[1]);
            long parseLong2 = Long.parseLong(split[2]);
            return file.getAbsolutePath().equals(str) && file.lastModified() == parseLong2 && file.length() == parseLong && plugInBean.digest != null;
        } catch (Exception e) {
            LevelLogger.warnThrowable(e);
            LevelLogger.logWithState(LogState.WARN, StringLookup._se_v1("").intern(), new Object[0]);
            return false;
        }
    }
}
