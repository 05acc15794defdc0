/**
 * Stand-in for Tencent RAFT's network interface (outside code, not served): one HTTP request with a result
 * callback, the network status, and the failure info (an HTTP error code or another error).
 */
package com.tencent.raft.standard.net;

import java.util.Map;

public interface IRNetwork {
  enum HttpMethod { POST }

  enum NetworkStatus {
    WIFI(1), MOBILE(2), NONE(-1);
    private final int value;
    NetworkStatus(int value) { this.value = value; }
    public int getValue() { return value; }
  }

  interface INetworkResult {
    void onSuccess(Object result);
    void onFail(ResultInfo result);
  }

  class ResultInfo {
    public enum ErrorType { HTTP_ERROR, OTHER_ERROR }

    private ErrorType errorType;
    private int errorCode;
    private String errorMessage;

    public void setErrorType(ErrorType errorType) { this.errorType = errorType; }
    public void setErrorCode(int errorCode) { this.errorCode = errorCode; }
    public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }
    public int getErrorCode() { return errorCode; }
    public String getErrorMessage() { return errorMessage; }
    public boolean isHttpError() { return errorType == ErrorType.HTTP_ERROR; }
    public boolean isOtherError() { return errorType == ErrorType.OTHER_ERROR; }
  }

  NetworkStatus getNetworkStatus();

  void requestWithMethod(HttpMethod method, String url, Map<String, String> header, Map<String, String> params,
      Object body, INetworkResult listener);
}
