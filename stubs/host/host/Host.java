// Stand-in for the device and the native game's caller: runs commands against the game activity,
// drives the main looper, creates the activities and services the app starts and prints what appears.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Host {
    private record Start(Activity caller, Intent intent) {}

    private static final Pattern WORK = Pattern.compile("(vng?|com\\.pg2|com\\.alnelia|com\\.loopj|cz\\.msebera|okhttp3|retrofit2|com\\.liulishuo|com\\.squareup)\\.");
    private static final List<String> lines = Collections.synchronizedList(new ArrayList<String>());
    private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private static final Map<Activity, Start> forResult = new HashMap<>();
    private static final List<Intent> resultIntents = new ArrayList<>();
    private static final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    private static final Set<String> notifications = new HashSet<>();
    private static ActivityController<? extends Activity> game;
    private static PopupWindow popup;
    private static boolean popupShown;
    private static int dialogs, toasts;

    public static void out(String line) {
        System.out.println(line);
        lines.add(line);
    }

    public static List<String> lines() {
        synchronized (lines) {
            return new ArrayList<>(lines);
        }
    }

    /** Clears the output, runs these console lines and returns what they printed. */
    public static List<String> runAll(String... commands) {
        clear();
        for (String line : commands) run(line);
        return lines();
    }

    /** The first `game <- name(...)` line of these, or null. */
    public static String callback(List<String> printed, String name) {
        for (String l : printed) if (l.startsWith("game <- " + name + "(")) return l;
        return null;
    }

    public static void clear() {
        lines.clear();
    }

    public static Activity game() {
        return game.get();
    }

    /** Starts the server and store stand-ins and the game activity. */
    public static Activity start(Class<? extends Activity> cls) {
        stack.clear();
        forResult.clear();
        resultIntents.clear();
        services.clear();
        notifications.clear();
        popup = null;
        popupShown = false;
        dialogs = toasts = 0;
        GameServer.start();
        GameServer.refuseLogins(false);
        GameServer.requests.clear();
        BillingService.install(RuntimeEnvironment.getApplication());
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device, a missing or broken image file decodes to null
        ShadowStatFs.registerStats("/", 1 << 20, 1 << 19, 1 << 19); // the device's storage, half free
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        game = Robolectric.buildActivity(cls).setup();
        stack.add(game);
        settle();
        return game.get();
    }

    /** Runs one console line, then settles. */
    public static void run(String line) {
        out("> " + line);
        List<String> a = new ArrayList<>();
        Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line);
        while (m.find()) a.add(m.group(1) != null ? m.group(1) : m.group(2));
        if (a.isEmpty()) return;
        switch (a.get(0)) {
            case "call": call(a.get(1), a.subList(2, a.size())); break;
            case "tap":
                // a touch on a view that takes no clicks goes to the clickable view holding it (a list row)
                View v = view(a.get(1));
                while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
                // A tap is only performClick, so touch listeners and the pressed states a real
                // touch would drive never run.
                v.performClick();
                break;
            // The text is replaced in one setText call with no key events or input method, so key
            // listeners never see it and text watchers fire once, not per character.
            case "type": String[] r = line.trim().split("\\s+", 3); ((TextView) view(a.get(1))).setText(r.length > 2 ? r[2] : ""); break;
            case "back": back(); break;
            case "pause": game.pause(); break;
            case "resume": game.resume(); break;
            case "wait":
                for (long t = Long.parseLong(a.get(1)); t > 0; t -= 50) {
                    ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                    launch();
                    report();
                    try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
                }
                break;
            case "screen": out("screen: " + texts(root(window()))); break;
            default: throw new IllegalArgumentException("unknown command: " + a.get(0));
        }
        settle();
    }

    /** Runs due looper work, waits for answers from background threads and handles what appeared. */
    public static void settle() {
        ShadowLooper main = ShadowLooper.shadowMainLooper();
        long end = System.currentTimeMillis() + 3000, quiet = System.currentTimeMillis(), advanced = 0;
        while (System.currentTimeMillis() < end) {
            main.idle();
            if (launch() | report() || GameServer.busy() || working()) quiet = System.currentTimeMillis();
            else if (System.currentTimeMillis() - quiet > 400) break;
            long due = main.getNextScheduledTaskTime().toMillis();
            if (due > 0 && due - SystemClock.uptimeMillis() <= 3000 && advanced < 10000) {
                main.idleFor(50, TimeUnit.MILLISECONDS);
                advanced += 50;
            } else try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Whether a background thread is running app or HTTP library code (a request on its way). */
    private static boolean working() {
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            Thread.State st = e.getKey().getState();
            if (e.getKey() == Thread.currentThread() || st == Thread.State.WAITING || st == Thread.State.TIMED_WAITING) continue;
            for (StackTraceElement f : e.getValue()) if (WORK.matcher(f.getClassName()).lookingAt()) return true;
        }
        return false;
    }

    static void game(String name, Object... args) {
        StringBuilder b = new StringBuilder("game <- ").append(name).append('(');
        for (int i = 0; i < args.length; i++) {
            Object v = args[i];
            b.append(i > 0 ? ", " : "").append(v instanceof String ? "\"" + v + "\"" : v instanceof byte[] ? "byte[" + ((byte[]) v).length + "]"
                    : v instanceof Context ? v.getClass().getSimpleName() : String.valueOf(v));
        }
        out(b.append(')').toString());
    }

    static String setting(String key) {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("gtsdk_settings.json")) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString(key);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void call(String name, List<String> args) {
        for (Method m : game.get().getClass().getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != args.size()) continue;
            Object[] v = new Object[args.size()];
            for (int i = 0; i < v.length; i++) v[i] = convert(m.getParameterTypes()[i], args.get(i));
            try {
                Object r = m.invoke(game.get(), v);
                if (m.getReturnType() != void.class) out("= " + r);
                return;
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new IllegalArgumentException("no method " + name + " with " + args.size() + " args");
    }

    private static Object convert(Class<?> t, String s) {
        if (t == int.class) return Integer.parseInt(s);
        if (t == long.class) return Long.parseLong(s);
        if (t == float.class) return Float.parseFloat(s);
        if (t == double.class) return Double.parseDouble(s);
        if (t == boolean.class) return Boolean.parseBoolean(s);
        return s;
    }

    private static boolean launch() {
        boolean any = false;
        Application app = RuntimeEnvironment.getApplication();
        // Results are tracked only for activities the game activity started for result; an
        // activity started for result by any other activity on the stack never gets its result
        // back, unlike on a device.
        for (ShadowActivity.IntentForResult r; (r = shadowOf(game.get()).getNextStartedActivityForResult()) != null; ) resultIntents.add(r.intent);
        List<Intent> started = new ArrayList<>();
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) started.add(0, i);
        for (Intent i : started) {
            Class<?> c = component(i);
            Intent bought = BillingService.answer(i);
            if (bought != null) {
                // the store's purchase screen answers the activity that sent its buy intent
                for (int k = stack.size() - 1; k >= 0; k--) {
                    ShadowActivity s = shadowOf(stack.get(k).get());
                    if (s.getLastIntentSenderRequest() == null) continue;
                    out("store: " + i.getStringExtra("productId") + (BillingService.resultCode() == Activity.RESULT_OK ? " paid" : " cancelled"));
                    s.callOnActivityResult(s.getLastIntentSenderRequest().requestCode, BillingService.resultCode(), bought);
                    break;
                }
                any = true;
                continue;
            }
            // An implicit intent, or one naming a class not on the classpath, is only printed and
            // nothing starts, where on a device startActivity would have resolved it to an app or
            // thrown ActivityNotFoundException.
            if (c == null || !Activity.class.isAssignableFrom(c)) {
                out("started: " + i);
                continue;
            }
            Activity caller = top();
            // The new activity is set up on top while the one below stays resumed, where a device
            // would pause and stop the activity it covers.
            ActivityController<? extends Activity> a = Robolectric.buildActivity(c.asSubclass(Activity.class), i).setup();
            if (resultIntents.remove(i)) forResult.put(a.get(), new Start(caller, i));
            stack.add(a);
            out("activity: " + c.getName());
            any = true;
        }
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            Class<?> c = component(i);
            if (c == null || !Service.class.isAssignableFrom(c)) continue;
            ServiceController<? extends Service> s = services.get(c);
            // A service is built and created once and then kept, never destroyed even after it
            // stops itself, where a device would call its onDestroy.
            if (s == null) services.put(c, s = Robolectric.buildService(c.asSubclass(Service.class), i).create());
            // Every start command passes flags 0 and start id 1, where a device gives each start
            // of a service a new, rising start id.
            s.withIntent(i).startCommand(0, 1);
            out("service: " + c.getName());
            any = true;
        }
        // The loop stops above index 0, so the game activity is never torn down here even when it
        // is finishing, unlike on a device.
        for (int k = stack.size() - 1; k > 0; k--) {
            Activity a = stack.get(k).get();
            if (!a.isFinishing()) continue;
            stack.remove(k).pause().stop().destroy();
            out("finished: " + a.getClass().getName());
            Start s = forResult.remove(a);
            if (s != null) shadowOf(s.caller).receiveResult(s.intent, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            any = true;
        }
        return any;
    }

    private static Class<?> component(Intent i) {
        try {
            return i.getComponent() == null ? null : Class.forName(i.getComponent().getClassName(), false, Host.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    private static boolean report() {
        boolean any = false;
        Application app = RuntimeEnvironment.getApplication();
        List<Dialog> ds = ShadowDialog.getShownDialogs();
        for (; dialogs < ds.size(); any = true) out("dialog: " + texts(root(ds.get(dialogs++))));
        List<Toast> ts = shadowOf(app).getShownToasts();
        for (; toasts < ts.size(); any = true) {
            Toast t = ts.get(toasts++);
            out("toast: " + (t == ShadowToast.getLatestToast() && ShadowToast.getTextOfLatestToast() != null ? ShadowToast.getTextOfLatestToast() : texts(t.getView())));
        }
        PopupWindow p = shadowOf(app).getLatestPopupWindow();
        boolean showing = p != null && p.isShowing();
        if (showing && (p != popup || !popupShown)) {
            out("popup: " + texts(root(p)));
            any = true;
        }
        popup = p;
        popupShown = showing;
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            String s = "notification: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " | " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
            if (notifications.add(s)) {
                out(s);
                any = true;
            }
        }
        return any;
    }

    private static Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** The top window: the latest showing dialog, else the showing popup, else the top activity. */
    private static Object window() {
        List<Dialog> ds = ShadowDialog.getShownDialogs();
        for (int i = ds.size() - 1; i >= 0; i--) {
            Activity owner = ds.get(i).getOwnerActivity();
            // a destroyed activity's windows are gone
            if (ds.get(i).isShowing() && (owner == null || !owner.isDestroyed())) return ds.get(i);
        }
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : top();
    }

    private static View root(Object w) {
        return w instanceof Dialog ? ((Dialog) w).getWindow().getDecorView()
                : w instanceof PopupWindow ? ((PopupWindow) w).getContentView().getRootView() : ((Activity) w).getWindow().getDecorView();
    }

    private static void back() {
        Object w = window();
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent e = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
            if (w instanceof Dialog) ((Dialog) w).dispatchKeyEvent(e);
            else if (w instanceof Activity) ((Activity) w).dispatchKeyEvent(e);
            else root(w).dispatchKeyEvent(e);
        }
    }

    /** The view of the top window with that id name (app's or android's), else one showing that text. */
    private static View view(String name) {
        View root = root(window());
        Context c = RuntimeEnvironment.getApplication();
        for (String pkg : new String[] {c.getPackageName(), "android"}) {
            int id = c.getResources().getIdentifier(name, "id", pkg);
            View v = id == 0 ? null : root.findViewById(id);
            if (v != null) return v;
        }
        View v = byText(root, name);
        if (v == null) throw new IllegalArgumentException("no view " + name + " in " + texts(root));
        return v;
    }

    private static View byText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = byText(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    static String texts(View v) {
        List<String> l = new ArrayList<>();
        collect(v, l);
        return String.join(" | ", l);
    }

    private static void collect(View v, List<String> l) {
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) l.add(((TextView) v).getText().toString());
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), l);
    }
}
