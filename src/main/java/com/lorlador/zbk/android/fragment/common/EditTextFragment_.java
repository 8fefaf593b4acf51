/*
 * Subclass of EditTextFragment that binds its view and services, builds instances that carry
 * arguments, and moves the finish, toast and progress calls onto the UI thread. During onCreate it
 * registers itself with its own change notifier and fills in the application, exception handler
 * and user manager fields. Once the view exists, onViewCreated fires that notifier, which looks up
 * contentEditText and then calls setupViews. Callers use the builder to pass the argument keys
 * that EditTextFragment reads.
 */
package com.lorlador.zbk.android.fragment.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.application.QiMaoApplication_;
import com.lorlador.zbk.android.helper.ExceptionHandler_;
import com.lorlador.zbk.android.manager.UserManager_;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EditTextFragment_
    extends EditTextFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fragment's own notifier is installed only while init_ runs, so the registration
        // lands on it; the previous notifier is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, when no root view is held.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating fragment_edittext when the superclass supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_edittext, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both references are cleared along with the view; a new view rebinds them through
        // onViewChanged.
        contentView_ = null;
        contentEditText = null;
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

    public static EditTextFragment_.FragmentBuilder_ builder() {
        return new EditTextFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        contentEditText = ((EditText) hasViews.findViewById(R.id.contentEditText));
        // setupViews runs each time a view is created, so every recreation re-applies the
        // arguments and re-attaches the listeners.
        setupViews();
    }

    @Override
    protected void finish() {
        // The call is handed to UiThreadExecutor with zero delay so it executes on the UI thread;
        // showToast, showProgress and hideProgress are wrapped the same way, which lets background
        // work call them.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EditTextFragment_.super.finish();
            }
        }, 0L);
    }

    @Override
    protected void showToast(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EditTextFragment_.super.showToast(msg);
            }
        }, 0L);
    }

    @Override
    protected void showProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EditTextFragment_.super.showProgress();
            }
        }, 0L);
    }

    @Override
    protected void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                EditTextFragment_.super.hideProgress();
            }
        }, 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<EditTextFragment_.FragmentBuilder_, EditTextFragment>
    {


        @Override
        public EditTextFragment build() {
            // The arguments collected by the builder become the Bundle from which EditTextFragment
            // reads its keys.
            EditTextFragment_ fragment_ = new EditTextFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
