package com.lorlador.zbk.android.me;

import android.app.Activity;
import androidx.test.platform.app.InstrumentationRegistry;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TabWidget;

import com.lorlador.zbk.android.AppTestCase;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.MainActivity_;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

/** Steps shared by the Me and publishing tests: the home tabs, screens started for a result, form rows, lists, files. */
public abstract class MeTestCase extends AppTestCase {

    /** The home screen with its tab at index tab clicked. */
    protected static ActivityController<MainActivity_> homeTab(int tab) {
        ActivityController<MainActivity_> home = Robolectric.buildActivity(MainActivity_.class).setup();
        idle();
        shown(home.get().getWindow().getDecorView(), TabWidget.class).getChildTabViewAt(tab).performClick();
        idle();
        return home;
    }

    /** A file of size bytes in the app's cache, as a camera, picker or recorder would leave it. */
    protected static File file(Activity a, String name, int size) throws Exception {
        File f = new File(a.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    /** Taps the form row with this tag, types text in the editor screen it opens and saves it there. */
    protected static void typeInEditor(Activity form, String tag, String text) throws Exception {
        clickRow(form, tag);
        Activity edit = launchNext(form);
        ((EditText) edit.findViewById(R.id.contentEditText)).setText(text);
        save(edit);
        backTo(form, edit);
    }

    /** Back on `from` after `child`, started for a result, closed: `from` was paused, gets the result, then resumes. */
    protected static void backTo(Activity from, Activity child) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(from);
        returnResult(from, child);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(from);
        idle();
    }

    /** Back on `a` after a screen it started (not for a result) closed. */
    protected static void resume(Activity a) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        idle();
    }

    /** All texts of the rows of the first list under root, laid out. */
    protected static String listTexts(View root) {
        return shownTexts(laidOut(shown(root, RecyclerView.class), 4000));
    }
}
