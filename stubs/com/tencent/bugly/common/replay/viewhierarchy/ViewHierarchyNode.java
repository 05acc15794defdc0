/* Stand-in for the SDK's ViewHierarchyNode (outside code, not served): a node of the replayed view tree; only handed around. */
package com.tencent.bugly.common.replay.viewhierarchy;

public class ViewHierarchyNode {
}
