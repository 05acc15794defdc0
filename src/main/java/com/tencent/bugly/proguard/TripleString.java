/*
 * Holds three strings that cannot change after construction; the constructor throws
 * RuntimeException if any of them is null.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

public class TripleString {

    public final String firstPart;
    public final String secondPart;
    public final String thirdPart;

    public TripleString(String first, String second, String third) {
        if (first == null || second == null || third == null) {
            throw new RuntimeException(StringLookup._se_v1("").intern());
        }
        firstPart = first;
        secondPart = second;
        thirdPart = third;
    }
}
