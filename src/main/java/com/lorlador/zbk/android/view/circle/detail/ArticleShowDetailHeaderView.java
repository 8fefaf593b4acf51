/*
 * Renders the header of an article detail screen from one ArticleItemDetail: author avatar and
 * name, a media grid or a rich JSON body, fields chosen by article type, publish time, like and
 * comment counts, and a row of liker avatars. setupViews runs before binding to hide two labels
 * and work out the grid width and spacing in pixels. onBindViewHolder then stores the detail in
 * articleItemDetail, which the click handlers read later. Tapping the heart flips the liked state
 * and count on that same object, redraws the liker row through setCollectorsList and sends the
 * change to the server on a background thread. Avatar, nickname and liker taps start
 * FragmentActivity with a fragment class name and an id extra.
 */
package com.lorlador.zbk.android.view.circle.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fleetlabs.library.utils.StringUtil;
import com.fleetlabs.library.utils.ViewUtils;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.base.FragmentActivity;
import com.lorlador.zbk.android.adapter.GridViewAdapter;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.ArticleApi;
import com.lorlador.zbk.android.fragment.account.LoginFragment_;
import com.lorlador.zbk.android.fragment.circle.ArticleCollectorListFragment_;
import com.lorlador.zbk.android.fragment.circle.UserHomeShowListFragment_;
import com.lorlador.zbk.android.fragment.circle.detail.TradeDetailFragment_;
import com.lorlador.zbk.android.model.ArticleItemDetail;
import com.lorlador.zbk.android.model.MediaVo;
import com.lorlador.zbk.android.model.UserVO;
import com.lorlador.zbk.android.utils.CheckinUtils;
import com.lorlador.zbk.android.utils.GridViewUtils;
import com.lorlador.zbk.android.utils.ImageLoader;
import com.lorlador.zbk.android.utils.StringFormat;
import com.lorlador.zbk.android.utils.Utils;
import com.lorlador.zbk.android.view.BaseViewGroup;
import com.lorlador.zbk.android.widget.MGridView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;
import org.apmem.tools.layouts.FlowLayout;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EViewGroup(R.layout.item_article_show_detail_header)
public class ArticleShowDetailHeaderView extends BaseViewGroup {

    @ViewById
    TextView nickNameTextView;
    @ViewById
    TextView tradeLastUpdatedTimeTextView;
    @ViewById
    CircleImageView profileCircleImageView;

    @ViewById
    MGridView articleImagesMGridView;


    @ViewById
    TextView experienceTitleTextView;
    @ViewById
    LinearLayout jsonContentLinearLayout;

    @ViewById
    TextView titleTextView;
    @ViewById
    TextView priceTextView;
    @ViewById
    TextView contentTextView;


    @ViewById
    TextView likedAndCommentsCountTextView;
    @ViewById
    ImageView likedImageView;
    @ViewById
    FlowLayout likedUserProfileImagesFlowLayout;

    @ViewById
    TextView collectTextView;
    @ViewById
    TextView commentsTextView;

    @ViewById
    ImageView soldImageView;

    @ViewById
    TextView relationTradeTextView;

    @ViewById
    LinearLayout itemShowStatusIncludeLinearLayout;

    /**
     * Defaults for the media grid are three columns, a spacing that stays in dp until setupViews
     * converts it to pixels, and a width of 260 that setupViews replaces with the measured width.
     */
    private int maxColumn = 3;
    private int itemSpacing = 5;
    private int mGridViewWidth = 260;
    /**
     * Holds the detail from the most recent bind; the click handlers read it and change it, so
     * they always act on the latest article.
     */
    private ArticleItemDetail articleItemDetail;

    /**
     * Client for the favorite and unfavorite requests sent from postFavoriteChange.
     */
    private ArticleApi articleApi = new ArticleApi();

    /**
     * Counts kept from the last bind. Each one is overwritten only when the detail carries a
     * non-null value, so a null count keeps the earlier number. The like handler adjusts likeSize
     * but displays a count it computes itself.
     */
    private int commentCount = 0;
    private int likeSize = 0;

    public ArticleShowDetailHeaderView(Context context) {
        super(context);
    }

