package com.icy.libhttp.base;

/**
 * The envelope of every answer of the app's server: {"code":0,"msg":"...","data":...}. Code 0 is
 * success; 40011 means the login expired. Like the Volley answers, each one also carries the
 * next CSRF value at the top level under "csrf_token".
 */
public class BaseResponse<T> {
    public static final int SUCCESS = 0;
    public static final int LOGIN_EXPIRED = 40011;

    private int code;
    private String msg;
    private T data;
    private String csrf_token;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public String getCsrf_token() {
        return csrf_token;
    }
}
