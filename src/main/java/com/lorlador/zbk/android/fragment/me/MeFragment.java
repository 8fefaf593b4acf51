/*
 * Shows the signed-in user's "me" page as a form whose header view shows the avatar and whose rows
 * lead to orders, coupons, social lists and the seller flow. Each resume refreshes the header,
 * then a background call reloads the profile, account counts and seller application. It stores
 * these in fields, rebuilds the form and rebinds the header on the main thread. Tapping the header
 * avatar opens a camera/gallery picker. The chosen image is shown at once, then uploaded and
 * posted as the new avatar. Picker results arrive through onActivityResult, which forwards them to
 * the shared ImagePickerManager.
 */
package com.lorlador.zbk.android.fragment.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.fleetlabs.library.utils.ImageUtil;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.quemb.qmbform.descriptor.FormDescriptor;
import com.quemb.qmbform.descriptor.FormItemDescriptor;
import com.quemb.qmbform.descriptor.RowDescriptor;
import com.quemb.qmbform.descriptor.SectionDescriptor;
import com.quemb.qmbform.descriptor.Value;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.ImageUploader;
import com.lorlador.zbk.android.client.api.AccountApi;
import com.lorlador.zbk.android.client.api.SellerApi;
import com.lorlador.zbk.android.client.api.UserApi;
import com.lorlador.zbk.android.client.model.AccountDataGetResponse;
import com.lorlador.zbk.android.client.model.UserVerify;
import com.lorlador.zbk.android.fragment.base.FormFragment;
import com.lorlador.zbk.android.fragment.me.coupon.CouponsHostFragment;
import com.lorlador.zbk.android.fragment.me.favorite.FavoriteHostFragment_;
import com.lorlador.zbk.android.fragment.me.order.OrderHostFragment_;
import com.lorlador.zbk.android.fragment.me.settings.SettingsFragment_;
import com.lorlador.zbk.android.fragment.me.store.IdentifyFragment_;
import com.lorlador.zbk.android.fragment.sales.SalesHomeFragment_;
import com.lorlador.zbk.android.openim.AliHelper;
import com.lorlador.zbk.android.view.me.MeHeaderView;
import com.lorlador.zbk.android.view.me.MeHeaderView_;
import com.lorlador.zbk.android.widget.DialogWrapper;

import im.years.imagepicker.ImagePickerManager;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

@EFragment
public class MeFragment extends FormFragment {

    UserApi userApi = new UserApi();

    AccountApi accountApi = new AccountApi();

    SellerApi sellerApi = new SellerApi();

    /**
     * Built and attached as the list header in initViews; every later refresh or bind goes through
     * this field, so no other method may use it before initViews has run.
     */
    MeHeaderView meHeaderView;

    /**
     * Null until the first successful account fetch; setupFormDescriptor reads it, showing "0"
     * counts and no status text while it is null.
     */
    AccountDataGetResponse accountDataGetResponse;

    /**
     * Assigned in the background fetch just before refreshHeader runs, which reads its status.
     */
    UserVerify userVerify;

