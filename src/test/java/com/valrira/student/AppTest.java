package com.valrira.student;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.icy.libhttp.model.RefreshTokenData;
import com.icy.libhttp.token.TokenStore;
import com.valrira.student.activity.MainRevisionActivity;
import com.valrira.student.view.LabelledImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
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

    /**
     * Runs what a test left posted, such as ButterKnife re-enabling clicks after a bound click, and
     * lets the requests it left on their way end here, so that no answer (an expired login's above
     * all, which drops the stored token) reaches a later test.
     */
    @After
    public void settle() {
        waitForAnswers();
    }

    /** Runs the main looper until no request of the app is on its way and each answer has reached its screen, on three looks in a row. */
    protected static void waitForAnswers() {
        int[] quietLooks = {0};
        waitFor(() -> (quietLooks[0] = noRequestOnItsWay() ? quietLooks[0] + 1 : 0) == 3);
    }

    /**
     * No HTTP client thread is busy: OkHttp names a thread after the call it runs, the stand-in
     * player one after the video whose length it asks for, and Volley's dispatchers wait on their queues.
     */
    private static boolean noRequestOnItsWay() {
        ThreadGroup root = Thread.currentThread().getThreadGroup();
        while (root.getParent() != null) root = root.getParent();
        Thread[] threads = new Thread[root.activeCount() * 2];
        for (int i = root.enumerate(threads); i-- > 0; ) {
            Thread t = threads[i];
            if (t.getName().startsWith("OkHttp http") || t.getName().startsWith("Polyv ")) return false;
            if ((t instanceof NetworkDispatcher || t instanceof CacheDispatcher) && t.getState() != Thread.State.WAITING) return false;
        }
        return shadowOf(Looper.getMainLooper()).isIdle();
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

    /** Waits for done while the clock runs on: Picasso hands a loaded image over 200 ms after it has it. */
    protected static void waitForImage(BooleanSupplier done) {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return done.getAsBoolean();
        });
    }

    /** Every text shown under view, in order, with the words image controls write on themselves. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (shownText(view) != null) out.append(shownText(view)).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** What a shown view shows as text: a text view's text, or the word an image control writes on itself; else null. */
    private static CharSequence shownText(View view) {
        if (!view.isShown()) return null;
        return view instanceof TextView ? ((TextView) view).getText() : view instanceof LabelledImageView ? view.getContentDescription() : null;
    }

    /** The shown view under root that shows text (see shownText), or null. */
    protected static View withText(View root, String text) {
        if (shownText(root) != null && shownText(root).toString().equals(text)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** The text of the text view with the id in activity. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types text into the field with the id in activity. */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The window's whole view tree of activity. */
    protected static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** A click, then the main looper runs, as between two taps (the bound buttons ignore a second click before it). */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap (down then up) at the middle of a view, as the finger gives it to the window, then the main looper runs. */
    protected static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on the row at position of a list the app listens to by touch, delivered to the list. */
    protected static void tapRow(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Drags a finger over view by dy pixels (down when positive) and lifts it. */
    protected static void pullFromEdge(View view, int dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = dy > 0 ? 1 : view.getHeight() - 1;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** Whether the latest toast reads text. */
    protected static boolean toasted(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /** Waits for a toast that reads text. */
    protected static void waitForToast(String text) {
        waitFor(() -> toasted(text));
    }

    /** The intent the activity started last, or null; each call takes one off the list. */
    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The screen the activity opened last, which must be of the given class, and the extras it sent. */
    protected static Intent opened(Activity from, Class<?> screen) {
        Intent intent = next(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the screen the activity opened last, which must be of the given class, with the intent it sent. */
    protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, opened(from, screen)).setup().get();
    }

    /** The app as it opens after the splash. */
    protected static MainRevisionActivity startApp() {
        return Robolectric.buildActivity(MainRevisionActivity.class,
                new Intent(context(), MainRevisionActivity.class).putExtra("from", "SplashActivity")).setup().get();
    }

    /** The app as it opens after the splash, turned to the me tab. */
    protected static MainRevisionActivity startOnMeTab() {
        MainRevisionActivity main = startApp();
        click(main.findViewById(R.id.rb_me));
        return main;
    }

    /** What the server serves at an address the app opens or loads, which must answer it. */
    protected static String fetch(String address) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(address).openConnection();
        assertEquals(200, http.getResponseCode());
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The device is connected to a network of the type, a ConnectivityManager.TYPE_ value. */
    protected static void onNetwork(int type) {
        ConnectivityManager network = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The device is on wifi. */
    protected static void onWifi() {
        onNetwork(ConnectivityManager.TYPE_WIFI);
    }

    /** The user with the id, as the server holds it. */
    protected static JsonObject user(int id) {
        return Backend.find(backend.list("users"), "id", id);
    }

    /** The first row of a table whose fields hold the given values, or null. */
    protected static JsonObject row(String table, Object... keysAndValues) {
        for (JsonElement e : backend.list(table)) {
            boolean all = true;
            for (int i = 0; i < keysAndValues.length; i += 2) {
                all &= Backend.str(e.getAsJsonObject(), (String) keysAndValues[i]).equals(String.valueOf(keysAndValues[i + 1]));
            }
            if (all) return e.getAsJsonObject();
        }
        return null;
    }
}
