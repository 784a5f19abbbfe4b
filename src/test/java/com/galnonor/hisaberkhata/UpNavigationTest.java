package com.galnonor.hisaberkhata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;

public class UpNavigationTest extends AppTestBase {

    /** The class named by the up intent that the home item hands to Android, once it is handled. */
    String upTarget(AppCompatActivity screen) {
        assertTrue(shadowOf(screen).clickMenuItem(android.R.id.home));
        return screen.getSupportParentActivityIntent().getComponent().getClassName();
    }

    @Test
    public void homeItemGoesUpToTheParentThatTheManifestNames() {
        assertEquals(MainActivity.class.getName(), upTarget(launch(AboutActivity.class)));
        assertEquals(NoteActivity.class.getName(), upTarget(launch(AddNoteActivity.class)));
    }
}
