/*
 * Walks numbered subdirectories of a root directory, keeps those whose number the ProcessorProbe
 * maps to a value the filter accepts, and reads each one's entry subdirectories into EntryRecords
 * holding an id, a name and per-bucket counts. FileSampleReader supplies a reference array of long
 * values. From it, resample builds an IndexSampler that splits the array into runs and picks start
 * indices, so that later value arrays of the same length are summed into those buckets. The
 * constructor calls resample before any scan, so the sampler state exists from the start. scanAll,
 * scanSession and loadEntry then form a three-level walk from the root to sessions to entries,
 * each returning null for a failed or empty level.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.H7f96fc5e;

import com.tencent.rmonitor.common.logger.Logger;

import java.io.IOException;
import java.nio.file.DirectoryIteratorException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.Predicate;

public class CpuStatScanner {
    public static final String scanKey1 = "";
    public static final boolean debugEnabled = false;
    public static final String scanKey2 = "";
    public static final String scanKey3 = "";
    public static final String scanKey4 = "";
    public static final String scanKey5 = "";
    public static final String scanKey6 = "";
    public static final String scanKey7 = "";
    /**
     * Failure value: parseFileIndex returns -1 for a non-numeric name, and scanAll treats -1 from
     * either lookup as a reason to skip.
     */
    public static final int invalidIndex = -1;
    public static final Path defaultRootDir = Paths.get(H7f96fc5e._se_v1("").intern(), new String[0]);
    public static final Path defaultDir = defaultRootDir.resolve(H7f96fc5e._se_v1("").intern());
    /**
     * Holds the reference values at the sampled indices, or the whole reference array cast to int
     * when resample was given 0.
     */
    public int[] sampleIndices;
    /**
     * Null when resample was given 0; loadEntry then copies raw values instead of summing buckets.
     */
    public IndexSampler sampler;
    public Predicate<Integer> filter;
    public final Path rootDir;
    public final FileSampleReader fileReader;
    public final ProcessorProbe processorProbe;

    /**
     * resample runs last because it reads values from fileReader, which must already be assigned.
     */
    public CpuStatScanner(int sampleCount, Predicate<Integer> predicate, Path rootPath, Path statPath, ProcessorProbe probe) throws IOException {
        this.filter = predicate;
        this.rootDir = rootPath;
        FileSampleReader fileSampleReader = new FileSampleReader(statPath);
        this.fileReader = fileSampleReader;
        this.processorProbe = probe;
        resample(sampleCount);
    }

    /**
     * Returns null instead of throwing when the reader cannot be built, so callers must
     * null-check.
     */
    public static CpuStatScanner create(int sampleCount, Predicate<Integer> predicate) {
        try {
            return new CpuStatScanner(sampleCount, predicate, defaultRootDir, defaultDir, new ProcessorProbe());
        } catch (IOException e) {
            Logger.INSTANCE.exception(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern(), e);
            return null;
        }
    }

    /**
     * A name such as "abc" fails to parse, and the failure is logged and turned into -1 rather
     * than thrown.
     */
    public final int parseFileIndex(Path path) {
        String fileName = path.getFileName().toString();
        try {
            return Integer.parseInt(fileName);
        } catch (NumberFormatException e) {
            Logger.INSTANCE.exception(H7f96fc5e._se_v1("").intern(), MessageFormatter.concat(H7f96fc5e._se_v1("").intern(), fileName, H7f96fc5e._se_v1("").intern()), e);
            return -1;
        }
    }

    public final String readName(Path path) {
        String firstLine = FileUtils.readFirstLine(path.resolve(H7f96fc5e._se_v1("").intern()).toString());
        return firstLine == null ? H7f96fc5e._se_v1("").intern() : firstLine;
    }

    public final String readTag(Path path) {
        String readUntilDelimiter = FileUtils.readUntilDelimiter(path.resolve(H7f96fc5e._se_v1("").intern()).toString(), (byte) 10);
        return readUntilDelimiter != null ? readUntilDelimiter : H7f96fc5e._se_v1("").intern();
    }

    /**
     * Returns null when the directory name is not an integer or the reader yields no values; with
     * a sampler, the value array must match the reference length or sumBuckets throws
     * IllegalArgumentException, which is not caught here.
     */
    public final EntryRecord loadEntry(Path path) {
        int id;
        int[] counts;
        try {
            id = Integer.parseInt(path.getFileName().toString());
        } catch (NumberFormatException e) {
            Logger.INSTANCE.exception(H7f96fc5e._se_v1("").intern(), H7f96fc5e._se_v1("").intern(), e);
            return null;
        }
        String readName = readName(path);
        long[] readCpuValues = this.fileReader.readCpuValues(path.resolve(H7f96fc5e._se_v1("").intern()));
        if (readCpuValues == null) {
            return null;
        }
        IndexSampler indexSampler = this.sampler;
        if (indexSampler != null) {
            counts = indexSampler.sumBuckets(readCpuValues);
        } else {
            int[] copied = new int[readCpuValues.length];
            for (int i = 0; i < readCpuValues.length; i++) {
                // Narrowing from long to int keeps only the low 32 bits of each value.
                copied[i] = (int) readCpuValues[i];
            }
            counts = copied;
        }
        return new EntryRecord(id, readName, counts);
    }

    /**
     * Entries that fail to load are skipped silently. The list follows directory-stream order,
     * which is not sorted. Null comes back on an I/O error or when no entry loaded.
     */
    public final ScanResult scanSession(Path path, int index, int level) {
        ArrayList<EntryRecord> arrayList = new ArrayList<>();
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(path.resolve(H7f96fc5e._se_v1("").intern()))) {
            for (Path entryPath : stream) {
                EntryRecord loadEntry = loadEntry(entryPath);
                if (loadEntry != null) {
                    arrayList.add(loadEntry);
                }
            }
        } catch (IOException | DirectoryIteratorException e) {
            return null;
        }
        if (arrayList.isEmpty()) {
            return null;
        }
        return new ScanResult(index, readTag(path), level, arrayList);
    }

    /**
     * Rebuilds only when the stored array length differs from sampleCount. The sampler can yield
     * fewer indices than requested, and then a repeat call with the same count rebuilds again.
     */
    public void resample(int sampleCount) {
        int[] current = this.sampleIndices;
        if (current == null || current.length != sampleCount) {
            long[] values = this.fileReader.getValues();
            if (sampleCount != 0) {
                IndexSampler indexSampler = new IndexSampler(values, sampleCount);
                this.sampler = indexSampler;
                this.sampleIndices = indexSampler.sampleValues(values);
                return;
            }
            this.sampler = null;
            this.sampleIndices = new int[values.length];
            for (int i = 0; i < values.length; i++) {
                this.sampleIndices[i] = (int) values[i];
            }
        }
    }

    /**
     * The second argument to newDirectoryStream is a glob that limits which root entries are
     * visited. The result is null on an I/O error or when nothing matched, never an empty list.
     */
    public ArrayList<ScanResult> scanAll() {
        String logTag = H7f96fc5e._se_v1("").intern();
        ArrayList<ScanResult> arrayList = new ArrayList<>();
        try (DirectoryStream<Path> stream = Files.newDirectoryStream(this.rootDir, H7f96fc5e._se_v1("").intern())) {
            for (Path next : stream) {
                int parseFileIndex = parseFileIndex(next);
                int queryProcess = this.processorProbe.queryProcess(parseFileIndex);
                // Skips the directory when either lookup returned -1 or the filter rejects the
                // probe result.
                if (!(queryProcess == -1 || parseFileIndex == -1 || !this.filter.test(queryProcess))) {
                    ScanResult scanSession = scanSession(next, parseFileIndex, queryProcess);
                    if (scanSession != null) {
                        arrayList.add(scanSession);
                    }
                }
            }
        } catch (IOException e) {
            Logger.INSTANCE.exception(logTag, H7f96fc5e._se_v1("").intern(), e);
            return null;
        }
        if (!arrayList.isEmpty()) {
            return arrayList;
        }
        Logger.INSTANCE.w(logTag, H7f96fc5e._se_v1("").intern());
        return null;
    }

    /**
     * Affects only later scanAll calls.
     */
    public void setFilter(Predicate<Integer> predicate) {
        this.filter = predicate;
    }

    public int[] getSampledIndices() {
        return this.sampleIndices;
    }

    public static class EntryRecord {
        public final int id;
        public final String name;
        public int[] counts;

        public EntryRecord(int id, String name, int[] counts) {
            this.id = id;
            this.name = name;
            this.counts = counts;
        }
    }

    /**
     * Maps a value array to buckets: each chosen index starts a bucket that runs to the next
     * chosen index, and the last bucket runs to the array end.
     */
    public static class IndexSampler {
        public final int[] indices;
        public final int sampleCount;
        public final int sourceLength;

        /**
         * sampleCount is the number of indices actually chosen, which can be below the requested
         * count.
         */
        public IndexSampler(long[] values, int count) {
            this.sourceLength = values.length;
            int[] sampleIndices = sampleIndices(findBreakpoints(values), count, values.length);
            this.indices = sampleIndices;
            this.sampleCount = sampleIndices.length;
        }

        public static int valueAt(int index, int[] array) {
            return array[index];
        }

        /**
         * Gives the exclusive end of bucket index, which is the array end for the last bucket.
         */
        public static int nextIndex(int index, int[] array, int end) {
            return index == array.length - 1 ? end : array[index + 1];
        }

        // Spreads up to count indices evenly over the runs starting at the given breakpoints.
        public static int[] sampleIndices(int[] breakpoints, int count, int end) {
            // Example: breakpoints [0,5], count 4, end 10. Each run gets 4/2=2 samples with step
            // 5/2=2, giving [0,2,5,7].
            int length = breakpoints.length;
            // With more runs than count, only the first count run starts are kept and later runs
            // get no index.
            if (length > count) {
                return Arrays.copyOfRange(breakpoints, 0, count);
            }
            da intArrayBuilder = new da(0);
            for (int run = 0; run < length; run++) {
                int valueAt = valueAt(run, breakpoints);
                int nextIndex = nextIndex(run, breakpoints, end);
                // The last run absorbs the remainder: count 5 over 2 runs gives 2 and then 5-2=3.
                int perRun = run != length - 1 ? count / length : count - ((length - 1) * (count / length));
                int step = Math.max(1, (nextIndex - valueAt) / perRun);
                for (int k = 0; k < perRun; k++) {
                    int sample = (step * k) + valueAt;
                    // A run shorter than its share stops early: a run of length 1 with step 1
                    // yields only its start.
                    if (sample >= nextIndex) {
                        break;
                    }
                    intArrayBuilder.a(intArrayBuilder.c, sample);
                }
            }
            return intArrayBuilder.b();
        }

        // Start indices of runs; a new run begins where a value does not exceed the one before it.
        public static int[] findBreakpoints(long[] values) {
            da intArrayBuilder = new da(0);
            intArrayBuilder.a(intArrayBuilder.c, 0);
            for (int i = 0; i < values.length - 1; i++) {
                if (values[i] >= values[i + 1]) {
                    intArrayBuilder.a(intArrayBuilder.c, i + 1);
                }
            }
            return intArrayBuilder.b();
        }

        /**
         * Reads the value at each bucket start. The array must have the reference length, or
         * IllegalArgumentException is thrown.
         */
        public int[] sampleValues(long[] values) {
            if (values.length == this.sourceLength) {
                int[] sampled = new int[this.sampleCount];
                for (int i = 0; i < this.sampleCount; i++) {
                    sampled[i] = (int) values[valueAt(i, this.indices)];
                }
                return sampled;
            }
            throw new IllegalArgumentException();
        }

        /**
         * Sums each half-open range [indices[i], next). For example, with indices [0,2,5,7] over
         * length 10, bucket 3 sums positions 7 to 9. Each sum is added in long, then cast to int.
         */
        public int[] sumBuckets(long[] values) {
            if (values.length == this.sourceLength) {
                int[] sums = new int[this.sampleCount];
                for (int i = 0; i < this.sampleCount; i++) {
                    int valueAt = valueAt(i, this.indices);
                    int nextIndex = nextIndex(i, this.indices, values.length);
                    while (valueAt < nextIndex) {
                        sums[i] = (int) (sums[i] + values[valueAt]);
                        valueAt++;
                    }
                }
                return sums;
            }
            throw new IllegalArgumentException();
        }
    }

    /**
     * Wraps a static process lookup, so passing a subclass to the constructor substitutes the
     * lookup.
     */
    public static class ProcessorProbe {
        public int queryProcess(int pid) {
            return com.tencent.bugly.common.utils.cpu.Process.query(pid);
        }
    }

    /**
     * index is the numeric directory name, level is the probe result for it, and result holds the
     * entries that loaded.
     */
    public static class ScanResult {
        public final int index;
        public final int level;
        public ArrayList<EntryRecord> result;
        public final String tag;

        public ScanResult(int index, String tag, int level, ArrayList<EntryRecord> result) {
            this.index = index;
            this.tag = tag;
            this.level = level;
            this.result = result;
        }
    }
}
