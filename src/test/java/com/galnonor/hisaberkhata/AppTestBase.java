package com.galnonor.hisaberkhata;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonor.hisaberkhata.database.AppDatabase;
import com.galnonor.hisaberkhata.model.DataDao;
import com.galnonor.hisaberkhata.model.DataModel;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Base of the Robolectric tests: the app as the manifest joins it. AppDatabase keeps its instance in
 * a static field, which outlives a test's files, so each test closes it and starts the next afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @After
    public void closeDatabase() throws Exception {
        Field field = AppDatabase.class.getDeclaredField("instance");
        field.setAccessible(true);
        AppDatabase database = (AppDatabase) field.get(null);
        if (database != null) {
            database.close();
        }
        field.set(null, null);
    }

    protected AppDatabase database() {
        return AppDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    protected void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    protected void setLanguage(String language) {
        RuntimeEnvironment.getApplication().getSharedPreferences("language", 0).edit()
                .putString("language", language).commit();
    }

    /** Lets delayed steps (handlers, stand-in callbacks) run, as time passes. */
    protected void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    protected <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Income 2000 (05 Mar) and 1000 (12 Apr), expense 500 (10 Apr) and 300 (20 Mar), ids 1..4. */
    protected void addSampleRows() {
        DataDao dao = database().dataModelDao();
        dao.insert(new DataModel(1, "Salary", "2000", "income", "05 Mar", "10:00 AM"));
        dao.insert(new DataModel(2, "Rent", "500", "expense", "10 Apr", "11:00 AM"));
        dao.insert(new DataModel(3, "Bonus", "1000", "income", "12 Apr", "09:00 AM"));
        dao.insert(new DataModel(4, "Food", "300", "expense", "20 Mar", "08:00 PM"));
    }

    /** The text of view viewId in the list's row at position, as laid out on screen. */
    protected String rowText(RecyclerView list, int position, int viewId) {
        idle(1);
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(viewId))
                .getText().toString();
    }

    /** The screen that the activity asked to open next, as its intent. */
    protected Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
