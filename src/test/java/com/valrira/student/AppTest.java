package com.valrira.student;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.icy.libhttp.model.RefreshTokenData;
import com.icy.libhttp.token.TokenStore;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import backend.Backend;
import prefs.SpUtils;

/**
 * Runs the app under Robolectric against the stand-in server, which starts once and which the
 * app's server and chat settings point at.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static Backend backend;

    @Before
    public void pointAtBackend() throws IOException {
        if (backend == null) backend = Backend.start();
        context().getSharedPreferences("Setting", Context.MODE_PRIVATE).edit()
                .putString("server_url", backend.baseUrl()).putString("chat_url", backend.chatUrl()).commit();
        // The share coach mark counts as seen, so the me tab opens as a returning user's does.
        SpUtils.put(context(), "SHARE_GUIDE_SHOWN", true);
    }

    /** Runs what a test left posted, such as ButterKnife re-enabling clicks after a bound click. */
    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Leaves the user logged in as LoginActivity does. */
    protected static void logIn(int userId) {
        RefreshTokenData data = new RefreshTokenData();
        data.setToken(backend.issueToken(userId));
        TokenStore.getTokenStore().setRefreshTokenData(data);
    }

    /** Runs the main looper until done holds, while the server answers on its own threads. */
    protected static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every text shown under view, in order. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) out.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }
}
