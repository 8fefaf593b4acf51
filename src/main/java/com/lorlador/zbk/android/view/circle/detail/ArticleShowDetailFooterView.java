/*
 * Footer for an article detail screen that switches between an action row (add comment, optional
 * related-product link) and a comment input row. A global layout listener compares the root view's
 * height with the height of the parent of the view with id listFooterLayout to judge whether the
 * soft keyboard is open, then calls showCommentPart or hideCommentPart. Sending checks the trimmed
 * text, posts it through ArticleApi off the main thread, and on success posts an
 * ArticleCommentFinishedEvent and resets the input on the UI thread. userId and replyName hold a
 * pending reply target from replyComment until a comment succeeds or a plain comment is started.
 */
package com.lorlador.zbk.android.view.circle.detail;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fleetlabs.library.utils.StringUtil;
import com.lorlador.zbk.android.R;
import com.lorlador.zbk.android.activity.base.FragmentActivity;
import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.api.ArticleApi;
import com.lorlador.zbk.android.client.model.CommentId;
import com.lorlador.zbk.android.fragment.account.LoginFragment_;
import com.lorlador.zbk.android.fragment.circle.detail.TradeDetailFragment_;
import com.lorlador.zbk.android.model.event.ArticleCommentFinishedEvent;
import com.lorlador.zbk.android.view.BaseViewGroup;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EViewGroup(R.layout.item_article_show_detail_footer)
public class ArticleShowDetailFooterView extends BaseViewGroup {

	@ViewById
	TextView addCommentTextView;
	@ViewById
	TextView lookDetailTextView;
	@ViewById
	EditText commentEditText;
	@ViewById
	LinearLayout commentLinearLayout;
	@ViewById
	TextView sendTextView;
	@ViewById
	LinearLayout articleDetailLinearLayout;
	@ViewById
	RelativeLayout articleDetailFooterRelativeLayout;

	/**
	 * Set only by onBindViewHolder when the id is positive; saveData posts with whatever value it
	 * holds, so it stays null until a positive id is bound.
	 */
	private Integer articleIdData;

	private ArticleApi articleApi = new ArticleApi();

	private InputMethodManager inputMethodManager;

	/**
	 * Reply target set by replyComment; saveData passes it to the API only when it is positive,
	 * otherwise it sends null.
	 */
	private Integer userId;
	private String replyName;

	public ArticleShowDetailFooterView(Context context) {
		super(context);
	}

