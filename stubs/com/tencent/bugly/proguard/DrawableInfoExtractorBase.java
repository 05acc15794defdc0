/* Stand-in for DrawableInfoExtractorBase (outside code, not served): only the members the tree calls, written from its callers. */
package com.tencent.bugly.proguard;

public class DrawableInfoExtractorBase {
    public com.tencent.bugly.proguard.DrawableInfo extractFromWrapper(android.graphics.drawable.Drawable p0) { return null; }
    public com.tencent.bugly.proguard.DrawableInfo extractInfo(android.graphics.drawable.Drawable p0) { return null; }
}
