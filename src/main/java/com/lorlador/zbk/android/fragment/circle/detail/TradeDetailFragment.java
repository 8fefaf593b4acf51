/*
 * Shows the detail screen for one product. It reads a product id and an optional review status
 * from the hosting activity's intent, loads the product and, for event products, its event on a
 * background thread, then binds images, seller, store, guarantees, price, stock and buy state on
 * the UI thread. loadProductDetail runs on every resume and always ends in bindProductItemDetail,
 * which sets canBuy and isNoQty and then calls checkTimer. When no status was passed, a one-second
 * Timer keeps calling checkTimer, which acts only once eventVO is set and drives the countdown,
 * the buy button and the menu choice. onDetach cancels that timer.
 */
package com.lorlador.zbk.android.fragment.circle.detail;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.Configuration;
import com.lorlador.zbk.android.client.api.EventApi;
import com.lorlador.zbk.android.client.api.ProductApi;
import com.lorlador.zbk.android.client.api.UserApi;
import com.lorlador.zbk.android.client.model.Event;
import com.lorlador.zbk.android.client.model.ProductDetail;
import com.lorlador.zbk.android.fragment.account.LoginFragment_;
import com.lorlador.zbk.android.fragment.base.BaseFragment;
import com.lorlador.zbk.android.fragment.circle.SellerCommentsListFragment_;
import com.lorlador.zbk.android.fragment.circle.UserHomeShowListFragment_;
import com.lorlador.zbk.android.fragment.me.order.OrderCreateFragment;
import com.lorlador.zbk.android.fragment.me.order.OrderCreateFragment_;
import com.lorlador.zbk.android.manager.UserManager_;
import com.lorlador.zbk.android.model.EventVO;
import com.lorlador.zbk.android.model.MediaVo;
import com.lorlador.zbk.android.model.ProductInfoDetail;
import com.lorlador.zbk.android.model.StoreInfo;
import com.lorlador.zbk.android.model.UserDetailVO;
import com.lorlador.zbk.android.openim.AliHelper;
import com.lorlador.zbk.android.utils.CheckinUtils;
import com.lorlador.zbk.android.utils.DateTimeUtils;
import com.lorlador.zbk.android.utils.EvaluationUtils;
import com.lorlador.zbk.android.utils.ImageLoader;
import com.lorlador.zbk.android.utils.PriceUtils;
import com.lorlador.zbk.android.utils.Utils;
import com.lorlador.zbk.android.view.BottomShareSheetDialogView;
import com.lorlador.zbk.android.view.BottomShareSheetDialogView_;
import com.lorlador.zbk.android.view.circle.detail.ProductImageSliderView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.apmem.tools.layouts.FlowLayout;

@EFragment(R.layout.fragment_strade_detail)
public class TradeDetailFragment extends BaseFragment {
    /**
     * Intent extra key for the product id. A missing extra gives product id 0.
     */
    public final static String PRODUCT_ID = "PRODUCT_ID";
    /**
     * Intent extra key for a review status. A missing extra gives -1, which stands for no status;
     * 0, 1 and 2 pick the rejected, passed and pending labels in bindProductItemDetail.
     */
    public final static String STATUS = "STATUS";
    private int productId;
    /**
     * Starts as null but is assigned in initListViews, before any binding runs. It also decides
     * whether the countdown timer is scheduled at all, since that happens only when the value is
     * -1.
     */
    private Integer productStatus = null;
    /**
     * Guards timer.schedule so the repeating task is registered once, even though
     * bindProductItemDetail runs after every reload.
     */
    private boolean isTimerStart = false;
    private ProductApi productApi = new ProductApi();
    private UserApi userApi = new UserApi();
    private EventApi eventApi = new EventApi();
    /**
     * Written by bindProductItemDetail and read by checkTimer and buyTextView. While an event is
     * running, checkTimer enables the buy button only when this is true.
     */
    private boolean canBuy = true;
    /**
     * True when quantity is null or below 1. checkTimer reads it so the sold-out label wins over
     * the event labels.
     */
    private boolean isNoQty = false;
    /**
     * Set to true only when loading fails with error code 400100. bindProductItemDetail then
     * treats the product as not buyable and shows the event-inactive text.
     */
    private boolean isEventInactive = false;

