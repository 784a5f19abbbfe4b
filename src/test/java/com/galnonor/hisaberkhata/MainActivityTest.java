/*
 * Checks the main dashboard and the CSV backup kept in external storage. It covers the totals and
 * arc gauges in English and Bangla, back handling with the drawer, and the screens each card and
 * drawer item opens. Start-up writes the backup file only when it is missing. It restores rows
 * from the file only into an empty database and only with storage permission. A reason holding a
 * comma or line break is quoted in the file and read back whole.
 */
package com.galnonor.hisaberkhata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.galnonor.hisaberkhata.model.DataDao;
import com.galnonor.hisaberkhata.model.DataModel;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

public class MainActivityTest extends AppTestBase {
    /**
     * The expected CSV lines hold id, reason, amount, group, date and time, each ending in a
     * newline; SALARY + RENT is the file for rows 1 and 2 in id order.
     */
    private static final String SALARY = "1,Salary,1000,income,05 Mar,09:05 PM\n";
    private static final String RENT = "2,Rent,250,expense,06 Mar,10:00 AM\n";

    private DataDao dao() {
        return database().dataModelDao();
    }

    private String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** What an arc shows: progress and bottom text, read from the view the app filled. */
    private String arc(MainActivity activity, int id) throws Exception {
        // The arc view's type comes from a library, so it is read as Object, and its private
        // "progress" and "bottomText" fields are read by reflection; renaming them there would
        // break this helper.
        Object view = activity.findViewById(id);
        Field progress = view.getClass().getDeclaredField("progress");
        Field bottom = view.getClass().getDeclaredField("bottomText");
        progress.setAccessible(true);
        bottom.setAccessible(true);
        // For example, an expense arc at 25 gives "25 Expense".
        return progress.get(view) + " " + bottom.get(view);
    }

    private File backupFile() {
        return new File(Environment.getExternalStorageDirectory(), ".Hisaber Khata/hisaberkhata.csv");
    }

    @Test
    public void englishDashboardTotalsTheStoredRows() throws Exception {
        setLanguage("English");
        dao().insert(new DataModel(1, "Salary", "800", "income", "05 Mar", "09:05 PM"));
        dao().insert(new DataModel(2, "Bonus", "200", "income", "05 Mar", "09:10 PM"));
        dao().insert(new DataModel(3, "Rent", "250", "expense", "06 Mar", "10:00 AM"));
        MainActivity activity = launch(MainActivity.class);

        // Income is 800 + 200 = 1000, expense is 250, and balance is 1000 - 250 = 750.
        assertEquals("Income : 1000", text(activity, R.id.mincomeTV));
        assertEquals("Expense : 250", text(activity, R.id.mexpenseTV));
        assertEquals("Balance : 750", text(activity, R.id.mbalanceTV));
        // Arcs are percentages of income: expense is 250 / 1000 = 25 and balance is 75.
        assertEquals("100 Income", arc(activity, R.id.income_arc_progress));
        assertEquals("25 Expense", arc(activity, R.id.expense_arc_progress));
        assertEquals("75 Balance", arc(activity, R.id.balance_arc_progress));
        assertEquals("Hisaber Khata", activity.getSupportActionBar().getTitle());
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertEquals("Hisaber Khata", ((TextView) nav.getHeaderView(0).findViewById(R.id.appNameTv)).getText());
        assertEquals("Balance", nav.getMenu().findItem(R.id.nav_balance).getTitle());
    }

