/*
 * Covers the language screen, the about screen's icons and the drawer's share, rate and privacy
 * items. It checks the stored language preference and the intents each one starts.
 */
package com.galnonor.hisaberkhata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Menu;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LanguageAboutTest extends AppTestBase {

    @Test
    public void chosenLanguageIsStoredAndTitlesFollowIt() {
        grantStorage();
        // Starts in Bangla, so the button's label is checked in Bangla.
        setLanguage("Bangla");
        LanguageActivity screen = launch(LanguageActivity.class);
        Button button = screen.findViewById(R.id.lanBtn);
        assertEquals("ভাষা পরিবর্তন করুন", button.getText().toString());
        ((Spinner) screen.findViewById(R.id.lanSp)).setSelection(1);
        button.performClick();
        assertEquals("English", RuntimeEnvironment.getApplication()
                .getSharedPreferences("language", 0).getString("language", null));
        // After storing, the screen opens MainActivity.
        assertEquals(MainActivity.class.getName(), nextStarted(screen).getComponent().getClassName());

        // A fresh MainActivity reads the new language, so its title, labels and menu item are in
        // English.
        MainActivity main = launch(MainActivity.class);
        assertEquals("Hisaber Khata", main.getSupportActionBar().getTitle().toString());
        assertEquals("Income : 0", ((TextView) main.findViewById(R.id.mincomeTV)).getText().toString());
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        assertEquals("password change", menu.findItem(R.id.nav_changepass).getTitle().toString());
    }

    @Test
    public void aboutIconsOpenPageMailAndStore() {
        AboutActivity about = launch(AboutActivity.class);
        about.findViewById(R.id.facebookIv).performClick();
        // The page link travels as the intent's data.
        assertEquals("m.fb://SamplePage", nextStarted(about).getDataString());

        about.findViewById(R.id.gmailIv).performClick();
        // The mail icon wraps an ACTION_SEND intent in a chooser; the inner intent sits in
        // EXTRA_INTENT with one recipient.
        Intent chooser = nextStarted(about);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"feedback@mail.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        about.findViewById(R.id.playIv).performClick();
        assertEquals("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID", nextStarted(about).getDataString());
    }

    @Test
    public void drawerSharesRatesAndOpensPrivacyPolicy() {
        grantStorage();
        MainActivity main = launch(MainActivity.class);
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();

        // performIdentifierAction runs the drawer's item handler without the drawer being opened.
        menu.performIdentifierAction(R.id.nav_share, 0);
        Intent share = nextStarted(main);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The share text ends with the app's store link built from its package name.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("https://play.google.com/store/apps/details?id=com.galnonor.hisaberkhata"));

        menu.performIdentifierAction(R.id.nav_rate, 0);
        Intent rate = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rate opens the market scheme for the same package.
        assertEquals("market://details?id=com.galnonor.hisaberkhata", rate.getDataString());

        menu.performIdentifierAction(R.id.nav_privicy, 0);
        assertEquals("https://policy.example/privacy.html", nextStarted(main).getDataString());
    }
}
