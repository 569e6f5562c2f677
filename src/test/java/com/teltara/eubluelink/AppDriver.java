package com.teltara.eubluelink;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.eu.EUNotifyInfo;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.util.DialogUtil;
import com.teltara.eubluelink.util.RippleClickHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import rx.Scheduler;
import rx.Subscription;
import rx.functions.Action0;
import rx.plugins.RxJavaHooks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Drives the app as Android and a user would under Robolectric: starts the launcher from the manifest,
 * follows the screens the app starts, plays the browser's part on the log-in page, and reads the screen.
 */
public final class AppDriver {
    private AppDriver() {
    }

    /** Thrown where the app ends its process (System.exit), which would end the test run with it. */
    public static final class AppExit extends SecurityException {
        AppExit() {
            super("the app ended its process");
        }
    }

    /** Work that the app has put on RxJava's IO scheduler (its requests and their answers) and that has not ended. */
    private static final AtomicInteger inFlight = new AtomicInteger();

    static {
        RxJavaHooks.setOnIOScheduler(io -> new Scheduler() {
            @Override
            public Worker createWorker() {
                Worker worker = io.createWorker();
                return new Worker() {
                    @Override
                    public Subscription schedule(Action0 action) {
                        return schedule(action, 0, TimeUnit.MILLISECONDS);
                    }

                    @Override
                    public Subscription schedule(Action0 action, long delay, TimeUnit unit) {
                        AtomicBoolean ended = new AtomicBoolean();
                        Runnable end = () -> {
                            if (ended.compareAndSet(false, true)) inFlight.decrementAndGet();
                        };
                        inFlight.incrementAndGet();
                        Subscription s = worker.schedule(() -> {
                            try {
                                action.call();
                            } finally {
                                end.run();
                            }
                        }, delay, unit);
                        // A worker that is already unsubscribed runs nothing.
                        if (s.isUnsubscribed() && worker.isUnsubscribed()) end.run();
                        return s;
                    }

                    @Override
                    public void unsubscribe() {
                        worker.unsubscribe();
                    }

                    @Override
                    public boolean isUnsubscribed() {
                        return worker.isUnsubscribed();
                    }
                };
            }
        });
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
                    if (e.getClassName().startsWith("com.teltara.") && !e.getClassName().startsWith(AppDriver.class.getName())) {
                        throw new AppExit();
                    }
                }
            }

            @Override
            public void checkPermission(java.security.Permission perm) {
            }
        });
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the manifest's launcher activity as Android would. */
    public static Activity launch() throws Exception {
        newProcess();
        // Android creates the manifest's content providers before the first screen; Robolectric leaves that to the run.
        FirebaseApp.clearInstancesForTest();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, app().getPackageName() + ".firebaseinitprovider");
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(main, 0);
        ResolveInfo info = found.get(0);
        main.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(cls, main).setup().get();
        idle();
        return a;
    }

    /**
     * Starts the app from its launcher with the stand-in running, signs in on the log-in screen with the
     * given account, picks the first car on vehicle selection, and returns the home screen it reaches.
     */
    public static Activity home(String email, String password) throws Exception {
        launch();
        Activity login = open(nextInApp(20000));
        signIn(login, email, password);
        Activity select = open(nextInApp(20000));
        waitFor(() -> select.findViewById(com.kia.uvo.eu.R.id.item_vehicle_select_btn) != null, 10000);
        tap(select.findViewById(com.kia.uvo.eu.R.id.item_vehicle_select_btn));
        Activity home = open(nextInApp(20000));
        settle();
        return home;
    }

    public static Activity home() throws Exception {
        return home("driver@example.com", "secret123");
    }

    /** The next screen of the app that is started, passing over intents to other apps. */
    public static Intent nextInApp(long millis) throws InterruptedException {
        Intent next;
        while ((next = nextStarted(millis)).getComponent() == null
                || !next.getComponent().getClassName().startsWith("com.teltara.")) {
            // e.g. the permission controller
        }
        return next;
    }

    /**
     * Each start runs as in a new process of the app: Robolectric gives every test a new Application and
     * empty storage, but the app's own singletons live on in the JVM, so what they hold in memory is
     * loaded again from the app's storage, as a new process would load it.
     */
    private static void newProcess() throws Exception {
        copyFields(SDMAppDataUtil.getInstance(), declared(SDMAppDataUtil.class));
        copyFields(EUUserInfo.getInstance(), SDMAppDataUtil.getInstance().getUserInfo());
        copyFields(EUNotifyInfo.getInstance(), SDMAppDataUtil.getInstance().getNotifyInfo(EUUserInfo.getInstance().getCarId()));
        RippleClickHelper.lastClickTime = 0;
        DialogUtil.dialog = null;
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // screens the last process was still starting
        }
    }

    private static <T> T declared(Class<T> cls) throws Exception {
        java.lang.reflect.Constructor<T> c = cls.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }

    private static void copyFields(Object into, Object from) throws Exception {
        for (java.lang.reflect.Field f : into.getClass().getDeclaredFields()) {
            if (java.lang.reflect.Modifier.isStatic(f.getModifiers())) continue;
            f.setAccessible(true);
            f.set(into, f.get(from));
        }
    }

    /** Runs the main looper until the condition holds, letting the network threads answer. */
    public static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("timed out waiting");
    }

    /**
     * Waits until the app's own requests have all been answered and their answers handled on the main
     * thread (including the requests that those answers start), so that a test changes no state under them.
     */
    public static void settle() throws InterruptedException {
        waitFor(() -> {
            if (inFlight.get() > 0) return false;
            idle();
            return inFlight.get() == 0;
        }, 30000);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next activity that the app starts (from any screen) and returns its intent. */
    public static Intent nextStarted(long millis) throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app()).getNextStartedActivity()) != null, millis);
        return next[0];
    }

    /** Starts the activity that the intent names, as Android would, and returns it. */
    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return a;
    }

    /**
     * Taps a view as a finger would (a second after any earlier tap), and lets the screen draw its frames, so
     * that a RippleView finishes its ripple and reports the click.
     */
    public static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            v.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The texts shown on the screen and in its latest dialog. */
    public static String texts(Activity a) {
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.getWindow() != null) {
            out.add("[dialog]");
            collect(d.getWindow().getDecorView(), out);
        }
        return String.join(" | ", out);
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Writes a PNG of the screen (needs Robolectric's NATIVE graphics). */
    public static void png(Activity a, File file) throws IOException {
        View root = a.getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 720, h = root.getHeight() > 0 ? root.getHeight() : 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(0xFFFFFFFF);
        root.draw(canvas);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && d.getWindow() != null) {
            View dv = d.getWindow().getDecorView();
            canvas.drawColor(0x80000000);
            canvas.save();
            canvas.translate((w - dv.getWidth()) / 2f, (h - dv.getHeight()) / 2f);
            dv.draw(canvas);
            canvas.restore();
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Plays the browser on the log-in screen: fetches the page the screen's web view loaded, posts its
     * form with the given account, and hands the redirect URL to the screen's own WebViewClient.
     * Returns the redirect URL (or the page's error text when the form is refused).
     */
    public static String signIn(Activity login, String email, String password) throws Exception {
        WebView web = findWebView(login.getWindow().getDecorView());
        WebViewClient client = shadowOf(web).getWebViewClient();
        String page = shadowOf(web).getLastLoadedUrl();
        // As a browser does, the screen's client is told of each page that starts and finishes loading.
        client.onPageStarted(web, page, null);
        HttpURLConnection get = (HttpURLConnection) new URL(page).openConnection();
        String html = new String(get.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        client.onPageFinished(web, get.getURL().toString());
        URL formUrl = new URL(get.getURL(), attr(html, "<form[^>]*action=\"([^\"]*)\""));
        StringBuilder body = new StringBuilder();
        Matcher hidden = Pattern.compile("<input type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\"").matcher(html);
        while (hidden.find()) body.append(hidden.group(1)).append('=').append(URLEncoder.encode(hidden.group(2), "UTF-8")).append('&');
        body.append("email=").append(URLEncoder.encode(email, "UTF-8")).append("&password=").append(URLEncoder.encode(password, "UTF-8"));
        HttpURLConnection post = (HttpURLConnection) formUrl.openConnection();
        post.setInstanceFollowRedirects(false);
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        post.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        String location = post.getHeaderField("Location");
        if (location == null) {
            client.onPageStarted(web, formUrl.toString(), null);
            String refused = new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            client.onPageFinished(web, formUrl.toString());
            return refused;
        }
        client.shouldOverrideUrlLoading(web, location);
        return location;
    }

    private static String attr(String html, String regex) {
        Matcher m = Pattern.compile(regex).matcher(html);
        if (!m.find()) throw new AssertionError("no match for " + regex + " in " + html);
        return m.group(1);
    }

    public static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }
}
