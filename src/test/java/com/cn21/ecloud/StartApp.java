package com.cn21.ecloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.concurrent.TimeUnit;

/**
 * The start runner: plays the host's part. Robolectric creates the Application that the manifest
 * names; this starts the launcher activity (or -Dstart.activity, with -Dstart.extras), plays
 * -Dstart.steps, and writes a screenshot and the view tree to -Dstart.out (target/start).
 * The log goes to standard output. Run it as README says; the plain test run leaves it out.
 * Several activities, comma-separated, are opened in turn and each is reported as ok or FAIL.
 *
 * extras: "key=value;i:count=3;l:id=7;b:flag=true" (s: string, the default; i: int; l: long; b: boolean)
 * steps:  "click:id_name;type:id_name=text;back;wait:500"
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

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
        Context app = RuntimeEnvironment.getApplication();
        System.out.println("start: application " + app.getClass().getName());
        String name = System.getProperty("start.activity", "");
        if (name.contains(",")) {
            openEach(app, name.split(","));
            return;
        }
        Intent intent;
        if (name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            if (intent == null) {
                throw new IllegalStateException("the manifest declares no launcher activity");
            }
        } else {
            intent = new Intent().setClassName(app, name);
        }
        addExtras(intent, System.getProperty("start.extras", ""));
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("start: activity " + type.getName() + " " + intent.getExtras());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        Activity activity = controller.get();
        for (String step : System.getProperty("start.steps", "").split(";")) {
            if (!step.trim().isEmpty()) {
                play(activity, step.trim());
                idle();
            }
        }
        write(activity);
    }

    /** Opens each named activity in turn, with no extras, and prints whether it opened. */
    private static void openEach(Context app, String[] names) {
        for (String each : names) {
            try {
                Class<? extends Activity> type = Class.forName(each).asSubclass(Activity.class);
                Robolectric.buildActivity(type, new Intent().setClassName(app, each)).setup();
                idle();
                System.out.println("check: ok " + each);
            } catch (Throwable t) {
                Throwable root = t;
                while (root.getCause() != null) {
                    root = root.getCause();
                }
                System.out.println("check: FAIL " + each + "  " + String.valueOf(root).replace('\n', ' '));
            }
        }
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
                case "o": putObject(intent, key, value); break;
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

    private static void play(Activity activity, String step) {
        System.out.println("start: step " + step);
        String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
        String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
        switch (verb) {
            case "click":
                find(activity, arg).performClick();
                break;
            case "type": {
                String id = arg.substring(0, arg.indexOf('='));
                ((TextView) find(activity, id)).setText(arg.substring(arg.indexOf('=') + 1));
                break;
            }
            case "back":
                activity.onBackPressed();
                break;
            case "wait":
                shadowOf(Looper.getMainLooper()).idleFor(Long.parseLong(arg), TimeUnit.MILLISECONDS);
                break;
            default:
                throw new IllegalArgumentException("unknown step " + step);
        }
    }

    private static View find(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        View view = id == 0 ? null : activity.getWindow().getDecorView().findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("no view with id " + idName);
        }
        return view;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void write(Activity activity) throws Exception {
        File out = new File(System.getProperty("start.out", "target/start"));
        out.mkdirs();
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            int w = activity.getResources().getDisplayMetrics().widthPixels;
            int h = activity.getResources().getDisplayMetrics().heightPixels;
            root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, w, h);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(out, "screenshot.png");
        try (FileOutputStream stream = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        File tree = new File(out, "views.txt");
        try (PrintWriter writer = new PrintWriter(tree, "UTF-8")) {
            writer.println(activity.getClass().getName());
            dump(writer, root, "");
        }
        System.out.println("start: wrote " + png + " and " + tree);
    }

    private static void dump(PrintWriter writer, View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getName());
        if (view.getId() != View.NO_ID) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view.getVisibility() != View.VISIBLE) {
            line.append(view.getVisibility() == View.GONE ? " gone" : " invisible");
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        writer.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                dump(writer, group.getChildAt(i), indent + "  ");
            }
        }
    }
}
