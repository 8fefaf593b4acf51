/*
 * Courier option built from an express list item, holding its id as text, its code and its name.
 */
package com.lorlador.zbk.android.model;

import com.lorlador.zbk.android.client.model.ExpressesGetResponseItems;

import java.io.Serializable;

public class ExpressVO implements Serializable {
    public String expressId = null;
    public String code = null;
    public String name = null;

    public ExpressVO(ExpressesGetResponseItems item) {
        // The id is turned into a String with String.valueOf, so an id of 12 becomes "12".
        this.expressId = String.valueOf(item.getExpressId());
        this.code = item.getCode();
        this.name = item.getName();
    }

    @Override
    public String toString() {
        // Returns the name, which is what an adapter rendering with toString shows.
        return name;
    }
}
