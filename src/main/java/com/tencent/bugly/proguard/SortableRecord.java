/*
 * Holds a label, a timestamp and three byte counts; it orders records by timestamp and renders
 * them as labeled text.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringLookup;

public class SortableRecord implements Comparable {
   public String label;
   public long timestamp;
   public long usedBytes;
   public long totalBytes;
   public long maxBytes;

   /**
    * Never returns 0: it gives -1 only when o is a SortableRecord with a later timestamp. Equal
    * timestamps, an earlier one or a non-SortableRecord all give 1, so two records stamped 5 each
    * report being greater than the other.
    */
   @Override
   public int compareTo(Object o) {
      return o instanceof SortableRecord && this.timestamp < ((SortableRecord)o).timestamp?-1:1;
   }

   @Override
   public String toString() {
      // 10 is only the starting capacity; the builder grows as the segments are appended.
      StringBuilder buf = new StringBuilder(10);
      String segment = StringLookup._se_v1("").intern();
      buf.append(segment).append(this.timestamp);
      segment = StringLookup._se_v1("").intern();
      buf.append(segment).append(this.usedBytes);
      segment = StringLookup._se_v1("").intern();
      buf.append(segment).append(this.totalBytes);
      segment = StringLookup._se_v1("").intern();
      buf.append(segment).append(this.maxBytes);
      segment = StringLookup._se_v1("").intern();
      buf.append(segment).append(this.label);
      // A closing segment follows the label.
      segment = StringLookup._se_v1("").intern();
      buf.append(segment);
      return buf.toString();
   }
}
