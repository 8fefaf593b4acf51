/*
 * Subclass of CheckinFragment that supplies its views, dependencies and threading. onCreate fills
 * application, exceptionHandler and userManager and registers the fragment for view callbacks.
 * onCreateView inflates fragment_checkin, and onViewCreated leads to onViewChanged, which looks up
 * the two views and then calls setupViews. The UI-thread methods queue the parent method on the
 * main thread through UiThreadExecutor. getCheckins and doCheckin run the parent method on
 * BackgroundExecutor. onDestroyView drops the view references.
 */
package com.lorlador.zbk.android.fragment.me.checkin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.application.QiMaoApplication_;
import com.lorlador.zbk.android.client.model.UserCheckinsGetResponseItems;
import com.lorlador.zbk.android.helper.ExceptionHandler_;
import com.lorlador.zbk.android.manager.UserManager_;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CheckinFragment_
    extends CheckinFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is installed while init_ registers the listener, then the
        // previous one is put back, so the registration goes only to this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Gives null before onCreateView and after onDestroyView, so onViewChanged would then get
        // null views.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used when the parent class supplies no view; false leaves attaching the view to the
            // fragment manager.
            contentView_ = inflater.inflate(R.layout.fragment_checkin, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // The parent methods check getActivity(), not these fields, before using the views.
        calendarView = null;
        checkinCountTextView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        application = QiMaoApplication_.getInstance();
        exceptionHandler = ExceptionHandler_.getInstance_(getActivity());
        userManager = UserManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        calendarView = ((MaterialCalendarView) hasViews.findViewById(R.id.calendarView));
        checkinCountTextView = ((TextView) hasViews.findViewById(R.id.checkinCountTextView));
        // Runs whenever a view is created, so a recreated view repeats the whole setup, including
        // the check for today's check-in.
        setupViews();
    }

    @Override
    protected void finish() {
        // Queued on the main thread with no delay, so the parent method runs later and not inside
        // this call.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CheckinFragment_.super.finish();
            }
        }
        , 0);
    }

    @Override
    protected void showToast(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CheckinFragment_.super.showToast(msg);
            }
        }
        , 0);
    }

    @Override
    protected void showProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CheckinFragment_.super.showProgress();
            }
        }
        , 0);
    }

    @Override
    protected void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CheckinFragment_.super.hideProgress();
            }
        }
        , 0);
    }

    @Override
    void checkinSuccess() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CheckinFragment_.super.checkinSuccess();
            }
        }
        , 0);
    }

    @Override
    void refreshCheckins(final List<UserCheckinsGetResponseItems> items) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CheckinFragment_.super.refreshCheckins(items);
            }
        }
        , 0);
    }

    @Override
    void getCheckins(final CalendarDay date) {
        // The caller returns at once; the request and its result handling run on an executor
        // thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    CheckinFragment_.super.getCheckins(date);
                } catch (Throwable e) {
                    // Forwards any error from the task to the default uncaught exception handler
                    // so the executor does not drop it.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    void doCheckin() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    CheckinFragment_.super.doCheckin();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, CheckinFragment>
    {


        @Override
        public CheckinFragment build() {
            // Arguments collected by the builder are set on a new CheckinFragment_, so the
            // fragment gets the subclass wiring above.
            CheckinFragment_ fragment_ = new CheckinFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