    @Test
    public void banglaDashboardAndOverspentBalance() throws Exception {
        setLanguage("Bangla");
        // Income 100 and expense 300 give a balance of -200, to show how an overspent balance is
        // displayed.
        dao().insert(new DataModel(1, "Salary", "100", "income", "05 Mar", "09:05 PM"));
        dao().insert(new DataModel(2, "Rent", "300", "expense", "06 Mar", "10:00 AM"));
        MainActivity activity = launch(MainActivity.class);

        // The Bangla labels are compared as escaped code points; the numbers after them are the
        // plain totals.
        assertEquals("\u0986\u09af\u09bc \u09b9\u09df\u09c7\u099b\u09c7 : 100", text(activity, R.id.mincomeTV));
        assertEquals("\u099f\u09be\u0995\u09be \u0986\u099b\u09c7 : -200", text(activity, R.id.mbalanceTV));
        // Expense 300 of income 100 gives 300, so the expense arc is not capped at 100; the
        // balance arc shows 0, not -200.
        assertEquals("300 \u0996\u09b0\u099a \u09b9\u09df\u09c7\u099b\u09c7", arc(activity, R.id.expense_arc_progress));
        assertEquals("0 \u099f\u09be\u0995\u09be \u0986\u099b\u09c7", arc(activity, R.id.balance_arc_progress));
        assertEquals("\u0986\u09af\u09bc/\u0996\u09b0\u099a\n\u09af\u09c1\u0995\u09cd\u09a4 \u0995\u09b0\u09c1\u09a8", text(activity, R.id.mAddincTv));
        assertEquals("\u09b9\u09bf\u09b8\u09be\u09ac\u09c7\u09b0 \u0996\u09be\u09a4\u09be", activity.getSupportActionBar().getTitle());
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertEquals("\u09ac\u09cd\u09af\u09be\u09b2\u09c7\u09a8\u09cd\u09b8", nav.getMenu().findItem(R.id.nav_balance).getTitle());
    }

    /** Draws one frame after time passed, so the drawer's slide (run from draw) settles. */
    private void settle(MainActivity activity) {
        // Lets posted steps run first, so the frame drawn comes after the drawer began closing.
        idle(1);
        View decor = activity.getWindow().getDecorView();
        // Draws the whole decor view into a bitmap of its size, which is what advances the
        // drawer's slide here.
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        // Lets anything the draw posted finish before the drawer's state is read.
        idle(1);
    }

