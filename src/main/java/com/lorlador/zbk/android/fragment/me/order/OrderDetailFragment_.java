/*
 * Subclass of OrderDetailFragment that injects its helpers, binds its view fields and click
 * handlers, and moves some calls onto the main thread or a background pool. onCreate installs this
 * instance's OnViewChangedNotifier while init_ registers with it. onViewCreated then fires
 * onViewChanged, which looks up every view by id in the content view, wires the listeners and
 * calls setupViews. findViewById works against contentView_, which onCreateView sets and
 * onDestroyView clears together with every bound view field. Instances are made through builder(),
 * which attaches the argument bundle.
 */
package com.lorlador.zbk.android.fragment.me.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.application.QiMaoApplication_;
import com.lorlador.zbk.android.helper.ExceptionHandler_;
import com.lorlador.zbk.android.manager.UserManager_;
import com.lorlador.zbk.android.view.order.OrderPriceView;
import com.lorlador.zbk.android.view.order.OrderProductItemView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderDetailFragment_ extends OrderDetailFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during onCreate; only this fragment registers here, and
     * onViewCreated is what fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;

    public OrderDetailFragment_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // Installing this instance's notifier makes the static registerOnViewChangedListener call
        // in init_ land on it; the previous notifier is put back afterwards so any other object
        // being set up keeps its own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so application, exceptionHandler and userManager are
        // already set while the superclass's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    /**
     * Lookups go through the fragment's own content view; before onCreateView or after
     * onDestroyView this returns null instead of throwing.
     */
    public View findViewById(int id) {
        if (contentView_ == null) {
            return null;
        } else {
            return contentView_.findViewById(id);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes precedence, and fragment_order_detail is
        // inflated only when it returns null; attachToRoot is false because the fragment manager
        // adds the view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_order_detail, container, false);
        }
        return contentView_;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the content view and every bound view reference lets the old view tree be freed
        // while the fragment instance survives; onViewChanged binds them again if the view is
        // recreated.
        contentView_ = null;
        orderNumberTextView = null;
        orderStatusTextView = null;
        nameTextView = null;
        phoneTextView = null;
        zsbPriceTextView = null;
        defaultTextView = null;
        addressTextView = null;
        shipInfoTextView = null;
        shipInfoLayout = null;
        refundInfoLayout = null;
        storeNameTextView = null;
        callButton = null;
        refundButton = null;
        orderProductItemView = null;
        zsbLayout = null;
        orderNoteTextView = null;
        orderPriceView = null;
        totalPriceTextView = null;
        orderTimeTextView = null;
        payWayTextView = null;
        leftTextView = null;
        commentTextView = null;
        opsLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier onCreate installed, which here is
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        application = QiMaoApplication_.getInstance();
        // The helpers are obtained with getActivity() as context, which needs the fragment to be
        // attached, as it is during onCreate.
        exceptionHandler = ExceptionHandler_.getInstance_(getActivity());
        userManager = UserManager_.getInstance_(getActivity());
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass's own onViewCreated work and passes this as the HasViews
        // source, so onViewChanged resolves ids through findViewById above.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static OrderDetailFragment_.FragmentBuilder_ builder() {
        return new OrderDetailFragment_.FragmentBuilder_();
    }

    /**
     * Each looked-up view is cast to its field's type, so an id bound to a different widget class
     * in the layout would throw ClassCastException here; orderStatusLayout and addressLayout are
     * looked up only to attach listeners and are not kept.
     */
    public void onViewChanged(HasViews hasViews) {
        orderNumberTextView = ((TextView) hasViews.findViewById(R.id.orderNumberTextView));
        orderStatusTextView = ((TextView) hasViews.findViewById(R.id.orderStatusTextView));
        nameTextView = ((TextView) hasViews.findViewById(R.id.nameTextView));
        phoneTextView = ((TextView) hasViews.findViewById(R.id.phoneTextView));
        zsbPriceTextView = ((TextView) hasViews.findViewById(R.id.zsbPriceTextView));
        defaultTextView = ((TextView) hasViews.findViewById(R.id.defaultTextView));
        addressTextView = ((TextView) hasViews.findViewById(R.id.addressTextView));
        shipInfoTextView = ((TextView) hasViews.findViewById(R.id.shipInfoTextView));
        shipInfoLayout = ((RelativeLayout) hasViews.findViewById(R.id.shipInfoLayout));
        refundInfoLayout = ((RelativeLayout) hasViews.findViewById(R.id.refundInfoLayout));
        storeNameTextView = ((TextView) hasViews.findViewById(R.id.storeNameTextView));
        callButton = ((Button) hasViews.findViewById(R.id.callButton));
        refundButton = ((Button) hasViews.findViewById(R.id.refundButton));
        orderProductItemView = ((OrderProductItemView) hasViews.findViewById(R.id.orderProductItemView));
        zsbLayout = ((RelativeLayout) hasViews.findViewById(R.id.zsbLayout));
        orderNoteTextView = ((TextView) hasViews.findViewById(R.id.orderNoteTextView));
        orderPriceView = ((OrderPriceView) hasViews.findViewById(R.id.orderPriceView));
        totalPriceTextView = ((TextView) hasViews.findViewById(R.id.totalPriceTextView));
        orderTimeTextView = ((TextView) hasViews.findViewById(R.id.orderTimeTextView));
        payWayTextView = ((TextView) hasViews.findViewById(R.id.payWayTextView));
        leftTextView = ((TextView) hasViews.findViewById(R.id.leftTextView));
        commentTextView = ((TextView) hasViews.findViewById(R.id.commentTextView));
        opsLayout = ((LinearLayout) hasViews.findViewById(R.id.opsLayout));
        View orderStatusLayoutView = hasViews.findViewById(R.id.orderStatusLayout);
        View addressLayoutView = hasViews.findViewById(R.id.addressLayout);
        // Each listener is attached only when its view exists in the layout, and it forwards to
        // the superclass method with the same name.
        if (refundInfoLayout!= null) {
            refundInfoLayout.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    refundInfoLayout();
                }

            }
            );
        }
        if (shipInfoLayout!= null) {
            shipInfoLayout.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    shipInfoLayout();
                }

            }
            );
        }
        if (callButton!= null) {
            callButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    callButton();
                }

            }
            );
        }
        if (orderStatusLayoutView!= null) {
            orderStatusLayoutView.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    orderStatusLayout();
                }

            }
            );
        }
        if (refundButton!= null) {
            refundButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    refundButton();
                }

            }
            );
        }
        if (addressLayoutView!= null) {
            // The address row reacts to a long press; returning true consumes it, so no ordinary
            // click follows.
            addressLayoutView.setOnLongClickListener(new View.OnLongClickListener() {


                public boolean onLongClick(View view) {
                    addressLayout();
                    return true;
                }

            }
            );
        }
        // setupViews runs last, so it sees every view field bound and every listener attached.
        setupViews();
    }

    /**
     * finish, showToast, showProgress, hideProgress and refreshUI are handed to UiThreadExecutor
     * with zero delay, so they can be called from background work such as loadOrderDetail.
     */
    protected void finish() {
        UiThreadExecutor.runTask("", new Runnable() {


                    public void run() {
                        OrderDetailFragment_.super.finish();
                    }

                }, 0);
    }

    /**
     * msg is final so that the Runnable can capture it.
     */
    protected void showToast(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {


                    public void run() {
                        OrderDetailFragment_.super.showToast(msg);
                    }

                }, 0);
    }

    protected void showProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


                    public void run() {
                        OrderDetailFragment_.super.showProgress();
                    }

                }, 0);
    }

    protected void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


                    public void run() {
                        OrderDetailFragment_.super.hideProgress();
                    }

                }, 0);
    }

    void refreshUI() {
        UiThreadExecutor.runTask("", new Runnable() {


                    public void run() {
                        OrderDetailFragment_.super.refreshUI();
                    }

                }, 0);
    }

    void loadOrderDetail() {
        // The superclass body runs on BackgroundExecutor's pool instead of the caller's thread, so
        // it must not touch views directly.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            public void execute() {
                try {
                    OrderDetailFragment_.super.loadOrderDetail();
                } catch (Throwable e) {
                    // Any throwable, runtime errors included, is passed to the process's default
                    // uncaught handler rather than being lost inside the pool.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builder whose args bundle, filled through the inherited arg methods, becomes the fragment's
     * arguments in build().
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<OrderDetailFragment_.FragmentBuilder_, OrderDetailFragment>
    {


        public OrderDetailFragment build() {
            OrderDetailFragment_ fragment_ = new OrderDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
