/*
 * Walks the app's startup screens the way a user would, taking at most eight steps. Each step
 * builds the activity named by the last started intent, lets the main looper run, prints the class
 * and saves a picture of the window. It then waits for the next intent and, if none comes, acts as
 * a user on a screen that has btn_start. Waiting and user actions both rely on idle, which
 * advances Robolectric's main looper clock.
 */
package com.miritra.the.it.solutions.share.all.filetransfer.sharing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the program in its host, Robolectric: launches the manifest's LAUNCHER activity with the
 * permissions granted as a user would grant them, lets each screen run (delays included), does what
 * a user does where a screen waits for one (the consent screen: read to the end, tick the box if scrolling has not, then "get started"),
 * and for each screen reached prints its class and saves a picture of its window under target/screens/.
 * Run: mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permissions come from the app's own PackageInfo, so every permission in the manifest
        // is granted at once and no screen stops at a request dialog.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        shadowOf(app).grantPermissions(info.requestedPermissions);
        File screens = new File("target/screens");
        screens.mkdirs();
        // This is null when the manifest has no launcher activity, and then the loop below never
        // runs.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // There are at most eight steps, so a pair of screens that keep starting each other cannot
        // loop forever.
        for (int step = 1; next != null && step <= 8; step++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // The first 500 ms of looper time run whatever the screen posted on start, such as
            // content that loads after onCreate.
            idle(Duration.ofMillis(500));
            System.out.println("Screen " + step + ": " + activity.getClass().getName());
            save(activity, new File(screens, step + "-" + activity.getClass().getSimpleName() + ".png"));
            // The first wait allows up to 12 seconds of looper time, enough for screens that move
            // on by themselves after a delay.
            next = waitForNext(activity, 12);
            // Only a screen that started nothing gets user input, and after a press the wait is
            // shorter, since the press itself should start the next screen.
            if (next == null && actAsUser(activity)) {
                next = waitForNext(activity, 4);
            }
        }
    }

    /** Lets the main looper run for up to the given seconds, until the screen starts another. */
    private static Intent waitForNext(Activity activity, int seconds) {
        // Looper time moves in 100 ms steps, so seconds × 10 checks cover the span; for example,
        // 12 seconds gives 120 checks.
        for (int i = 0; i < seconds * 10; i++) {
            Intent started = shadowOf(activity).getNextStartedActivity();
            // Intents without a component, such as implicit views, are skipped, because the loop
            // can only build activities named by class.
            if (started != null && started.getComponent() != null) {
                return started;
            }
            idle(Duration.ofMillis(100));
        }
        return null;
    }

    /** What a user does on a screen that waits for one: scroll its text to the end, then press its start button. */
    private static boolean actAsUser(Activity activity) {
        // getIdentifier returns 0 when the app has no btn_start id, and that case is treated as a
        // screen with no button.
        int start = activity.getResources().getIdentifier("btn_start", "id", activity.getPackageName());
        View button = start == 0 ? null : activity.findViewById(start);
        if (button == null) {
            return false;
        }
        ScrollView scroll = find(activity.getWindow().getDecorView(), ScrollView.class);
        if (scroll != null) {
            // Scrolling to the bottom of the first child reaches the end of the text; a screen
            // that ticks its box when scrolled to the end reacts during the idle that follows.
            scroll.scrollTo(0, scroll.getChildAt(0).getBottom());
            idle(Duration.ofMillis(200));
        }
        CheckBox box = find(activity.getWindow().getDecorView(), CheckBox.class);
        // The box is clicked only if it is still unticked, because a second click would clear a
        // tick that the scrolling already set.
        if (box != null && !box.isChecked()) {
            box.performClick();
        }
        button.performClick();
        idle(Duration.ofMillis(200));
        return true;
    }

    /**
     * Searches depth first, children in order, and returns the first view of the type, or null if
     * the tree has none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Bitmap.createBitmap rejects a width or height of 0, so a window that was never laid out
        // is skipped without a picture.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the file.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + file.getPath());
    }
}
