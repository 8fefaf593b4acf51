/*
 * Store summary built from one of two client model types, with plain getters and setters for
 * display code. The SellerProductDetailStore constructor fills rating, location, city, tags,
 * review count and store id, and leaves name, sales and open date null. The StoreDetail
 * constructor fills name, sales, rating, open date, tags, review count and store id, and leaves
 * location and city null. After either constructor, tags is a non-null list. getCommentsCount
 * turns a missing count into 0.
 */
package com.lorlador.zbk.android.model;

import com.lorlador.zbk.android.client.model.SellerProductDetailStore;
import com.lorlador.zbk.android.client.model.SellerProductDetailStoreTags;
import com.lorlador.zbk.android.client.model.StoreDetail;

import java.util.ArrayList;
import java.util.Date;

/**
 * 店铺资料
 *
 */
public class StoreInfo {


    private String name;
    private Integer sales;
    private Double rating;
    private Date openDate;
    private Integer commentsCount;
    private ArrayList<String> tags;
    private String location;
    private Integer storeId;
    /**
     * Holds only the city, while location holds province and city together, so code can show
     * either form.
     */
    private String locationCity;

    public StoreInfo(SellerProductDetailStore store) {
        //设定商家信誉
        this.rating = Double.valueOf(store.getRating());

        //商家位置
        if (null != store.getLocation()) {
            // Province and city are joined with one space; for example, province "P" and city "C"
            // give "P C".
            this.location = store.getLocation().getProvince() +" " + store.getLocation().getCity();
            this.locationCity = store.getLocation().getCity();
        }

        //商家标签
        this.tags = new ArrayList<String>();
        // A null or empty tag list from the source leaves tags as an empty list rather than null.
        if (null != store.getTags() && store.getTags().size() > 0) {
            for (SellerProductDetailStoreTags st : store.getTags()) {
                // Only each tag's name is kept; any other data on the tag object is dropped.
                this.tags.add(st.getName());
            }
        }

        //被评论数
        this.commentsCount = store.getReviewCount();
        this.storeId = store.getStoreId();
    }

    /**
     * The tags arrive here already as strings, so they are copied one by one into a new list owned
     * by this object.
     */
    public StoreInfo(StoreDetail store) {
        this.name = store.getName();
        this.sales = store.getSales();
        this.rating = store.getRating();
        this.openDate = store.getCreated();
        this.tags = new ArrayList<String>();
        if (null != store.getTags() && store.getTags().size() > 0) {
            for (String st : store.getTags()) {
                this.tags.add(st);
            }
        }
        this.commentsCount = store.getReviewCount();
        this.storeId = store.getStoreId();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getSales() {
        return sales;
    }

    public void setSales(Integer sales) {
        this.sales = sales;
    }

    public Double getRating() {
        return rating;
    }

    public void setRating(Double rating) {
        this.rating = rating;
    }

    public Date getOpenDate() {
        return openDate;
    }

    public void setOpenDate(Date openDate) {
        this.openDate = openDate;
    }

    public Integer getCommentsCount() {
        // A null count becomes 0, so callers never get null from this getter even before a count
        // is set.
        return null == commentsCount ? 0 : commentsCount.intValue();
    }

    public void setCommentsCount(Integer commentsCount) {
        this.commentsCount = commentsCount;
    }

    /**
     * Returns the internal list itself, so changes made by a caller show up in this object.
     */
    public ArrayList<String> getTags() {
        return tags;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    /**
     * There is no setter, so storeId is set only by the constructors.
     */
    public Integer getStoreId(){
        return this.storeId;
    }

    public String getLocationCity() {
        return locationCity;
    }

    public void setLocationCity(String locationCity) {
        this.locationCity = locationCity;
    }
}
