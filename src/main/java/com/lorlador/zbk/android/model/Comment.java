/*
 * Comment view model built from an API ArticleCommentItem. The author becomes a UserVO, the
 * creation time becomes relative text from TimeAgo, and the replied-to user is flattened to an id
 * and nickname. Praise state and praise count can be changed after construction through their
 * setters.
 */
package com.lorlador.zbk.android.model;

import com.lorlador.zbk.android.client.model.ArticleCommentItem;
import com.lorlador.zbk.android.utils.TimeAgo;

/**
 * 评论model
 */
public class Comment {
    /**
     * 是否已经点赞
     */
    private Boolean isPraised = null;

    /**
     * 点赞数量
     */
    private Integer praiseCount = null;

    /**
     * 评论id
     */
    private Integer commentId;

    /**
     * 用户
     */
    private UserVO user;

    /**
     * 评论内容
     */
    private String content;

    /**
     * 评价星级
     */
    private Integer rating;

    /**
     * 是否匿名评论
     */
    private Boolean isAnonymous;

    /**
     * 相对时间
     */
    private String publishedTime;

    /**
     * 是否回复别人的
     */
    private Boolean isReplyComment;

    /**
     * 回复用户id
     */
    private Integer replyUserId;

    /**
     * 回复用户昵称
     */
    private String replyUserNickname;

    /**
     * Leaves every field null, including isPraised and praiseCount.
     */
    public Comment() {
    }

    /**
     * Copies the comment item field by field. Boolean and Integer values stay as objects, so a
     * missing rating or flag stays null.
     */
    public Comment(ArticleCommentItem commentItem) {
        this.commentId = commentItem.getCommentId();
        this.user = new UserVO(commentItem.getUser());
        this.content = commentItem.getContent();
        this.rating = commentItem.getRating();
        this.isAnonymous = commentItem.getIsAnonymous();
        this.publishedTime = TimeAgo.timeAgo(commentItem.getCreated());
        this.isReplyComment = commentItem.getIsReplyComment();

        // replyUserId and replyUserNickname are set only when a reply user exists, so for a
        // top-level comment both stay null.
        if (commentItem.getReplyUser() != null) {
            this.replyUserId = commentItem.getReplyUser().getUserId();
            this.replyUserNickname = commentItem.getReplyUser().getNickname();
        }
        this.isPraised = commentItem.getIsPraised();
        this.praiseCount = commentItem.getPraiseCount();
    }

    /**
     * 判断当前品论是否赞过
     * @return isPraised
     */
    public Boolean getPraised() {
        // Returns the stored Boolean, which is null when the source gave no value, so unboxing it
        // directly can throw.
        return isPraised;
    }

    /**
     * 点赞数
     * @return praiseCount
     */
    public Integer getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(Integer praiseCount) {
        // Stores the count as given without touching isPraised, so a like or unlike has to update
        // both values.
        this.praiseCount = praiseCount;
    }

    /**
     * 设置当前品论是否赞过
     * @param praised
     */
    public void setPraised(Boolean praised) {
        isPraised = praised;
    }

    /**
     * Get commentId
     * @return commentId
     */
    public Integer getCommentId() {
        return commentId;
    }

    public void setCommentId(Integer commentId) {
        this.commentId = commentId;
    }


    /**
     * Get user
     * @return user
     */
    public UserVO getUser() {
        return user;
    }

    public void setUser(UserVO user) {
        this.user = user;
    }

    /**
     * Get content
     * @return content
     */
    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Get rating
     * @return rating
     */
    public Integer getRating() {
        return rating;
    }

    public void setRating(Integer rating) {
        this.rating = rating;
    }

    /**
     * 是否是匿名评论
     * @return isAnonymous
     */
    public Boolean getIsAnonymous() {
        return isAnonymous;
    }

    public void setIsAnonymous(Boolean isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    /**
     * 评论的相对时间
     * @return publishedTime
     */
    public String getPublishedTime() {
        return publishedTime;
    }

    public void setPublishedTime(String publishedTime) {
        this.publishedTime = publishedTime;
    }

    /**
     * 是否是回复别人
     * @return isReplyComment
     */
    public Boolean getIsReplyComment() {
        return isReplyComment;
    }

    public void setIsReplyComment(Boolean isReplyComment) {
        this.isReplyComment = isReplyComment;
    }

    /**
     * 如果是回复别人,那么回复的用户id
     * @return replyUserId
     */
    public Integer getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(Integer replyUserId) {
        this.replyUserId = replyUserId;
    }

    /**
     * 如果是回复别人,那么回复用户昵称
     * @return replyUserNickname
     */
    public String getReplyUserNickname() {
        return replyUserNickname;
    }

    public void setReplyUserNickname(String replyUserNickname) {
        this.replyUserNickname = replyUserNickname;
    }
}