	public ArticleShowDetailFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ArticleShowDetailFooterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@AfterViews
	@Override
	protected void setupViews() {
		super.setupViews();

		// Runs on every layout pass, e.g. a root height of 1920 px and a parent height of 1100 px
		// give 820, which counts as keyboard open only when it exceeds the key_board_popup_height
		// dimension.
		commentLinearLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				View view = (View) commentLinearLayout.getRootView().findViewById(R.id.listFooterLayout).getParent();
				int heightDiff = commentLinearLayout.getRootView().getHeight() - view.getHeight();
				if (heightDiff > getResources().getDimensionPixelSize(R.dimen.key_board_popup_height)) { // 高度差超过阈值，可以当作软键盘为弹出状态
					showCommentPart();
				} else {
					hideCommentPart();
				}
			}
		});

		commentEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only the send label's color reacts to empty text; sending is still allowed and
				// sendTextView does its own check.
				if (StringUtil.isEmpty(s.toString()))
					sendTextView.setTextColor(getResources().getColor(R.color.colorA5));
				else
					sendTextView.setTextColor(getResources().getColor(R.color.colorB1));
			}
		});

		commentEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only hardware Enter key events are consumed; a null event returns false. Both
				// key down and key up return true, but sending happens only on ACTION_UP, so one
				// Enter press sends once.
				boolean handled = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER; // keyCode
																				// =
																				// 66
				if (handled && event.getAction() == KeyEvent.ACTION_UP) {
					sendTextView();
				}
				return handled;
			}
		});

		// addComment does not open the input while this is still null.
		inputMethodManager = (InputMethodManager) commentEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	/**
	 * A positive id enables adding a comment; the product link appears only for a positive
	 * productId with userType "seller", and any other userType hides it.
	 */
	public void onBindViewHolder(final int productId, final int id, final String userType) {

		if (id > 0) {
			articleIdData = id;
			addCommentTextView.setVisibility(View.VISIBLE);

			addCommentTextView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					addComment(false);
				}
			});
		} else {
			addCommentTextView.setVisibility(View.INVISIBLE);
		}
		if (productId > 0) {

			if ("customer".equals(userType)) {
				lookDetailTextView.setVisibility(View.GONE);
			} else if ("seller".equals(userType)) {
				lookDetailTextView.setVisibility(View.VISIBLE);
				lookDetailTextView.setText(R.string.relation_product);
				lookDetailTextView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Opens TradeDetailFragment_ inside FragmentActivity, passing the product
						// id under the "PRODUCT_ID" extra.
						Intent intent = new Intent(getContext(), FragmentActivity.class);
						intent.putExtra(FragmentActivity.FRAGMENT_CLASS_NAME, TradeDetailFragment_.class.getName());
						intent.putExtra("PRODUCT_ID", productId);

						getContext().startActivity(intent);
					}
				});
			} else {
				lookDetailTextView.setVisibility(View.GONE);
			}

		} else {
			lookDetailTextView.setVisibility(View.GONE);
		}

	}

	@Click
	void sendTextView() {
		String commentContent = commentEditText.getText().toString();
		commentContent = commentContent.trim();
		// Length is checked after trimming, e.g. " a " becomes "a" with length 1 and is rejected
		// with the toast, while 2 to 1000 characters inclusive are sent.
		if (!StringUtil.isEmpty(commentContent) && commentContent.length() >= 2
				&& commentContent.length() <= 1000) {
			saveData(commentContent);
		} else {
			showToast(getResources().getString(R.string.string_validate_special_character, 2,
					1000));
		}
	}

	@Background
	void saveData(String commentContent) {
		try {
			showProgress();
			// Apart from the article id, the content and the optional reply user id, the arguments
			// are fixed at 0 or null.
			CommentId commentId = articleApi.articleCommentPost(articleIdData, 0, commentContent, 0, null, (userId != null && userId > 0) ? userId : null);
			// A null comment id posts no event and leaves the draft in place; API errors go to
			// exceptionHandler, and hideProgress runs in every case.
			if (commentId.getCommentId() != null) {

				EventBus.getDefault().post(new ArticleCommentFinishedEvent());
				finishComment();
			}
		} catch (ApiException e) {
			exceptionHandler.handleApiException(e);
		} finally {
			hideProgress();
		}
	}

	@UiThread
	void finishComment() {
		// Clears the keyboard, focus and text before swapping rows, so the input row is gone and
		// the action row shows again.
		hideKeyBoard();
		commentEditText.clearFocus();
		commentEditText.setText(null);

		commentLinearLayout.setVisibility(View.GONE);
		articleDetailFooterRelativeLayout.setVisibility(View.VISIBLE);

		// Clearing the reply target makes the next comment a plain one unless replyComment is
		// called again.
		userId = null;
		replyName = null;
	}

	/**
	 * Stores the target before addComment(true), which keeps it, so showCommentPart can show the
	 * reply hint.
	 */
	public void replyComment(Integer userId, String name) {
		this.userId = userId;
		this.replyName = name;
		addComment(true);
	}

	/**
	 * Returns false when the manager is missing or inactive, otherwise whatever
	 * hideSoftInputFromWindow reports.
	 */
	public boolean hideKeyBoard() {
		boolean isHidden = false;
		if (inputMethodManager != null && inputMethodManager.isActive()) {
			isHidden = inputMethodManager.hideSoftInputFromWindow(commentEditText.getWindowToken(), 0);
		}
		return isHidden;
	}

	protected void showCommentPart() {
		if (!StringUtil.isEmpty(replyName))
			commentEditText.setHint(getResources().getString(R.string.hint_add_article_reply_comment, replyName));
		else
			commentEditText.setHint(getResources().getString(R.string.hint_add_article_comment));
		articleDetailFooterRelativeLayout.setVisibility(View.GONE);
		commentLinearLayout.setVisibility(View.VISIBLE);
		commentEditText.requestFocus();

		// KeyboardBackgroundView
		getRootView().findViewById(R.id.keyboardBackgroundView).setVisibility(View.VISIBLE);
	}

	protected void hideCommentPart() {
		// A non-empty draft keeps the input row visible after the keyboard closes; the keyboard
		// background is hidden either way.
		if (StringUtil.isEmpty(commentEditText.getText().toString())) {
			articleDetailFooterRelativeLayout.setVisibility(View.VISIBLE);
			commentLinearLayout.setVisibility(View.GONE);
		}
		getRootView().findViewById(R.id.keyboardBackgroundView).setVisibility(View.GONE);
	}

	protected void addComment(boolean hasReply) {
		if (userManager.isLogin()) {
			// A plain comment drops any earlier reply target.
			if (!hasReply) {
				userId = null;
				replyName = null;
			}
			if (inputMethodManager != null) {
				showCommentPart();
				inputMethodManager.showSoftInput(commentEditText, 0);
			}
		} else {
			// Without a login nothing else changes; the login fragment opens instead.
			openFragment(LoginFragment_.class);
		}
	}

}