    @AfterViews
    void initListViews() {
        // Intent extras are read here, after views are injected. Until then productId and
        // productStatus hold their defaults.
        getActivity().setTitle(R.string.tradeDetail);
        setHasOptionsMenu(true);
        productId = getActivity().getIntent().getIntExtra(PRODUCT_ID, 0);
        productStatus = getActivity().getIntent().getIntExtra(STATUS, -1);
        userManager = UserManager_.getInstance_(getContext());
        // Auto-cycling stays off until onResume starts it. It is also restarted after the sliders
        // are rebuilt.
        tradeImagesSliderLayout.stopAutoCycle();
    }

    private Menu productMenu;
    private MenuInflater menuInflater;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menuInflater = inflater;
        productMenu = menu;
        // Only a non-null true event flag picks the channel menu. A null flag is treated as a
        // normal product.
        if (productInfoDetail != null && productInfoDetail.getIsEventProduct() != null && productInfoDetail.getIsEventProduct()) {
            inflater.inflate(R.menu.channel_trade_detail_menu, menu);
        } else {
            inflater.inflate(R.menu.trade_detail_menu, menu);
        }
    }

    @UiThread
    void refreshMenu(boolean isProductUpcoming) {
        // Ownership is decided by comparing the logged-in user id with the product owner's id as
        // ints.
        if (userManager.isLogin() && (userManager.getUser().getUserId().intValue() != productInfoDetail.getUser().id.intValue())) {
            if (productInfoDetail != null && productInfoDetail.getIsEventProduct() != null && productInfoDetail.getIsEventProduct()) {
                productMenu.clear();
                if (isProductUpcoming) {
                    menuInflater.inflate(R.menu.channel_trade_detail_menu, productMenu);
                } else {
                    menuInflater.inflate(R.menu.trade_detail_menu, productMenu);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The "more" item opens a bottom sheet whose callbacks each dismiss the dialog after
        // acting. Remind needs a login and otherwise opens the login screen.
        if (item.getItemId() == R.id.more && productInfoDetail != null) {
            final BottomSheetDialog dialog = new BottomSheetDialog(getContext());
            BottomShareSheetDialogView view = BottomShareSheetDialogView_.build(getContext());
            // The sheet is built from the product's current remind flag, so it reflects any
            // earlier toggle made by addRemind.
            view.bindData(productInfoDetail.getIsOnRemind());
            view.setBottomShareSheetDialogViewCallback(new BottomShareSheetDialogView.BottomShareSheetDialogViewCallback() {
                @Override
                public void onAddRemindClick() {
                    if (userManager.isLogin()) {
                        addRemind();
                    } else {
                        openFragment(LoginFragment_.class);
                    }
                    dialog.dismiss();
                }

                @Override
                public void onShareClick() {
                    if (productInfoDetail != null) {
                        Utils.shareProduct(getActivity(), productInfoDetail);
                    }
                    dialog.dismiss();
                }

                @Override
                public void onCloseClick() {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(view);
            dialog.show();
            return true;
        } else if (item.getItemId() == R.id.share && productInfoDetail != null) {
            Utils.shareProduct(getActivity(), productInfoDetail);
        }
        return super.onOptionsItemSelected(item);
    }

    @Background
    void addRemind() {
        try {
            if (productInfoDetail != null && productInfoDetail.getEventId() != null) {
                if (productInfoDetail.getIsOnRemind() != null && productInfoDetail.getIsOnRemind()) {
                    userApi.eventRemindRemovePost(productInfoDetail.getEventId(), productId);
                    productInfoDetail.setIsOnRemind(false);
                    showToast(getResources().getString(R.string.removed_channel_remind));
                } else {
                    userApi.eventRemindAddPost(productInfoDetail.getEventId(), productId);
                    productInfoDetail.setIsOnRemind(true);
                    showToast(getResources().getString(R.string.added_channel_remind));
                }
            }
        } catch (ApiException e) {
            // An ApiException skips the local flag update and the toast, because both come after
            // the API call inside the try.
            exceptionHandler.handleApiException(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadProductDetail();
        tradeImagesSliderLayout.startAutoCycle();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        tradeImagesSliderLayout.stopAutoCycle();
    }

    @Background
    protected void loadProductDetail() {
        try {
            // The progress indicator appears only on the first load. Later reloads on resume
            // update the screen without it.
            if (productInfoDetail == null) {
                showProgress();
            }
            final ProductDetail productDetail = productApi.productDetailGet(productId);
            if (productDetail != null) {
                // The seller and store from the response are wrapped into the view models that the
                // bind step reads through getUser().getStoreInfo().
                UserDetailVO userDetailVO = new UserDetailVO(productDetail.getUser());
                userDetailVO.setStoreInfo(new StoreInfo(productDetail.getStore()));
                productInfoDetail = new ProductInfoDetail(productDetail, userDetailVO);
                // Event products need a second request for the event times that checkTimer reads
                // through eventVO.
                if (productDetail.getIsEventProduct() != null && productDetail.getIsEventProduct()) {
                    Event event = eventApi.eventDetailGet(productDetail.getEventId());
                    if (event != null) {
                        isEventInactive = false;
                    }
                    eventVO = new EventVO(event);
                }
            } else {
                // A null detail closes the screen. The finally block still runs, but
                // bindProductItemDetail returns early when nothing was loaded before.
                finish();
            }
        } catch (ApiException e) {
            // The error body, when present, is parsed with the API client's JSON setup to read a
            // numeric error code.
            com.lorlador.zbk.android.client.model.Error error = null;
            if (e.getResponseBody() != null) {
                error = Configuration.getDefaultApiClient().getJSON()
                        .deserialize(e.getResponseBody(), com.lorlador.zbk.android.client.model.Error.class);
            }
            // Code 400100 marks the event inactive and keeps the screen open. Because of the
            // finally block, any previously loaded product is still bound with isEventInactive
            // set.
            if (error != null && error.getCode() == 400100) {
                isEventInactive = true;
                return;
            } else {
                // Any other API error goes to the shared handler and closes the screen.
                exceptionHandler.handleApiException(e);
                finish();
                return;
            }
        } finally {
            bindProductItemDetail();
            hideProgress();
        }
    }

    @UiThread
    void bindProductItemDetail() {
        if (productInfoDetail == null || getActivity() == null) {
            return;
        }
        // The task runs immediately and then every 1000 ms, but only when no review status was
        // passed. The timer != null check covers binding after onDetach has nulled it.
        if (!isTimerStart&&timer!=null && productStatus == -1) {
            timer.schedule(timerTask, 0, 1000);
            isTimerStart = true;
        }
        collectTextView.setVisibility(View.VISIBLE);
        buyTextView.setVisibility(View.VISIBLE);

        // image slider view
        final ArrayList<MediaVo> sliderUrls = (ArrayList<MediaVo>) productInfoDetail.getMedias();
        if (sliderUrls.size() > 0) {
            // The sliders are rebuilt only when the media count changes. A reload with the same
            // count keeps the existing sliders and their position, and an empty list leaves them
            // untouched.
            if (sliderUrls.size() != currentSliderCount) {
                currentSliderCount = sliderUrls.size();
                tradeImagesSliderLayout.removeAllSliders();
                for (int i = 0; i < sliderUrls.size(); i++) {
                    // A copy of the loop index is kept so each click listener opens the preview at
                    // its own image.
                    final int position = i;
                    ProductImageSliderView productImageSliderView = new ProductImageSliderView(getContext());
                    productImageSliderView.setScaleType(BaseSliderView.ScaleType.CenterCrop);
                    productImageSliderView.image(sliderUrls.get(i).squarePath());
                    productImageSliderView.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            // The preview reads the media list from productInfoDetail when
                            // clicked, so it uses the latest loaded list.
                            Utils.openImagePreview(getContext(), productInfoDetail.getMedias(), position);
                        }
                    });
                    if (sliderUrls.get(i).isVideo()) {
                        productImageSliderView.showPlay();
                    }
                    tradeImagesSliderLayout.addSlider(productImageSliderView);
                }
                // After a rebuild, the slider jumps to the first image without animation and
                // starts cycling again.
                tradeImagesSliderLayout.setCurrentPosition(0, false);
                tradeImagesSliderLayout.startAutoCycle();
            }
        }

        nameTextView.setText(productInfoDetail.name);

        // store
        if (productInfoDetail.getUser() != null) {
            storeNameTextView.setText(productInfoDetail.getUser().nickname);
            ImageLoader.loadSmallAvatar(productInfoDetail.getUser().avatar, profileCircleImageView);
            CheckinUtils.print(profileCircleImageView, storeNameTextView, R.color.colorA6, productInfoDetail.getUser().checkinStatus);

            final Bundle bundle = new Bundle();
            // The seller id is captured once per bind for the store row's click target, the
            // seller's home list.
            bundle.putInt("USER_ID", productInfoDetail.getUser().id);
            storeInfoLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFragment(UserHomeShowListFragment_.class, bundle);
                }
            });

            StoreInfo storeInfo = productInfoDetail.getUser().getStoreInfo();
            if (storeInfo != null) {
                // store location
                buyerLocationTextView.setText(storeInfo.getLocationCity());
                totalCommentsCountTextView.setText(getResources().getString(R.string.comments_count, storeInfo.getCommentsCount()));
                // The store rating is truncated to an int and drawn on a scale of five.
                EvaluationUtils.setEvaluationsBig(getContext(), evaluationLinearLayout, storeInfo.getRating().intValue(), 5);

                // tags
                final ArrayList<String> tags = storeInfo.getTags();
                int marginSize = getContext().getResources().getDimensionPixelSize(R.dimen.space_small);
                // Tags are rebuilt from scratch on each bind. A null or empty list hides the flow
                // layout.
                if (tags != null && tags.size() > 0) {
                    tagsFlowLayout.setVisibility(View.VISIBLE);
                    tagsFlowLayout.removeAllViews();
                    for (String tag : tags) {
                        TextView tagTextView = new TextView(getContext());
                        tagTextView.setBackgroundResource(R.drawable.rounded_button_small_bg);
                        tagTextView.setText(tag);
                        tagTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_size_small));
                        tagTextView.setTextColor(getResources().getColor(R.color.colorA1));
                        tagTextView.setGravity(Gravity.CENTER);
                        tagTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        tagsFlowLayout.addView(tagTextView);

                        // Margins are set on the params read back from the view after it has been
                        // added to the flow layout. Each tag gets a small right and bottom gap so
                        // wrapped rows stay apart.
                        if (tagTextView.getLayoutParams() != null) {
                            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) tagTextView.getLayoutParams();
                            margins.setMargins(0, 0, marginSize, marginSize);
                        }
                    }
                } else {
                    tagsFlowLayout.setVisibility(View.GONE);
                }
            }
        }

        // credential
        credentialDetailLinearLayout.setVisibility(View.VISIBLE);
        // A null return-days value counts as 0 and hides the label.
        int returnDays = 0;
        if (productInfoDetail.getReturnDays() != null) {
            returnDays = productInfoDetail.getReturnDays();
        }
        if (returnDays > 0) {
            returnDaysTextView.setVisibility(View.VISIBLE);
            // Only 3 and 7 have their own strings. Another positive value shows the label without
            // setting its text.
            if (returnDays == 3) {
                returnDaysTextView.setText(getResources().getText(R.string.three_return_days));
            } else if (returnDays == 7) {
                returnDaysTextView.setText(getResources().getText(R.string.seven_return_days));
            }
        } else {
            returnDaysTextView.setVisibility(View.GONE);
        }
        // A certificate-insurance value of exactly 1 shows the insurance label, and any other
        // value hides it.
        if (1 == productInfoDetail.getCertInsurance()) {
            certInsuranceTextView.setVisibility(View.VISIBLE);
        } else {
            certInsuranceTextView.setVisibility(View.GONE);
        }

        // price and qty
        priceTextView.setText(PriceUtils.getPrice(productInfoDetail.price));
        // A null or 0 quantity shows the no-stock text and 1 shows the singular string. A larger
        // value is formatted into the count string, for example 5 gives the plural text with 5,
        // and a negative value hides the label.
        if (productInfoDetail.qty != null && productInfoDetail.qty != 0) {
            if (productInfoDetail.qty == 1) {
                qtyTextView.setText(getResources().getString(R.string.product_store_count_one));
            } else if (productInfoDetail.qty > 1) {
                qtyTextView.setText(getResources().getString(R.string.product_store_count, productInfoDetail.qty));
            } else {
                qtyTextView.setVisibility(View.GONE);
            }
        } else {
            // has no qty
            qtyTextView.setText(getResources().getString(R.string.has_no_qty));
        }
        // description
        tradeDescriptionTextView.setText(productInfoDetail.shortDescription);
        Drawable topLikeDrawable;
        // The like icon is filled only for a logged-in user whose product is flagged liked. A null
        // flag counts as not liked.
        if (userManager.isLogin() && productInfoDetail.getIsLiked() != null && productInfoDetail.getIsLiked()) {
            topLikeDrawable = getResources().getDrawable(R.mipmap.content_icon_like_sel);
        } else {
            topLikeDrawable = getResources().getDrawable(R.mipmap.content_icon_like_nor);
        }
        // The drawable has no bounds when passed to setCompoundDrawables, so its minimum size is
        // applied first.
        topLikeDrawable.setBounds(0, 0, topLikeDrawable.getMinimumWidth(), topLikeDrawable.getMinimumHeight());
        collectTextView.setCompoundDrawables(null, topLikeDrawable, null, null);

        // Recomputed on each bind and shared with checkTimer. For example, quantity 0 or null
        // gives true.
        isNoQty = (productInfoDetail.qty == null || productInfoDetail.qty < 1);
        // Only an explicit false selling flag counts as unshelved, so null is treated as still
        // selling.
        boolean hasUnsell = (productInfoDetail.getIsSelling() != null && !productInfoDetail.getIsSelling());
        boolean isOwner = (userManager.isLogin() && userManager.getUser().getUserId().intValue() == productInfoDetail.getUser().id.intValue());
        // The seller viewing their own product gets no contact button.
        topContactButton.setClickable(!isOwner);
        if (isOwner) {
            topContactButton.setVisibility(View.GONE);
        } else {
            topContactButton.setVisibility(View.VISIBLE);
        }

        // Any of the four conditions disables buying. For example, an owner with quantity 3 gets
        // the B1 price colour, a disabled grey button and no change to the button text.
        boolean cannotBuy = (isNoQty || hasUnsell || isOwner || isEventInactive);
        if (cannotBuy) {
            // The price turns grey only when stock is gone. The other blocking cases use B1
            // instead.
            if (isNoQty) {
                currencyTextView.setTextColor(getResources().getColor(R.color.colorA5));
                priceTextView.setTextColor(getResources().getColor(R.color.colorA5));
            } else {
                currencyTextView.setTextColor(getResources().getColor(R.color.colorB1));
                priceTextView.setTextColor(getResources().getColor(R.color.colorB1));
            }
            if (isNoQty) {
                buyTextView.setText(R.string.has_no_qty);
            } else if (hasUnsell) {
                buyTextView.setText(R.string.unshelved);
            }
            // An inactive event overrides the button text set just above and makes the timer line
            // show the inactive message.
            if (isEventInactive) {
                timerTextView.setVisibility(View.VISIBLE);
                timerTextView.setText(R.string.event_inactive);
                timerTextView.setTextColor(getResources().getColor(R.color.colorA6));
                buyTextView.setText(R.string.buy_now_for_channel);
            }
            buyTextView.setBackgroundColor(getResources().getColor(R.color.colorA5));
            buyTextView.setClickable(false);
            canBuy = false;
        } else {
            buyTextView.setClickable(true);
            canBuy = true;
        }

        // checkTimer runs after canBuy is set, so for event products its choice of button text and
        // clickability replaces the one made above.
        checkTimer();

        // The timer line is hidden only when no status was passed and the product is not an event
        // product. A passed status shows its review label in A6, replacing any countdown text.
        if (productStatus <= -1 && (productInfoDetail.getIsEventProduct() == null || !productInfoDetail.getIsEventProduct())) {
            timerTextView.setVisibility(View.GONE);
        } else {
            timerTextView.setVisibility(View.VISIBLE);
            if (productStatus > -1) {
                timerTextView.setTextColor(getResources().getColor(R.color.colorA6));
                if (productStatus == 0) {
                    timerTextView.setText(R.string.event_product_status_rejected);
                } else if (productStatus == 1) {
                    timerTextView.setText(R.string.event_product_status_passed);
                } else if (productStatus == 2) {
                    timerTextView.setText(R.string.event_product_status_pending);
                }
            }
        }
    }

    @Background
    void postFavoriteChange(boolean isCollected, Integer productId) {
        try {
            if (isCollected) {
                productApi.productFavoritePost(productId);
            } else {
                productApi.productUnfavoritePost(productId);
            }
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
        }
    }

    @Click
    void collectTextView() {
        if (userManager.isLogin()) {
            Boolean isCollected = productInfoDetail.getIsLiked();
            Drawable topLikeDrawable;
            if (isCollected != null && isCollected) {
                isCollected = false;
                topLikeDrawable = getResources().getDrawable(R.mipmap.content_icon_like_nor);
            } else {
                isCollected = true;
                topLikeDrawable = getResources().getDrawable(R.mipmap.content_icon_like_sel);
            }
            productInfoDetail.setIsLiked(isCollected);
            topLikeDrawable.setBounds(0, 0, topLikeDrawable.getMinimumWidth(), topLikeDrawable.getMinimumHeight());
            collectTextView.setCompoundDrawables(null, topLikeDrawable, null, null);

            postFavoriteChange(isCollected, productInfoDetail.productId);
        } else {
            openFragment(LoginFragment_.class);
        }
    }

    @Click
    void topContactButton() {
        if (userManager.isLogin()) {
            if (productInfoDetail != null) {
                AliHelper.openConversation(getContext(), productInfoDetail.getUser().getStoreInfo().getStoreId());
            }
        } else {
            openFragment(LoginFragment_.class);
        }
    }

    @Click
    void buyTextView() {
        if (userManager.isLogin() && canBuy) {
            Bundle bundle = new Bundle();
            // Only the product id is passed. The order screen works from that id.
            bundle.putInt(OrderCreateFragment.PRODUCT_ID, productId);
            openFragment(OrderCreateFragment_.class, bundle);
        } else if (!userManager.isLogin()) {
            openFragment(LoginFragment_.class);
        }
    }

    /**
     * Created with the fragment but only scheduled from bindProductItemDetail. onDetach cancels it
     * and sets it to null.
     */
    private Timer timer = new Timer();
    /**
     * Runs on the timer's thread. checkTimer is a UiThread method, so each call is posted to the
     * UI thread.
     */
    private TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            checkTimer();
        }
    };
    /**
     * Number of media last used to build the sliders. It starts at 0, so the first non-empty list
     * always builds them.
     */
    private int currentSliderCount;
    /**
     * Set only for event products. While it is null, checkTimer returns at once, so normal
     * products keep the state chosen in bindProductItemDetail.
     */
    private EventVO eventVO;

    @UiThread
    void checkTimer() {
        if (eventVO == null||getActivity()==null) {
            return;
        }
        long nowTime = new Date().getTime();
        // Milliseconds until the event starts. Zero or less means it has started, and then
        // diffEndAt decides between the ended and running states.
        long diffStartAt = (eventVO.startAt.getTime() - nowTime);
        if (diffStartAt <= 0) {
            // diffEndAt of exactly 0 still counts as running, because only a negative value means
            // the event has ended.
            long diffEndAt = (eventVO.endAt.getTime() - nowTime);
            if (diffEndAt < 0) {
                timerTextView.setText(R.string.please_earlier_next_time);
                if (isNoQty) {
                    buyTextView.setText(R.string.has_no_qty);
                } else {
                    buyTextView.setText(R.string.ended_button);
                }
                buyTextView.setBackgroundColor(getResources().getColor(R.color.colorA5));
                buyTextView.setClickable(false);
            } else if (diffEndAt >= 0) {
                timerTextView.setText(DateTimeUtils.getChannelTimer(eventVO));
                if (isNoQty) {
                    buyTextView.setText(R.string.has_no_qty);
                } else {
                    buyTextView.setText(R.string.buy_now_for_channel);
                }
                if (canBuy) {
                    buyTextView.setBackgroundResource(R.drawable.rectangle_button_bg);
                    buyTextView.setClickable(true);
                } else {
                    buyTextView.setBackgroundColor(getResources().getColor(R.color.colorA5));
                    buyTextView.setClickable(false);
                }
            }
        } else {
            // remove and add share menu
            if (diffStartAt >= 5 * 60 * 1000) {
                if (productMenu != null && productMenu.findItem(R.id.more) == null) {
                    refreshMenu(true);
                }
            } else {
                if (productMenu != null && productMenu.findItem(R.id.share) == null) {
                    refreshMenu(false);
                }
            }
            // 1000 * 60 * 60 is one hour. Within an hour the countdown from
            // DateTimeUtils.getChannelTimer is shown. For example, 90 minutes gives 5400000, which
            // shows the formatted start time followed by a fixed suffix.
            if (diffStartAt > 0 && diffStartAt <= 1000 * 60 * 60) {
                timerTextView.setText(DateTimeUtils.getChannelTimer(eventVO));
            } else if (diffStartAt > 1000 * 60 * 60) {
                timerTextView.setText(DateTimeUtils.formateDateTimeWithEventStartOut5Minutes(eventVO.startAt) + "开抢");
            }
            // Before the start, the button keeps the event label but stays grey and unclickable
            // whatever canBuy says.
            buyTextView.setText(R.string.buy_now_for_channel);
            buyTextView.setBackgroundColor(getResources().getColor(R.color.colorA5));
            buyTextView.setClickable(false);
        }
    }

    @ViewById
    SliderLayout tradeImagesSliderLayout;
    @ViewById
    TextView nameTextView;
    @ViewById
    CircleImageView profileCircleImageView;
    @ViewById
    TextView storeNameTextView;
    @ViewById
    LinearLayout storeInfoLinearLayout;
    @ViewById
    FlowLayout tagsFlowLayout;
    @ViewById
    TextView buyerLocationTextView;
    @ViewById
    LinearLayout evaluationLinearLayout;
    @ViewById
    TextView totalCommentsCountTextView;
    @ViewById
    LinearLayout showCommentsLinearLayout;

    @ViewById
    LinearLayout credentialDetailLinearLayout;
    @ViewById
    TextView returnDaysTextView;
    @ViewById
    TextView certInsuranceTextView;
    @ViewById
    TextView currencyTextView;
    @ViewById
    TextView priceTextView;
    @ViewById
    TextView qtyTextView;
    @ViewById
    TextView tradeDescriptionTextView;
    @ViewById
    TextView timerTextView;

    @ViewById
    RelativeLayout sellerDetailFooterRelativeLayout;
    @ViewById
    Button topContactButton;
    @ViewById
    TextView collectTextView;
    @ViewById
    TextView buyTextView;
    @ViewById
    TextView soldAllTextView;

    /**
     * Set by loadProductDetail on a background thread and read by every handler and the bind step.
     * Most handlers check it for null, because it stays null until the first successful load.
     */
    private ProductInfoDetail productInfoDetail;

    @Click
    void showCommentsLinearLayout() {
        if (productInfoDetail != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("USER_ID", productInfoDetail.getUser().id);
            openFragment(SellerCommentsListFragment_.class, bundle);
        }
    }

    @Override
    public void onDetach() {
        timer.cancel();
        timer = null;
        super.onDetach();
    }
}
