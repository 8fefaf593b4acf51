/*
 * Screen for writing a comment on an article, optionally as a reply to a user. It reads the
 * article id, target user id and reply name from the activity's intent, shows the reply name as
 * the input hint, and enables the save menu item only while the input is non-empty. Saving checks
 * that the text is 2 to 1000 characters long, then posts the comment in the background and closes
 * the screen once the server returns a comment id.
 */
package com.lorlador.zbk.android.fragment.circle.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fleetlabs.library.utils.StringUtil;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.ArticleApi;
import com.lorlador.zbk.android.client.model.CommentId;
import com.lorlador.zbk.android.fragment.base.BaseFragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 评论文章
 */
@EFragment(R.layout.fragment_comment)
public class CommentFragment extends BaseFragment{
    public static final String ARTICLE_ID = "ARTICLE_ID";
    public static final String REPLY_USER_NAME = "REPLY_USER_NAME";
    public static final String USER_ID = "USER_ID";

    private int articleId;
    private String replyUserName;
    /**
     * 0 means no reply target; saveData then sends null for the user.
     */
    private int userId;
    private ArticleApi articleApi = new ArticleApi();
    private MenuItem saveMenuItem;

    @ViewById
    EditText commentContentEditText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getActivity().setTitle(R.string.comment);
        // Values come from the hosting activity's intent, read before the layout is inflated.
        Intent intent = getActivity().getIntent();
        articleId = intent.getIntExtra(ARTICLE_ID, 0);
        userId = intent.getIntExtra(USER_ID, 0);
        replyUserName = intent.getStringExtra(REPLY_USER_NAME);

        this.setHasOptionsMenu(true);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @AfterViews
    void initListViews(){
        // Without a reply name the layout's own hint is kept.
        if (!StringUtil.isEmpty(replyUserName)) {
            commentContentEditText.setHint("回复 " + replyUserName);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.publish_menu, menu);
        // The watcher is added here because it updates saveMenuItem, which exists only after the
        // menu is inflated.
        saveMenuItem = menu.findItem(R.id.save);
        // Save starts enabled only if the field already holds text. The text watcher follows
        // later changes.
        saveMenuItem.setEnabled(!StringUtil.isEmpty(commentContentEditText.getText().toString()));

        setEditTextViewChangedListener();

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            String content = commentContentEditText.getText().toString();
            // Length counts characters as typed. Example: a 1-character comment shows the toast,
            // while 2 through 1000 characters are sent.
            if (content.length() >= 2 && content.length() <= 1000) {
                saveData(content);
            } else {
                showToast(getResources().getString(R.string.string_validate_special_character, 2, 1000));
            }
        }
        // Falls through to the base handler even after handling save.
        return super.onOptionsItemSelected(item);
    }

    @Background
    void saveData(String content) {
        try {
            // Progress shows before the request and hides in finally whatever the outcome; the
            // screen closes only when a comment id comes back.
            showProgress();
            CommentId commentId = articleApi.articleCommentPost(
                    articleId, 0, content, 0, null, userId > 0 ? userId : null);

            if (commentId.getCommentId() != null) {
                finish();
            }
        } catch (ApiException e) {
            exceptionHandler.handleApiException(e);
        } finally {
            hideProgress();
        }
    }

    private void setEditTextViewChangedListener() {
        commentContentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text disables save and any other text enables it, keeping the menu in step
                // with each edit.
                if (StringUtil.isEmpty(s.toString())) {
                    saveMenuItem.setEnabled(false);
                } else {
                    saveMenuItem.setEnabled(true);
                }
            }
        });
    }

}
