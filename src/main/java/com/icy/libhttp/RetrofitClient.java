package com.icy.libhttp;

import android.os.Handler;
import android.os.Looper;

import com.icy.libhttp.token.TokenStore;
import com.valrira.student.util.AppConfig;

import java.io.IOException;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services of the app's server at AppConfig.serverUrl.
 */
public class RetrofitClient {
    private static APIService apiService;
    private static String baseUrl;

    /**
     * Sends the stored token (as the "token" query parameter, like the Volley urls) and session
     * cookie to the app's server, keeps the cookie the server sets and the time of its answer.
     */
    private static final Interceptor LOGIN_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            TokenStore store = TokenStore.getTokenStore();
            Request request = chain.request();
            if (!request.url().toString().startsWith(AppConfig.serverUrl)) {
                return chain.proceed(request);
            }
            Request.Builder builder = request.newBuilder();
            if (store.getToken() != null) {
                builder.url(request.url().newBuilder().setQueryParameter("token", store.getToken()).build());
            }
            if (store.getCookies() != null) {
                builder.header("Cookie", store.getCookies());
            }
            Response response = chain.proceed(builder.build());
            List<String> setCookies = response.headers("Set-Cookie");
            if (!setCookies.isEmpty()) {
                Map<String, String> merged = new LinkedHashMap<>();
                if (store.getCookies() != null) {
                    for (String pair : store.getCookies().split(";")) {
                        if (!pair.trim().isEmpty()) {
                            merged.put(pair.trim().split("=")[0], pair.trim());
                        }
                    }
                }
                for (String setCookie : setCookies) {
                    String pair = setCookie.split(";")[0].trim();
                    merged.put(pair.split("=")[0], pair);
                }
                StringBuilder cookies = new StringBuilder();
                for (String pair : merged.values()) {
                    cookies.append(cookies.length() > 0 ? "; " : "").append(pair);
                }
                store.setCookies(cookies.toString());
            }
            Date date = response.headers().getDate("Date");
            store.setRequestTime((date != null ? date.getTime() : System.currentTimeMillis()) / 1000);
            return response;
        }
    };

    /**
     * Answers are handed to the callbacks on the main thread, on every platform.
     */
    private static final Executor MAIN_THREAD = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };

    /**
     * Made again when the server address has changed.
     */
    public static APIService getAPIService() {
        if (apiService == null || !AppConfig.serverUrl.equals(baseUrl)) {
            baseUrl = AppConfig.serverUrl;
            apiService = create(APIService.class, new OkHttpClient.Builder());
        }
        return apiService;
    }

    /**
     * A service of the app's server sent through a client made from builder.
     */
    public static <T> T create(Class<T> service, OkHttpClient.Builder builder) {
        return new Retrofit.Builder()
                .baseUrl(AppConfig.serverUrl)
                .client(builder.addInterceptor(LOGIN_INTERCEPTOR).build())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(MAIN_THREAD)
                .build()
                .create(service);
    }
}
