/*
 * Subclass of MessageFragment that supplies its injected fields, its layout and its view binding,
 * and moves UI calls onto the main thread. onCreate fills the beans and registers for view
 * changes. onCreateView inflates fragment_message. onViewCreated fires the notifier, which binds
 * contentFragment and then calls setupViews. FragmentBuilder_ makes instances that carry an
 * argument bundle.
 */
package com.lorlador.zbk.android.fragment.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.application.QiMaoApplication_;
import com.lorlador.zbk.android.helper.ExceptionHandler_;
import com.lorlador.zbk.android.manager.UserManager_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MessageFragment_ extends MessageFragment implements HasViews, OnViewChangedListener {

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is swapped in around init_, so the registration in init_
        // lands on it. The previous notifier is then put back for any enclosing component.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so application, exceptionHandler and userManager are already
        // set when the base class's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no content view is held.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Used only when the base class returns no view. attachToRoot is false because the
            // fragment manager adds the returned view to the container.
            contentView_ = inflater.inflate(R.layout.fragment_message, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the view references keeps the destroyed hierarchy from being held. findViewById
        // returns null until the view is created again.
        contentView_ = null;
        contentFragment = null;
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
        // Leads to onViewChanged, so contentFragment is bound before setupViews runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        contentFragment = (FrameLayout) hasViews.findViewById(R.id.contentFragment);
        setupViews();
    }

    @Override
    protected void finish() {
        // The call is handed to the main thread with id "" and no delay, so it can be made from a
        // background method.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MessageFragment_.super.finish();
            }
        }
        , 0L);
    }

    @Override
    protected void showToast(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MessageFragment_.super.showToast(msg);
            }
        }
        , 0L);
    }

    @Override
    protected void showProgress() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MessageFragment_.super.showProgress();
            }
        }
        , 0L);
    }

    @Override
    protected void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                MessageFragment_.super.hideProgress();
            }
        }
        , 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, MessageFragment> {


        @Override
        public MessageFragment build() {
            // Builds the subclass, not MessageFragment itself, so the injection and binding above
            // take effect, and the arguments collected by the builder are attached.
            MessageFragment_ fragment_ = new MessageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
