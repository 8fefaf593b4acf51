/*
 * Stand-in for com.quemb.qmbform.descriptor.DataSourceListener (form library); not the real library.
 */
package com.quemb.qmbform.descriptor;

import java.util.List;

public interface DataSourceListener {

    void onDataSourceLoaded(List<?> list);
}
