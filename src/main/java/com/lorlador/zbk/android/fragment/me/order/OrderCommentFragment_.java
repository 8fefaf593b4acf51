/*
 * Subclass that puts OrderCommentFragment's annotations into effect. It inflates
 * fragment_order_comment, binds the five annotated views once the view is created and then calls
 * setupViews. commentOrder runs as a background task, while finish, showToast, showProgress and
 * hideProgress are posted to the UI thread. Because those four are posted, commentOrder can call
 * them from its worker thread. Fragments should be created through builder() so the ORDER_VO
 * argument reaches setupViews.
 */
package com.lorlador.zbk.android.fragment.me.order;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.application.QiMaoApplication_;
import com.lorlador.zbk.android.helper.ExceptionHandler_;
import com.lorlador.zbk.android.manager.UserManager_;
import com.lorlador.zbk.android.view.order.OrderProductItemView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderCommentFragment_
    extends OrderCommentFragment
    implements HasViews, OnViewChangedListener {


    private View contentView_;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers this fragment on whichever notifier is current, so this fragment's own
        // notifier is installed for that call and the caller's notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Resolves ids against the stored root view, yielding null while no view exists.
        return (contentView_ == null)?null:contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflating with attachToRoot false leaves adding the view to the fragment manager.
            contentView_ = inflater.inflate(R.layout.fragment_order_comment, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // All view references are dropped with the view so a destroyed layout is not held;
        // onViewChanged rebinds them if the view is recreated.
        contentView_ = null;
        orderProductItemView = null;
        ratingBar = null;
        contentEditText = null;
        ysTextView = null;
        switchControl = null;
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
        // Triggers onViewChanged, which must run after inflation because it looks views up through
        // findViewById on contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        orderProductItemView = ((OrderProductItemView) hasViews.findViewById(R.id.orderProductItemView));
        ratingBar = ((RatingBar) hasViews.findViewById(R.id.ratingBar));
        contentEditText = ((EditText) hasViews.findViewById(R.id.contentEditText));
        ysTextView = ((TextView) hasViews.findViewById(R.id.ysTextView));
        switchControl = ((SwitchCompat) hasViews.findViewById(R.id.switchControl));
        // setupViews runs only after every field above is assigned, since it binds
        // orderProductItemView immediately.
        setupViews();
    }

    @Override
    protected void finish() {
        // The zero delay posts the call to the main thread; the overrides that follow wrap each UI
        // call made from commentOrder the same way.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OrderCommentFragment_.super.finish();
            }

        }


        , 0);
    }

    @Override
    protected void showToast(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OrderCommentFragment_.super.showToast(msg);
            }

        }


        , 0);
    }

    @Override
    protected void showProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OrderCommentFragment_.super.showProgress();
            }

        }


        , 0);
    }

    @Override
    protected void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OrderCommentFragment_.super.hideProgress();
            }

        }


        , 0);
    }

    @Override
    void commentOrder() {
        // The check, request and event posting all run inside this worker task. Unchecked
        // throwables escaping them go to the default uncaught-exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    OrderCommentFragment_.super.commentOrder();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }


        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, OrderCommentFragment> {


        @Override
        public OrderCommentFragment build() {
            // setArguments receives the bundle the builder filled, which setupViews later reads
            // under the ORDER_VO key.
            OrderCommentFragment_ fragment_ = new OrderCommentFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
