/*
 * Stand-in for com.quemb.qmbform.descriptor.FormItemDescriptor (form library); not the real library.
 */
package com.quemb.qmbform.descriptor;

/**
 * Common part of sections and rows: a tag and a title.
 */
public class FormItemDescriptor {

    protected String tag;
    protected String title;

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
