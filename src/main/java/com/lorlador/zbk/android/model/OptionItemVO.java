/*
 * Pairs a display title with either an Integer or a String value for option lists.
 */
package com.lorlador.zbk.android.model;

import java.io.Serializable;

public class OptionItemVO implements Serializable{

    public String title;
    public Integer intValue;
    public String stringValue;

    /**
     * Each constructor fills only one value field, so the other one stays null.
     */
    public OptionItemVO(String title, Integer value){
        this.title = title;
        this.intValue = value;
    }

    public OptionItemVO(String title, String value){
        this.title = title;
        this.stringValue = value;
    }

    /**
     * Returns only the title, so any widget that shows items through toString displays it.
     */
    @Override
    public String toString() {
        return title;
    }
}
