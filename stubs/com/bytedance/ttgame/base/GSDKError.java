// Stand-in for the vendor SDK's error: a code and a message, and the one answer for what only the vendor's servers could give.
package com.bytedance.ttgame.base;

public class GSDKError {
    public static final GSDKError SUCCESS = new GSDKError(0, "success", 0, "");
    /** What needs the vendor's servers, a sign-in, billing or a device that this build does not have. */
    public static final GSDKError NOT_AVAILABLE = new GSDKError(-1, "not available here", 0, "");

    private final int code;
    private final String message;
    private final int extraErrorCode;
    private final String extraErrorMessage;

    public GSDKError(int code, String message, int extraErrorCode, String extraErrorMessage) {
        this.code = code;
        this.message = message;
        this.extraErrorCode = extraErrorCode;
        this.extraErrorMessage = extraErrorMessage;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return code == SUCCESS.code;
    }

    public int getExtraErrorCode() {
        return extraErrorCode;
    }

    public String getExtraErrorMessage() {
        return extraErrorMessage;
    }

    /** Nothing more is known here than the codes and messages. */
    public String getAdditionalInfo() {
        return "";
    }

    @Override
    public String toString() {
        return "GSDKError{code=" + code + ", message=" + message + ", extraErrorCode=" + extraErrorCode + ", extraErrorMessage=" + extraErrorMessage + "}";
    }
}
