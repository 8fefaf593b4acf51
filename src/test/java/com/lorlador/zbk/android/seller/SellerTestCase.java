package com.lorlador.zbk.android.seller;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorlador.zbk.android.AppTestCase;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.base.FragmentActivity;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;

/** Screen helpers shared by the seller tests: forms, lists and screens started for a result. */
abstract class SellerTestCase extends AppTestCase {

    /** Opens a fragment with extras given as key, value pairs. */
    protected FragmentActivity show(Class<? extends Fragment> type, Object... extras) {
        Bundle b = new Bundle();
        for (int i = 0; i < extras.length; i += 2) {
            String k = (String) extras[i];
            Object v = extras[i + 1];
            if (v instanceof Integer) b.putInt(k, (Integer) v);
            else if (v instanceof Double) b.putDouble(k, (Double) v);
            else if (v instanceof String) b.putString(k, (String) v);
            else b.putSerializable(k, (Serializable) v);
        }
        return open(type, b).get();
    }

    /** Starts the screen the app asked for with this intent. */
    protected static FragmentActivity show(Intent intent) {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        idle();
        return a;
    }

    protected static String text(int res, Object... args) {
        return org.robolectric.RuntimeEnvironment.application.getString(res, args);
    }

    // ---- forms ----

    /** Taps a push row, then the given rows of each list the picker shows, and hands its answer back. */
    protected static void select(Activity a, String tag, int... items) {
        clickRow(a, tag);
        Activity picker = show(next(a));
        for (int i : items) {
            item(picker.getWindow().getDecorView(), i).performClick();
            idle();
        }
        returnResult(a, picker);
    }

    /** Clicks the view, takes "album" in the chooser and returns a picture file from the gallery. */
    protected void pickPhoto(Activity a, Runnable click) throws Exception {
        File f = File.createTempFile("photo", ".png");
        Files.write(f.toPath(), server.store.uploads.get(1).data);
        click.run();
        choose(1);
        shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        idle();
    }

    // ---- lists ----

    /** The fragment of page i of the screen's pager. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T pageFragment(Activity a, int i) {
        page(a, i);
        return (T) ((FragmentPagerAdapter) ((ViewPager) a.findViewById(R.id.viewPager)).getAdapter()).getItem(i);
    }

    /** The n-th item row of the first list under root. */
    protected static View item(View root, int n) {
        RecyclerView rv = laidOut((RecyclerView) root.findViewById(R.id.recyclerView), 4000);
        for (int i = 0, k = 0; i < rv.getChildCount(); i++) {
            RecyclerView.ViewHolder h = rv.getChildViewHolder(rv.getChildAt(i));
            if (h.getItemViewType() == 0 && k++ == n) return h.itemView;
        }
        throw new AssertionError("no item " + n);
    }

}
