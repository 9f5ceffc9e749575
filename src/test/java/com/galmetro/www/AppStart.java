package com.galmetro.www;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;


import com.galmetro.server.ReplacementServer;
import com.ixvavia.base.ble.BLEService;

import car.CarModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The host's part of the start: what Android does when the user taps the launcher icon. It starts
 * the replacement server and the car stand-in (a car at AA:BB:CC:DD:EE:01), launches the manifest's
 * launcher activity under MyApplication, follows the activities it starts while the main looper
 * runs, and leaves the screen it lands on as target/appstart.png and its visible texts on stdout.
 * `-Dapp.tap=TEXT` taps the view showing TEXT on that screen (a person's tap) and goes on to the
 * next screen, written the same way.
 * Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppStart {

    @Test
    public void start() throws Exception {
        ReplacementServer server = ReplacementServer.start(18686);
        try {
            MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
            CarModule.install(app, "AA:BB:CC:DD:EE:01");
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = follow(Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get());
            String tap = System.getProperty("app.tap", "");
            for (String text : tap.isEmpty() ? new String[0] : tap.split(",")) {
                View view = find(text);
                if (view == null) throw new AssertionError("nothing shows \"" + text + "\"");
                view.performClick();
                activity = follow(activity);
            }
            show(activity);
        } finally {
            server.stop();
        }
    }

    /**
     * Runs the main looper, then creates the Bluetooth service the app bound and launches what the
     * activity started, as Android would, until it rests.
     */
    private Activity follow(Activity activity) {
        for (int i = 0; i < 20; i++) {
            shadowOf(getMainLooper()).idleFor(3, TimeUnit.SECONDS);
            if (BLEService.getBLEService() == null && !shadowOf(activity.getApplication()).getBoundServiceConnections().isEmpty()) {
                Robolectric.buildService(BLEService.class).create().bind();
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                if (!activity.isFinishing()) return activity;
                continue;
            }
            try {
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class), next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static List<View> roots() throws Exception {
        Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
        views.setAccessible(true);
        return new ArrayList<>((List<View>) views.get(WindowManagerGlobal.getInstance()));
    }

    private static View find(String text) throws Exception {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View found = find(roots.get(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    private static Context owner(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context;
    }

    /** Draws every window of the screen, the activity first and its dialogs over it, and prints their texts. */
    private static void show(Activity activity) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        StringBuilder out = new StringBuilder("Screen: " + activity.getClass().getSimpleName() + "\n");
        List<View> roots = roots();
        roots.remove(decor);
        roots.add(0, decor);
        for (View root : roots) {
            if (root.getWidth() == 0 || root.getHeight() == 0 || root != decor && owner(root.getContext()) != activity) continue;
            canvas.save();
            if (root != decor) {
                canvas.drawColor(0x80000000);
                canvas.translate((decor.getWidth() - root.getWidth()) / 2f, (decor.getHeight() - root.getHeight()) / 2f);
            }
            root.draw(canvas);
            canvas.restore();
            texts(root, out);
        }
        try (FileOutputStream png = new FileOutputStream("target/appstart.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println(out);
    }
}
