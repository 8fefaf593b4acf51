/*
 * Extends the trade detail fragment so that its views, services and thread switching are wired in
 * automatically. onCreate briefly installs this instance's own notifier, registers the fragment on
 * it and fills the application, exception handler and user manager fields. onCreateView keeps the
 * root view, inflating a default layout if the parent supplies none. onViewCreated then fires the
 * notifier, which binds every view field by id, attaches click handlers and runs setupViews and
 * initListViews. Several parent methods are overridden to run their bodies on the main thread or
 * on a background pool, and onDestroyView drops every view reference again.
 */
package com.lorlador.zbk.android.fragment.circle.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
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
import org.apmem.tools.layouts.FlowLayout;

public final class TradeDetailFragment_
    extends TradeDetailFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Root returned by onCreateView; findViewById searches only inside it, so lookups give null
     * before the view exists and after onDestroyView.
     */
    private View contentView_;
    /**
     * Owned by this instance: onCreate makes it current so that init_ registers on it, and
     * onViewCreated fires it once the views exist.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, which is put back at the end so
        // the swap lasts only for this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the injected fields are already assigned when the
        // parent's onCreate body runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // With no root view every lookup yields null, and the null checks in onViewChanged then
        // skip attaching click handlers.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the parent returns no view; attachToRoot is false
        // because the fragment framework adds the returned view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_strade_detail, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment object can outlive its view hierarchy, so every view field is cleared here
        // and rebound by the next onViewChanged.
        contentView_ = null;
        tradeImagesSliderLayout = null;
        nameTextView = null;
        buyerLocationTextView = null;
        priceTextView = null;
        returnDaysTextView = null;
        certInsuranceTextView = null;
        credentialDetailLinearLayout = null;
        tradeDescriptionTextView = null;
        profileCircleImageView = null;
        storeNameTextView = null;
        evaluationLinearLayout = null;
        totalCommentsCountTextView = null;
        tagsFlowLayout = null;
        topContactButton = null;
        collectTextView = null;
        buyTextView = null;
        sellerDetailFooterRelativeLayout = null;
        storeInfoLinearLayout = null;
        timerTextView = null;
        currencyTextView = null;
        soldAllTextView = null;
        qtyTextView = null;
        showCommentsLinearLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whichever notifier is current, which during onCreate is
        // onViewChangedNotifier_; the managers are created from getActivity(), so this needs the
        // fragment to be attached.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        application = QiMaoApplication_.getInstance();
        exceptionHandler = ExceptionHandler_.getInstance_(getActivity());
        userManager = UserManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires after the parent's onViewCreated; the notifier calls onViewChanged(this), whose
        // lookups go through contentView_.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Gives a builder whose build() returns this subclass, so that all of the wiring here applies
     * to the new fragment.
     */
    public static TradeDetailFragment_.FragmentBuilder_ builder() {
        return new TradeDetailFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the field's type; an id that is missing from the layout leaves
        // the field null, while a view of another class throws ClassCastException.
        tradeImagesSliderLayout = ((SliderLayout) hasViews.findViewById(R.id.tradeImagesSliderLayout));
        nameTextView = ((TextView) hasViews.findViewById(R.id.nameTextView));
        buyerLocationTextView = ((TextView) hasViews.findViewById(R.id.buyerLocationTextView));
        priceTextView = ((TextView) hasViews.findViewById(R.id.priceTextView));
        returnDaysTextView = ((TextView) hasViews.findViewById(R.id.returnDaysTextView));
        certInsuranceTextView = ((TextView) hasViews.findViewById(R.id.certInsuranceTextView));
        credentialDetailLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.credentialDetailLinearLayout));
        tradeDescriptionTextView = ((TextView) hasViews.findViewById(R.id.tradeDescriptionTextView));
        profileCircleImageView = ((CircleImageView) hasViews.findViewById(R.id.profileCircleImageView));
        storeNameTextView = ((TextView) hasViews.findViewById(R.id.storeNameTextView));
        evaluationLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.evaluationLinearLayout));
        totalCommentsCountTextView = ((TextView) hasViews.findViewById(R.id.totalCommentsCountTextView));
        tagsFlowLayout = ((FlowLayout) hasViews.findViewById(R.id.tagsFlowLayout));
        topContactButton = ((Button) hasViews.findViewById(R.id.topContactButton));
        collectTextView = ((TextView) hasViews.findViewById(R.id.collectTextView));
        buyTextView = ((TextView) hasViews.findViewById(R.id.buyTextView));
        sellerDetailFooterRelativeLayout = ((RelativeLayout) hasViews.findViewById(R.id.sellerDetailFooterRelativeLayout));
        storeInfoLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.storeInfoLinearLayout));
        timerTextView = ((TextView) hasViews.findViewById(R.id.timerTextView));
        currencyTextView = ((TextView) hasViews.findViewById(R.id.currencyTextView));
        soldAllTextView = ((TextView) hasViews.findViewById(R.id.soldAllTextView));
        qtyTextView = ((TextView) hasViews.findViewById(R.id.qtyTextView));
        showCommentsLinearLayout = ((LinearLayout) hasViews.findViewById(R.id.showCommentsLinearLayout));
        // A handler is attached only when the view was found; each one forwards the tap to the
        // parent method of the same name.
        if (collectTextView != null) {
            collectTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TradeDetailFragment_.this.collectTextView();
                }
            });
        }
        if (topContactButton != null) {
            topContactButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TradeDetailFragment_.this.topContactButton();
                }
            });
        }
        if (buyTextView!= null) {
            buyTextView.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TradeDetailFragment_.this.buyTextView();
                }
            });
        }
        if (showCommentsLinearLayout!= null) {
            showCommentsLinearLayout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TradeDetailFragment_.this.showCommentsLinearLayout();
                }
            });
        }
        // Called last, after every view field and click handler is in place.
        setupViews();
        initListViews();
    }

    @Override
    protected void finish() {
        // Posts the parent's finish to the main thread, so a background method such as
        // loadProductDetail may call it directly.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TradeDetailFragment_.super.finish();
            }

        }, 0);
    }

    @Override
    protected void showToast(final String msg) {
        // msg is final so that the posted task can capture it; the toast is shown on the main
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TradeDetailFragment_.super.showToast(msg);
            }

        }, 0);
    }

    @Override
    protected void showProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TradeDetailFragment_.super.showProgress();
            }

        }, 0);
    }

    @Override
    protected void hideProgress() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TradeDetailFragment_.super.hideProgress();
            }

        }, 0);
    }

    @Override
    void refreshMenu(final boolean hasRemind) {
        // The flag is captured by the posted task, and the parent's refreshMenu runs on the main
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TradeDetailFragment_.super.refreshMenu(hasRemind);
            }

        }, 0);
    }

    @Override
    void bindProductItemDetail() {
        // Binding the detail touches views, so it is posted to the main thread, as are checkTimer
        // and the progress methods.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TradeDetailFragment_.super.bindProductItemDetail();
            }

        }, 0);
    }

    @Override
    void checkTimer() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                TradeDetailFragment_.super.checkTimer();
            }

        }, 0);
    }

    @Override
    void addRemind() {
        // Runs the parent's addRemind on the background pool, with an empty id, no delay and an
        // empty serial; any Throwable is passed to the default uncaught-exception handler so that
        // it is not lost inside the pool.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    TradeDetailFragment_.super.addRemind();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    protected void loadProductDetail() {
        // The detail load runs off the main thread; results reach the views only through the
        // methods above that post to the main thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    TradeDetailFragment_.super.loadProductDetail();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void postFavoriteChange(final boolean isLiked, final Integer productId) {
        // Both arguments are final so the background task can capture them; failures go the same
        // way as in addRemind.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    TradeDetailFragment_.super.postFavoriteChange(isLiked, productId);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<TradeDetailFragment_.FragmentBuilder_, TradeDetailFragment>
    {


        @Override
        public TradeDetailFragment build() {
            // The builder's accumulated args become the fragment's arguments before it is
            // returned.
            TradeDetailFragment_ fragment_ = new TradeDetailFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
