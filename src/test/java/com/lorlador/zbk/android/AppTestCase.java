package com.lorlador.zbk.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorlador.zbk.android.activity.base.FragmentActivity;
import com.lorlador.zbk.android.application.QiMaoApplication_;
import com.lorlador.zbk.android.client.Configuration;
import com.lorlador.zbk.android.client.api.UserApi;
import com.lorlador.zbk.android.helper.ExceptionHandler_;
import com.lorlador.zbk.android.helper.RemindCountHandler_;
import com.lorlador.zbk.android.manager.StorageManager_;
import com.lorlador.zbk.android.manager.UserManager_;
import com.lorlador.zbk.android.stubserver.ApiServer;
import com.lorlador.zbk.android.stubserver.Store;

import com.quemb.qmbform.CellViewFactory;
import com.quemb.qmbform.descriptor.RowDescriptor;
import com.quemb.qmbform.view.FormBaseCell;
import com.quemb.qmbform.view.FormEditTextFieldCell;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Runs the app as its host would, against the local API server stand-in: a fresh server and fresh app
 * singletons for every test, the stored API host pointed at that server, and AndroidAnnotations'
 * background work run on the calling thread so that a test can idle the main looper and read the result.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        for (Class<?> singleton : new Class<?>[]{UserManager_.class,
                ExceptionHandler_.class, RemindCountHandler_.class}) {
            setStatic(singleton, "instance_", null);
        }
        setStatic(Configuration.class, "defaultApiClient", null);
        // Each test's app has its own cache directory, which a Glide kept from an earlier test would not clear.
        setStatic(com.bumptech.glide.Glide.class, "glide", null);
        setStatic(com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper.class, "wrapper", null);
        // Screens of earlier tests are never destroyed: a fresh bus keeps them from hearing this test's events.
        setStatic(org.greenrobot.eventbus.EventBus.class, "defaultInstance", null);
        Field chatKits = com.alibaba.mobileim.YWAPI.class.getDeclaredField("KITS");
        chatKits.setAccessible(true);
        ((Map<?, ?>) chatKits.get(null)).clear();
        server = ApiServer.start(Integer.getInteger("qimao.api.port", 0));
        StorageManager_.getInstance_(QiMaoApplication_.getInstance()).setValue("QIMAO_CLIENT_HOST", server.baseUrl);
        BackgroundExecutor.setExecutor(Runnable::run);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Signs in the seeded user with this mobile number as the login screen does, and returns it. */
    protected Store.User signIn(String mobile) throws Exception {
        Store.User user = server.store.userByMobile(mobile);
        UserManager_ userManager = UserManager_.getInstance_(QiMaoApplication_.getInstance());
        userManager.setAccessToken(server.store.tokenFor(user.id));
        userManager.login(new UserApi().userProfileGet());
        return user;
    }

    /** Opens a fragment in FragmentActivity, as every openFragment(...) of the app does, with these extras. */
    protected ActivityController<FragmentActivity> open(Class<? extends Fragment> fragmentClass, Bundle extras) {
        Intent intent = new Intent(QiMaoApplication_.getInstance(), FragmentActivity.class);
        intent.putExtra(FragmentActivity.FRAGMENT_CLASS_NAME, fragmentClass.getName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class, intent).setup();
        idle();
        return controller;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String latestToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the screen that `from` started last, as the system would (the intent stays its getIntent()). */
    @SuppressWarnings("unchecked")
    protected static Activity launchNext(Activity from) throws Exception {
        int requestCode = shadowOf(from).peekNextStartedActivityForResult().requestCode;
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity next = Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()),
                intent).setup().get();
        REQUEST_CODES.put(next, requestCode);
        idle();
        return next;
    }

    /** Request codes of the screens launchNext ran, so that nested screens started for results do not mix them up. */
    private static final Map<Activity, Integer> REQUEST_CODES = new WeakHashMap<>();

    /** Hands the result that `child` (started by launchNext) set back to `from`. */
    protected static void returnResult(Activity from, Activity child) {
        Integer requestCode = REQUEST_CODES.get(child);
        if (requestCode == null) {
            shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        } else {
            shadowOf(from).internalCallDispatchActivityResult(null, requestCode, shadowOf(child).getResultCode(),
                    shadowOf(child).getResultIntent());
        }
        idle();
    }

    /** What pulling the screen's list down does: its SwipeRefreshLayout's listener runs. */
    protected static void pullToRefresh(Activity activity) throws Exception {
        startRefresh(activity);
        idle();
    }

    /** Pulls the screen's list down, leaving what the refresh posts to the main thread for idle(). */
    protected static void startRefresh(Activity activity) {
        startRefresh(activity.getWindow().getDecorView());
    }

    /** Pulls the first list under root down, leaving what the refresh posts to the main thread for idle(). */
    protected static void startRefresh(View root) {
        try {
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(
                    root.findViewById(im.years.ultimaterecyclerview.R.id.recyclerView).getParent())).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs load with the app's background work on a worker thread, as on a device, and checks that the items the
     * list shows stay as they were until the main thread, which draws the list, runs what that work posted; then runs it.
     */
    protected static void assertItemsChangeOnMainThread(im.years.ultimaterecyclerview.wrapper.ListFragment list, Runnable load) {
        List<Object> before = itemsOf(list);
        onWorkerThread(load);
        assertEquals("items changed off the main thread", before, itemsOf(list));
        idle();
    }

    /** Runs load with the app's background work on a worker thread, as on a device; what it posts waits for idle(). */
    protected static void onWorkerThread(Runnable load) {
        BackgroundExecutor.setExecutor(task -> {
            Thread worker = new Thread(task);
            worker.start();
            try {
                worker.join();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        try {
            load.run();
        } finally {
            BackgroundExecutor.setExecutor(Runnable::run);
        }
    }

    /** The list screen that the activity (FragmentActivity) shows. */
    protected static im.years.ultimaterecyclerview.wrapper.ListFragment list(Activity a) {
        return (im.years.ultimaterecyclerview.wrapper.ListFragment) ((FragmentActivity) a).getSupportFragmentManager()
                .findFragmentById(R.id.contentFragment);
    }

    private static List<Object> itemsOf(im.years.ultimaterecyclerview.wrapper.ListFragment list) {
        List<Object> items = new ArrayList<>();
        for (Object item; (item = list.getAdapter().getItem(items.size())) != null; ) items.add(item);
        return items;
    }

    /** A Bundle with one extra, an int or a String. */
    protected static Bundle extras(String key, Object value) {
        Bundle b = new Bundle();
        if (value instanceof Integer) b.putInt(key, (Integer) value);
        else b.putString(key, (String) value);
        return b;
    }

    /** The screen that `from` started last (removed from its list of started screens). */
    protected static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** The screen that `from` started last, checked to be FragmentActivity showing this fragment. */
    protected static Intent next(Activity from, Class<?> fragment) {
        Intent intent = next(from);
        assertEquals(fragment.getName(), intent.getStringExtra(FragmentActivity.FRAGMENT_CLASS_NAME));
        return intent;
    }

    /** The name of the fragment class of the FragmentActivity that `from` started last. */
    protected static String opened(Activity from) {
        return next(from).getStringExtra(FragmentActivity.FRAGMENT_CLASS_NAME);
    }

    /** Taps the view with this id as a finger does: one that isn't clickable takes no tap. */
    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view.isClickable()) view.performClick();
        idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Taps the screen's save (or publish, finish) menu item and runs what it posts. */
    protected static void save(Activity activity) {
        shadowOf(activity).clickMenuItem(R.id.save);
        idle();
    }

    /** Picks item which of the list of the dialog shown last. */
    protected static void choose(int which) {
        pick(which);
        idle();
    }

    /** Picks item which of the list of the dialog shown last, leaving what that posts to the main thread for idle(). */
    protected static void pick(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        ListView l = d instanceof MaterialDialog ? ((MaterialDialog) d).getListView() : ((AlertDialog) d).getListView();
        l.performItemClick(l.getAdapter().getView(which, null, l), which, which);
    }

    /** Taps the positive button of the dialog shown last. */
    protected static void confirm() {
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idle();
    }

    /** The form row with this tag on the activity's form list (qmbform stand-in). */
    protected static RowDescriptor row(Activity activity, String tag) {
        ListView list = (ListView) activity.findViewById(R.id.listView);
        return (RowDescriptor) list.getAdapter().getItem(rowPosition(list, tag));
    }

    /** Taps the form row with this tag, as a user would. */
    protected static void clickRow(Activity activity, String tag) {
        ListView list = (ListView) activity.findViewById(R.id.listView);
        int i = rowPosition(list, tag);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        idle();
    }

    /** The position of the form row with this tag on the form list. */
    private static int rowPosition(ListView list, String tag) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof RowDescriptor && tag.equals(((RowDescriptor) item).getTag())) return i;
        }
        throw new AssertionError("no row " + tag);
    }

    /** The cell of the form row with this tag, made as the list makes it when the row comes into view. */
    protected static FormBaseCell cell(Activity activity, String tag) {
        RowDescriptor r = row(activity, tag);
        if (r.getCell() == null) CellViewFactory.createCell(activity, r);
        return r.getCell();
    }

    /** Types text into the entry field of the form row with this tag. */
    protected static void type(Activity activity, String tag, String text) {
        ((FormEditTextFieldCell) cell(activity, tag)).getEditView().setText(text);
    }

    /** The row view at this adapter position of the first list (RecyclerView) on the activity's screen, laid out. */
    protected static View listItem(Activity activity, int position) {
        return listItem(activity.getWindow().getDecorView(), position);
    }

    /** The row view at this adapter position of the first list (RecyclerView) under root, laid out. */
    protected static View listItem(View root, int position) {
        RecyclerView list = laidOut(shown(root, RecyclerView.class), 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Measures and lays the list out 480 px wide and height px high, so that its rows exist; returns it. */
    protected static <T extends View> T laidOut(T list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
        return list;
    }

    /** The view of page i of the screen's pager. */
    protected static View page(Activity a, int i) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.viewPager);
        pager.setCurrentItem(i);
        idle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    /** The first shown view of this type under root, depth first. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T shown(View root, Class<T> type) {
        if (type.isInstance(root) && root.isShown()) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = shown(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** All texts shown under root, joined by "|". */
    protected static String shownTexts(View root) {
        if (!root.isShown()) return "";
        if (root instanceof TextView) return ((TextView) root).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) b.append(shownTexts(((ViewGroup) root).getChildAt(i)));
        }
        return b.toString();
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
