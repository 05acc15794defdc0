/* Stand-in for CrashReport (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.feedback.eup;

public class CrashReport {
}
