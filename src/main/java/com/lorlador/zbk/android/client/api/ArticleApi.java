/*
 * Each method wraps one article operation in a single blocking call to QiMaoApiClient.invoke on
 * the shared default client. The call passes the HTTP method, the path, the model class to parse
 * or null, and alternating name/value pairs. Reads are GETs whose pairs form the query string.
 * Writes are POSTs whose pairs form a url-encoded body. No method checks its arguments, so
 * whatever rules the server has are enforced only there.
 */
package com.lorlador.zbk.android.client.api;

import com.lorlador.zbk.android.client.ApiException;
import com.lorlador.zbk.android.client.Configuration;
import com.lorlador.zbk.android.client.model.ArticleCommentList;
import com.lorlador.zbk.android.client.model.ArticleDetail;
import com.lorlador.zbk.android.client.model.ArticleFavoritedUsersGetResponse;
import com.lorlador.zbk.android.client.model.ArticlesFeaturedGetResponse;
import com.lorlador.zbk.android.client.model.ArticlesGetResponse;
import com.lorlador.zbk.android.client.model.CommentId;
import com.lorlador.zbk.android.client.model.CommentPraiseCount;

/**
 * Article operations. Each call blocks until the answer is read and raises ApiException for a
 * status outside 2xx or a network failure; null parameters are left out of the request.
 */
public class ArticleApi {

    /**
     * GET /articles
     */
    public ArticlesGetResponse articlesGet(Integer page, Integer perPage, Integer userId, String type, String keyword) throws ApiException {
        // Null arguments are omitted. For example, articlesGet(1, 20, null, null, "tea") requests
        // /articles?page=1&per_page=20&keyword=tea.
        return Configuration.getDefaultApiClient().invoke("GET", "/articles", ArticlesGetResponse.class,
                "page", page, "per_page", perPage, "user_id", userId, "type", type, "keyword", keyword);
    }

    /**
     * GET /articles/featured
     */
    public ArticlesFeaturedGetResponse articlesFeaturedGet(Integer page, Integer perPage, String type) throws ApiException {
        // Same paging pairs as articlesGet, but only type may narrow the list.
        return Configuration.getDefaultApiClient().invoke("GET", "/articles/featured", ArticlesFeaturedGetResponse.class,
                "page", page, "per_page", perPage, "type", type);
    }

    /**
     * GET /article/detail
     */
    public ArticleDetail articleDetailGet(Integer articleId) throws ApiException {
        // A null articleId sends the request without article_id, leaving the outcome to the
        // server.
        return Configuration.getDefaultApiClient().invoke("GET", "/article/detail", ArticleDetail.class,
                "article_id", articleId);
    }

    /**
     * GET /article/favorited_users
     */
    public ArticleFavoritedUsersGetResponse articleFavoritedUsersGet(Integer articleId, Integer page, Integer perPage) throws ApiException {
        // Paged list of users for one article. A null page or perPage is left out.
        return Configuration.getDefaultApiClient().invoke("GET", "/article/favorited_users", ArticleFavoritedUsersGetResponse.class,
                "article_id", articleId, "page", page, "per_page", perPage);
    }

    /**
     * GET /article/comments
     */
    public ArticleCommentList articleCommentsGet(Integer articleId, Integer page, Integer perPage) throws ApiException {
        // Same paging pairs as articleFavoritedUsersGet.
        return Configuration.getDefaultApiClient().invoke("GET", "/article/comments", ArticleCommentList.class,
                "article_id", articleId, "page", page, "per_page", perPage);
    }

    /**
     * POST /article/comment
     */
    public CommentId articleCommentPost(Integer articleId, Integer rating, String content, Integer isAnonymous, String images, Integer replyUserId) throws ApiException {
        // The Integer fields go out as decimal strings, and images is sent as the single string it
        // is given. A null replyUserId drops reply_user_id.
        return Configuration.getDefaultApiClient().invoke("POST", "/article/comment", CommentId.class,
                "article_id", articleId, "rating", rating, "content", content, "is_anonymous", isAnonymous, "images", images, "reply_user_id", replyUserId);
    }

    /**
     * POST /article/comment/praise
     */
    public CommentPraiseCount articleCommentPraisePost(Integer commentId) throws ApiException {
        // The answer is parsed into CommentPraiseCount, so callers can show the count from the
        // server instead of adjusting their own.
        return Configuration.getDefaultApiClient().invoke("POST", "/article/comment/praise", CommentPraiseCount.class,
                "comment_id", commentId);
    }

    /**
     * POST /article/comment/unpraise
     */
    public CommentPraiseCount articleCommentUnpraisePost(Integer commentId) throws ApiException {
        // Mirror of articleCommentPraisePost, with the same return model.
        return Configuration.getDefaultApiClient().invoke("POST", "/article/comment/unpraise", CommentPraiseCount.class,
                "comment_id", commentId);
    }

    /**
     * POST /article/favorite
     */
    public void articleFavoritePost(Integer articleId) throws ApiException {
        // A null return type means success shows only as the absence of ApiException.
        Configuration.getDefaultApiClient().invoke("POST", "/article/favorite", null,
                "article_id", articleId);
    }

    /**
     * POST /article/unfavorite
     */
    public void articleUnfavoritePost(Integer articleId) throws ApiException {
        // Mirror of articleFavoritePost.
        Configuration.getDefaultApiClient().invoke("POST", "/article/unfavorite", null,
                "article_id", articleId);
    }

    /**
     * POST /article/delete
     */
    public void articleDeletePost(Integer articleId) throws ApiException {
        // Like favorite, the only signal of failure is an ApiException.
        Configuration.getDefaultApiClient().invoke("POST", "/article/delete", null,
                "article_id", articleId);
    }

    /**
     * POST /article/add
     */
    public void articleAddPost(String type, String title, String content, String mediaIds, String visibility, Integer productOptionId) throws ApiException {
        // All six pairs go in the form body. mediaIds is passed as a single string, and a null
        // productOptionId leaves product_option_id out.
        Configuration.getDefaultApiClient().invoke("POST", "/article/add", null,
                "type", type, "title", title, "content", content, "media_ids", mediaIds, "visibility", visibility, "product_option_id", productOptionId);
    }
}