    @Override
    protected void initViews() {
        super.initViews();
        listView.addHeaderView(meHeaderView = MeHeaderView_.build(getContext()));
        meHeaderView.refresh();
        // Only the avatar image inside the header opens the picker, not the whole header.
        meHeaderView.findViewById(R.id.headerImageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeAvatar();
            }
        });
        // Created here because onActivityResult forwards every result to this manager and would
        // fail on a null one.
        mImagePickerManager = new ImagePickerManager(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        meHeaderView.refresh();
        // Runs on a background thread, so the form and header update later, after this method has
        // returned.
        refreshUserData();

        // The login call needs the user id as a string; with no stored user it is skipped.
        if(userManager.getUser() != null){
            AliHelper.tryLogin(userManager.getUser().getUserId() + "");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first keeps the settings item from being added again each time the menu is
        // rebuilt.
        if (menu.hasVisibleItems()) {
            menu.clear();
        }

        inflater.inflate(R.menu.me_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.settings) {
            openFragment(SettingsFragment_.class);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setupFormDescriptor(FormDescriptor formDescriptor) {
        // 1 top section
        SectionDescriptor sectionDescriptor = SectionDescriptor.newInstance("tag");
        formDescriptor.addSection(sectionDescriptor);

        // 订单优惠券
        sectionDescriptor = SectionDescriptor.newInstance("tag");
        sectionDescriptor.addRow(RowDescriptor.newInstance("order", "detailInline", "订单",
                new Value<>(accountDataGetResponse == null ? "0" : accountDataGetResponse.getOrderCount() + "")));
        sectionDescriptor.addRow(RowDescriptor.newInstance("coupons", "detailInline", "优惠券",
                new Value<>(accountDataGetResponse == null ? "0" : accountDataGetResponse.getCouponCount() + "")));
        formDescriptor.addSection(sectionDescriptor);

        sectionDescriptor = SectionDescriptor.newInstance("tag");
        sectionDescriptor.addRow(RowDescriptor.newInstance("events", "detailInline", "活动提醒"));
        // These two rows use UserListFragment's type constants as their tags, so a click can hand
        // the tag straight on as the list type.
        sectionDescriptor.addRow(RowDescriptor.newInstance(UserListFragment.USER_TYPE_FOLLOWED, "detailInline", "关注的人"));
        sectionDescriptor.addRow(RowDescriptor.newInstance(UserListFragment.USER_TYPE_BLOCKED, "detailInline", "屏蔽的人"));
        sectionDescriptor.addRow(RowDescriptor.newInstance("likes", "detailInline", "我的喜欢"));

        formDescriptor.addSection(sectionDescriptor);

        sectionDescriptor = SectionDescriptor.newInstance("tag");
        // Status text is set only for a non-seller whose application is PENDING or REJECTED;
        // sellers, other states and a missing response get an empty string.
        String statusText = "";
        if (!userManager.isSeller() && accountDataGetResponse != null) {
            if (accountDataGetResponse.getApplyStatus() == AccountDataGetResponse.ApplyStatusEnum.PENDING) {
                statusText = "审核中";
            } else if (accountDataGetResponse.getApplyStatus() == AccountDataGetResponse.ApplyStatusEnum.REJECTED) {
                statusText = "审核未通过";
            }
        }
        // The same row switches on seller status: tag "seller_home" opens the seller home
        // directly, while tag "identify" first rechecks the profile.
        RowDescriptor rowDescriptor = RowDescriptor.newInstance(userManager.isSeller() ? "seller_home" : "identify", "detailInline", userManager.isSeller() ? "卖家中心" : "申请成为卖家", new Value<>(statusText));
        sectionDescriptor.addRow(rowDescriptor);

        formDescriptor.addSection(sectionDescriptor);
    }

    @Override
    public void onValueChanged(RowDescriptor rowDescriptor, Value<?> oldValue, Value<?> newValue) {

    }

    @Override
    public void onFormRowClick(FormItemDescriptor formItemDescriptor) {
        if (formItemDescriptor.getTag().equals("events")) {
            openFragment(EventNoticeFragment_.class);
        } else if (formItemDescriptor.getTag().equals("order")) {
            openFragment(OrderHostFragment_.class);
        } else if (formItemDescriptor.getTag().equals(UserListFragment.USER_TYPE_BLOCKED) || formItemDescriptor.getTag().equals(UserListFragment.USER_TYPE_FOLLOWED) || formItemDescriptor.getTag().equals(UserListFragment.USER_TYPE_FOLLOWER)) {
            Bundle bundle = new Bundle();
            bundle.putString(UserListFragment.USER_TYPE, formItemDescriptor.getTag());
            openFragment(UserListFragment_.class, bundle);
        } else if (formItemDescriptor.getTag().equals("likes")) {
            openFragment(FavoriteHostFragment_.class);
        } else if (formItemDescriptor.getTag().equals("identify")) {
            checkIdentifyResult();
        } else if (formItemDescriptor.getTag().equals("seller_home")) {
            openFragment(SalesHomeFragment_.class);
        } else if (formItemDescriptor.getTag().equals("coupons")) {
            // Any tag not matched here, including the empty top section, does nothing.
            openFragment(CouponsHostFragment.class);
        }
    }

    @Background
    void checkIdentifyResult() {
        try {
            userManager.setUser(userApi.userProfileGet());

            // On an API error this is skipped and no page opens.
            openSellerHomeOrIdentifyPage();
        } catch (ApiException ae) {
            exceptionHandler.handleApiException(ae);
        }
    }

    @UiThread
    void openSellerHomeOrIdentifyPage() {
        // The background fetch may finish after the fragment has left its activity; opening a page
        // then is skipped.
        if (getActivity() != null) {
            if (userManager.isSeller()) {
                openFragment(SalesHomeFragment_.class);
            } else {
                openFragment(IdentifyFragment_.class);
            }
        }
    }

    @Background
    void refreshUserData() {
        try {
            userManager.setUser(userApi.userProfileGet());
            // 刷新一下header
            meHeaderView.refresh();
        } catch (ApiException ae) {
            exceptionHandler.handleApiException(ae);
        }

        try {
            // Both fields are set before reloadForm and refreshHeader read them; if either call
            // throws, neither the form nor the header bind runs and the old values stay.
            accountDataGetResponse = accountApi.accountDataGet();
            userVerify = sellerApi.sellerApplyGet();

            reloadForm();

            refreshHeader();
        } catch (ApiException ae) {
            exceptionHandler.handleApiException(ae);
        }
    }

    @UiThread
    void refreshHeader() {
        // Skipped when the fragment is no longer attached to an activity.
        if (getActivity() != null) {
            // 刷新一下header
            meHeaderView.bindData("pending".equals(userVerify.getStatus()));
        }
    }

    // CHANGE HEADER
    void changeAvatar() {

        // One listener serves both the camera and the gallery path; picker errors show their
        // message as a toast.
        ImagePickerManager.ImagePickerListener pickerListener = new ImagePickerManager.ImagePickerListener() {
            @Override
            public void onImageChosen(ChosenImage chosenImage) {
                useChosenAvatar(chosenImage);
            }

            @Override
            public void onError(String s) {
                Toast.makeText(getContext(), s, Toast.LENGTH_SHORT).show();
            }
        };

        String[] titles = new String[3];
        titles[0] = "拍照";
        titles[1] = "相册";
        titles[2] = "取消";

        DialogWrapper.multiSelect(getContext(), titles, new DialogWrapper.OnClickListener() {
            @Override
            public void onClick(int selectIndex) {
                // Index 0 takes a photo, index 1 picks from the gallery, and index 2 (cancel)
                // falls through and does nothing.
                if (selectIndex == 0) {
                    mImagePickerManager.takePicture(true, pickerListener);
                } else if (selectIndex == 1) {
                    mImagePickerManager.chooseImage(true, pickerListener);
                }
            }
        });
    }

    @UiThread
    void useChosenAvatar(ChosenImage chosenImage) {
        if (getActivity() != null) {
            ImageUtil.load(getContext(), chosenImage.getThumbnailSmallPath(), meHeaderView.headerImageView);

            updateAvatar(chosenImage.getThumbnailSmallPath());
        }
    }

    @Background
    void updateAvatar(String path) {
        try {
            String data = ImageUploader.uploadFile(path);
            // Only the fourth argument, the uploaded image value, is non-null in this call.
            userApi.userProfilePost(null, null, null, data, null);
            // The profile is fetched again so the stored user holds the avatar the server now has.
            userManager.setUser(userApi.userProfileGet());
        } catch (ApiException ae) {
            exceptionHandler.handleApiException(ae);
        } catch (Exception e) {
            showToast(getResources().getString(R.string.toast_image_upload_failed));
        } finally {
            // The header is refreshed whether the upload worked or not, as long as the fragment is
            // still attached.
            if (getActivity() != null) {
                meHeaderView.refresh();
            }
        }
    }

    private ImagePickerManager mImagePickerManager;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding here lets the picker finish a camera or gallery request and call the listener
        // set in changeAvatar.
        mImagePickerManager.onActivityResult(requestCode, resultCode, data);
    }

}
