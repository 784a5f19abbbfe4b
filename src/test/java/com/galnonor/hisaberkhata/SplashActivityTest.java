/*
 * Checks SplashActivity's routing. On a first run (pref "cld" unset) it asks for a language,
 * stores it and opens registration. On later runs it waits, then opens registration, login or main
 * depending on the LoginModel row. A remote version that differs shows an update dialog that can't
 * be cancelled, and the app isn't routed on. The remote value comes from a temporary JSON file
 * named by the "firebase.database.file" system property, which is set only while the splash screen
 * is open.
 */
package com.galnonor.hisaberkhata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galnonor.hisaberkhata.model.LoginModel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;

public class SplashActivityTest extends AppTestBase {

    private SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    private static String title(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void firstRunAsksLanguageAndStoresTheChoice() {
        grantStorage();
        // Paired by index: the neutral button stores "English" and the positive button stores
        // "Bangla".
        int[] buttons = {DialogInterface.BUTTON_NEUTRAL, DialogInterface.BUTTON_POSITIVE};
        String[] stored = {"English", "Bangla"};
        for (int i = 0; i < 2; i++) {
            // Clearing "cld" makes each pass a first run.
            prefs("cld").edit().clear().commit();
            SplashActivity splash = launch(SplashActivity.class);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Language ( ভাষা )", title(dialog));
            // "cld" is already set to 1 while the dialog is still showing, so the next launch
            // isn't a first run.
            assertEquals(1, prefs("cld").getInt("cld", 0));
            // onResume does not route past the dialog.
            idle(3);
            assertNull(nextStarted(splash));
            dialog.getButton(buttons[i]).performClick();
            idle(2);
            assertEquals(stored[i], prefs("language").getString("language", null));
            // After the choice, registration opens.
            assertEquals(RagistrationActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        }
    }

    @Test
    public void laterRunsRouteByLoginStatusAfterTwoSeconds() {
        grantStorage();
        // "cld" set to 1 skips the language dialog.
        prefs("cld").edit().putInt("cld", 1).commit();
        SplashActivity splash = launch(SplashActivity.class);
        // Nothing starts after the first idle(1); the route appears only after the second.
        idle(1);
        assertNull(nextStarted(splash));
        idle(1);
        Intent next = nextStarted(splash);
        assertEquals(RagistrationActivity.class.getName(), next.getComponent().getClassName());
        // "sp" is the extra registration reads as first registration.
        assertEquals("sp", next.getStringExtra("reg"));
        // Only one screen is started.
        assertNull(nextStarted(splash));

        // A row with status "true" sends the app to the PIN login.
        database().loginDao().insert(new LoginModel(1, "12345", "", "", "true"));
        splash = launch(SplashActivity.class);
        idle(2);
        assertEquals(LoginActivity.class.getName(), nextStarted(splash).getComponent().getClassName());

        // Status "false" means no PIN, so the app goes straight to main.
        database().loginDao().update(new LoginModel(1, "", "", "", "false"));
        splash = launch(SplashActivity.class);
        idle(2);
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        assertEquals(true, splash.isFinishing());
    }

    @Test
    public void otherRemoteVersionShowsUpdateDialogAndDoesNotRoute() throws Exception {
        grantStorage();
        prefs("cld").edit().putInt("cld", 1).commit();
        File file = File.createTempFile("firebase", ".json");
        try (FileWriter writer = new FileWriter(file)) {
            // The remote value is "2.1.0", a version the test treats as different from the app's.
            writer.write("{\"UpdateCheck\":{\"vertion\":\"2.1.0\"}}");
        }
        System.setProperty("firebase.database.file", file.getPath());
        try {
            SplashActivity splash = launch(SplashActivity.class);
            idle(3);
            assertNull(nextStarted(splash));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("New Update Available", title(dialog));
            // The dialog can't be dismissed by back or an outside tap.
            assertFalse(shadowOf(dialog).isCancelable());
            // The positive button opens the store page for the app's package.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle(0);
            assertEquals("market://details?id=com.galnonor.hisaberkhata",
                    nextStarted(splash).getDataString());
        } finally {
            // The property and file are removed even if a check fails, so later tests don't see
            // them.
            System.clearProperty("firebase.database.file");
            file.delete();
        }
    }
}
