/*
 * Turns order status ids and keys into localized display names. The string constants are status
 * keys. statusName maps numeric ids to keys. nameForKey builds a string resource name from a key,
 * and nameForId chains the id lookup into it.
 */
package com.lorlador.zbk.android.model;

import android.util.SparseArray;

import com.lorlador.zbk.android.application.QiMaoApplication_;

public class OrderStatus {

    public static final String PENDING = "pending";
    public static final String UNREVIEWED = "unreviewed";
    public static final String UNRECEVIED = "unreceived";
    public static final String SHIPPED = "shipped";
    public static final String COMPLETED = "completed";
    public static final String UNSHIPPED = "unshipped";
    public static final String REFUNDING = "refunding";
    public static final String REFUNDED = "refunded";
    public static final String REFUND = "refund";
    public static final String ALL = "all";



    /**
     * Maps order status ids 1 to 10 to the key used in resource names. Ids 1, 4, 5, 7, 8 and 10
     * reuse the constants above.
     */
    private static final SparseArray<String> statusName = new SparseArray<>();
    static {
        statusName.put(1, PENDING);
        statusName.put(2, "processing");
        statusName.put(3, "paid");
        statusName.put(4, SHIPPED);
        statusName.put(5, COMPLETED);
        statusName.put(6, "canceled");
        statusName.put(7, REFUNDING);
        statusName.put(8, REFUNDED);
        statusName.put(9, "expired");
        statusName.put(10, REFUND);
    }

    /**
     * The resource name is "order_status_" followed by the key, looked up as a string in the
     * application's package. For example, "paid" resolves to order_status_paid. getIdentifier
     * returns 0 when no such resource exists, and getString(0) then throws
     * Resources.NotFoundException.
     */
    public static  String nameForKey(String key){
        String packageName = QiMaoApplication_.getInstance().getPackageName();
        int id = QiMaoApplication_.getInstance().getResources().getIdentifier("order_status_"+key, "string", packageName);
        return QiMaoApplication_.getInstance().getString(id);
    }

    /**
     * Ids found in statusName go through nameForKey, so id 3 gives the text of order_status_paid.
     * Any other id, such as 0 or 11, returns the literal fallback text without touching resources.
     * Keys that are not mapped here, such as UNREVIEWED or ALL, are reachable only by calling
     * nameForKey directly.
     */
    public static   String nameForId(int id) {
        return statusName.indexOfKey(id) >= 0 ? nameForKey(statusName.get(id)) : "未知";
    }

}
