package com.valrira.student.util;

import android.content.Context;

import com.icy.libhttp.RetrofitClient;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.CsrfTokenData;
import com.icy.libhttp.model.RefreshTokenData;
import com.icy.libhttp.token.TokenStore;

import retrofit2.Call;

/**
 * 重新取 csrf token（服务器答复 40009 时）
 */
public class CsrfHelper {

    /**
     * Asks the server for a new csrf token and keeps it in the TokenStore, as the login screen does.
     */
    public static void refreshCsrf(Context context) {
        RetrofitClient.getAPIService().getCsrfToken().enqueue(new HttpCallback<BaseResponse<CsrfTokenData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<CsrfTokenData>> call, BaseResponse<CsrfTokenData> response) {
                TokenStore tokenStore = TokenStore.getTokenStore();
                RefreshTokenData refreshTokenData = tokenStore.getRefreshTokenData();
                refreshTokenData.setCsrf_code_value(response.getCsrf_token());
                tokenStore.setRefreshTokenData(refreshTokenData);
            }

            @Override
            public void onError(int code, String message) {
            }
        });
    }
}
