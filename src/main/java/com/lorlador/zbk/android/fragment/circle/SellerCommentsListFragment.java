/*
 * Shows a shop's reviews page by page, for the shop owner whose user id comes from the host
 * activity's USER_ID intent extra. initViews reads that id, sets the title, enables refresh and
 * load-more and starts the first load. loadData fetches 20 reviews a page from GeneralApi on a
 * background thread, wraps each item as a StoreComment and hands the page to loadStoreComments and
 * loadDataEnd. Each row shows the reviewer, a relative time, the text, the product name and a
 * rating, and for non-anonymous reviewers the avatar and name open that user's home page.
 */
package com.lorlador.zbk.android.fragment.circle;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ImageView;

import com.fleetlabs.library.utils.StringUtil;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.base.FragmentActivity;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.GeneralApi;
import com.lorlador.zbk.android.client.model.StoreReviewsItem;
import com.lorlador.zbk.android.client.model.StoreReviewsList;
import com.lorlador.zbk.android.fragment.base.BriefListFragment;
import com.lorlador.zbk.android.model.StoreComment;
import com.lorlador.zbk.android.utils.CheckinUtils;
import com.lorlador.zbk.android.utils.EvaluationUtils;
import com.lorlador.zbk.android.utils.ImageLoader;
import com.lorlador.zbk.android.utils.TimeAgo;

import de.hdodenhof.circleimageview.CircleImageView;

import im.years.ultimaterecyclerview.wrapper.adapter.SparseArrayViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;

//销售页面店铺的所有评论
@EFragment
public class SellerCommentsListFragment extends BriefListFragment<StoreComment> {

    private int userId; //店主userId

    public static final String USER_ID = "USER_ID";

    private GeneralApi generalApi = new GeneralApi();

    @Override
    protected void initViews() {
        super.initViews();

        // A missing extra gives 0, which is then sent as the owner id in every review request.
        userId = getActivity().getIntent().getIntExtra(USER_ID, 0);
        getActivity().setTitle(R.string.store_comments);

        this.enableRefresh();
        this.enableLoadMore();

        onRefresh();
    }

    /**
     * Overridden with an empty body, so the base setupViews does nothing for this list.
     */
    @Override
    protected void setupViews() {}

    @Override
    protected int itemViewRes() {
        return R.layout.item_seller_comments_list;
    }

    @Override
    public void onBindViewItemHolder(SparseArrayViewHolder viewHolder, final StoreComment storeComment, int position) {

        // Avatar, nickname, click handling and badge come from the comment's user; a comment
        // without one (anonymous) shows the default head and no name.
        if (storeComment.getUser() != null){

            //profileCircleImageView
            CircleImageView avatarImageView = viewHolder.getView(R.id.profileCircleImageView);
            // An empty avatar value shows the built-in default head instead of loading an image.
            if(!StringUtil.isEmpty(storeComment.getUser().avatar)){
                ImageLoader.loadSmallAvatar(storeComment.getUser().avatar, avatarImageView);
            }else{
                avatarImageView.setImageResource(R.mipmap.content_img_systemhead);
            }

            //nickNameTextView
            viewHolder.setText(R.id.nickNameTextView, storeComment.getUser().nickname);

            // A null flag counts as anonymous; only an explicit false makes the avatar and
            // nickname open the reviewer's page.
            if (storeComment.getIsAnonymous() == null || storeComment.getIsAnonymous()){//是匿名
                avatarImageView.setClickable(false);
                viewHolder.getView(R.id.nickNameTextView).setClickable(false);
            }else {
                avatarImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The reviewer's id is read when the click happens, from the comment this
                        // row was bound to.
                        openFragment(UserHomeShowListFragment_.class, storeComment.getUser().id);
                    }
                });

                viewHolder.setOnClickListener(R.id.nickNameTextView, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openFragment(UserHomeShowListFragment_.class, storeComment.getUser().id);
                    }
                });
            }

            //勋章展示
            CheckinUtils.print(avatarImageView, viewHolder.getView(R.id.nickNameTextView), R.color.colorA6, storeComment.getUser().checkinStatus);
        } else {
            // A reused row keeps nothing of the reviewer it showed before.
            ((ImageView) viewHolder.getView(R.id.profileCircleImageView)).setImageResource(R.mipmap.content_img_systemhead);
            viewHolder.setText(R.id.nickNameTextView, "");
            viewHolder.getView(R.id.profileCircleImageView).setOnClickListener(null);
            viewHolder.setOnClickListener(R.id.nickNameTextView, null);
            // The badge is drawn with a null check-in status, so the badge of any earlier reviewer
            // in this row is redrawn from no data.
            CheckinUtils.print(viewHolder.getView(R.id.profileCircleImageView), viewHolder.getView(R.id.nickNameTextView), R.color.colorA6, null);
        }

        //lastUpdatedTimeTextView
        viewHolder.setText(R.id.lastUpdatedTimeTextView, TimeAgo.timeAgo(storeComment.getCreated()));

        //commentsContentTextView
        viewHolder.setText(R.id.commentsContentTextView, storeComment.getContent());

        //ProductNameTextView
        viewHolder.setText(R.id.productNameTextView, storeComment.getProductName());

        //EvaluationLinearLayout
        LinearLayout evaluationLinearLayout = viewHolder.getView(R.id.evaluationLinearLayout);
        // The rating is drawn into the row's evaluation layout with 5 as the scale passed to
        // EvaluationUtils.
        EvaluationUtils.setEvaluations(getContext(), evaluationLinearLayout, storeComment.getRating(), 5);

    }

    @Override
    protected void onRefresh() {
        super.onRefresh();

        loadData(false);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();

        loadData(true);
    }

    @Background
    void loadData(boolean isMore) {
        try {
            List<StoreComment> storeComments = new ArrayList<>();
            // A refresh requests page 1 and load-more the page after the current one, for example
            // page 3 after page 2, 20 reviews a page.
            StoreReviewsList storeReviewsList = generalApi.storeReviewsGet(userId, isMore ? getCurrentPage() + 1 : 1, 20);
            if (storeReviewsList != null){
                List<StoreReviewsItem> storeReviewsItems = storeReviewsList.getItems();
                for(StoreReviewsItem storeReviewsItem : storeReviewsItems){
                    storeComments.add(new StoreComment(storeReviewsItem));
                }
            }
            loadStoreComments(storeComments, isMore);
            // Any returned response counts as success with this page's size, for example 0 when
            // the page was empty; there is no no-data check as on the user search.
            loadDataEnd(true, isMore, storeComments.size());
        } catch (ApiException e) {
            // An API error ends the load as failed with no new rows and leaves the list as it was,
            // then goes to exceptionHandler.
            loadDataEnd(false, isMore, 0);
            exceptionHandler.handleApiException(e);
        }
    }

    /**
     * Runs on the main thread, which draws the list: a refresh clears the items, then the page is
     * appended.
     */
    @UiThread
    void loadStoreComments(List<StoreComment> storeComments, boolean isMore) {
        if (!isMore) {
            getItems().clear();
        }
        getItems().addAll(storeComments);
    }

    /**
     * Opens clazz inside FragmentActivity with userId under "USER_ID", the same key this fragment
     * reads the shop owner's id from.
     */
    protected void openFragment(Class<? extends Fragment> clazz,int userId) {
        Intent intent = new Intent(getActivity(), FragmentActivity.class);
        intent.putExtra(FragmentActivity.FRAGMENT_CLASS_NAME, clazz.getName());
        intent.putExtra("USER_ID",userId);
        startActivity(intent);
    }

}
