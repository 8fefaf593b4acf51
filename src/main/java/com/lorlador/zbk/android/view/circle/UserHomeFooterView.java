/*
 * Footer of a user's home page offering a link to the seller's evaluations and a private-message
 * action. onBindViewHolder stores the user id and sets the visibility of every part. A seller's
 * footer shows the evaluations link, plus the message link and divider unless the logged-in user
 * is that seller. A non-seller's footer hides everything. The message tap, wired by
 * UserHomeFooterView_, opens a chat for the stored id, or the login screen when the user is logged
 * out.
 */
package com.lorlador.zbk.android.view.circle;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.base.FragmentActivity;
import com.lorlador.zbk.android.fragment.account.LoginFragment_;
import com.lorlador.zbk.android.fragment.circle.SellerCommentsListFragment_;
import com.lorlador.zbk.android.openim.AliHelper;
import com.lorlador.zbk.android.view.BaseViewGroup;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_user_home_footer)
public class UserHomeFooterView extends BaseViewGroup {

    @ViewById
    LinearLayout userHomeFooterLinearLayout;
    @ViewById
    TextView sendPrivateMessageTextView;
    @ViewById
    TextView openEvaluationsTextView;
    @ViewById
    View lineView;

    /**
     * Id of the user whose page is shown. It stays 0 until onBindViewHolder runs and is read by
     * the message tap.
     */
    int userId;

    public UserHomeFooterView(Context context) {
        super(context);
    }

    public UserHomeFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserHomeFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @AfterViews
    void initViews() {

    }

    public void onBindViewHolder(final int userId, Boolean isSeller) {
        this.userId = userId;
        // A null isSeller counts as not a seller. Both branches set all four views, so a reused
        // footer keeps nothing from an earlier bind.
        if (isSeller != null && isSeller) {
            userHomeFooterLinearLayout.setVisibility(VISIBLE);
            openEvaluationsTextView.setVisibility(VISIBLE);
            openEvaluationsTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFragment(SellerCommentsListFragment_.class, userId);
                }
            });
            // A seller cannot send a private message to themselves
            if (userManager.isLogin() && this.userId == userManager.getUser().getUserId().intValue()) {
                lineView.setVisibility(GONE);
                sendPrivateMessageTextView.setVisibility(GONE);
            }else {
                lineView.setVisibility(VISIBLE);
                sendPrivateMessageTextView.setVisibility(VISIBLE);
            }
        } else {
            userHomeFooterLinearLayout.setVisibility(GONE);
            openEvaluationsTextView.setVisibility(GONE);
            lineView.setVisibility(GONE);
            sendPrivateMessageTextView.setVisibility(GONE);
        }
    }

    /**
     * Starts FragmentActivity with the fragment's class name and the user id under "USER_ID" as
     * extras.
     */
    protected void openFragment(Class<? extends Fragment> fragmentClass, int userId) {
        Intent intent = new Intent(getContext(), FragmentActivity.class);
        intent.putExtra(FragmentActivity.FRAGMENT_CLASS_NAME, fragmentClass.getName());
        intent.putExtra("USER_ID", userId);
        getContext().startActivity(intent);
    }

    @Click
    void sendPrivateMessageTextView() {
        // Logged-out users are sent to the login fragment instead of a conversation.
        if (userManager.isLogin()) {
            AliHelper.openConversation(getContext(), userId);
        }else {
            openFragment(LoginFragment_.class);
        }
    }

}
