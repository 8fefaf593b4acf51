/*
 * Robolectric tests of the buyer-show publish form. They cover adding images and videos,
 * validation, linking a completed order, visibility, saving to the stub server, and the show
 * appearing in the home feed. addFile drives the add tile and answers the picker with a file.
 * images reads what the form's "images" row holds, and awaitPicker waits for picked videos, which
 * are handled off the main thread. Tests end by calling save and then reading the newest article
 * from server.store.
 */
package com.lorlador.zbk.android.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.duanqu.qupai.editor.EditorResult;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.MainActivity_;
import com.lorlador.zbk.android.client.api.OrderApi;
import com.lorlador.zbk.android.fragment.publish.PublishBuyerShowFragment;
import com.lorlador.zbk.android.fragment.publish.PublishBuyerShowFragment_;
import com.lorlador.zbk.android.me.MeTestCase;
import com.lorlador.zbk.android.model.OrderVO;
import com.quemb.qmbform.pojo.ProcessedFile;
import com.lorlador.zbk.android.stubserver.Store;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class PublishBuyerShowTest extends MeTestCase {

    /** Long-press (video) or tap (image) on the add tile of the images row, choose item `which`, and let the picker answer with file. */
    static void addFile(Activity form, boolean longPress, int which, File file) {
        GridView grid = shown(form.getWindow().getDecorView(), GridView.class);
        // The add tile is the grid's last cell, so its position is count - 1. With no files yet
        // the count is 1 and the tile is at 0, as the recording test uses directly.
        int add = grid.getAdapter().getCount() - 1;
        if (longPress) {
            grid.getOnItemLongClickListener().onItemLongClick(grid, null, add, add);
        } else {
            grid.performItemClick(null, add, add);
        }
        choose(which);
        // The form gets RESULT_OK with the file's URI as data, answering the screen that the
        // chosen item started.
        shadowOf(form).receiveResult(next(form), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    static List<ProcessedFile> images(Activity form) {
        List<ProcessedFile> files = row(form, "images").getValueData();
        // The row's value is null until a file is added. Returning an empty list keeps size() and
        // get() callers working.
        return files == null ? new ArrayList<ProcessedFile>() : files;
    }

    /** Runs main-looper work until the video picker's own thread has answered (at most 10 s). */
    static void awaitPicker(Activity form, int files) throws InterruptedException {
        // At most 200 rounds of 50 ms, which is 10 s. The wait stops as soon as `files` entries
        // are present or any toast has appeared, such as the size refusal.
        for (int i = 0; i < 200 && images(form).size() < files && latestToast() == null; i++) {
            Thread.sleep(50);
            idle();
        }
    }

    @Test
    public void recordedVideoJoinsTheImagesAndIsPublishedAsVideo() throws Exception {
        signIn(Store.BUYER_MOBILE);
        Activity form = open(PublishBuyerShowFragment_.class, null).get();
        GridView grid = shown(form.getWindow().getDecorView(), GridView.class);
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        choose(0);
        Activity recorder = launchNext(form);
        // The recorder is told where to write its video. The test writes 2048 bytes at that path
        // before returning the recorder's result to the form.
        String video = recorder.getIntent().getStringExtra(EditorResult.XTRA_PATH);
        Files.write(Paths.get(video), new byte[2048]);
        returnResult(form, recorder);

        ProcessedFile recorded = images(form).get(0);
        assertTrue(recorded.isVideo());
        // The video's thumbnail path is the video path with ".png" appended.
        assertEquals(video + ".png", recorded.getThumbPath());
        typeInEditor(form, "experience", "Unboxing video");
        save(form);
        // The newest article is looked up under the key equal to the store's article count.
        Store.Article a = server.store.articles.get(server.store.articles.size());
        assertTrue(server.store.uploads.get(a.mediaIds.get(0)).isVideo());
    }

    @Test
    public void publishNeedsAnImageAndTextReportsUploadErrorsAndLinksTheReviewedOrder() throws Exception {
        signIn(Store.BUYER_MOBILE);
        Bundle extras = new Bundle();
        extras.putSerializable(PublishBuyerShowFragment.ORDER_VO,
                new OrderVO(new OrderApi().ordersGet(1, 20, "completed").getItems().get(0)));
        Activity form = open(PublishBuyerShowFragment_.class, extras).get();
        // Saving with no image gives the at-least-one-image toast. With an image but no text, it
        // gives the experience hint.
        save(form);
        assertEquals(form.getString(R.string.toast_image_at_least_one), latestToast());
        File image = file(form, "b.jpg", 64);
        addFile(form, false, 1, image);
        save(form);
        assertEquals(form.getString(R.string.hint_experience), latestToast());
        typeInEditor(form, "experience", "x");
        // A one-character text is refused with the message formatted with 2 and 1000.
        assertEquals(form.getString(R.string.string_validate_special_character, 2, 1000), latestToast());
        typeInEditor(form, "experience", "Nice one");

        // Deleting the picked file makes the upload fail. The article count stays at 3, and
        // pressing back asks for confirmation.
        image.delete();
        save(form);
        assertEquals(form.getString(R.string.toast_image_upload_error), latestToast());
        assertEquals(3, server.store.articles.size());
        form.onBackPressed();
        assertEquals(form.getString(R.string.back_confirm_dialog),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());

        // The file is written again under the same name, so the same entry now uploads. The new
        // article 4 keeps the default "public" visibility and the order's product 1.
        file(form, "b.jpg", 64);
        save(form);
        Store.Article a = server.store.articles.get(4);
        assertEquals("public", a.visibility);
        assertEquals(Integer.valueOf(1), a.productId);
    }

    @Test
    public void pickedVideoOverTenMegabytesIsRefused() throws Exception {
        signIn(Store.BUYER_MOBILE);
        Activity form = open(PublishBuyerShowFragment_.class, null).get();
        File big = file(form, "big.mp4", 0);
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // 10 * 1024 * 1024 + 1 = 10485761 bytes, one byte over the 10 MiB limit, so the video
            // is refused and nothing is added.
            f.setLength(10 * 1024 * 1024 + 1);
        }
        addFile(form, true, 1, big);
        awaitPicker(form, 1);
        assertEquals(form.getString(R.string.toast_video_max_size), latestToast());
        assertEquals(0, images(form).size());

        // awaitPicker stops on any toast. Without this reset the old size toast would end the next
        // wait at once and make the null check fail.
        ShadowToast.reset();
        addFile(form, true, 1, file(form, "small.mp4", 4096));
        awaitPicker(form, 1);
        assertTrue(images(form).get(0).isVideo());
        assertNull(latestToast());
    }

    @Test
    public void buyerPublishesShowWithImageTextOrderAndVisibilityAndSeesItInFeed() throws Exception {
        signIn(Store.BUYER_MOBILE);
        ActivityController<MainActivity_> home = homeTab(2);
        // Home tab 2 starts the publish form, which is taken as the next activity.
        Activity form = launchNext(home.get());

        addFile(form, false, 1, file(form, "a.png", 64));

        typeInEditor(form, "experience", "Lovely shirt, fits well");

        clickRow(form, "order");
        // The orders go into the picker's list on the main thread.
        List<Runnable> loads = new ArrayList<>();
        // While the orders picker is created, background tasks are only collected. The executor is
        // then set back to run tasks inline, and the held order load runs alone inside the
        // main-thread check.
        BackgroundExecutor.setExecutor(loads::add);
        Activity orders = launchNext(form);
        BackgroundExecutor.setExecutor(Runnable::run);
        assertItemsChangeOnMainThread(list(orders), loads.get(0));
        listItem(orders, 0).performClick();
        returnResult(form, orders);

        clickRow(form, "visibility");
        // Choice 1 on the visibility sheet is stored as "follower".
        choose(1);

        save(form);
        assertEquals(form.getString(R.string.toast_published_buyer_show), latestToast());
        Store.Article a = server.store.articles.get(server.store.articles.size());
        assertEquals("customer", a.type);
        assertEquals("Lovely shirt, fits well", a.content);
        assertEquals("follower", a.visibility);
        assertEquals(Integer.valueOf(1), a.productId);
        assertEquals(1, a.mediaIds.size());

        Intent main = next(form);
        // After publishing, the form starts the main screen with SELECTED_TAB 1. Passing this
        // intent to the existing home activity is expected to move its pager to page 1.
        assertEquals(1, main.getIntExtra(MainActivity_.SELECTED_TAB, 0));
        home.newIntent(main);
        idle();
        assertEquals(1, ((ViewPager) home.get().findViewById(R.id.viewPager)).getCurrentItem());
        // The feed fragment is found by the tag that FragmentPagerAdapter gives page 1 of this
        // pager.
        View feed = home.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":1").getView();
        assertTrue(shownTexts(listItem(feed, 1)).contains("Lovely shirt"));
    }
}
