/*
 * Stand-in for apkmanager.stringen.v1.H7f96fc5e, the string-hiding tool's second runtime entry point.
 * It decodes nothing: every call returns its argument unchanged.
 */
package apkmanager.stringen.v1;

public final class H7f96fc5e {
    private H7f96fc5e() {
    }

    public static String _se_v1(String value) {
        return value;
    }
}
