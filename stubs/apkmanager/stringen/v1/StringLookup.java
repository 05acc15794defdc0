/*
 * Stand-in for apkmanager.stringen.v1.StringLookup, the string-hiding tool's runtime that the app's code calls
 * for each of its string literals. It decodes nothing: every call returns its argument unchanged.
 */
package apkmanager.stringen.v1;

public final class StringLookup {
    private StringLookup() {
    }

    public static String _se_v1(String value) {
        return value;
    }

    public static String lookup(String value) {
        return value;
    }
}
