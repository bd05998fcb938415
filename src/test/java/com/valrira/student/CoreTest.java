/*
 * Checks the request path that every screen's server call goes through. loadProfile queues a
 * profile request, its callback writes one line to outcome, and waitFor holds the test until that
 * line exists. One test logs in and expects a kept token plus the backend's first user's nick. The
 * other plants a token the backend never issued and expects error 40011, the stored token removed
 * and the login screen started.
 */
package com.valrira.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import com.icy.libhttp.RetrofitClient;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.PersonalBean;
import com.icy.libhttp.model.RefreshTokenData;
import com.icy.libhttp.token.TokenStore;
import com.valrira.student.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/** The rules every screen's server call rests on: the success/error split, the login kept and lost. */
public class CoreTest extends AppTest {
    /**
     * Filled only by loadProfile's callback, with "success <nick>" or "error <code>". Each test
     * reads entry 0, so it makes one call.
     */
    private final List<String> outcome = new ArrayList<>();

    private void loadProfile() {
        RetrofitClient.getAPIService().getPersonal().enqueue(new HttpCallback<BaseResponse<PersonalBean>>() {
            @Override
            public void onSuccess(Call<BaseResponse<PersonalBean>> call, BaseResponse<PersonalBean> response) {
                outcome.add("success " + response.getData().getNick());
            }

            @Override
            public void onError(int code, String msg) {
                outcome.add("error " + code);
            }
        });
        // The request is asynchronous. Without this wait the asserts would read an empty list.
        waitFor(() -> !outcome.isEmpty());
    }

    @Test
    public void aLoginIsKeptInTheLoginPreferencesAndSentWithEachCall() {
        logIn(1);
        SharedPreferences login = context().getSharedPreferences("Login", Context.MODE_PRIVATE);
        // After logIn(1), the Login preferences must hold a 32-character token.
        assertEquals(32, login.getString("token", "").length());
        loadProfile();
        assertEquals("success " + backend.list("users").get(0).getAsJsonObject().get("nick").getAsString(), outcome.get(0));
    }

    @Test
    public void anExpiredLoginIsAnErrorThatDropsTheTokenAndOpensLogin() {
        RefreshTokenData unknown = new RefreshTokenData();
        unknown.setToken("no-such-token");
        // Swapping the stored refresh data makes the next request carry a token the backend does
        // not know.
        TokenStore.getTokenStore().setRefreshTokenData(unknown);
        loadProfile();
        assertEquals("error 40011", outcome.get(0));
        // The null default comes back only if the error path removed the token.
        assertNull(context().getSharedPreferences("Login", Context.MODE_PRIVATE).getString("token", null));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
