/*
 * Parses a text log made of sections and feeds what it finds to a callback visitor of type d. The
 * walker a(String, d) skips lines until a section line and then a title line. It then reads entry
 * lines, each followed by a three-line head and a body up to a blank line, until a closing line,
 * and calls the visitor at each step; any false reply stops the walk. The two methods returning c
 * run that walker with anonymous visitors that fill one shared c record, either from the first
 * section or from the section whose title equals a name, and return it only when its id, time and
 * title are all set. All line readers consume one shared BufferedReader in order.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.common.logger.LogState;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class bh {
    public static final String a = "";
    public static final String b = "";
    public static final String c = "";
    public static final String d = "";
    public static final String e = "";

    /**
     * Callbacks the walker makes while reading; for every method, returning false ends the whole
     * walk and true lets it go on.
     */
    public interface d {
        /**
         * Called for each entry line with the key cut from it and the parsed number. head is the
         * next three lines, or null if the file ends first. body is the lines up to the following
         * blank line. flagged tells whether the line contains a looked-up marker string.
         */
        boolean a(String key, int number, String head, String body, boolean flagged);

        /**
         * Called when a section's closing line is found, with the number from the third split
         * field of that line; never called when the file ends inside a section.
         */
        boolean a(long id);

        /**
         * Called once before the file is opened; false leaves it unread.
         */
        boolean a(String path, long lastModified, long length);

        /**
         * Called for each section header with the id from the section line, its date parsed to
         * epoch milliseconds, and the title captured from the title line.
         */
        boolean a(long id, long time, String title);
    }

    // Reads the first section of the file; returns null if it has no complete header.
    public static c a(String path, final boolean continueAfterHeader) {
        if (path != null) {
            // The anonymous visitor writes into this record, and the checks after the walk decide
            // whether it is returned.
            final c record = new c();
            a(path, new d() {
                @Override
                public boolean a(String file, long lastModified, long length) {
                    return true;
                }

                @Override
                public boolean a(long id) {
                    x4.a(StringLookup._se_v1("").intern(), new Object[]{id});
                    // Returning false stops the walk at the first closing line, so later sections
                    // are never read.
                    return false;
                }

                @Override
                public boolean a(long id, long time, String title) {
                    x4.a(StringLookup._se_v1("").intern(), new Object[]{title});
                    record.a = id;
                    record.b = title;
                    record.c = time;
                    // When continueAfterHeader is false, the walk stops before any entry line, so
                    // record.d stays null.
                    return continueAfterHeader;
                }

                @Override
                public boolean a(String key, int number, String head, String body, boolean flagged) {
                    x4.a(StringLookup._se_v1("").intern(), new Object[]{key});
                    if (record.d == null) {
                        record.d = new HashMap<>();
                    }
                    // A repeated key replaces the earlier value; each value holds head, body and
                    // vi.a of the number, in that order.
                    record.d.put(key, new String[]{head, body, vi.a("", number)});
                    return true;
                }
            });
            // Id and time must both be positive and the title non-null; for example, a section
            // line whose third field is 0 gives id 0, so null is returned.
            if (record.a > 0L && record.c > 0L && record.b != null) {
                return record;
            }
            x4.b("", record.a + " " + record.c + " " + record.b);
            return null;
        }
        x4.b("", path);
        return null;
    }

    // Looks up the section whose title equals the given name; returns null if none is found.
    public static c a(final String name, String path, final boolean continueAfterMatch) {
        if (name != null && path != null) {
            final c record = new c();
            a(path, new d() {
                @Override
                public boolean a(String file, long lastModified, long length) {
                    return true;
                }

                @Override
                public boolean a(long id) {
                    x4.a(StringLookup._se_v1("").intern(), new Object[]{id});
                    // Keeps walking while no matching section is stored, then stops at the first
                    // closing line after the match, so only that section's entries are kept.
                    return record.a <= 0L || record.c <= 0L || record.b == null;
                }

                @Override
                public boolean a(long id, long time, String title) {
                    x4.a(StringLookup._se_v1("").intern(), new Object[]{title});
                    if (!title.equals(name)) {
                        // A header with another title is skipped by returning true, and the walk
                        // goes on to later sections.
                        return true;
                    }
                    record.a = id;
                    record.b = title;
                    record.c = time;
                    // False ends the walk right after the matched header, so no entries are
                    // collected.
                    return continueAfterMatch;
                }

                @Override
                public boolean a(String key, int number, String head, String body, boolean flagged) {
                    x4.a(StringLookup._se_v1("").intern(), new Object[]{key});
                    // Entries are stored only once a matching header has filled id, time and
                    // title, so entries of earlier sections are ignored.
                    if (record.a > 0L && record.c > 0L && record.b != null) {
                        if (record.d == null) {
                            record.d = new HashMap<>();
                        }
                        record.d.put(key, new String[]{head, body, vi.a("", number)});
                    }
                    return true;
                }
            });
            // A match whose id or time is 0 or less counts as not found.
            if (record.a > 0L && record.c > 0L && record.b != null) {
                return record;
            }
        }
        return null;
    }

    // Walks the sections of a log file and reports them to the visitor; a false result stops the walk.
    public static void a(String path, d visitor) {
        // Regex handed to String.split for section, closing and entry lines.
        String fieldSeparator = StringLookup._se_v1("").intern();
        if (path != null && visitor != null) {
            File file = new File(path);
            if (file.exists() && visitor.a(path, file.lastModified(), file.length())) {
                BufferedReader reader = null;
                // a failed close is logged at WARN level after a missing title or a parse error
                boolean warnOnCloseError = false;
                try {
                    try {
                        reader = new BufferedReader(new FileReader(file));
                        Pattern sectionPattern = Pattern.compile(StringLookup._se_v1("").intern());
                        Pattern otherLinePattern = Pattern.compile(StringLookup._se_v1("").intern());
                        Pattern titlePattern = Pattern.compile(StringLookup._se_v1("").intern());
                        Pattern entryPattern = Pattern.compile(StringLookup._se_v1("").intern());
                        DateFormat dateFormat = new SimpleDateFormat(StringLookup._se_v1("").intern(), Locale.US);
                        sections:
                        while (true) {
                            // Lines before the next section line are skipped; reaching the end of
                            // the file here ends the walk normally.
                            Object[] section = a(reader, sectionPattern);
                            if (section == null) {
                                break;
                            }
                            // Lines between the section line and the title line are skipped; if
                            // the file ends first, a message is logged and the walk stops.
                            Object[] title = a(reader, titlePattern);
                            if (title == null) {
                                x4.f(StringLookup._se_v1("").intern());
                                warnOnCloseError = true;
                                break;
                            }
                            // The section line must give at least six fields: field 2 is the id,
                            // and fields 4 and 5, joined by a looked-up string, are parsed as the
                            // date. Fewer fields or bad numbers throw and are handled by the catch
                            // below.
                            String[] fields = section[1].toString().split(fieldSeparator);
                            long id = Long.parseLong(fields[2]);
                            long time = dateFormat.parse(fields[4] + StringLookup._se_v1("").intern() + fields[5]).getTime();
                            // The title line already matched titlePattern in full, so find
                            // succeeds and group 1 is the title passed on.
                            Matcher titleMatcher = titlePattern.matcher(title[1].toString());
                            titleMatcher.find();
                            titleMatcher.group(1);
                            if (!visitor.a(id, time, titleMatcher.group(1))) {
                                break;
                            }
                            // Reads until an entry line or a closing line; other lines are
                            // skipped.
                            while (true) {
                                Object[] line = a(reader, entryPattern, otherLinePattern);
                                if (line == null) {
                                    // At the end of the file the outer loop finds no further
                                    // section line and ends, so no closing callback is sent for
                                    // this section.
                                    continue sections;
                                }
                                // line[0] is the Pattern object that matched, so identity tells
                                // the two kinds apart; a line matching both counts as an entry
                                // because entryPattern is tried first.
                                if (line[0] != entryPattern) {
                                    if (!visitor.a(Long.parseLong(line[1].toString().split(fieldSeparator)[2]))) {
                                        break sections;
                                    }
                                    continue sections;
                                }
                                String entryLine = line[1].toString();
                                // The first regex match is taken as the key with its first and
                                // last characters dropped; if nothing matches, group() throws
                                // IllegalStateException, which the catch below handles.
                                Matcher keyMatcher = Pattern.compile(StringLookup._se_v1("").intern()).matcher(entryLine);
                                keyMatcher.find();
                                String bracketedKey = keyMatcher.group();
                                String key = bracketedKey.substring(1, bracketedKey.length() - 1);
                                boolean flagged = entryLine.contains(StringLookup._se_v1("").intern());
                                // The number is the part of the first match after the first
                                // occurrence of a looked-up delimiter; for example, with match
                                // "n=42" and delimiter "=", "42" is parsed. If the delimiter is
                                // absent, indexOf gives -1 and the whole match is parsed.
                                Matcher numberMatcher = Pattern.compile(StringLookup._se_v1("").intern()).matcher(entryLine);
                                numberMatcher.find();
                                String numberText = numberMatcher.group();
                                // Arguments are evaluated left to right, so the three head lines
                                // are read before the body; both advance the shared reader, and
                                // the blank line ending the body is consumed.
                                if (!visitor.a(key, Integer.parseInt(numberText.substring(numberText.indexOf(StringLookup._se_v1("").intern()) + 1)), b(reader), a(reader), flagged)) {
                                    break sections;
                                }
                            }
                        }
                    } catch (Exception e) {
                        if (!x4.b(e)) {
                            e.printStackTrace();
                        }
                        x4.a(LogState.WARN, StringLookup._se_v1("").intern(), new Object[]{e.getClass().getName(), "" + e.getMessage()});
                        warnOnCloseError = true;
                    }
                } catch (Throwable th) {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException closeError) {
                            if (!x4.b(closeError)) {
                                closeError.printStackTrace();
                            }
                        }
                    }
                    throw th;
                }
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException closeError) {
                        // When the x4 call returns false, the stack trace is printed instead.
                        boolean logged = warnOnCloseError ? x4.a(LogState.WARN, closeError) : x4.b(closeError);
                        if (!logged) {
                            closeError.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    // Reads lines until one matches one of the patterns; returns that pattern and the line.
    public static Object[] a(BufferedReader reader, Pattern... patterns) throws IOException {
        if (reader == null || patterns == null) {
            return null;
        }
        // Only whole-line matches count, and patterns are tried in the order given. Non-matching
        // lines are consumed and lost. Returns null at the end of the stream.
        while (true) {
            String line = reader.readLine();
            if (line == null) {
                return null;
            }
            for (Pattern pattern : patterns) {
                if (pattern.matcher(line).matches()) {
                    return new Object[]{pattern, line};
                }
            }
        }
    }

    // Reads the next three lines, or returns null if the stream ends before.
    public static String b(BufferedReader reader) throws IOException {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < 3; i++) {
            String line = reader.readLine();
            // If the stream ends after one or two lines, those lines are consumed but null is
            // returned; each kept line gets a looked-up suffix.
            if (line == null) {
                return null;
            }
            buffer.append(line.concat(StringLookup._se_v1("").intern()));
        }
        return buffer.toString();
    }

    // Reads lines up to the end of the stream or the next blank line.
    public static String a(BufferedReader reader) throws IOException {
        StringBuffer buffer = new StringBuffer();
        while (true) {
            String line = reader.readLine();
            // A whitespace-only line counts as blank and is consumed but not included; returns an
            // empty string, never null, when the first line is blank or the stream is done.
            if (line == null || line.trim().length() <= 0) {
                return buffer.toString();
            }
            buffer.append(line.concat(StringLookup._se_v1("").intern()));
        }
    }

    /**
     * Result record: a is the section id, b the title, c the time in epoch milliseconds, and d the
     * entries by key, null when none were stored.
     */
    public static class c {
        public Map<String, String[]> d;
        public String b;
        public long a;
        public long c;
    }
}
