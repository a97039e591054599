package com.cn21.ecloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start runner: plays the host's part, the user's and the device's. Robolectric creates the
 * Application that the manifest names; the runner grants the manifest's permissions, starts the
 * launcher activity (or -Dstart.activity, with -Dstart.extras), follows the screens that the app
 * starts, plays -Dstart.steps on the front screen, and writes a screenshot and the view tree to
 * -Dstart.out (target/start). The log goes to standard output. Run it as README says; the plain
 * test run leaves it out. Several activities, comma-separated, are opened in turn and each is
 * reported as ok or FAIL.
 *
 * extras: "key=value;i:count=3;l:id=7;b:flag=true;a:ids=1,2" (s: string, the default; i: int;
 *         l: long; b: boolean; a: string list; o: object as CLASS{json}; m: a list handed over in
 *         memory, as CLASS[json, ...])
 * steps:  "click:id;type:id=text;row:list_id=N;pattern:id=1,2,3,4;text:label;back;wait:MS;restart" and the device's
 *         steps (see StartDevice)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = "org.videolan.libvlc",
        shadows = {StartDevice.Binding.class, StartDevice.Clock.class, StartDevice.Storage.class, StartDevice.Page.class, StartDevice.Vlc.class,
                StartDevice.VlcPlayer.class, StartDevice.VlcWindow.class, StartDevice.VlcMedia.class, StartDevice.PackageData.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** A screen of the runner's stack, with the screen that waits for its result. */
    private static final class Screen {
        final ActivityController<? extends Activity> controller;
        final Intent intent;
        final int requestCode;
        final Activity caller;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode, Activity caller) {
            this.controller = controller;
            this.intent = intent;
            this.requestCode = requestCode;
            this.caller = caller;
        }

        Activity get() {
            return controller.get();
        }
    }

    private final List<Screen> stack = new ArrayList<>();
    private int toasts;
    private final java.util.Set<android.app.Notification> notified = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    private Application app;

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        standin.StandIn.start();
        try {
            run();
        } finally {
            standin.StandIn.stop();
        }
    }

    private void run() throws Exception {
        // As on a device, the player can open any sound or stream the screens give it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Frames come as time passes, so a layout listener that asks for a layout on every frame
        // does not keep idle() from returning.
        ShadowChoreographer.setPaused(true);
        // -Dstart.qualifiers gives another device, such as w360dp-h740dp-xhdpi.
        if (!System.getProperty("start.qualifiers", "").isEmpty()) {
            RuntimeEnvironment.setQualifiers(System.getProperty("start.qualifiers"));
        }
        app = RuntimeEnvironment.getApplication();
        System.out.println("start: application " + app.getClass().getName());
        // The user has allowed what the app asks for.
        String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        if (permissions != null) {
            shadowOf(app).grantPermissions(permissions);
        }
        StartDevice.setUp(app);
        // As the system keeps its last connectivity broadcast sticky, a receiver gets the network's
        // state when it registers.
        app.sendStickyBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        String name = System.getProperty("start.activity", "");
        if (name.contains(",")) {
            openEach(name.split(","));
            return;
        }
        Intent intent = name.isEmpty() ? launcher() : new Intent().setClassName(app, name);
        addExtras(intent, System.getProperty("start.extras", ""));
        System.out.println("start: activity " + intent.getComponent().getClassName() + " " + intent.getExtras());
        open(intent, -1);
        settle(Long.getLong("start.settle", 3000));
        for (String step : steps().split(";")) {
            if (!step.trim().isEmpty()) {
                play(step.trim());
                settle(500);
            }
        }
        write();
    }

    /** The steps to play: -Dstart.steps. */
    protected String steps() {
        return System.getProperty("start.steps", "");
    }

    private Intent launcher() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            throw new IllegalStateException("the manifest declares no launcher activity");
        }
        return intent;
    }

    /** Opens each named activity in turn, with no extras, and prints whether it opened. */
    private void openEach(String[] names) {
        for (String each : names) {
            try {
                open(new Intent().setClassName(app, each), -1);
                shadowOf(Looper.getMainLooper()).idle();
                controls();
                System.out.println("check: ok " + each);
            } catch (Throwable t) {
                Throwable root = t;
                while (root.getCause() != null) {
                    root = root.getCause();
                }
                System.out.println("check: FAIL " + each + "  " + String.valueOf(root).replace('\n', ' '));
            }
            while (!stack.isEmpty()) {
                close(stack.size() - 1, false);
            }
            shadowOf(app).clearNextStartedActivities();
        }
    }

    /**
     * Prints each shown control of the front screen (a view with a click listener) that is 0 px,
     * or that lies off the screen where no list or scrolling view can bring it in.
     */
    private void controls() {
        android.util.DisplayMetrics display = app.getResources().getDisplayMetrics();
        for (View root : roots()) {
            // Laid out as the device lays out a window before it draws it: the screen's at the
            // display's size, a dialog's or popup's at most that.
            if (root.isLayoutRequested() || root.getWidth() == 0 || root.getHeight() == 0) {
                int mode = root == front().getWindow().getDecorView() ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST;
                root.measure(View.MeasureSpec.makeMeasureSpec(display.widthPixels, mode), View.MeasureSpec.makeMeasureSpec(display.heightPixels, mode));
                root.layout(root.getLeft(), root.getTop(), root.getLeft() + root.getMeasuredWidth(), root.getTop() + root.getMeasuredHeight());
            }
            controls(root, root, false, display);
        }
    }

    private void controls(View root, View view, boolean scrolls, android.util.DisplayMetrics display) {
        if (!view.isShown()) {
            return;
        }
        if (view.hasOnClickListeners()) {
            android.graphics.Rect rect = place(root, view);
            String fault = rect.isEmpty() ? "is 0 px"
                    : !scrolls && (rect.centerX() < 0 || rect.centerY() < 0 || rect.centerX() >= Math.min(root.getWidth(), display.widthPixels)
                            || rect.centerY() >= Math.min(root.getHeight(), display.heightPixels)) ? "is off the screen" : null;
            if (fault != null) {
                System.out.println("check: control " + describe(view) + " " + fault + " on " + front().getClass().getName());
            }
        }
        boolean inner = scrolls || view instanceof AdapterView || view instanceof android.widget.ScrollView
                || view instanceof android.widget.HorizontalScrollView || view.getClass().getName().matches(".*(RecyclerView|ViewPager|ScrollView).*");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            controls(root, ((ViewGroup) view).getChildAt(i), inner, display);
        }
    }

    /** The view's place in its window (its own scroll, a one-line text's, is no move of the view). */
    private static android.graphics.Rect place(View root, View view) {
        android.graphics.Rect rect = new android.graphics.Rect(view.getScrollX(), view.getScrollY(),
                view.getScrollX() + view.getWidth(), view.getScrollY() + view.getHeight());
        if (view != root) {
            ((ViewGroup) root).offsetDescendantRectToMyCoords(view, rect);
        }
        return rect;
    }

    private static void addExtras(Intent intent, String extras) {
        for (String extra : extras.split(";")) {
            if (extra.trim().isEmpty()) {
                continue;
            }
            String kind = "s";
            String pair = extra.trim();
            if (pair.length() > 2 && pair.charAt(1) == ':') {
                kind = pair.substring(0, 1);
                pair = pair.substring(2);
            }
            String key = pair.substring(0, pair.indexOf('='));
            String value = pair.substring(pair.indexOf('=') + 1);
            switch (kind) {
                case "i": intent.putExtra(key, Integer.parseInt(value)); break;
                case "l": intent.putExtra(key, Long.parseLong(value)); break;
                case "b": intent.putExtra(key, Boolean.parseBoolean(value)); break;
                case "a": intent.putStringArrayListExtra(key, new ArrayList<>(Arrays.asList(value.split(",")))); break;
                case "o": putObject(intent, key, value); break;
                case "m": handOver(key, value); break;
                default: intent.putExtra(key, value);
            }
        }
    }

    /** An object extra, written as CLASS{json}: built by Gson, passed as Parcelable or Serializable. */
    private static void putObject(Intent intent, String key, String value) {
        try {
            int brace = value.indexOf('{');
            Object object = new com.google.gson.Gson().fromJson(value.substring(brace), Class.forName(value.substring(0, brace)));
            if (object instanceof android.os.Parcelable) {
                intent.putExtra(key, (android.os.Parcelable) object);
            } else {
                intent.putExtra(key, (java.io.Serializable) object);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(value, e);
        }
    }

    /**
     * A list that a caller hands over in memory (the app's setInternalActivityParam), under key,
     * written as CLASS[json, ...] and built by Gson.
     */
    private static void handOver(String key, String value) {
        try {
            int bracket = value.indexOf('[');
            Object[] items = (Object[]) new com.google.gson.Gson().fromJson(value.substring(bracket),
                    java.lang.reflect.Array.newInstance(Class.forName(value.substring(0, bracket)), 0).getClass());
            ((com.cn21.ecloud.base.ApplicationEx) RuntimeEnvironment.getApplication())
                    .setInternalActivityParam(key, new ArrayList<>(Arrays.asList(items)));
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(value, e);
        }
    }

    // ---- screens

    private Activity front() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Starts a screen of the app from its intent, as the device does, on top of the stack. */
    private void open(Intent intent, int requestCode) throws Exception {
        if (intent.getComponent() == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null || !app.getPackageName().equals(info.activityInfo.packageName)) {
                android.net.Uri picture = picked(intent, requestCode);
                if (picture != null) {
                    // The device's gallery answers a pick with the picture that the run put last.
                    System.out.println("start: outside the app, picked " + picture + ": " + intent);
                    shadowOf(front()).receiveResult(intent, Activity.RESULT_OK, new Intent().setData(picture));
                    return;
                }
                System.out.println("start: outside the app, not followed: " + intent);
                return;
            }
            intent.setClassName(app, info.activityInfo.name);
        }
        String name = intent.getComponent().getClassName();
        ActivityInfo info = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                || info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
                || (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TOP && front() != null
                        && front().getClass().getName().equals(name));
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                close(stack.size() - 1, false);
            }
        }
        for (int i = stack.size() - 1; clearTop && i >= 0; i--) {
            if (stack.get(i).get().getClass().getName().equals(name)) {
                while (stack.size() > i + 1) {
                    close(stack.size() - 1, false);
                }
                System.out.println("start: screen " + name + " (new intent)");
                stack.get(i).controller.newIntent(intent);
                return;
            }
        }
        System.out.println("start: screen " + name);
        Activity below = front();
        if (below != null) {
            stack.get(stack.size() - 1).controller.pause();
        }
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).create();
        if (controller.get().isFinishing()) {
            // As on a device, a screen that finishes in onCreate is not resumed.
            controller.destroy();
            if (below != null) {
                stack.get(stack.size() - 1).controller.resume();
            }
            return;
        }
        controller.start().postCreate(null).resume().visible().topActivityResumed(true);
        stack.add(new Screen(controller, intent, requestCode, requestCode >= 0 ? below : null));
        if (below != null) {
            stack.get(stack.size() - 2).controller.stop();
        }
    }

    /** For a pick of a picture (for a result): the last image of the media store, or null. */
    private android.net.Uri picked(Intent intent, int requestCode) {
        boolean pick = Intent.ACTION_PICK.equals(intent.getAction()) || Intent.ACTION_GET_CONTENT.equals(intent.getAction());
        if (!pick || requestCode < 0 || front() == null || (intent.getType() != null && !intent.getType().startsWith("image"))) {
            return null;
        }
        android.net.Uri images = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        try (android.database.Cursor rows = app.getContentResolver().query(images, new String[] {"_id"}, null, null, null)) {
            return rows != null && rows.moveToLast() ? android.content.ContentUris.withAppendedId(images, rows.getLong(0)) : null;
        }
    }

    /** A shown TextureView gets its surface, as the device's renderer gives it when the window first draws. */
    private static void surfaces(View view) {
        if (view instanceof android.view.TextureView && view.isShown() && !((android.view.TextureView) view).isAvailable()) {
            android.graphics.SurfaceTexture texture = new android.graphics.SurfaceTexture(false);
            ReflectionHelpers.setField(view, "mSurface", texture);
            android.view.TextureView.SurfaceTextureListener listener = ((android.view.TextureView) view).getSurfaceTextureListener();
            if (listener != null) {
                listener.onSurfaceTextureAvailable(texture, view.getWidth(), view.getHeight());
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            surfaces(((ViewGroup) view).getChildAt(i));
        }
    }

    /** Closes the screen at index i; its result goes to the screen that asked for it. */
    private void close(int i, boolean deliver) {
        Screen screen = stack.remove(i);
        Activity activity = screen.get();
        boolean top = i == stack.size();
        if (top && !activity.isDestroyed()) {
            screen.controller.pause();
        }
        if (top && !stack.isEmpty()) {
            stack.get(stack.size() - 1).controller.restart();
        }
        if (deliver && screen.caller != null && !screen.caller.isDestroyed()) {
            ShadowActivity shadow = shadowOf(activity);
            // The result crosses the system in a parcel, as on a device: its extras come as copies.
            Intent result = shadow.getResultIntent();
            if (result != null) {
                android.os.Parcel parcel = android.os.Parcel.obtain();
                result.writeToParcel(parcel, 0);
                parcel.setDataPosition(0);
                result = Intent.CREATOR.createFromParcel(parcel);
                parcel.recycle();
            }
            shadowOf(screen.caller).receiveResult(screen.intent, shadow.getResultCode(), result);
        }
        if (top && !stack.isEmpty()) {
            stack.get(stack.size() - 1).controller.resume();
        }
        if (!activity.isDestroyed()) {
            screen.controller.close();
        }
    }

    /** Follows the app: screens that finished close, screens that it started open. */
    private void follow() throws Exception {
        // A toast that the app shows is logged, as a user reads it.
        if (org.robolectric.shadows.ShadowToast.shownToastCount() > toasts) {
            toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
            System.out.println("start: toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        // So is a notification that it posts, as the user sees it in the shade.
        List<android.app.Notification> posted = shadowOf((android.app.NotificationManager)
                app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        for (android.app.Notification each : posted) {
            if (notified.add(each)) {
                System.out.println("start: notification " + each.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)
                        + ": " + each.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
            }
        }
        for (View root : roots()) {
            surfaces(root);
        }
        StartDevice.joinWifi(app);
        // Alarms that the app set go off at their time, as on a device (wall-clock ones by the wall clock).
        android.app.AlarmManager alarms = (android.app.AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            boolean wall = alarm.type == android.app.AlarmManager.RTC || alarm.type == android.app.AlarmManager.RTC_WAKEUP;
            if (alarm.triggerAtTime <= (wall ? System.currentTimeMillis() : android.os.SystemClock.elapsedRealtime())) {
                shadowOf(alarms).fireAlarm(alarm);
            }
        }
        for (int round = 0; round < 20; round++) {
            boolean changed = false;
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing() || stack.get(i).get().isDestroyed()) {
                    System.out.println("start: closed " + stack.get(i).get().getClass().getName());
                    close(i, true);
                    changed = true;
                }
            }
            List<ShadowActivity.IntentForResult> started = new ArrayList<>();
            for (ShadowActivity.IntentForResult next; (next = shadowOf(app).getNextStartedActivityForResult()) != null; ) {
                started.add(0, next);
            }
            shadowOf(app).clearNextStartedActivities();
            for (ShadowActivity.IntentForResult next : started) {
                open(next.intent, next.requestCode);
                changed = true;
            }
            // Services that the app started or stopped run or end, as on a device.
            for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
                StartDevice.started(next);
            }
            for (Intent next; (next = shadowOf(app).getNextStoppedService()) != null; ) {
                StartDevice.stopped(next);
            }
            if (!changed) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets time pass: the main looper runs, the app's background threads work, screens are followed. */
    private void settle(long millis) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        follow();
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            for (View root : roots()) {
                frame(root);
            }
            follow();
        }
    }

    /** A device's frame: each view's scroll animation steps on (a list's pull header closing). */
    private static void frame(View view) {
        view.computeScroll();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                frame(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    // ---- steps

    private void play(String step) throws Exception {
        System.out.println("start: step " + step);
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        String key = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg;
        String value = arg.contains("=") ? arg.substring(arg.indexOf('=') + 1) : "";
        switch (verb) {
            case "click":
                find(key).performClick();
                break;
            case "hold": {
                // A long press; a view that takes none does not react.
                View view = find(key);
                if (!view.isLongClickable()) {
                    throw new IllegalArgumentException("view " + key + " takes no long press");
                }
                view.performLongClick();
                break;
            }
            case "ime": {
                // The keyboard's action key (search, go, done) on the field.
                TextView field = (TextView) find(key);
                field.onEditorAction(field.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION);
                break;
            }
            case "type":
                // A field without an id is named by its hint (or, without one, by its text).
                ((TextView) (app.getResources().getIdentifier(key, "id", app.getPackageName()) != 0 ? find(key) : withHint(key))).setText(value);
                break;
            case "row":
                row(find(key), Integer.parseInt(value));
                break;
            case "pattern":
                pattern(find(key), value.split(","));
                break;
            case "seek":
                seek((android.widget.AbsSeekBar) find(key), Integer.parseInt(value));
                break;
            case "tap":
                tap(find(key));
                break;
            case "touch":
                touch(key);
                break;
            case "swipe":
                swipe(find(key), value);
                break;
            case "text":
                text(arg);
                break;
            case "back": {
                // The key goes to the topmost window: a dialog or popup, else the screen.
                View top = roots().get(0);
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            }
            case "wait":
                settle(Long.parseLong(arg));
                break;
            case "open": {
                // The host opens a declared screen that nothing in the app opens (its start), with
                // the extras of -Dstart.open.extras, written as -Dstart.extras.
                Intent intent = new Intent().setClassName(app, arg);
                addExtras(intent, System.getProperty("start.open.extras", ""));
                open(intent, -1);
                break;
            }
            case "start":
                // The host opens such a screen through its own static start(context, record) (or
                // launch), with the o: record of -Dstart.open.extras (for screens that take it in a
                // static field).
                hostStart(Class.forName(arg));
                break;
            case "notification":
                // The user taps the app's notification with this title or text.
                tapNotification(arg);
                break;
            case "publish":
                // The push provider sends a message to an account (publish:13300001111={json}).
                standin.Push.publish(key, value);
                break;
            case "restart":
                while (!stack.isEmpty()) {
                    close(stack.size() - 1, false);
                }
                shadowOf(app).clearNextStartedActivities();
                open(launcher(), -1);
                settle(Long.getLong("start.settle", 3000));
                break;
            default:
                if (!StartDevice.play(verb, key, value, roots())) {
                    throw new IllegalArgumentException("unknown step " + step);
                }
        }
    }

    /** Calls the screen's static start(Context, record) with the front screen and the o: record. */
    private void hostStart(Class<?> screen) throws Exception {
        Intent extras = new Intent();
        addExtras(extras, System.getProperty("start.open.extras", ""));
        for (java.lang.reflect.Method method : screen.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if ((method.getName().equals("start") || method.getName().equals("launch")) && types.length == 2 && types[0].isInstance(front())) {
                for (String key : extras.getExtras().keySet()) {
                    Object record = extras.getExtras().get(key);
                    if (types[1].isInstance(record)) {
                        method.invoke(null, front(), record);
                        return;
                    }
                }
            }
        }
        throw new IllegalArgumentException("no start or launch(context, record) for the o: extra in " + screen.getName());
    }

    /** Sends the content intent of the posted notification whose title or text is label. */
    private void tapNotification(String label) throws Exception {
        for (android.app.Notification each : shadowOf((android.app.NotificationManager)
                app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if (label.equals(String.valueOf(each.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)))
                    || label.equals(String.valueOf(each.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)))) {
                each.contentIntent.send();
                return;
            }
        }
        throw new IllegalArgumentException("no notification " + label);
    }

    /** The windows of the front screen, topmost first: its dialogs and popups, then the screen. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Activity front = front();
        if (front == null) {
            return roots;
        }
        List<View> all = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (View view : all) {
            if (view.isShown() && view != front.getWindow().getDecorView() && owner(view.getContext()) == front) {
                roots.add(0, view);
            }
        }
        roots.add(front.getWindow().getDecorView());
        return roots;
    }

    private static Activity owner(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private View find(String idName) {
        int id = app.getResources().getIdentifier(idName, "id", app.getPackageName());
        for (View root : roots()) {
            View view = id == 0 ? null : shown(root, id);
            view = view != null || id == 0 ? view : root.findViewById(id);
            if (view != null) {
                return view;
            }
        }
        throw new IllegalArgumentException("no view with id " + idName);
    }

    /** The shown view with the id (a hidden tab's view of the same id is passed over), or null. */
    public static View shown(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = shown(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks row n of a list: an AdapterView's item click, or the n-th row view of another list. */
    private static void row(View list, int n) {
        if (list instanceof AdapterView) {
            AdapterView<?> view = (AdapterView<?>) list;
            View row = view.getChildAt(n - view.getFirstVisiblePosition());
            view.performItemClick(row, n, view.getAdapter().getItemId(n));
        } else {
            ((ViewGroup) list).getChildAt(n).performClick();
        }
    }

    /** A finger drawn over a 3x3 lock grid through cells 1..9 (row by row), down, moves, up. */
    private static void pattern(View grid, String[] cells) {
        float size = Math.min(grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight(),
                grid.getHeight() - grid.getPaddingTop() - grid.getPaddingBottom()) / 3f;
        long down = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            int cell = Integer.parseInt(cells[i].trim()) - 1;
            float x = grid.getPaddingLeft() + size * (cell % 3 + 0.5f);
            float y = grid.getPaddingTop() + size * (cell / 3 + 0.5f);
            grid.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + i * 20,
                    i == 0 ? android.view.MotionEvent.ACTION_DOWN : android.view.MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == cells.length - 1) {
                grid.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + i * 20 + 10,
                        android.view.MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    /** A finger put on a slider at the place of progress n and lifted there (a tap-seek). */
    /** A finger drawn across the view's middle, to the left (the next page) or to the right, or up (a list's rows below) or down. */
    private static void swipe(View view, String way) {
        boolean right = "right".equals(way) || "down".equals(way);
        boolean along = "up".equals(way) || "down".equals(way);
        float y = (along ? view.getWidth() : view.getHeight()) / 2f;
        float from = (along ? view.getHeight() : view.getWidth()) * (right ? 0.2f : 0.8f);
        float to = (along ? view.getHeight() : view.getWidth()) * (right ? 0.8f : 0.2f);
        long down = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN,
                along ? y : from, along ? from : y, 0));
        for (int i = 1; i <= 10; i++) {
            float at = from + (to - from) * i / 10;
            view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + i * 10, android.view.MotionEvent.ACTION_MOVE,
                    along ? y : at, along ? at : y, 0));
        }
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 110, android.view.MotionEvent.ACTION_UP,
                along ? y : to, along ? to : y, 0));
    }

    private static void seek(android.widget.AbsSeekBar bar, int n) {
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight())
                * (n - bar.getMin()) / (float) (bar.getMax() - bar.getMin());
        float y = bar.getHeight() / 2f;
        long down = android.os.SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger put on the middle of the view and lifted (a switch that acts only on a press). */
    private static void tap(View view) {
        long down = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN,
                view.getWidth() / 2f, view.getHeight() / 2f, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 50, android.view.MotionEvent.ACTION_UP,
                view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    /**
     * A finger put on the middle of the view through its window and lifted, as a user touches it;
     * fails where the view is 0 px, off the screen, or where the touch reaches another view.
     */
    private void touch(String key) {
        View view = find(key);
        View root = view.getRootView();
        android.graphics.Rect rect = place(root, view);
        if (rect.isEmpty()) {
            throw new AssertionError("view " + key + " is " + view.getWidth() + "x" + view.getHeight() + " px");
        }
        android.graphics.Rect shown = new android.graphics.Rect();
        android.util.DisplayMetrics display = app.getResources().getDisplayMetrics();
        if (!view.getGlobalVisibleRect(shown) || !shown.contains(rect.centerX(), rect.centerY())
                || rect.centerX() >= display.widthPixels || rect.centerY() >= display.heightPixels) {
            throw new AssertionError("view " + key + " at " + rect + " is off the screen (" + display.widthPixels + "x" + display.heightPixels + ")");
        }
        long down = android.os.SystemClock.uptimeMillis();
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0));
        // The view that took the finger: each group hands the touch to its first touch target.
        View reached = root;
        for (Object target; reached instanceof ViewGroup && (target = ReflectionHelpers.getField(reached, "mFirstTouchTarget")) != null; ) {
            reached = ReflectionHelpers.getField(target, "child");
        }
        root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down + 50, android.view.MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), 0));
        if (!within(reached, view) && !(within(view, reached) && reached != root)) {
            throw new AssertionError("a touch on " + key + " at " + rect + " reaches " + describe(reached) + ", not the view");
        }
    }

    private static boolean within(View view, View group) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == group) {
                return true;
            }
        }
        return false;
    }

    private static String describe(View view) {
        try {
            return view.getClass().getName() + (view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId()));
        } catch (RuntimeException e) {
            return view.getClass().getName() + " #" + view.getId();
        }
    }

    /** Clicks the shown view whose text is label (or its clickable parent), else the menu item. */
    private void text(String label) {
        for (View root : roots()) {
            View view = withText(root, label);
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) v.getParent();
                    int position = list.getPositionForView(v);
                    list.performItemClick(v, position, list.getItemIdAtPosition(position));
                    return;
                }
                if (v.isClickable() || v.hasOnClickListeners() || v.getParent() == null || !(v.getParent() instanceof View)) {
                    (v.isClickable() || v.hasOnClickListeners() ? v : view).performClick();
                    return;
                }
            }
        }
        android.view.Menu menu = shadowOf(front()).getOptionsMenu();
        for (int i = 0; menu != null && i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (label.equals(String.valueOf(item.getTitle()))) {
                shadowOf(front()).clickMenuItem(item.getItemId());
                return;
            }
        }
        throw new IllegalArgumentException("no view or menu item with text " + label);
    }

    private View withHint(String hint) {
        for (View root : roots()) {
            View found = withHint(root, hint);
            if (found != null) {
                return found;
            }
        }
        throw new IllegalArgumentException("no view with id or hint " + hint);
    }

    static View withHint(View view, String hint) {
        // A field without a hint is named by the text it holds (a rename field holds the old name).
        if (view instanceof TextView && view.isShown() && (hint.equals(String.valueOf(((TextView) view).getHint()))
                || view instanceof android.widget.EditText && ((TextView) view).getHint() == null
                        && hint.equals(((TextView) view).getText().toString()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withHint(((ViewGroup) view).getChildAt(i), hint);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first shown view whose text or description is label, or null. */
    public static View withText(View view, String label) {
        if (!view.isShown()) {
            return null;
        }
        if ((view instanceof TextView && label.equals(((TextView) view).getText().toString()))
                || label.equals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- output

    private void write() throws Exception {
        File out = new File(System.getProperty("start.out", "target/start"));
        out.mkdirs();
        Activity front = front();
        if (front == null) {
            System.out.println("start: no screen is open");
            return;
        }
        shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        // Lays the windows out and lists their faulty controls.
        controls();
        List<View> roots = roots();
        int w = front.getResources().getDisplayMetrics().widthPixels;
        int h = front.getResources().getDisplayMetrics().heightPixels;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        File tree = new File(out, "views.txt");
        try (PrintWriter writer = new PrintWriter(tree, "UTF-8")) {
            writer.println(front.getClass().getName());
            for (int i = roots.size() - 1; i >= 0; i--) {
                View root = roots.get(i);
                // A dialog is drawn where its gravity puts it, a popup at its position.
                int x = 0;
                int y = 0;
                if (i < roots.size() - 1 && root.getLayoutParams() instanceof WindowManager.LayoutParams) {
                    WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
                    int g = lp.gravity == 0 ? Gravity.CENTER : lp.gravity;
                    x = (g & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL ? (w - root.getWidth()) / 2 : lp.x;
                    y = (g & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL ? (h - root.getHeight()) / 2
                            : (g & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM ? h - root.getHeight() - lp.y : lp.y;
                    writer.println("window " + lp.getTitle());
                }
                canvas.save();
                canvas.translate(x, y);
                root.draw(canvas);
                canvas.restore();
                dump(writer, root, root, x, y, "");
            }
        }
        File png = new File(out, "screenshot.png");
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("start: wrote " + png + " and " + tree);
    }

    /** A line for each view: class, id, visibility, text, and its place and size on the screen in px. */
    private static void dump(PrintWriter writer, View root, View view, int x, int y, String indent) {
        StringBuilder line = new StringBuilder(indent).append(describe(view));
        if (view.getVisibility() != View.VISIBLE) {
            line.append(view.getVisibility() == View.GONE ? " gone" : " invisible");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        if (view instanceof android.widget.AbsSeekBar) {
            line.append(" progress ").append(((android.widget.AbsSeekBar) view).getProgress());
        }
        if (view.isShown()) {
            android.graphics.Rect rect = place(root, view);
            line.append(" [").append(rect.left + x).append(',').append(rect.top + y).append(' ')
                    .append(rect.width()).append('x').append(rect.height()).append(']');
        }
        writer.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(writer, root, group.getChildAt(i), x, y, indent + "  ");
            }
        }
    }
}
