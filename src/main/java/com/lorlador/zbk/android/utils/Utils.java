/*
 * Static helpers for the share sheet and the full-screen image browser. Each share method maps one
 * model to a title, a text, a page path and an image. It then calls share, which prefixes the path
 * with SHARE_HOST and hands all of it to Umeng's ShareAction. The preview methods turn media lists
 * into full-screen paths through fullScreenPaths. They then start either ShowArticleActivity_ or
 * PhotoBrowserActivity with those photos and the start position.
 */
package com.lorlador.zbk.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quemb.qmbform.brower.PhotoBrowserActivity;
import com.umeng.socialize.ShareAction;
import com.lorlador.zbk.android.activity.ShowArticleActivity;
import com.lorlador.zbk.android.activity.ShowArticleActivity_;
import com.lorlador.zbk.android.model.ArticleItem;
import com.lorlador.zbk.android.model.EventVO;
import com.lorlador.zbk.android.model.MediaVo;
import com.lorlador.zbk.android.model.ProductInfoDetail;
import com.lorlador.zbk.android.model.UserDetailVO;

import java.util.ArrayList;
import java.util.List;

public class Utils {

    /**
     * Web pages that shared links point to: SHARE_HOST + "article/12" and so on.
     */
    private static final String SHARE_HOST = "http://www.app.example/";

    /**
     * An article without a title (buyer shows) is shared under its author's nickname.
     */
    public static void shareArticle(Activity activity, ArticleItem articleItem) {
        // The nickname is used only when the title is empty and a user exists. With no user, the
        // empty or null title is shared as it is.
        String title = TextUtils.isEmpty(articleItem.getTitle()) && articleItem.getUser() != null
                ? articleItem.getUser().nickname : articleItem.getTitle();
        // The first media's thumbnail is the share image; an empty media list shares no image.
        String image = articleItem.getMedias().isEmpty() ? null : articleItem.getMedias().get(0).thumbPath();
        share(activity, title, articleItem.getShortDescription(), "article/" + articleItem.getArticleId(), image);
    }

    public static void shareEvent(Activity activity, EventVO eventVO) {
        share(activity, eventVO.name, eventVO.description, "event/" + eventVO.eventId, eventVO.image);
    }

    public static void shareProduct(Activity activity, ProductInfoDetail productInfoDetail) {
        share(activity, productInfoDetail.name, productInfoDetail.shortDescription,
                "product/" + productInfoDetail.productId, productInfoDetail.image);
    }

    public static void shareUser(Activity activity, UserDetailVO userDetailVO) {
        // For a user, the location takes the place of the description text.
        share(activity, userDetailVO.nickname, userDetailVO.getLocation(), "user/" + userDetailVO.id, userDetailVO.avatar);
    }

    private static void share(Activity activity, String title, String text, String path, String imageUrl) {
        new ShareAction(activity)
                .withTitle(title)
                .withText(text)
                .withTargetUrl(SHARE_HOST + path)
                .withImageUrl(imageUrl)
                .share();
    }

    /**
     * Opens the article's image browser, with its footer, at the tapped image.
     */
    public static void openImagePreview(Context context, ArticleItem articleItem, int position) {
        Intent intent = new Intent(context, ShowArticleActivity_.class);
        // The article goes along with paths built from its own medias, so position indexes that
        // same media order.
        intent.putExtra(ShowArticleActivity.ARTICLE_ITEM, articleItem);
        intent.putStringArrayListExtra(PhotoBrowserActivity.PHOTOS, fullScreenPaths(articleItem.getMedias()));
        intent.putExtra(PhotoBrowserActivity.CURRENT_POSITION, position);
        context.startActivity(intent);
    }

    /**
     * position indexes medias, since fullScreenPaths keeps their order one to one.
     */
    public static void openImagePreview(Context context, List<MediaVo> medias, int position) {
        openImageWithUrl(context, fullScreenPaths(medias), position);
    }

    public static void openImageWithUrl(Context context, List<String> urls, int position) {
        Intent intent = new Intent(context, PhotoBrowserActivity.class);
        // The urls are copied into a new ArrayList because putStringArrayListExtra needs an
        // ArrayList, while callers may pass any List.
        intent.putStringArrayListExtra(PhotoBrowserActivity.PHOTOS, new ArrayList<>(urls));
        intent.putExtra(PhotoBrowserActivity.CURRENT_POSITION, position);
        context.startActivity(intent);
    }

    /**
     * Videos show their first frame.
     */
    private static ArrayList<String> fullScreenPaths(List<MediaVo> medias) {
        ArrayList<String> paths = new ArrayList<>();
        for (MediaVo media : medias) {
            paths.add(media.fullScreenPath());
        }
        return paths;
    }
}