    public ArticleShowDetailHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticleShowDetailHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Hides collectTextView, which only the follower-only case below shows again, and
     * commentsTextView. Sets the grid width to the screen width minus the group padding on both
     * sides (for example 1080 - 2 * 24 = 1032 px) and converts the 5 dp spacing to pixels.
     */
    @Override
    protected void setupViews() {
        super.setupViews();
        collectTextView.setVisibility(View.GONE);
        commentsTextView.setVisibility(View.GONE);

        int screenWidth = ViewUtils.getScreenWidthInt(getContext());
        int margin = getContext().getResources().getDimensionPixelSize(R.dimen.padding_show_images_group);
        mGridViewWidth = screenWidth - margin * 2;
        itemSpacing = ViewUtils.convertDpToPixelInt(getContext(), itemSpacing);
    }

    /**
     * Does nothing for a null detail. Views keep whatever visibility they had, so each branch sets
     * visibility explicitly for the views it uses. The type string picks one of three layouts, and
     * any other type leaves those views as they were.
     */
    public void onBindViewHolder(final ArticleItemDetail articleItemDetailData) {
        if (articleItemDetailData != null) {
            articleItemDetail = articleItemDetailData;

            // The heart is shown for every bound detail whether or not anyone is logged in; only
            // its icon depends on login further down.
            likedImageView.setVisibility(View.VISIBLE);
            /******  基础信息 */
            if (articleItemDetail.getUser() != null) {
                ImageLoader.loadSmallAvatar(articleItemDetail.getUser().avatar, profileCircleImageView);
                nickNameTextView.setText(articleItemDetail.getUser().nickname);
            }

            // Profile taps are wired only for a positive user id. The listener reads the id from
            // articleItemDetail when the tap happens, not from the value checked here.
            if (articleItemDetail.getUser() != null && articleItemDetail.getUser().id != null && articleItemDetail.getUser().id > 0) {
                profileCircleImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openFragment(UserHomeShowListFragment_.class, articleItemDetail.getUser().id);
                    }
                });

