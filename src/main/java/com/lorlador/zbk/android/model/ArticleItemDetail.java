/*
 * Extends ArticleItem with the full content, visibility and collectors of an article detail.
 * Everything else comes from the parent constructor.
 */
package com.lorlador.zbk.android.model;

import com.lorlador.zbk.android.client.model.ArticleDetail;

import java.util.ArrayList;
import java.util.List;

public class ArticleItemDetail extends ArticleItem {

    private String content;

    private String visibility = null;

    private List<UserVO> collectors;

    public ArticleItemDetail(ArticleDetail articleDetail, List<UserVO> collectors) {
        super(articleDetail);
        this.content = articleDetail.getContent();
        this.visibility = articleDetail.getVisibility();
        // A null collectors argument becomes an empty list, so getCollectors returns null only
        // after setCollectors(null). A non-null list is kept by reference.
        if (collectors != null) {
            this.collectors = collectors;
        } else {
            this.collectors = new ArrayList<>();
        }
    }

    public String getVisibility() {
        return visibility;
    }


    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<UserVO> getCollectors() {
        return collectors;
    }

    public void setCollectors(List<UserVO> collectors) {
        this.collectors = collectors;
    }
}
