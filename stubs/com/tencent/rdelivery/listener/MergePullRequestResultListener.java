/** Stand-in for RDelivery's merged-pull listener (outside code, not served): one sub-request's answer. */
package com.tencent.rdelivery.listener;

public interface MergePullRequestResultListener {
  void onSuccess(String v2Response, boolean cancelMergeRequest);
  void onFail(String reason);
}
