/*
 * Subclass of OrderCreateFragment that ties the fragment's lifecycle to the AndroidAnnotations
 * runtime. onCreate fills the injected application, exceptionHandler and userManager fields and
 * registers for view binding. onCreateView supplies the fragment_order_create layout, and
 * onViewCreated fires the notifier so onViewChanged binds every view field, attaches click
 * listeners and then calls setupViews. The remaining overrides move the parent's work onto the
 * right thread: UI methods go through UiThreadExecutor and data methods through
 * BackgroundExecutor. onDestroyView clears the view references, and FragmentBuilder_ creates
 * instances with their arguments Bundle.
 */
package com.lorlador.zbk.android.fragment.me.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.application.QiMaoApplication_;
import com.lorlador.zbk.android.client.model.PaymentMethodListItem;
import com.lorlador.zbk.android.client.model.WxpayAppParams;
import com.lorlador.zbk.android.helper.ExceptionHandler_;
import com.lorlador.zbk.android.manager.UserManager_;
import com.lorlador.zbk.android.view.order.OrderPriceView;
import com.lorlador.zbk.android.view.order.OrderProductItemView;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrderCreateFragment_
    extends OrderCreateFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root view returned by onCreateView; findViewById searches it, so it is null before
     * onCreateView and again after onDestroyView.
     */
    private View contentView_;
    /**
     * Per-instance notifier; the listener registered in init_ lands here because onCreate makes it
     * the current notifier while init_ runs.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public OrderCreateFragment_() {
    }

    public void onCreate(Bundle savedInstanceState) {
        // Swap in this instance's notifier so registerOnViewChangedListener in init_ adds to it;
        // the previous one is restored afterwards so other components are not affected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so the injected fields are already set when the parent's
        // onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Returns null instead of throwing when there is no view, which is why onViewChanged
        // null-checks every clickable view before attaching a listener.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent gets the first chance to supply a view; the layout is inflated only if it
        // returns null, with attachToRoot false since the fragment manager attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_order_create, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drop every view reference once the view is gone so a fragment that outlives its view
        // does not keep the old hierarchy; onViewChanged reassigns them all when a new view is
        // created.
        contentView_ = null;
        nameTextView = null;
        couponTextView = null;
        phoneTextView = null;
        defaultTextView = null;
        addressTextView = null;
        storeNameTextView = null;
        orderProductItemView = null;
        delImageButton = null;
        numberTextView = null;
        addImageButton = null;
        checkedImageView = null;
        zsbLayout = null;
        createAddressLayout = null;
        orderNoteEditText = null;
        orderPriceView = null;
        totalPriceTextView = null;
        submitTextView = null;
        opsLayout = null;
        addressLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on the notifier swapped in by onCreate; onViewChanged is called back when
        // onViewCreated notifies.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        application = QiMaoApplication_.getInstance();
        // Both helpers are obtained with the activity as context, which is available because
        // onCreate runs on an attached fragment.
        exceptionHandler = ExceptionHandler_.getInstance_(getActivity());
        userManager = UserManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged(this), whose lookups go through findViewById above and therefore
        // through contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Callers set arguments on the returned builder and then call build, which attaches the
     * collected args Bundle to a new instance.
     */
    public static OrderCreateFragment_.FragmentBuilder_ builder() {
        return new OrderCreateFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup yields null if the layout lacks the id, and the cast throws if the id
        // belongs to a view of another type.
        nameTextView = ((TextView) hasViews.findViewById(R.id.nameTextView));
        couponTextView = ((TextView) hasViews.findViewById(R.id.couponTextView));
        phoneTextView = ((TextView) hasViews.findViewById(R.id.phoneTextView));
        defaultTextView = ((TextView) hasViews.findViewById(R.id.defaultTextView));
        addressTextView = ((TextView) hasViews.findViewById(R.id.addressTextView));
        storeNameTextView = ((TextView) hasViews.findViewById(R.id.storeNameTextView));
        orderProductItemView = ((OrderProductItemView) hasViews.findViewById(R.id.orderProductItemView));
        delImageButton = ((ImageButton) hasViews.findViewById(R.id.delImageButton));
        numberTextView = ((TextView) hasViews.findViewById(R.id.numberTextView));
        addImageButton = ((ImageButton) hasViews.findViewById(R.id.addImageButton));
        checkedImageView = ((ImageView) hasViews.findViewById(R.id.checkedImageView));
        zsbLayout = ((RelativeLayout) hasViews.findViewById(R.id.zsbLayout));
        createAddressLayout = ((RelativeLayout) hasViews.findViewById(R.id.createAddressLayout));
        orderNoteEditText = ((EditText) hasViews.findViewById(R.id.orderNoteEditText));
        orderPriceView = ((OrderPriceView) hasViews.findViewById(R.id.orderPriceView));
        totalPriceTextView = ((TextView) hasViews.findViewById(R.id.totalPriceTextView));
        submitTextView = ((TextView) hasViews.findViewById(R.id.submitTextView));
        opsLayout = ((LinearLayout) hasViews.findViewById(R.id.opsLayout));
        addressLayout = ((LinearLayout) hasViews.findViewById(R.id.addressLayout));
        // Kept only as a local because it is used for nothing but its click listener.
        View couponLayoutView = hasViews.findViewById(R.id.couponLayout);
        // Each existing view forwards its click to the parent method of the same name; views
        // missing from the layout simply get no listener.
        if (createAddressLayout!= null) {
            createAddressLayout.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    OrderCreateFragment_.this.createAddressLayout();
                }

            }
            );
        }
        if (addressLayout!= null) {
            addressLayout.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    OrderCreateFragment_.this.addressLayout();
                }

            }
            );
        }
        if (delImageButton!= null) {
            delImageButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    OrderCreateFragment_.this.delImageButton();
                }

            }
            );
        }
        if (addImageButton!= null) {
            addImageButton.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    OrderCreateFragment_.this.addImageButton();
                }

            }
            );
        }
        if (zsbLayout!= null) {
            zsbLayout.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    OrderCreateFragment_.this.zsbLayout();
                }

            }
            );
        }
        if (submitTextView!= null) {
            submitTextView.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    OrderCreateFragment_.this.submitTextView();
                }

            }
            );
        }
        if (couponLayoutView!= null) {
            couponLayoutView.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    OrderCreateFragment_.this.couponLayout();
                }

            }
            );
        }
        // Runs last so the parent's setup sees all view fields bound and all listeners attached.
        setupViews();
    }

    @Override
    protected void finish() {
        // Queues the parent's finish onto the main thread with no delay, so it can be called from
        // the background tasks below.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OrderCreateFragment_.super.finish();
            }

        }
        , 0);
    }

    @Override
    protected void showToast(final String msg) {
        // msg is final so the Runnable can capture it and pass it on unchanged.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OrderCreateFragment_.super.showToast(msg);
            }

        }
        , 0);
    }

    @Override
    protected void showProgress() {
        // Progress dialog show and hide are both posted to the main thread, so background code can
        // call them directly.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OrderCreateFragment_.super.showProgress();
            }

        }
        , 0);
    }

    @Override
    protected void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OrderCreateFragment_.super.hideProgress();
            }

        }
        , 0);
    }

    @Override
    void loadProductEnd() {
        // Lets loadProduct, which runs in the background, report completion so the parent's view
        // update happens on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OrderCreateFragment_.super.loadProductEnd();
            }

        }
        , 0);
    }

    @Override
    void refreshAddress() {
        // Same hand-off for the address refresh that follows loadAddress.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OrderCreateFragment_.super.refreshAddress();
            }

        }
        , 0);
    }

    @Override
    void showPayments(final List<PaymentMethodListItem> paymentMethodListItems) {
        // The list reference is captured as it is when posted; the parent builds the payment
        // choices from it on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OrderCreateFragment_.super.showPayments(paymentMethodListItems);
            }

        }
        , 0);
    }

    @Override
    void wxpay(final WxpayAppParams wxpayAppParams) {
        // Payment parameters are handed to the parent's wxpay on the main thread, since starting
        // payment UI from a worker thread is not allowed.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                OrderCreateFragment_.super.wxpay(wxpayAppParams);
            }

        }
        , 0);
    }

    @Override
    void loadProduct() {
        // Runs the parent's network work on the background executor with an empty id, no delay and
        // an empty serial, so calls are not cancellable by id.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    OrderCreateFragment_.super.loadProduct();
                } catch (Throwable e) {
                    // Any throwable from the parent's work is passed to the default
                    // uncaught-exception handler instead of being dropped by the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void loadAddress() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    // Address loading follows the same background pattern; its result reaches the
                    // UI through refreshAddress.
                    OrderCreateFragment_.super.loadAddress();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void getPayments() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    // Fetches payment methods off the main thread; the result is expected to
                    // arrive through showPayments.
                    OrderCreateFragment_.super.getPayments();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void createOrder(final PaymentMethodListItem item) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    // item is captured as final, so the order is created with the payment method
                    // chosen when the call was made.
                    OrderCreateFragment_.super.createOrder(item);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<OrderCreateFragment_.FragmentBuilder_, OrderCreateFragment>
    {


        @Override
        public OrderCreateFragment build() {
            // Builds the subclass, not OrderCreateFragment itself, so the lifecycle hooks and
            // thread routing above are in effect.
            OrderCreateFragment_ fragment_ = new OrderCreateFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
