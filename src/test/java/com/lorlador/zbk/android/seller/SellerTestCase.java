package com.lorlador.zbk.android.seller;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorlador.zbk.android.AppTestCase;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.base.FragmentActivity;
import com.quemb.qmbform.CellViewFactory;
import com.quemb.qmbform.descriptor.RowDescriptor;
import com.quemb.qmbform.view.FormBaseCell;
import com.quemb.qmbform.view.FormEditTextFieldCell;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.Serializable;
import java.nio.file.Files;

/** Screen helpers shared by the seller job tests: forms, lists, dialogs and screens started for a result. */
abstract class SellerTestCase extends AppTestCase {

    /**
     * As on a device for this app's target SDK (25): SparseArray.keyAt past the end reads the spare
     * slot instead of throwing, which the ID photo checks rely on (the framework sets this when it
     * binds an app below Q; Robolectric leaves the newer default).
     */
    @Before
    public void targetSdkSparseArrays() throws Exception {
        Class.forName("android.util.UtilConfig").getMethod("setThrowExceptionForUpperArrayOutOfBounds", boolean.class).invoke(null, false);
    }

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

    protected static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    protected static String screen(Intent i) {
        return i.getStringExtra(FragmentActivity.FRAGMENT_CLASS_NAME);
    }

    protected static String text(int res, Object... args) {
        return org.robolectric.RuntimeEnvironment.application.getString(res, args);
    }

    protected static String textOf(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    // ---- forms ----

    protected static int rowPos(Activity a, String tag) {
        ListView l = (ListView) a.findViewById(R.id.listView);
        for (int i = 0; i < l.getCount(); i++) {
            Object o = l.getItemAtPosition(i);
            if (o instanceof RowDescriptor && tag.equals(((RowDescriptor) o).getTag())) return i;
        }
        throw new AssertionError("no row " + tag);
    }

    protected static RowDescriptor formRow(Activity a, String tag) {
        return (RowDescriptor) ((ListView) a.findViewById(R.id.listView)).getItemAtPosition(rowPos(a, tag));
    }

    /** The cell of the form row with this tag, made as the list makes it when the row comes into view. */
    protected static FormBaseCell cell(Activity a, String tag) {
        RowDescriptor r = formRow(a, tag);
        if (r.getCell() == null) CellViewFactory.createCell(a, r);
        return r.getCell();
    }

    protected static void tapRow(Activity a, String tag) {
        ListView l = (ListView) a.findViewById(R.id.listView);
        l.performItemClick(cell(a, tag), rowPos(a, tag), 0);
        idle();
    }

    /** Hands the result that the screen child set back to the screen a that started it. */
    protected static void giveBack(Activity a, Activity child) {
        shadowOf(a).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    protected static void type(Activity a, String tag, String text) {
        ((FormEditTextFieldCell) cell(a, tag)).getEditView().setText(text);
    }

    protected static void save(Activity a) {
        shadowOf(a).clickMenuItem(R.id.save);
        idle();
    }

    /** Taps a push row, then the given rows of each list the picker shows, and hands its answer back. */
    protected static void select(Activity a, String tag, int... items) {
        tapRow(a, tag);
        Activity picker = show(next(a));
        for (int i : items) {
            item(picker.getWindow().getDecorView(), i).performClick();
            idle();
        }
        giveBack(a, picker);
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

    // ---- lists and dialogs ----

    /** The n-th item row of the first list under root. */
    protected static View item(View root, int n) {
        RecyclerView rv = (RecyclerView) root.findViewById(R.id.recyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        for (int i = 0, k = 0; i < rv.getChildCount(); i++) {
            RecyclerView.ViewHolder h = rv.getChildViewHolder(rv.getChildAt(i));
            if (h.getItemViewType() == 0 && k++ == n) return h.itemView;
        }
        throw new AssertionError("no item " + n);
    }

    /** The view of the pager's page i. */
    protected static View page(Activity a, int i) {
        ViewPager vp = (ViewPager) a.findViewById(R.id.viewPager);
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(i).getView();
    }

    protected static void choose(int i) {
        Dialog d = ShadowDialog.getLatestDialog();
        ListView l = d instanceof MaterialDialog ? ((MaterialDialog) d).getListView() : ((AlertDialog) d).getListView();
        l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
        idle();
    }

    protected static void ok() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }
}
