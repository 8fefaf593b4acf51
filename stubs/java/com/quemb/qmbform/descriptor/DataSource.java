/*
 * Stand-in for com.quemb.qmbform.descriptor.DataSource (form library); not the real library.
 */
package com.quemb.qmbform.descriptor;

/**
 * Supplies the options of a picker row; the options are handed to the listener, now or later.
 */
public interface DataSource {

    void loadData(DataSourceListener listener);
}
