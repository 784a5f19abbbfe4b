/*
 * Walks the app screen by screen. Each step lets delayed work run, dumps and draws the current
 * window, answers a new dialog, then follows the intent the activity started. show prints the
 * visible text through print and renders the window's decor view into a PNG. The fields shot and
 * shown carry over between steps.
 */
package com.galnonor.hisaberkhata;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start, not a test: plays the host's part. Robolectric creates the manifest's application
 * (FirebaseRTDB), the user grants the storage permission, SplashActivity is launched, its delayed
 * steps run, the user picks English in the language dialog, and each screen it opens is launched in
 * turn. Prints what every screen and dialog shows
 * and saves it as target/screens/N-Name.png. Run: mvn -q test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    /**
     * Numbers the saved images; it is incremented before use, so the first file starts with 1-.
     */
    private int shot;
    /**
     * The last dialog handled, so the same dialog is not answered again on a later step.
     */
    private Dialog shown;

    @Test
    public void launch() throws Exception {
        // Granted before any screen starts, so no permission prompt interrupts the walk.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At most six screens; the walk ends sooner when an activity starts nothing.
        for (int step = 0; step < 6 && activity != null; step++) {
            // Advances the paused main looper by three simulated seconds, running tasks posted
            // with a delay up to then.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            show(activity.getClass().getSimpleName(), activity.getWindow().getDecorView());
            Dialog dialog = ShadowDialog.getLatestDialog();
            // getLatestDialog may return a dialog already handled or dismissed, so only a new,
            // showing one is processed.
            if (dialog != null && dialog != shown && dialog.isShowing()) {
                shown = dialog;
                show("Dialog on " + activity.getClass().getSimpleName(), dialog.getWindow().getDecorView());
                // The first run's language dialog: the user picks English.
                Button english = ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL);
                // The neutral button is visible only on a dialog that sets it; for other dialogs
                // the click is skipped.
                if (english.getVisibility() == View.VISIBLE) {
                    english.performClick();
                    // Idles again so the work the click posts runs before the next started
                    // activity is read.
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                }
            }
            // Returns the next intent the activity started. A null intent, or one naming no
            // component, ends the walk.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            Class<? extends Activity> screen =
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // The next screen is built with the started intent, so it receives the same extras a
            // real launch would carry.
            activity = Robolectric.buildActivity(screen, next).setup().get();
        }
    }

    private void show(String name, View root) throws Exception {
        System.out.println("== " + name);
        print(root);
        File dir = new File("target/screens");
        dir.mkdirs();
        // A view never laid out has width or height 0, and createBitmap rejects 0, so each side is
        // at least 1 pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        // Fills the image with white first, so transparent areas come out white in the PNG.
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        // For example, the third image for "Dialog on SplashActivity" is saved as
        // 3-Dialog_on_SplashActivity.png.
        File file = new File(dir, (++shot) + "-" + name.replace(' ', '_') + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + file);
    }

    private void print(View view) {
        // Stops at any view that is not visible, skipping its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Prints the text, or the hint when the text is empty; a view with neither prints
            // nothing.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("   [" + view.getClass().getSimpleName() + "] " + shown);
            }
        }
        // Recurses depth-first in child order, so the printout follows the layout's order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
