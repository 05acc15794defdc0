/*
 * Carries JavaScript errors from a web view into the native thread-event log. create() builds at
 * most one reporter per web view hash code. It captures the creating thread, that thread's
 * formatted stack and the page URL at that moment. The page calls reportJSException with a JSON
 * string, which goes through four steps: it is compared with the previous payload's hash, parsed
 * by parseJsReport into a StackFrame, merged with the captured extras and stack, and handed to
 * report. printLog forwards console text to the warning log.
 */
package com.tencent.bugly.proguard;

import android.webkit.JavascriptInterface;

import apkmanager.stringen.v1.StringLookup;

import com.tencent.rmonitor.common.logger.LogState;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class JsExceptionReporter {
    /**
     * Shared by all instances and never cleared here, so a view whose hash code was seen once gets
     * null from create for the rest of the process. Two views with equal hash codes count as one.
     */
    public static HashSet<Integer> reportedHashes = new HashSet<Integer>();
    /**
     * Hash of the last accepted payload. Only back-to-back identical payloads are dropped, so the
     * sequence A, B, A reports all three.
     */
    public String lastReportHash = null;

    /**
     * 当前JavaScript报错上报调用所在的线程。
     */
    public Thread reportThread = null;
    /**
     * 当前JavaScript报错上报调用的堆栈信息。
     */
    public String stackTrace = null;
    /**
     * 当前JavaScript报错上报调用的环境信息。
     */
    public Map<String, String> extraInfo = null;

    /**
     * 创建JavaScript侧调用的Android上报异常的接口；同一对象只创建一次，否则返回null。
     */
    public static JsExceptionReporter create(CrashReportFacade.WebViewHost view) {
        if (view == null || reportedHashes.contains(view.hashCode())) {
            return null;
        }

        JsExceptionReporter reporter = new JsExceptionReporter();
        // The hash code is recorded before the rest is captured, so a second create for the same
        // view returns null even if this one is still being built.
        reportedHashes.add(view.hashCode());

        // Captured on the thread that calls create, not on the thread that later invokes the
        // JavaScript interface. report() later logs against this thread.
        reporter.reportThread = Thread.currentThread();
        reporter.stackTrace = formatStackTrace(reporter.reportThread);
        reporter.extraInfo = buildExtraInfo(view);

        return reporter;
    }

    /**
     * Returns null for a null thread. Otherwise the result starts with the separator and each kept
     * frame is followed by it, so N kept frames give N+1 separators. Frames whose text contains
     * the filter string are skipped.
     */
    public static String formatStackTrace(Thread thread) {
        if (null == thread) {
            return null;
        }
        
        String spliter = StringLookup._se_v1("").intern();
        StringBuilder result = new StringBuilder(spliter);
        // Starting at index 2 drops the two innermost frames. A stack of two or fewer elements
        // yields only the leading separator.
        for (int i = 2; i < thread.getStackTrace().length; i++) {
            StackTraceElement ste = thread.getStackTrace()[i];
            String element = ste.toString();
            if (element.contains(StringLookup._se_v1("").intern())) {
                continue;
            }
            result.append(element);
            result.append(spliter);
        }

        return result.toString();
    }

    /**
     * A null frame is ignored. Otherwise only the frame's stacktrace, file and line-number text go
     * to logThreadEvent, together with the given thread and extras.
     */
    public static void report(StackFrame stackFrame, Thread thread, Map<String, String> extraInfo) {
        if (stackFrame == null) {
            return;
        }
        MonitorLog.logThreadEvent(thread, stackFrame.frameStacktrace,
                stackFrame.frameFile, stackFrame.frameLineNumber, extraInfo);
    }


    public static Map<String, String> buildExtraInfo(CrashReportFacade.WebViewHost view) {
        Map<String, String> extraInfo = new HashMap<String, String>();

        // Concatenating with "" turns a null URL into the text "null", so the map never holds a
        // null value. The view must be non-null; create checks this before calling.
        String currentUrl = "" + view.getUrl();
        extraInfo.put(StringLookup._se_v1("").intern(), currentUrl);

        return extraInfo;
    }

    /**
     * JavaScript侧Console接口的打印接口。
     */
    @JavascriptInterface
    public void printLog(String log) {
        LogHelper.warn(StringLookup._se_v1("").intern(), log);
    }

    /**
     * JavaScript侧的异常上报接口。
     */
    @JavascriptInterface
    public void reportJSException(String jsonString) {
        // A null payload is logged and dropped without touching lastReportHash.
        if (jsonString == null) {
            LogHelper.warn(StringLookup._se_v1("").intern());
            return;
        }

        // The payload's bytes, in the platform default charset, go through bi.c, and the result is
        // compared with the previous one.
        String hash = bi.c(jsonString.getBytes());
        if (lastReportHash != null && lastReportHash.equals(hash)) {
            LogHelper.warn(StringLookup._se_v1("").intern());
            return;
        }

        // Recorded before parsing, so an identical payload that fails to parse is also dropped on
        // the next call.
        lastReportHash = hash;
        LogHelper.warn(StringLookup._se_v1("").intern());

        StackFrame frame = parseJsReport(jsonString);
        if (frame == null) {
            LogHelper.logWithState(LogState.WARN, StringLookup._se_v1("").intern());
            return;
        }

        // Later putAll calls overwrite earlier keys. A view extra therefore replaces a frame field
        // with the same key, and the captured stack is put last, so it wins over both.
        Map<String, String> allExtras = new LinkedHashMap<String, String>();
        allExtras.putAll(frame.toMap());
        allExtras.putAll(extraInfo);
        allExtras.put(StringLookup._se_v1("").intern(), stackTrace);
        report(frame, reportThread, allExtras);
    }

    /**
     * Fills a StackFrame field by field in a fixed order and returns null at the first field that
     * is rejected. org.json's getString and getLong throw on a missing key, and the catch below
     * turns that into null as well.
     */
    public final StackFrame parseJsReport(String jsonString) {
        // These labels only prefix the info log lines written after a successful parse.
        final String columnLabel = StringLookup._se_v1("").intern();
        final String lineLabel = StringLookup._se_v1("").intern();
        final String projectRootLabel = StringLookup._se_v1("").intern();
        final String lineNumberLabel = StringLookup._se_v1("").intern();
        final String fileLabel = StringLookup._se_v1("").intern();
        final String stacktraceLabel = StringLookup._se_v1("").intern();
        final String messageLabel = StringLookup._se_v1("").intern();
        final String languageLabel = StringLookup._se_v1("").intern();
        final String userAgentLabel = StringLookup._se_v1("").intern();
        final String urlLabel = StringLookup._se_v1("").intern();
        final String contextLabel = StringLookup._se_v1("").intern();

        // An empty string is rejected before any JSON parsing.
        if (jsonString == null || jsonString.length() <= 0) {
            return null;
        }

        try {
            JSONObject json = new JSONObject(jsonString);
            StackFrame frame = new StackFrame();

            frame.frameContext = json.getString(StringLookup._se_v1("").intern());
            if (frame.frameContext == null) {
                return null;
            }

            frame.frameUrl = json.getString(StringLookup._se_v1("").intern());
            if (frame.frameUrl == null) {
                return null;
            }

            frame.frameUserAgent = json.getString(StringLookup._se_v1("").intern());
            if (frame.frameUserAgent == null) {
                return null;
            }

            frame.frameLanguage = json.getString(StringLookup._se_v1("").intern());
            if (frame.frameLanguage == null) {
                return null;
            }

            frame.frameMessage = json.getString(StringLookup._se_v1("").intern());
            if (frame.frameMessage == null) {
                return null;
            }

            frame.frameStacktrace = json.getString(StringLookup._se_v1("").intern());
            if (frame.frameStacktrace == null
                    || frame.frameStacktrace.equals(StringLookup._se_v1("").intern())) {
                return null;
            }

            // The combined field is split at the first separator. Text before it becomes the file
            // and text from one character after it becomes the line-number text. For a field "F" +
            // sep + "L", the line number is exactly "L" only when the separator is one character
            // long.
            String fileWithLine = json.getString(StringLookup._se_v1("").intern());
            if (fileWithLine == null) {
                return null;
            }
            String spliter = StringLookup._se_v1("").intern();
            int lineIndex = fileWithLine.indexOf(spliter);
            if (lineIndex < 0) {
                LogHelper.warn(StringLookup._se_v1("").intern());
                return null;
            }
            frame.frameLineNumber = fileWithLine.substring(lineIndex + 1);
            frame.frameFile = fileWithLine.substring(0, lineIndex);
            // The file is cut after the first marker only when that marker sits past index 0. A
            // marker at index 0 leaves the file unchanged.
            int pathIndex = frame.frameFile
                    .indexOf(StringLookup._se_v1("").intern());
            if (pathIndex > 0) {
                frame.frameFile = frame.frameFile.substring(pathIndex + 1);
            }

            frame.frameProjectRoot = json.getString(StringLookup._se_v1("").intern());
            if (frame.frameStacktrace == null) {
                return null;
            }

            // getLong also accepts numeric strings. A negative line or column rejects the whole
            // report, while zero is accepted.
            frame.frameLine = json.getLong(StringLookup._se_v1("").intern());
            if (frame.frameLine < 0) {
                return null;
            }

            frame.frameColumn = json.getLong(StringLookup._se_v1("").intern());
            if (frame.frameColumn < 0) {
                return null;
            }

            String logPrefix = StringLookup._se_v1("").intern();
            LogHelper.info(logPrefix);
            LogHelper.info(contextLabel + frame.frameContext);
            LogHelper.info(urlLabel + frame.frameUrl);
            LogHelper.info(userAgentLabel + frame.frameUserAgent);
            LogHelper.info(languageLabel
                    + frame.frameLanguage);
            LogHelper.info(messageLabel
                    + frame.frameMessage);
            LogHelper.info(stacktraceLabel
                    + frame.frameStacktrace);
            LogHelper.info(fileLabel
                    + frame.frameFile);
            LogHelper.info(lineNumberLabel
                    + frame.frameLineNumber);
            LogHelper.info(projectRootLabel
                    + frame.frameProjectRoot);
            LogHelper.info(lineLabel
                    + frame.frameLine);
            LogHelper.info(columnLabel
                    + frame.frameColumn);

            return frame;
        } catch (Throwable e) {
            if (!LogHelper.warnThrowable(e)) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
