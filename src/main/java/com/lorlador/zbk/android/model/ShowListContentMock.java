/*
 * Builds a fixed-size list of sample show entries for filling list screens without server data.
 * One static factory creates eleven entries whose text fields begin with the caller's showType and
 * end with the entry index. Counts and the optional description and price follow simple arithmetic
 * on that index. Each call makes new objects, and random prices differ from call to call.
 */
package com.lorlador.zbk.android.model;

import android.graphics.Bitmap;

import com.lorlador.zbk.android.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ShowListContentMock {


    public Integer profileImage;
    public String  nickName;
    public String lastUpdatedTime = "1小时前";
    public String articleContent;
    public String articleDescription;
    public List<Bitmap> articleImages;
    public Integer collectNum;
    public Integer commentsNum;
    /**
     * hasSeeding stays false, and price stays null, for any entry that the factory does not mark.
     */
    public Boolean hasSeeding = false;
    public Double price;


    /**
     * showType is only used as a text prefix; for example, "A" at index 2 gives the nickname
     * "AnickName2".
     */
    public static ArrayList<ShowListContentMock> initShowLIstContentMocks(String showType){

        ArrayList<ShowListContentMock> showListContentMocks = new ArrayList<ShowListContentMock>();
        // The bound is inclusive, so i runs from 0 to 10 and the list holds eleven entries.
        for (int i = 0; i <= 10; i++) {
            ShowListContentMock showListContentMock = new ShowListContentMock();
            //设置头像
            showListContentMock.profileImage = R.mipmap.channel;
            showListContentMock.nickName = showType + "nickName" + i;
            showListContentMock.articleContent = showType + "articleContent" + i + " " + "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa";
            // Only i = 1, 4, 7 and 10 pass this test, so four of the eleven entries get a
            // description, hasSeeding set to true and a price.
            if(i % 3 == 1){
                //有寻购
                showListContentMock.articleDescription = showType + "articleDescription" + i + " " + "bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb";
                showListContentMock.hasSeeding = true;
               // The price is random × i × 1000, rounded to two decimals with HALF_UP. For
               // example, at i = 4 with a random value of 0.5, the price is 2000.00. It stays
               // below i × 1000.
               showListContentMock.price = new BigDecimal(Math.random() * i * 1000).setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
            }
            showListContentMock.collectNum = i;
            // Comments are always odd and larger than the collect count; for example, i = 3 gives
            // collectNum 3 and commentsNum 7.
            showListContentMock.commentsNum = i * 2 + 1;
            int imagecounts = i % 9;
            List<Bitmap> imagecountList = new ArrayList<Bitmap>();
            for (int j = 0;j <= imagecounts;j++){

            }
            showListContentMock.articleImages = imagecountList;
            showListContentMocks.add(showListContentMock);

        }
        return showListContentMocks;
    }
}
