/*
 * Placeholder content with a caller-supplied title and content and fixed values for everything
 * else.
 */
package com.lorlador.zbk.android.model;

public class ContentMock {

    public int imageId;
    public String content;
    public String title;
    public String name;
    public String currency;
    public Double price;
    public int inventory;
    public String endTime;

    public ContentMock(String title, String content) {
        this.title = title;
        this.content = content;

        // Every instance gets the same endTime, name, currency, price 12000 and inventory 49.
        // imageId is never set and stays 0.
        endTime = "距离结束 23:30:59";
        name = "珍品和田玉 鸡血暗花精雕";
        currency = "RMB:";
        price = 12000d;
        inventory = 49;
    }

}
