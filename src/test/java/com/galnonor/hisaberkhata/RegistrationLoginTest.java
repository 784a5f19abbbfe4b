/*
 * Covers registering a five-digit PIN with a security question, the no-password option, changing
 * the PIN from the navigation drawer, and the PIN check on the login screen. Each test checks the
 * single LoginModel row and which screen opens next. typePin fills the five one-character fields,
 * register opens RagistrationActivity with the given "reg" extra, and assertOpened checks the next
 * started screen and that the current one is finishing.
 */
package com.galnonor.hisaberkhata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.galnonor.hisaberkhata.model.LoginModel;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class RegistrationLoginTest extends AppTestBase {

    /**
     * The order of these fields is the order the PIN digits are placed in.
     */
    private static final int[] PIN_FIELDS = {R.id.pass1ET, R.id.pass2ET, R.id.pass3ET, R.id.pass4ET, R.id.pass5ET};

    private static void typePin(Activity screen, String pin) {
        for (int i = 0; i < PIN_FIELDS.length; i++) {
            ((EditText) screen.findViewById(PIN_FIELDS[i])).setText(i < pin.length() ? pin.substring(i, i + 1) : "");
        }
    }

    /**
     * "sp" is the extra the splash screen sends for first registration.
     */
    private RagistrationActivity register(String reg) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RagistrationActivity.class);
        return launch(RagistrationActivity.class, intent.putExtra("reg", reg));
    }

    private void assertOpened(Class<?> screen, Activity from) {
        assertEquals(screen.getName(), nextStarted(from).getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    @Test
    public void registersFivePinDigitsOnlyWhenAllAreTyped() {
        setLanguage("English");
        RagistrationActivity screen = register("sp");
        // In registration mode the change-password button is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.changePassBTN).getVisibility());
        typePin(screen, "1234");
        screen.findViewById(R.id.registerBTN).performClick();
        // With only four digits typed, nothing is stored and no screen opens.
        assertTrue(database().loginDao().getAll().isEmpty());
        assertNull(nextStarted(screen));

        typePin(screen, "12345");
        ((Spinner) screen.findViewById(R.id.qustionSP)).setSelection(1);
        ((EditText) screen.findViewById(R.id.answareET)).setText("Rice");
        screen.findViewById(R.id.registerBTN).performClick();
        List<LoginModel> rows = database().loginDao().getAll();
        assertEquals(1, rows.size());
        assertEquals("12345", rows.get(0).password);
        // The stored question is the English array entry at the spinner's index 1.
        assertEquals(screen.getResources().getStringArray(R.array.quostionEN)[1], rows.get(0).question);
        assertEquals("Rice", rows.get(0).answer);
        // "true" marks a login with a PIN, unlike the checkbox test below, which stores "false".
        assertEquals("true", rows.get(0).status);
        assertOpened(MainActivity.class, screen);
    }

    @Test
    public void noPasswordCheckboxStoresStatusFalse() {
        setLanguage("English");
        RagistrationActivity screen = register("sp");
        // Ticking the box hides the PIN and question block, so registering with nothing typed
        // still stores a row.
        screen.findViewById(R.id.loginCheckBox).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.regpassquesLL).getVisibility());
        screen.findViewById(R.id.registerBTN).performClick();
        assertEquals("false", database().loginDao().getAll().get(0).status);
        assertOpened(MainActivity.class, screen);
    }

    @Test
    public void drawerChangesThePasswordOfTheStoredRow() {
        grantStorage();
        // An existing row with id 1 that the drawer's change screen must overwrite.
        database().loginDao().insert(new LoginModel(1, "12345", "", "", "true"));
        MainActivity main = launch(MainActivity.class);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_changepass, 0);
        Intent intent = nextStarted(main);
        assertEquals(RagistrationActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(main.isFinishing());

        // The same intent that MainActivity sent opens the change mode, where the register button
        // is hidden.
        RagistrationActivity screen = launch(RagistrationActivity.class, intent);
        assertEquals(View.GONE, screen.findViewById(R.id.registerBTN).getVisibility());
        typePin(screen, "54321");
        screen.findViewById(R.id.changePassBTN).performClick();
        List<LoginModel> rows = database().loginDao().getAll();
        // Still one row: the PIN is replaced, not added as a second row.
        assertEquals(1, rows.size());
        assertEquals("54321", rows.get(0).password);
        assertOpened(MainActivity.class, screen);
    }

    @Test
    public void loginOpensMainOnlyWithTheRightPin() {
        database().loginDao().insert(new LoginModel(1, "12345", "", "", "true"));
        LoginActivity screen = launch(LoginActivity.class);
        View login = screen.findViewById(R.id.loginBTN);
        // A wrong PIN and a short PIN both fail, with no screen started and the login screen still
        // open.
        typePin(screen, "12346");
        login.performClick();
        typePin(screen, "1234");
        login.performClick();
        assertNull(nextStarted(screen));
        assertFalse(screen.isFinishing());

        typePin(screen, "12345");
        login.performClick();
        assertOpened(MainActivity.class, screen);
    }
}