                nickNameTextView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openFragment(UserHomeShowListFragment_.class, articleItemDetail.getUser().id);
                    }
                });
            }


            /********* 图片信息  *****/
            if (articleItemDetail.mediaCount() < 1) {
                // With no media the grid is hidden. Otherwise a fresh adapter is set and the
                // grid's layout params are recomputed for three columns within mGridViewWidth.
                articleImagesMGridView.setVisibility(View.GONE);
            } else {
                articleImagesMGridView.setAdapter(new GridViewAdapter(getContext(), articleItemDetail.getMedias()));
                GridViewUtils.updateGridViewLayoutParams(articleImagesMGridView, mGridViewWidth, maxColumn, itemSpacing);
                articleImagesMGridView.setVisibility(View.VISIBLE);
            }

            // This listener is registered even when the grid is hidden. The tapped position
            // indexes the same media list the adapter was built from.
            articleImagesMGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Utils.openImagePreview(view.getContext(), articleItemDetail.getMedias(), position);
                }
            });


            // Customer posts get no rich body and no experience title, and the short description
            // becomes the title. A positive linked product id shows the related-trade link, which
            // opens TradeDetailFragment_ with PRODUCT_ID.
            if ("customer".equals(articleItemDetail.getType())) {
                jsonContentLinearLayout.setVisibility(View.GONE);
                experienceTitleTextView.setVisibility(View.GONE);

                if (articleItemDetail.getArticleProductId() != null && articleItemDetail.getArticleProductId() > 0) {
                    relationTradeTextView.setVisibility(View.VISIBLE);
                    itemShowStatusIncludeLinearLayout.setVisibility(View.VISIBLE);

                    relationTradeTextView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("PRODUCT_ID", articleItemDetail.getArticleProductId());
                            openFragment(TradeDetailFragment_.class, bundle);
                        }
                    });
                } else {
                    itemShowStatusIncludeLinearLayout.setVisibility(View.GONE);
                }

                // Applies only to the author of a follower-only post. isLogin is checked before
                // getUser, so the current user is read only when logged in. The status row is
                // forced visible, and collectTextView becomes a plain label reading "followers
                // only" in small meta text with its icons removed.
                if ("follower".equals(articleItemDetail.getVisibility()) && userManager.isLogin() && articleItemDetail.getUser() != null && userManager.getUser().getUserId().equals(articleItemDetail.getUser().id)) {
                    itemShowStatusIncludeLinearLayout.setVisibility(View.VISIBLE);
                    collectTextView.setVisibility(View.VISIBLE);
                    collectTextView.setText("仅关注可见");
                    collectTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.text_size_small));
                    collectTextView.setTextColor(getResources().getColor(R.color.metaText));
                    collectTextView.setCompoundDrawables(null, null, null, null);
                }

                if (!StringUtil.isEmpty(articleItemDetail.getShortDescription())) {
                    titleTextView.setText(articleItemDetail.getShortDescription());
                    titleTextView.setVisibility(View.VISIBLE);
                } else {
                    titleTextView.setVisibility(View.GONE);
                }

                contentTextView.setVisibility(View.GONE);
                soldImageView.setVisibility(View.GONE);
            } else if ("seller".equals(articleItemDetail.getType())) {
                // Seller posts show the status row only when the price is positive. The title and
                // short description fill the title and content lines, and each line is hidden when
                // its text is empty.
                experienceTitleTextView.setVisibility(View.GONE);

                if (articleItemDetail.getProductPrice() != null && articleItemDetail.getProductPrice() > 0) {
                    itemShowStatusIncludeLinearLayout.setVisibility(View.VISIBLE);
                    priceTextView.setVisibility(View.VISIBLE);
                    priceTextView.setText(StringFormat.price(articleItemDetail.getProductPrice()));
                } else {
                    itemShowStatusIncludeLinearLayout.setVisibility(View.GONE);
                }

                jsonContentLinearLayout.setVisibility(View.GONE);
                if (!StringUtil.isEmpty(articleItemDetail.getTitle())) {
                    titleTextView.setText(articleItemDetail.getTitle());
                    titleTextView.setVisibility(View.VISIBLE);
                } else {
                    titleTextView.setVisibility(View.GONE);
                }

                if (!StringUtil.isEmpty(articleItemDetail.getShortDescription())) {
                    contentTextView.setText(articleItemDetail.getShortDescription());
                    contentTextView.setVisibility(View.VISIBLE);
                } else {
                    contentTextView.setVisibility(View.GONE);
                }

                // The sold badge appears when the stock quantity is null, zero or negative.
                if (articleItemDetail.getProductQty() != null && articleItemDetail.getProductQty() > 0) {
                    soldImageView.setVisibility(View.GONE);
                } else {
                    soldImageView.setVisibility(View.VISIBLE);
                }
            } else if ("experience".equals(articleItemDetail.getType())) {
                // Experience posts replace the grid and the plain text with a body built from the
                // JSON content, so the grid is hidden even if it was just shown above.
                // removeAllViews clears the children from an earlier bind before the body is
                // rebuilt.
                experienceTitleTextView.setVisibility(View.VISIBLE);
                jsonContentLinearLayout.setVisibility(View.VISIBLE);
                jsonContentLinearLayout.removeAllViews();
                titleTextView.setVisibility(View.GONE);
                itemShowStatusIncludeLinearLayout.setVisibility(View.GONE);
                contentTextView.setVisibility(View.GONE);
                articleImagesMGridView.setVisibility(View.GONE);
                if (!StringUtil.isEmpty(articleItemDetail.getTitle())) {
                    experienceTitleTextView.setText(articleItemDetail.getTitle());
                    experienceTitleTextView.setVisibility(View.VISIBLE);
                } else {
                    experienceTitleTextView.setVisibility(View.GONE);
                }

                // Pixel style values shared by the generated text and image views.
                int marginNormal = getResources().getDimensionPixelSize(R.dimen.space_normal);
                int colorA7 = getResources().getColor(R.color.colorA7);
                float textSize = getResources().getDimensionPixelSize(R.dimen.text_size_normal);
                float lineSpacing = getResources().getDimension(R.dimen.line_spacing);
                int screenWidth = ViewUtils.getScreenWidthInt(getContext());
                String json = articleItemDetail.getContent();
                final List<ImageView> imageViews = new ArrayList<>();
                final List<MediaVo> imageViewUrls = new ArrayList<>();
                try {
                    // The content must be a JSON array of objects. Type "text" needs a content
                    // field and type "image" needs src, width and height; entries of any other
                    // type are skipped.
                    JSONArray jsonArray = new JSONArray(json);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String type = object.getString("type");
                        if ("text".equals(type)) {
                            TextView textView = new TextView(getContext());
                            String content = object.getString("content");
                            textView.setText(content);
                            textView.setLineSpacing(lineSpacing, 1f);
                            textView.setTextColor(colorA7);
                            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                            textView.setPadding(marginNormal, 0, marginNormal, marginNormal);
                            jsonContentLinearLayout.addView(textView);
                        } else if ("image".equals(type)) {
                            String url = object.getString("src");
                            int width = object.getInt("width");
                            int height = object.getInt("height");
                            MediaVo mediaVo = new MediaVo(url);
                            // Scales the image to full screen width while keeping its aspect
                            // ratio: an 800 x 600 image on a 1080 px screen gets a height of 1080
                            // * 600 / 800 = 810 px. Multiplying before dividing keeps the integer
                            // result precise.
                            height = screenWidth * height / width;
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                            ImageView imageView = new ImageView(getContext());
                            imageView.setLayoutParams(layoutParams);
                            ImageLoader.loadImage(mediaVo.getFilePath(), imageView);
                            ((ViewGroup.MarginLayoutParams) imageView.getLayoutParams()).setMargins(0, 0, 0, marginNormal);
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                            // The two lists are filled together, so index i in imageViews matches
                            // index i in imageViewUrls for the preview below.
                            imageViews.add(imageView);
                            imageViewUrls.add(mediaVo);
                            jsonContentLinearLayout.addView(imageView);
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON, or a missing key read by getString or getInt, hides the
                    // body. Children added before the failing entry stay inside the hidden
                    // container.
                    jsonContentLinearLayout.setVisibility(View.GONE);
                }

                // Each image opens the preview at its own index among the body images only, not
                // among all entries; the final position is captured separately for each listener.
                if (imageViews.size() > 0) {
                    for (int i = 0; i < imageViews.size(); i++) {
                        final int position = i;
                        imageViews.get(i).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Utils.openImagePreview(getContext(), imageViewUrls, position);
                            }
                        });
                    }
                }

                soldImageView.setVisibility(View.GONE);
            }


            // The publish time is set the same way for every type.
            tradeLastUpdatedTimeTextView.setText(articleItemDetail.getPublishedTime());


            /***** 点赞、评论信息 ***///

            if (articleItemDetail.getCollectorsCount() != null) {
                // The summary text uses the cached fields, so a missing count shows the value from
                // the previous bind, or 0 on the first bind.
                likeSize = articleItemDetail.getCollectorsCount();
            }

            if (articleItemDetail.getCommentsCount() != null) {
                commentCount = articleItemDetail.getCommentsCount();
            }

            // Shows "<likes> people like  <comments> comments". The like handler formats the same
            // information from a string resource instead.
            likedAndCommentsCountTextView.setText(likeSize + " 人喜欢  " + commentCount + " 条评论");
            // The filled heart needs both a login and a true isCollected; a null flag counts as
            // not liked.
            if (userManager.isLogin()) {
                if (articleItemDetail.getIsCollected() != null && articleItemDetail.getIsCollected()) {
                    likedImageView.setImageResource(R.mipmap.content_icon_like1_sel);
                } else {
                    likedImageView.setImageResource(R.mipmap.content_icon_like1_nor);
                }
            } else {
                likedImageView.setImageResource(R.mipmap.content_icon_like1_nor);
            }


            // When the current user has liked the post and there are at least two likers, that
            // user's entry moves to the front. If the user is not in the list, null is inserted at
            // index 0; setCollectorsList counts it toward the total but draws nothing for it.
            if (userManager.isLogin() && (articleItemDetail.getIsCollected() != null && articleItemDetail.getIsCollected()) && articleItemDetail.getCollectors().size() > 1) {
                List<UserVO> userVOs = new ArrayList<>();
                UserVO currentUserVO = null;
                for (UserVO userVO : articleItemDetail.getCollectors()) {
                    // Ids are compared by intValue, because == on two Integer objects compares
                    // references.
                    if (userVO.id.intValue() == userManager.getUser().getUserId().intValue()) {
                        currentUserVO = userVO;
                        continue;
                    }
                    userVOs.add(userVO);
                }
                userVOs.add(0, currentUserVO);
                setCollectorsList(userVOs);
            } else {
                setCollectorsList(articleItemDetail.getCollectors());
            }

            // Applies the author's check-in status to the avatar and the nickname; a missing user
            // passes null.
            CheckinUtils.print(profileCircleImageView, nickNameTextView, R.color.colorA6, articleItemDetailData.getUser() == null ? null : articleItemDetailData.getUser().checkinStatus);
        }
    }

    /**
     * Sends guests to LoginFragment_. For a logged-in user the tap immediately changes the model,
     * the count text, the icon and the liker row, and only then calls postFavoriteChange.
     */
    @Click
    void likedImageView() {
        if (userManager.isLogin()) {
            boolean isLiked = false;
            int likedCount = 0;
            int commentsCount = 0;
            List<UserVO> userVOs = new ArrayList<>();

            if (articleItemDetail.getIsCollected() != null) {
                isLiked = articleItemDetail.getIsCollected();
            }

            if (articleItemDetail.getCollectorsCount() != null) {
                likedCount = articleItemDetail.getCollectorsCount();
            }

            if (articleItemDetail.getCommentsCount() != null) {
                commentsCount = articleItemDetail.getCommentsCount();
            }

            // A positive count flips the state: 5 liked becomes 4 not liked, and 5 not liked
            // becomes 6 liked. A count of zero or less always ends liked with a count of 1,
            // whatever isCollected said.
            if (likedCount > 0) {
                if (isLiked) {
                    likedCount--;
                    isLiked = false;
                } else {
                    likedCount++;
                    isLiked = true;
                }
            } else {
                isLiked = true;
                likedCount = 1;
            }


            // Writing the result back to articleItemDetail makes the next tap start from the new
            // state.
            articleItemDetail.setCollectorsCount(likedCount);
            articleItemDetail.setIsCollected(isLiked);
            likedAndCommentsCountTextView.setText(getResources().getString(R.string.like_and_comments_count, likedCount, commentsCount));

            //更新喜欢列表信息
            if (isLiked) {
                //当前用户喜欢 添加 喜欢列表
                userVOs.add(new UserVO(userManager.getUser()));

                //原有信息处理
                for (UserVO userVO : articleItemDetail.getCollectors()) {
                    // The list already starts with the current user. Every other liker follows in
                    // its old order, and the user's old entry is dropped so they never appear
                    // twice.
                    if (userVO.id.intValue() != userManager.getUser().getUserId().intValue()) {
                        userVOs.add(userVO);
                    }
                }
                // Only the field changes here; the text above already shows likedCount, which is
                // taken from the model.
                likeSize ++;
                likedImageView.setImageResource(R.mipmap.content_icon_like1_sel);
            } else {
                // Unliking rebuilds the list without the current user.
                for (UserVO userVO : articleItemDetail.getCollectors()) {
                    if (userVO.id.intValue() != userManager.getUser().getUserId().intValue()) {
                        userVOs.add(userVO);
                    }
                }
                likeSize --;
                likedImageView.setImageResource(R.mipmap.content_icon_like1_nor);
            }

            setCollectorsList(userVOs);

            // Runs after the UI update; because of @Background, the network call runs off the UI
            // thread.
            postFavoriteChange(isLiked, articleItemDetail.getArticleId());

        } else {
            openFragment(LoginFragment_.class);
        }
    }


    /**
     * Opens the user's home list in a FragmentActivity, passing the fragment class by name and the
     * id as USER_ID; both the avatar tap and the nickname tap come here.
     */
    private void openFragment(Class<? extends Fragment> fragmentClass, int userId) {
        Intent intent = new Intent(getContext(), FragmentActivity.class);
        intent.putExtra(FragmentActivity.FRAGMENT_CLASS_NAME, fragmentClass.getName());
        intent.putExtra("USER_ID", userId);
        getContext().startActivity(intent);
    }

    /**
     * Turns media into rows keyed detailImage (square image path) and video (flag). A null or
     * empty list gives an empty list, never null.
     */
    private ArrayList<Map<String, Object>> getData(ArrayList<MediaVo> imageUrls) {
        ArrayList<Map<String, Object>> data = new ArrayList<>();
        if (imageUrls != null && imageUrls.size() > 0) {

            Map<String, Object> map;
            for (final MediaVo mediaVo : imageUrls) {
                map = new HashMap<>();
                map.put("detailImage", mediaVo.squarePath());
                map.put("video", mediaVo.isVideo());
                data.add(map);
            }
        }
        return data;
    }

    /**
     * Redraws the liker avatars in a single row. The heart icon's current width sets both the
     * width and the height of each avatar, and before layout getWidth returns 0.
     */
    private void setCollectorsList(List<UserVO> userVOs) {
        int profileWidth = likedImageView.getWidth();
        int profileHeight = likedImageView.getWidth();
        int screenWidth = ViewUtils.getScreenWidthInt(getContext());
        int margin = getResources().getDimensionPixelSize(R.dimen.space_normal);
        int marginNormal = margin;

        // Old avatars are removed first so that repeated calls do not stack up.
        likedUserProfileImagesFlowLayout.removeAllViews();

        // This local count hides the likeSize field and also counts null entries.
        int likeSize = 0;

        if (userVOs != null && userVOs.size() > 0) {
            likeSize = userVOs.size();
        }

        if (likeSize > 0) {
            // Example: a 1080 px screen, an 80 px avatar and a 30 px margin give parentWidth 1080
            // - 80 - 60 = 940 and lineCount 940 / 110 = 8. With 8 or more likers, the leftover 940
            // % 110 = 60 is shared out as 60 / 8 = 7 px per gap, so margin becomes 37.
            int parentWidth = screenWidth - profileWidth - margin * 2;
            int lineCount = parentWidth / (profileWidth + margin);
            if (likeSize >= lineCount) {
                margin += parentWidth % (profileWidth + margin) / lineCount;
            }
            // At most lineCount slots are drawn.
            int count = Math.min(likeSize, lineCount);
            for (int i = 0; i < count; i++) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(profileWidth, profileHeight);
                // When there are more likers than slots, the last slot becomes a counter for the
                // hidden likers plus the one it replaces: 12 likers in 8 slots shows 12 - 8 + 1 =
                // 5, and above 99 it shows +99. Tapping the counter opens the article's full liker
                // list.
                if (i == count - 1 && count < likeSize) {
                    TextView textView = new TextView(getContext());
                    textView.setBackgroundResource(R.mipmap.content_img_like);
                    textView.setTextColor(getResources().getColor(R.color.white));
                    int moreLikeSize = likeSize - count + 1;
                    String showLikeSize = String.valueOf(moreLikeSize);
                    if (moreLikeSize > 99) {
                        showLikeSize = "+99";
                    }
                    textView.setText(showLikeSize);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                    textView.setGravity(Gravity.CENTER);
                    textView.setLayoutParams(layoutParams);
                    textView.setVisibility(View.VISIBLE);
                    likedUserProfileImagesFlowLayout.addView(textView);
                    ((ViewGroup.MarginLayoutParams) textView.getLayoutParams()).setMargins(margin, 0, 0, marginNormal);

                    textView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getContext(), FragmentActivity.class);
                            intent.putExtra(FragmentActivity.FRAGMENT_CLASS_NAME, ArticleCollectorListFragment_.class.getName());
                            intent.putExtra("ARTICLE_ID", articleItemDetail.getArticleId());
                            getContext().startActivity(intent);
                        }
                    });
                } else {
                    // A null entry leaves its slot empty, but its index is still used, so the row
                    // shows one avatar fewer.
                    UserVO userVO = userVOs.get(i);
                    if (userVO != null) {
                        // Copied into a final local so the click listener can capture it.
                        final int userId = userVO.id;
                        CircleImageView circleImageView = new CircleImageView(getContext());
                        circleImageView.setBorderWidth(0);
                        // An empty avatar path falls back to the default system head image.
                        if (!StringUtil.isEmpty(userVO.avatar)) {
                            ImageLoader.loadSmallAvatar(userVO.avatar, circleImageView);
                        } else {
                            circleImageView.setImageResource(R.mipmap.content_img_systemhead);
                        }
                        circleImageView.setLayoutParams(layoutParams);
                        likedUserProfileImagesFlowLayout.addView(circleImageView);
                        ((ViewGroup.MarginLayoutParams) circleImageView.getLayoutParams()).setMargins(margin, 0, 0, marginNormal);
                        circleImageView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(getContext(), FragmentActivity.class);
                                intent.putExtra(FragmentActivity.FRAGMENT_CLASS_NAME, UserHomeShowListFragment_.class.getName());
                                intent.putExtra("USER_ID", userId);
                                getContext().startActivity(intent);
                            }
                        });

                        // Check-in status is applied to the avatar alone, with no name view and no
                        // color.
                        CheckinUtils.print(circleImageView, null, 0, userVO.checkinStatus);
                    }
                }
            }
        }
    }

    /**
     * AndroidAnnotations runs this on a background thread, so it must not touch views. An
     * ApiException from either call goes to the shared exception handler, and the UI stays as the
     * click left it.
     */
    @Background
    void postFavoriteChange(boolean isLiked, Integer articleId) {
        try {
            if(isLiked){
                articleApi.articleFavoritePost(articleId);
            }else{
                articleApi.articleUnfavoritePost(articleId);
            }
        }catch (ApiException e) {
            exceptionHandler.handleApiException(e);
        }
    }
}
