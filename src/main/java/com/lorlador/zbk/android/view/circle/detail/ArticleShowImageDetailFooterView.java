/*
 * A footer view for an article image: it shows a like label and the like and comment counts of an
 * ArticleItem, and opens the detail or login screen on taps. Liking is optimistic. The tap flips
 * the flag and label at once, likeOps sends the request off the main thread, and likeEnd then
 * confirms or rolls back on the UI thread. setArticleItem must be called before any tap, since
 * each handler reads articleItem.
 */
package com.lorlador.zbk.android.view.circle.detail;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.ArticleApi;
import com.lorlador.zbk.android.client.api.UserApi;
import com.lorlador.zbk.android.fragment.account.LoginFragment_;
import com.lorlador.zbk.android.fragment.circle.detail.ArticleShowDetailFragment_;
import com.lorlador.zbk.android.model.ArticleItem;
import com.lorlador.zbk.android.view.BaseViewGroup;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_article_show_image_footer)
public class ArticleShowImageDetailFooterView extends BaseViewGroup {

    @ViewById
    TextView likeTextView;

    @ViewById
    TextView commentTextView;

    @ViewById
    TextView likeCountTextView;

    @ViewById
    TextView commentCountTextView;

    /**
     * Holds the article shown; null until setArticleItem is called, and likeOps and likeEnd change
     * it in place.
     */
    ArticleItem articleItem;

    /**
     * Each footer creates its own API clients and uses them for the like requests.
     */
    ArticleApi articleApi = new ArticleApi();
    UserApi userApi = new UserApi();

    public ArticleShowImageDetailFooterView(Context context) {
        super(context);
    }

    public ArticleShowImageDetailFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ArticleShowImageDetailFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setupViews() {
    }

    public void setArticleItem(ArticleItem articleItem) {
        this.articleItem = articleItem;
        // The label reflects the current flag, so it shows the action that undoes it.
        likeTextView.setText(articleItem.getIsCollected()?"取消":"喜欢");
        // Zero counts show as empty text: 0 collectors shows nothing, 3 shows "3".
        likeCountTextView.setText(articleItem.getCollectorsCount()>0?articleItem.getCollectorsCount()+"":"");
        commentCountTextView.setText(articleItem.getCommentsCount()>0?articleItem.getCommentsCount()+"":"");
    }

    @Click
    void detailLayout(){
        Bundle bundle = new Bundle();
        // The detail screen gets the article id under the key "ARTICLE_ID".
        bundle.putInt("ARTICLE_ID", articleItem.getArticleId());
        openFragment(ArticleShowDetailFragment_.class,bundle);
    }

    @Click
    void commentTextView(){
        // A user who is not logged in is sent to the login screen, and no comment screen is
        // opened.
        if(!userManager.isLogin()){
            openFragment(LoginFragment_.class);
        }else {
            Bundle bundle = new Bundle();
            bundle.putInt("ARTICLE_ID", articleItem.getArticleId());
            // The extra flag asks the detail screen to start in comment mode.
            bundle.putBoolean("IS_ADD_COMMENT",true);
            openFragment(ArticleShowDetailFragment_.class, bundle);
        }
    }

    @Click
    void likeTextView(){
        if(!userManager.isLogin()){
            openFragment(LoginFragment_.class);
        }else {

            // Disabled until likeEnd re-enables it, so a second tap cannot start another toggle
            // while a request is pending.
            likeTextView.setEnabled(false);
            // The flag is flipped before the request, and likeOps reads this new value to pick the
            // API call.
            articleItem.setIsCollected(!articleItem.getIsCollected());
            likeTextView.setText(articleItem.getIsCollected()?"取消":"喜欢");
            likeOps();
        }
    }

    @Background
    void likeOps(){
        try{
            // The flag already holds the new state: liked sends favorite, not liked sends unfavorite.
            if (articleItem.getIsCollected()) articleApi.articleFavoritePost(articleItem.getArticleId());
            else articleApi.articleUnfavoritePost(articleItem.getArticleId());
            // Reached only if the API call did not throw, which marks the change as accepted.
            likeEnd(true);
        }catch (ApiException ae){
            // Only ApiException is caught here; any other Throwable leaves this method and the
            // executor wrapper handles it.
            exceptionHandler.handleApiException(ae);
            likeEnd(false);
        }

    }

    @UiThread
    void likeEnd(boolean result){
        // If the view is gone, neither the article nor the label is touched.
        if(likeTextView!=null){
            if(!result){
                // On failure the flag is flipped back to its state before the tap, and the count
                // is left alone.
                articleItem.setIsCollected(!articleItem .getIsCollected());
            }else {
                // On success the count follows the new flag: 4 collectors with the flag now set
                // gives 5, and with it cleared gives 3.
                articleItem.setCollectorsCount(articleItem.getIsCollected()?articleItem.getCollectorsCount()+1:articleItem.getCollectorsCount()-1);
            }
            // setArticleItem redraws the label and counts from the updated article.
            setArticleItem(articleItem);
            likeTextView.setEnabled(true);
        }
    }
}