    @Test
    public void backClosesTheOpenDrawerThenAsksTwiceToExit() {
        MainActivity activity = launch(MainActivity.class);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opens without animation, so the drawer is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back only closes it.
        activity.onBackPressed();
        settle(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        // Three seconds pass before the exit presses, so they stand apart from the press that
        // closed the drawer.
        idle(3);
        activity.onBackPressed();
        // The first press only shows the toast; the second one right after finishes the screen.
        assertEquals("Press back again to exit ", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    private void assertOpens(MainActivity activity, int id, Class<?> screen, String key, String value) {
        View view = activity.findViewById(id);
        // When no view carries the id, it is taken as a drawer menu item and run through the menu.
        if (view != null) {
            view.performClick();
        } else {
            ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        }
        Intent intent = nextStarted(activity);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // With key null, value must be null too, since the expected value is compared with null.
        assertEquals(value, key == null ? null : intent.getStringExtra(key));
    }

    @Test
    public void cardsAndDrawerItemsOpenTheirScreens() {
        MainActivity activity = launch(MainActivity.class);
        assertOpens(activity, R.id.mAddIncomeBtn, AddincomeActivity.class, "exp", "inc");
        assertOpens(activity, R.id.mCustomizeBtn, CustomizeActivity.class, null, null);
        assertOpens(activity, R.id.mShowAllBtn, ShowAllActivity.class, null, null);
        assertOpens(activity, R.id.mNoteBtn, NoteActivity.class, null, null);
        assertOpens(activity, R.id.mBackupRestoreBtn, BackupActivity.class, null, null);
        assertOpens(activity, R.id.mincomeTV, IncomeActivity.class, null, null);
        assertOpens(activity, R.id.mexpenseTV, ExpenseActivity.class, null, null);

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The drawer items are run with the drawer open; settle then shows that it ended closed.
        drawer.openDrawer(GravityCompat.START, false);
        assertOpens(activity, R.id.nav_balance, BalanceActivity.class, null, null);
        assertOpens(activity, R.id.nav_addinc, AddincomeActivity.class, "exp", "inc");
        assertOpens(activity, R.id.nav_customize, CustomizeActivity.class, null, null);
        assertOpens(activity, R.id.nav_inc, IncomeActivity.class, null, null);
        assertOpens(activity, R.id.nav_exp, ExpenseActivity.class, null, null);
        assertOpens(activity, R.id.nav_allshow, ShowAllActivity.class, null, null);
        assertOpens(activity, R.id.nav_note, NoteActivity.class, null, null);
        settle(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        NavigationView nav = activity.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.nav_share, 0);
        Intent share = nextStarted(activity);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.galnonor.hisaberkhata"));
        nav.getMenu().performIdentifierAction(R.id.nav_privicy, 0);
        assertEquals("https://policy.example/privacy.html", nextStarted(activity).getDataString());
        // None of the items so far finish the main screen.
        assertFalse(activity.isFinishing());

        // Change password opens the registration screen with "reg" = "ma" and finishes the main
        // screen, yet the next two items still start their screens.
        assertOpens(activity, R.id.nav_changepass, RagistrationActivity.class, "reg", "ma");
        assertTrue(activity.isFinishing());
        assertOpens(activity, R.id.nav_backup, BackupActivity.class, null, null);
        assertOpens(activity, R.id.nav_lang, LanguageActivity.class, null, null);
    }

    @Test
    public void startWritesTheCsvBackupOnlyWhenMissing() throws Exception {
        grantStorage();
        dao().insert(new DataModel(1, "Salary", "1000", "income", "05 Mar", "09:05 PM"));
        dao().insert(new DataModel(2, "Rent", "250", "expense", "06 Mar", "10:00 AM"));
        // The first launch writes both rows to the file, in the SALARY + RENT form.
        launch(MainActivity.class);
        assertEquals(SALARY + RENT, new String(Files.readAllBytes(backupFile().toPath()), StandardCharsets.UTF_8));

        dao().insert(new DataModel(3, "Tea", "20", "expense", "07 Mar", "08:00 AM"));
        // After a third row and a relaunch the file is unchanged, so an existing file is not
        // rewritten.
        launch(MainActivity.class);
        assertEquals(SALARY + RENT, new String(Files.readAllBytes(backupFile().toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void startRestoresTheCsvOnlyIntoAnEmptyDatabase() throws Exception {
        grantStorage();
        setLanguage("English");
        backupFile().getParentFile().mkdirs();
        Files.write(backupFile().toPath(), (SALARY + RENT).getBytes(StandardCharsets.UTF_8));
        // The database already holds row 5, so the launch restores nothing and the count stays 1.
        dao().insert(new DataModel(5, "Tea", "20", "expense", "07 Mar", "08:00 AM"));
        launch(MainActivity.class);
        assertEquals(1, dao().getAll().size());

        // Once the database is cleared, the next launch restores both rows from the file, in id
        // order.
        dao().clearAll();
        MainActivity activity = launch(MainActivity.class);
        List<DataModel> rows = dao().getAll();
        assertEquals(2, rows.size());
        DataModel rent = rows.get(1);
        assertEquals("2 Rent 250 expense 06 Mar 10:00 AM", rent.id + " " + rent.reason + " " + rent.amount
                + " " + rent.group + " " + rent.date + " " + rent.time);
        // The restored rows are already counted on the first screen: 1000 - 250 = 750.
        assertEquals("Balance : 750", text(activity, R.id.mbalanceTV));
    }

    @Test
    public void aReasonWithACommaOrLineBreakIsQuotedAndRestoredWhole() throws Exception {
        grantStorage();
        dao().insert(new DataModel(2, "Rent, flat\nMarch", "250", "expense", "06 Mar", "10:00 AM"));
        launch(MainActivity.class);
        // The reason is wrapped in double quotes because it holds a comma and a line break, and
        // the line break stays inside the quotes.
        assertEquals("2,\"Rent, flat\nMarch\",250,expense,06 Mar,10:00 AM\n",
                new String(Files.readAllBytes(backupFile().toPath()), StandardCharsets.UTF_8));

        dao().clearAll();
        launch(MainActivity.class);
        // Restore reads the quoted field back as one reason, with its comma and line break.
        assertEquals("Rent, flat\nMarch", dao().getAll().get(0).reason);
    }

    @Test
    public void withoutStoragePermissionNothingIsRestoredAndPermissionIsAsked() throws Exception {
        // No grantStorage here, so storage permission is denied.
        backupFile().getParentFile().mkdirs();
        Files.write(backupFile().toPath(), SALARY.getBytes(StandardCharsets.UTF_8));
        MainActivity activity = launch(MainActivity.class);
        // Without permission, the file's row is not restored.
        assertEquals(0, dao().getAll().size());
        // At least one permission was requested at start-up.
        assertTrue(shadowOf(activity).getLastRequestedPermission().requestedPermissions.length > 0);
    }
}
