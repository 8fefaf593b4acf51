package com.lorlador.zbk.android.shop;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorlador.zbk.android.AppTestCase;

import org.junit.After;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Screens of the shop tests. After each test their fragments' countdown timers are stopped and the screens destroyed
 * (which also stops the image sliders' timers), so no timer thread ticks into the next test.
 */
abstract class ShopTestCase extends AppTestCase {

    private final List<ActivityController<? extends FragmentActivity>> shown = new ArrayList<>();

    /** The screen of this controller, which is stopped and destroyed after the test. */
    <A extends FragmentActivity> A keep(ActivityController<A> screen) {
        shown.add(screen);
        return screen.get();
    }

    /** Opens the fragment with one int extra (none when key is null), as the app's openFragment does. */
    FragmentActivity show(Class<? extends Fragment> type, String key, int value) {
        Bundle extras = new Bundle();
        if (key != null) {
            extras.putInt(key, value);
        }
        return keep(open(type, extras));
    }

    /** The list row at this adapter position, after laying the list out. */
    static View row(View root, int position) {
        RecyclerView list = laidOut((RecyclerView) root.findViewById(im.years.ultimaterecyclerview.R.id.recyclerView), 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static View row(Activity activity, int position) {
        return row(activity.getWindow().getDecorView(), position);
    }

    /** Lets the one-second timers tick (on their own threads, in real time) until done holds, at most 6 s. */
    static void awaitTicks(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 6000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
            idle();
        }
    }

    @After
    public void stopTimers() throws Exception {
        for (ActivityController<? extends FragmentActivity> screen : shown) {
            for (Fragment fragment : screen.get().getSupportFragmentManager().getFragments()) {
                for (Class<?> c = fragment == null ? Object.class : fragment.getClass(); c != Object.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        if (field.getType() == Timer.class) {
                            field.setAccessible(true);
                            stop((Timer) field.get(fragment));
                        }
                    }
                }
            }
            screen.pause().stop().destroy();
        }
    }

    /** Cancels the timer from its own thread, so no task of it is still running afterwards. */
    private static void stop(final Timer timer) throws InterruptedException {
        if (timer == null) {
            return;
        }
        final CountDownLatch stopped = new CountDownLatch(1);
        try {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    stopped.countDown();
                }
            }, 0);
            stopped.await(5, TimeUnit.SECONDS);
        } catch (IllegalStateException alreadyCancelled) {
            // cancelled by the screen itself
        }
    }
}
