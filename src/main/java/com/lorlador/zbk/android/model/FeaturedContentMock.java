/*
 * Builds a fixed list of sample featured-feed entries that mix seller shows and buyer shows. One
 * static method fills public fields on each entry, using drawable resources and text that starts
 * with the caller's prefix.
 */
package com.lorlador.zbk.android.model;

import com.lorlador.zbk.android.R;

import java.util.ArrayList;

public class FeaturedContentMock {

    public enum FeatureType{
        BUYER_SHOW,
        SELLER_SHOW,
        SUBJECT,
        EXPERIENCE
    }

    public Integer featuredImage;
    public String featuredDescription;
    public FeatureType featureType;
    public String featuredShowTitle;
    public Integer profileImage;
    public String nickName;
    public Boolean hasSeeding = false;
    public Integer seedingNum;
    public Boolean hasCollect = false;
    public Integer collectNum;
    public Integer commentsNum;
    public String subject;




    public static ArrayList<FeaturedContentMock> initFeaturedListContentMocks(String titleAppendix){
        ArrayList<FeaturedContentMock> featuredContentMocks = new ArrayList<>();
        // The bound is inclusive, so the list always has 11 entries, with i running from 0 to 10.
        for(int i = 0; i<=10; ++i) {
            FeaturedContentMock newContent = new FeaturedContentMock();
            newContent.featuredImage = R.mipmap.a129046559;
            newContent.featuredDescription = titleAppendix+"dddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddddd";
            // Even indexes become seller shows, which also get a show title. Odd indexes become
            // buyer shows, which have no title. For example, i = 3 gives BUYER_SHOW and
            // "BuyerNickName3" after the prefix.
            if((i%2) == 0) {
                newContent.featureType = FeatureType.SELLER_SHOW;
                newContent.featuredShowTitle = titleAppendix+"ShowTitleaaaaaaaa";
                newContent.profileImage = R.mipmap.channel;
                newContent.nickName = titleAppendix+"SellerNickName"+i;
            }else if ((i%2)==1){
                newContent.featureType = FeatureType.BUYER_SHOW;
                newContent.profileImage = R.mipmap.channel;
                newContent.nickName = titleAppendix+"BuyerNickName"+i;
            }
            if ((i%2)==2){
                if((i%2)==0){
                    newContent.hasCollect = true;
                }
                newContent.collectNum = i;
            }else{
                // For example, i = 4 gives 4 % 3 = 1, so hasSeeding is true and seedingNum is 5.
                // For i = 5, hasSeeding stays at its false default and seedingNum is 6.
                if((i%3)==1){
                    newContent.hasSeeding = true;
                }
                newContent.seedingNum = i+1;
            }
            // Twice the index, for example 14 comments when i is 7.
            newContent.commentsNum = i*2;

            featuredContentMocks.add(newContent);
        }
        return  featuredContentMocks;
    }


}
