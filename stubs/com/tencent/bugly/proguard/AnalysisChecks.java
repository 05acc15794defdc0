/* Stand-in for the SDK's analysis check base (outside code, not served): a keyed extractor of counts from parsed data; each subclass fills in its own step. */
package com.tencent.bugly.proguard;

import java.util.Map;

public abstract class AnalysisChecks<T> {
    public String getKey() { return getDataKey(); }

    public String getDataKey() { return ""; }

    public Map<String, Integer> extract(T data) { return null; }

    public Map<String, Integer> extractFields(T data) { return extract(data); }

    public Map<String, Integer> extractSection(T data) { return extract(data); }

    public Map<String, Integer> extractValues(T data) { return extract(data); }

    public Map<String, Integer> aggregate(T data) { return extract(data); }
}
