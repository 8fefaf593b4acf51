/*
 * Subclass of SalesHomeFragment that supplies what its annotations ask for. It injects the
 * application, exception handler and user manager, inflates fragment_sales_home, binds each view
 * field by id, and attaches click listeners. It also runs refreshUI on the main thread and
 * loadSellerData on a background executor. The order follows the fragment lifecycle: onCreate
 * registers this object with its own view-change notifier, onViewCreated fires that notifier, and
 * onViewChanged then binds views and finally calls setupViews. onDestroyView drops every view
 * reference, and FragmentBuilder_ creates instances with their arguments.
 */
package com.lorlador.zbk.android.fragment.sales;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.application.QiMaoApplication_;
import com.lorlador.zbk.android.helper.ExceptionHandler_;
import com.lorlador.zbk.android.manager.UserManager_;

import de.hdodenhof.circleimageview.CircleImageView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SalesHomeFragment_
    extends SalesHomeFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view returned by onCreateView; findViewById searches only inside it and returns null
     * while it is unset.
     */
    private View contentView_;
    /**
     * Per-instance notifier; onViewCreated fires it so that onViewChanged runs once the layout
     * exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current so that init_ registers the listener on it, then
        // restores the previous one so objects created later are not tied to this fragment.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs before super.onCreate, so the injected fields are set before any base-class
        // code in onCreate may use them.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        return (contentView_ == null)?null:contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A layout supplied by the base class wins; fragment_sales_home is inflated only when the
        // base class returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_sales_home, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the bound views lets the destroyed view hierarchy be freed while the fragment
        // lives on; onViewChanged binds them again when a new view is created.
        contentView_ = null;
        avatarImageView = null;
        nameTextView = null;
        totalTextView = null;
        withdrawCountTextView = null;
        withdrawPendingCountTextView = null;
        eventCountTextView = null;
        eventTipImageView = null;
        eventCountLayout = null;
        productCountTextView = null;
        productCountLayout = null;
        payedCountTextView = null;
        payedCountLayout = null;
        refundApplyCountTextView = null;
        refundApplyCountLayout = null;
        refundCountTextView = null;
        pendingCountTextView = null;
        refundCountLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which onCreate has set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Fills the base-class fields, including exceptionHandler, which every failed API call in
        // the base class relies on.
        application = QiMaoApplication_.getInstance();
        exceptionHandler = ExceptionHandler_.getInstance_(getActivity());
        userManager = UserManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after super.onViewCreated, so the new view is in place and findViewById can search
        // it.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field is bound by matching id; a view absent from the layout leaves its field null.
        avatarImageView = ((CircleImageView) hasViews.findViewById(R.id.avatarImageView));
        nameTextView = ((TextView) hasViews.findViewById(R.id.nameTextView));
        totalTextView = ((TextView) hasViews.findViewById(R.id.totalTextView));
        withdrawCountTextView = ((TextView) hasViews.findViewById(R.id.withdrawCountTextView));
        withdrawPendingCountTextView = ((TextView) hasViews.findViewById(R.id.withdrawPendingCountTextView));
        eventCountTextView = ((TextView) hasViews.findViewById(R.id.eventCountTextView));
        eventTipImageView = ((ImageView) hasViews.findViewById(R.id.eventTipImageView));
        eventCountLayout = ((LinearLayout) hasViews.findViewById(R.id.eventCountLayout));
        productCountTextView = ((TextView) hasViews.findViewById(R.id.productCountTextView));
        productCountLayout = ((LinearLayout) hasViews.findViewById(R.id.productCountLayout));
        payedCountTextView = ((TextView) hasViews.findViewById(R.id.payedCountTextView));
        payedCountLayout = ((LinearLayout) hasViews.findViewById(R.id.payedCountLayout));
        refundApplyCountTextView = ((TextView) hasViews.findViewById(R.id.refundApplyCountTextView));
        refundApplyCountLayout = ((LinearLayout) hasViews.findViewById(R.id.refundApplyCountLayout));
        refundCountTextView = ((TextView) hasViews.findViewById(R.id.refundCountTextView));
        pendingCountTextView = ((TextView) hasViews.findViewById(R.id.pendingCountTextView));
        refundCountLayout = ((LinearLayout) hasViews.findViewById(R.id.refundCountLayout));
        // pendingCountLayout has no field in the base class, so it is looked up here only to
        // attach its click listener.
        View view_pendingCountLayout = hasViews.findViewById(R.id.pendingCountLayout);
        // Each listener is attached only if its view exists, and each forwards to the base-class
        // method of the same name.
        if (eventCountLayout!= null) {
            eventCountLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SalesHomeFragment_.this.eventCountLayout();
                }

            }
            );
        }
        if (productCountLayout!= null) {
            productCountLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SalesHomeFragment_.this.productCountLayout();
                }

            }
            );
        }
        if (view_pendingCountLayout!= null) {
            view_pendingCountLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SalesHomeFragment_.this.pendingCountLayout();
                }

            }
            );
        }
        if (payedCountLayout!= null) {
            payedCountLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SalesHomeFragment_.this.payedCountLayout();
                }

            }
            );
        }
        if (refundApplyCountLayout!= null) {
            refundApplyCountLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SalesHomeFragment_.this.refundApplyCountLayout();
                }

            }
            );
        }
        if (refundCountLayout!= null) {
            refundCountLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SalesHomeFragment_.this.refundCountLayout();
                }

            }
            );
        }
        if (totalTextView!= null) {
            totalTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SalesHomeFragment_.this.totalTextView();
                }

            }
            );
        }
        if (withdrawCountTextView!= null) {
            withdrawCountTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SalesHomeFragment_.this.withdrawCountTextView();
                }

            }
            );
        }
        if (withdrawPendingCountTextView!= null) {
            withdrawPendingCountTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SalesHomeFragment_.this.withdrawPendingCountTextView();
                }

            }
            );
        }
        // Called last, once every field is bound, because setupViews writes to avatarImageView and
        // nameTextView.
        setupViews();
    }

    @Override
    protected void finish() {
        // These overrides post the base call to the main thread with no delay, so they can be
        // called from background work such as loadSellerData.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SalesHomeFragment_.super.finish();
            }

        }
        , 0L);
    }

    @Override
    protected void showToast(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SalesHomeFragment_.super.showToast(msg);
            }

        }
        , 0L);
    }

    @Override
    protected void showProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SalesHomeFragment_.super.showProgress();
            }

        }
        , 0L);
    }

    @Override
    protected void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SalesHomeFragment_.super.hideProgress();
            }

        }
        , 0L);
    }

    @Override
    void refreshUI() {
        // Posting to the main thread lets loadSellerData call refreshUI from its background
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SalesHomeFragment_.super.refreshUI();
            }

        }
        , 0L);
    }

    @Override
    void loadSellerData() {
        // The base loadSellerData runs as a background executor task, keeping the network call off
        // the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    SalesHomeFragment_.super.loadSellerData();
                } catch (Throwable e) {
                    // ApiException is caught inside the base method, so anything reaching here is
                    // another throwable, which is handed to the default uncaught-exception
                    // handler.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        }
        );
    }

    /**
     * Builder for new instances; build() always returns this subclass rather than the bare
     * SalesHomeFragment, so the wiring above is in place.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SalesHomeFragment>
    {


        @Override
        public SalesHomeFragment build() {
            SalesHomeFragment_ fragment_ = new SalesHomeFragment_();
            // Arguments collected by the builder are attached before the fragment is returned.
            fragment_.setArguments(args);
            return fragment_;
        }
    }

}
