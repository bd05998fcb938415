package com.icy.libhttp.callback;

import com.icy.libhttp.base.BaseResponse;
import com.valrira.student.application.APP;
import com.valrira.student.util.LoginHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Splits the server's answers: code 0 goes to onSuccess, any other code, an HTTP error or a
 * failed connection to onError. An expired login (40011) also sends the user to log in again.
 */
public abstract class HttpCallback<T extends BaseResponse> implements Callback<T> {
    /**
     * The message of a failed connection, as the Volley screens word it.
     */
    private static final String CONNECTION_FAILED = "连接服务器失败,请重试";

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        T body = response.body();
        if (body == null) {
            onError(response.code(), CONNECTION_FAILED);
        } else if (body.getCode() == BaseResponse.SUCCESS) {
            onSuccess(call, body);
        } else {
            if (body.getCode() == BaseResponse.LOGIN_EXPIRED) {
                LoginHelper.handleLoginExpired(APP.getContext());
            }
            onError(body.getCode(), body.getMsg());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        onError(-1, CONNECTION_FAILED);
    }

    public abstract void onSuccess(Call<T> call, T response);

    public abstract void onError(int code, String msg);
}
