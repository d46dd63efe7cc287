// Stand-in for RxEasyHttp (com.zhouyou.http, not served by any registry): the error handed to callbacks.
package com.zhouyou.http.exception;

/**
 * A failed request: an HTTP status outside 2xx (code = the status) or a transport/parse failure
 * (code = one of the ERROR values).
 */
public class ApiException extends Exception {
    public static final class ERROR {
        public static final int UNKNOWN = 1000;
        public static final int PARSE_ERROR = 1001;
        public static final int NETWORD_ERROR = 1002;
        public static final int TIMEOUT_ERROR = 1005;
    }

    private final int code;
    private String message;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
        this.message = throwable != null ? throwable.getMessage() : null;
    }

    public ApiException(String message, int code) {
        super(message);
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public static ApiException handleException(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof java.net.SocketTimeoutException) {
            return new ApiException(e, ERROR.TIMEOUT_ERROR);
        }
        if (e instanceof java.io.IOException) {
            return new ApiException(e, ERROR.NETWORD_ERROR);
        }
        return new ApiException(e, ERROR.UNKNOWN);
    }
}
