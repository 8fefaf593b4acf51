package com.lorlador.zbk.android.people;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lorlador.zbk.android.AppTestCase;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.base.FragmentActivity;

import org.robolectric.shadows.ShadowDialog;

/** Reads lists and started screens the way the job tests of this package need. */
abstract class PeopleCase extends AppTestCase {

    static Bundle extras(String key, Object value) {
        Bundle b = new Bundle();
        if (value instanceof Integer) b.putInt(key, (Integer) value);
        else b.putString(key, (String) value);
        return b;
    }

    /** The list row at adapter position i, laid out as on a screen. */
    static View row(Activity a, int i) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.recyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Long-presses list row i and picks choice in the sheet of actions. */
    static void longPress(Activity a, int i, int choice) {
        row(a, i).performLongClick();
        ListView choices = ((MaterialDialog) ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(choices.getAdapter().getView(choice, null, choices), choice, choice);
        idle();
    }

    static int rows(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    /** All texts shown under v, joined by "|". */
    static String texts(View v) {
        if (!v.isShown()) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** The next started screen, checked to host fragment. */
    static Intent next(Activity a, Class<?> fragment) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(fragment.getName(), i.getStringExtra(FragmentActivity.FRAGMENT_CLASS_NAME));
        return i;
    }
}
