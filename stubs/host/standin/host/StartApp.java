/*
 * The start example: Robolectric stands in for the phone and starts the app as Android does.
 * It starts the stand-in servers, installs the media provider and the back camera, launches the
 * manifest's MAIN/LAUNCHER activity (the application is the manifest's MyApplication), lets the
 * main looper run, starts any activity the app asks for, then writes a PNG of the screen (top
 * activity plus showing dialogs) to target/start/screen.png and prints the visible texts.
 * With -Dstart.consent=true it then taps the consent dialog's agree button (tv_sure), as a person
 * would, and shows the screen that follows (the first screen is kept as target/start/consent.png).
 * Run: mvn -B -ntp test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.consent=true]
 */
package standin.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInServers;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private final List<Activity> activities = new ArrayList<>();

    @Test
    public void start() throws Exception {
        StandInServers.start();
        MediaStoreProvider.install();
        FakeBackCamera.install();

        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(launch, 0);
        if (launchers.isEmpty()) {
            throw new IllegalStateException("the manifest names no MAIN/LAUNCHER activity");
        }
        launch.setClassName(app, launchers.get(0).activityInfo.name);
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        System.out.println("[start] launching " + launchers.get(0).activityInfo.name);
        launch(launch);
        run(10_000);

        if (Boolean.getBoolean("start.consent")) {
            View agree = findInDialogs(app.getResources().getIdentifier("tv_sure", "id", app.getPackageName()));
            if (agree == null) {
                System.out.println("[start] no consent dialog showing (consent given on an earlier run?)");
            } else {
                show("consent.png");
                System.out.println("[start] tapping the consent dialog's agree button (tv_sure)");
                agree.performClick();
                run(10_000);
            }
        }
        show("screen.png");
    }

    private void launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        activities.add(Robolectric.buildActivity(type, intent).setup().get());
    }

    /** Lets the main looper run for about {@code millis} of app time, in small steps, starting what the app starts. */
    private void run(long millis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (long t = 0; t < millis; t += 100) {
            Thread.sleep(20); // real time for the network and worker threads
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(app).getNextStartedActivity();
            // An intent with no explicit component is passed over here, whereas Android would
            // resolve it against the installed activities or throw ActivityNotFoundException when
            // none matches.
            if (next != null && next.getComponent() != null) {
                System.out.println("[start] the app starts " + next.getComponent().getClassName());
                launch(next);
            }
        }
    }

    private Activity topActivity() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing() && !activities.get(i).isDestroyed()) {
                return activities.get(i);
            }
        }
        return null;
    }

    private static List<Dialog> showingDialogs() {
        List<Dialog> showing = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                showing.add(dialog);
            }
        }
        return showing;
    }

    private static View findInDialogs(int id) {
        List<Dialog> dialogs = showingDialogs();
        for (int i = dialogs.size() - 1; i >= 0 && id != 0; i--) {
            View view = dialogs.get(i).getWindow().getDecorView().findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /** Writes target/start/NAME (screen) and prints the visible texts. */
    private void show(String name) throws IOException {
        Activity top = topActivity();
        File out = new File("target/start", name);
        out.getParentFile().mkdirs();
        if (top == null) {
            System.out.println("[start] no activity is showing (the app closed)");
            return;
        }
        View decor = top.getWindow().getDecorView();
        int width = decor.getWidth();
        int height = decor.getHeight();
        Bitmap screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        System.out.println("[start] screen: " + top.getClass().getName());
        printTexts(decor);
        for (Dialog dialog : showingDialogs()) {
            View view = dialog.getWindow().getDecorView();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb(Math.round(lp.dimAmount * 255), 0, 0, 0));
            }
            if (view.getWidth() == 0 || view.getHeight() == 0) {
                view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            }
            Rect at = new Rect();
            // A dialog is placed by its gravity alone within the full screen, whereas Android's
            // window manager also applies the window's x and y offsets from its layout parameters.
            Gravity.apply(lp.gravity == 0 ? Gravity.CENTER : lp.gravity, view.getWidth(), view.getHeight(),
                    new Rect(0, 0, width, height), at);
            canvas.save();
            canvas.translate(at.left, at.top);
            view.draw(canvas);
            canvas.restore();
            System.out.println("[start] dialog: " + dialog.getClass().getName());
            printTexts(view);
        }
        try (OutputStream os = new FileOutputStream(out)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("[start] wrote " + out.getPath() + " (" + width + "x" + height + ")");
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("  | " + text.toString().trim().replace("\n", "\n  | "));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
