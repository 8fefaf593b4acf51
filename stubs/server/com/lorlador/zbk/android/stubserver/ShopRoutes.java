/*
 * Stand-in for the app's REST API server: events and their products, product detail, stores and reviews,
 * coupons, orders and their payment parameters, and the general data (locations, banks, tags, categories,
 * expresses, payment methods). Not the real server.
 */
package com.lorlador.zbk.android.stubserver;

import com.lorlador.zbk.android.stubserver.ApiServer.ApiError;
import com.lorlador.zbk.android.stubserver.ApiServer.Raw;
import com.lorlador.zbk.android.stubserver.Store.Address;
import com.lorlador.zbk.android.stubserver.Store.Category;
import com.lorlador.zbk.android.stubserver.Store.Coupon;
import com.lorlador.zbk.android.stubserver.Store.Event;
import com.lorlador.zbk.android.stubserver.Store.Location;
import com.lorlador.zbk.android.stubserver.Store.Option;
import com.lorlador.zbk.android.stubserver.Store.Order;
import com.lorlador.zbk.android.stubserver.Store.Payment;
import com.lorlador.zbk.android.stubserver.Store.Product;
import com.lorlador.zbk.android.stubserver.Store.Refund;
import com.lorlador.zbk.android.stubserver.Store.Review;
import com.lorlador.zbk.android.stubserver.Store.User;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static com.lorlador.zbk.android.stubserver.Views.items;
import static com.lorlador.zbk.android.stubserver.Views.o;
import static com.lorlador.zbk.android.stubserver.Views.ok;
import static com.lorlador.zbk.android.stubserver.Views.paged;

final class ShopRoutes {

    static void register(ApiServer s) {
        Store st = s.store;
        Views v = s.views;

        // ---- events and products ----

        s.on("GET /events", r -> {
            Date now = new Date();
            boolean applicable = Integer.valueOf(1).equals(r.integer("is_applicable"));
            boolean online = Integer.valueOf(1).equals(r.integer("is_online"));
            List<Event> l = new ArrayList<>();
            for (Event e : st.events.values())
                if (e.active && (!applicable || e.startAt.after(now)) && (!online || e.endAt.after(now))) l.add(e);
            l.sort((a, b) -> a.startAt.compareTo(b.startAt));
            List<Object> out = new ArrayList<>();
            for (Event e : l) out.add(v.event(e));
            return paged(r, out);
        });
        s.on("GET /event/detail", r -> {
            Event e = Store.find(st.events, r.needInt("event_id"), "event");
            if (!e.active) throw new ApiError(400, 400100, "This event is not active");
            return v.event(e);
        });
        s.on("GET /event/products", r -> {
            User viewer = s.viewer(r);
            int eventId = Store.find(st.events, r.needInt("event_id"), "event").id;
            List<Object> l = new ArrayList<>();
            for (Product p : st.products.values())
                if (p.eventId != null && p.eventId == eventId && p.checkStatus == 1 && !p.deleted && p.selling)
                    l.add(v.productItem(p, viewer));
            return paged(r, l);
        });
        s.on("GET /product/detail", r -> v.productDetail(liveProduct(st, r.needInt("product_id")), s.viewer(r)));
        s.on("POST /product/favorite", r -> {
            Product p = liveProduct(st, r.needInt("product_id"));
            s.auth(r).favoriteProducts.add(p.id);
            return o("favorited_count", st.favoriteCount(p));
        });
        s.on("POST /product/unfavorite", r -> {
            Product p = Store.find(st.products, r.needInt("product_id"), "product");
            s.auth(r).favoriteProducts.remove(p.id);
            return o("favorited_count", st.favoriteCount(p));
        });
        s.on("POST /product/review", r -> {
            User me = s.auth(r);
            Order od = buyerOrder(s, r);
            if (od.status != 5 || od.reviewed) throw new ApiError(400, "This order cannot be reviewed");
            Integer rating = r.integer("rating");
            Review rv = new Review();
            rv.id = st.next("review");
            rv.sellerId = od.sellerId;
            rv.userId = me.id;
            rv.productName = st.products.get(od.productId).name;
            rv.rating = rating == null ? 5 : Math.max(0, Math.min(5, rating));
            rv.content = r.need("content");
            rv.anonymous = Integer.valueOf(1).equals(r.integer("is_anonymous"));
            st.reviews.put(rv.id, rv);
            od.reviewed = true;
            return ok();
        });
        s.on("GET /store/detail", r -> {
            User u = Store.find(st.users, r.needInt("user_id"), "store");
            if (!u.isSeller) throw new ApiError(404, "store not found");
            return v.storeDetail(u);
        });
        s.on("GET /store/reviews", r -> {
            List<Object> l = new ArrayList<>();
            for (Review rv : st.reviewsOf(Store.find(st.users, r.needInt("user_id"), "store").id))
                l.add(o("user", rv.anonymous ? null : v.user(st.users.get(rv.userId)), "is_anonymous", rv.anonymous,
                        "created", rv.created, "content", rv.content, "product_name", rv.productName, "rating", rv.rating));
            return paged(r, l);
        });

        // ---- general data ----

        s.on("GET /locations", r -> {
            int parentId = r.integer("parent_id") == null ? 0 : r.integer("parent_id");
            List<Object> l = new ArrayList<>();
            for (Location loc : st.locations.values())
                if (loc.parentId == parentId) l.add(o("location_id", loc.id, "parent_id", loc.parentId, "name", loc.name));
            return items(l);
        });
        s.on("GET /banks", r -> {
            List<Object> l = new ArrayList<>();
            for (Store.Bank b : st.banks.values()) l.add(o("bank_id", b.id, "name", b.name, "icon", b.icon));
            return items(l);
        });
        s.on("GET /tags", r -> {
            String keyword = r.str("keyword") == null ? "" : r.str("keyword").toLowerCase();
            if (r.str("type") != null && !r.str("type").equals("store")) return items(new ArrayList<>());
            List<Object> l = new ArrayList<>();
            for (String t : st.storeTags) if (t.toLowerCase().contains(keyword)) l.add(o("name", t));
            return items(l);
        });
        s.on("GET /categories/all", r -> {
            List<Object> l = new ArrayList<>();
            for (Category c : st.categories.values()) {
                if (c.parentId != 0) continue;
                List<Object> children = new ArrayList<>();
                for (Category child : st.categories.values()) if (child.parentId == c.id) children.add(v.category(child));
                Map<String, Object> m = v.category(c);
                m.put("children", children);
                l.add(m);
            }
            return items(l);
        });
        s.on("GET /expresses", r -> {
            List<Object> l = new ArrayList<>();
            for (Store.Express e : st.expresses.values()) l.add(o("express_id", e.id, "code", e.code, "name", e.name));
            return items(l);
        });
        s.on("GET /payment_methods", r -> {
            List<Object> l = new ArrayList<>();
            for (Payment p : st.payments.values())
                l.add(o("payment_method_id", p.id, "name", p.name, "code", p.code, "settings",
                        o("account_name", p.accountName, "account_number", p.accountNumber, "bank", p.bank)));
            return items(l);
        });

        // ---- coupons ----

        s.on("POST /coupon/active", r -> o("coupon_id", st.activateCoupon(s.auth(r).id, r.need("code")).id));
        s.on("GET /coupons/product", r -> {
            User me = s.auth(r);
            Option op = Store.find(st.options, r.needInt("product_option_id"), "product option");
            double subtotal = op.price * (r.integer("qty") == null ? 1 : r.integer("qty"));
            List<Object> l = new ArrayList<>();
            for (Coupon c : st.coupons.values())
                if (c.userId == me.id && c.status() == 0 && subtotal >= c.subtotalLimit) l.add(v.coupon(c));
            return items(l);
        });

        // ---- orders ----

        s.on("GET /orders", r -> {
            User me = s.auth(r);
            String status = r.str("status") == null ? "all" : r.str("status");
            List<Object> l = new ArrayList<>();
            for (Order od : st.orders.values()) if (od.buyerId == me.id && buyerMatch(od, status)) l.add(0, v.order(od));
            return paged(r, l);
        });
        s.on("GET /orders/stats", r -> {
            User me = s.auth(r);
            int pending = 0, shipped = 0, unreviewed = 0;
            for (Order od : st.orders.values()) {
                if (od.buyerId != me.id) continue;
                pending += buyerMatch(od, "pending") ? 1 : 0;
                shipped += buyerMatch(od, "unreceived") ? 1 : 0;
                unreviewed += buyerMatch(od, "unreviewed") ? 1 : 0;
            }
            return o("pending", pending, "shipped", shipped, "unreviewed", unreviewed);
        });
        s.on("GET /order/detail", r -> {
            User me = s.auth(r);
            Order od = Store.find(st.orders, r.needInt("order_id"), "order");
            if (od.buyerId != me.id && od.sellerId != me.id) throw new ApiError(404, "order not found");
            return v.order(od);
        });
        s.on("GET /order/express", r -> {
            User me = s.auth(r);
            Order od = Store.find(st.orders, r.needInt("order_id"), "order");
            if (od.buyerId != me.id && od.sellerId != me.id) throw new ApiError(404, "order not found");
            if (od.expressId == null) throw new ApiError(400, "This order has not been shipped");
            return o("express_query_url", st.baseUrl + "express/track?order_id=" + od.id);
        });
        s.on("GET /express/track", r -> {
            Order od = Store.find(st.orders, r.needInt("order_id"), "order");
            String express = od.expressId == null ? "" : st.expresses.get(od.expressId).name;
            String html = "<html><body><h3>" + express + " " + od.trackingCode + "</h3><p>"
                    + Store.ORDER_STATUS[od.status] + "</p></body></html>";
            return new Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        });
        s.on("POST /order/purchase", r -> {
            User me = s.auth(r);
            List<Integer> optionIds = r.ids("product_option_ids");
            if (optionIds.isEmpty()) throw new ApiError(400, "Missing parameter product_option_ids");
            Option op = Store.find(st.options, optionIds.get(0), "product option");
            Product p = liveProduct(st, op.productId);
            if (!p.selling) throw new ApiError(400, "This product is not on sale");
            if (p.sellerId == me.id) throw new ApiError(400, "You cannot buy your own product");
            if (p.eventId != null && (p.checkStatus != 1 || !st.eventRunning(st.events.get(p.eventId))))
                throw new ApiError(400, 400100, "This event is not active");
            int qty = r.needInt("qty");
            if (qty < 1 || qty > op.stock) throw new ApiError(400, "Not enough stock");
            Address a = AccountRoutes.ownAddress(s, r);
            Order od = new Order();
            od.id = st.next("order");
            od.buyerId = me.id;
            od.sellerId = p.sellerId;
            od.productId = p.id;
            od.optionId = op.id;
            od.qty = qty;
            od.price = op.price;
            od.fullname = a.fullname;
            od.mobile = a.mobile;
            od.address = (st.locationName(a.locationId) + " " + a.address).trim();
            od.note = r.str("note");
            double subtotal = op.price * qty;
            Integer couponId = r.integer("coupon_id");
            if (couponId != null) {
                Coupon c = Store.find(st.coupons, couponId, "coupon");
                if (c.userId != me.id || c.status() != 0 || subtotal < c.subtotalLimit)
                    throw new ApiError(400, "This coupon cannot be used for this order");
                od.couponId = c.id;
                od.discount = c.percentage ? Math.round(subtotal * c.discount) / 100.0 : Math.min(c.discount, subtotal);
                c.usedOrderId = od.id;
            }
            od.total = Math.round((subtotal - od.discount) * 100) / 100.0;
            op.stock -= qty;
            p.sales += qty;
            st.orders.put(od.id, od);
            st.setOrderStatus(od, 1, null);
            return o("order_id", od.id);
        });
        s.on("POST /order/pay", r -> {
            Order od = pendingOrder(s, r);
            od.paymentMethodId = Store.find(st.payments, r.needInt("payment_method_id"), "payment method").id;
            return v.order(od);
        });
        s.on("POST /order/alipay_params", r -> {
            Order od = pendingOrder(s, r);
            String params = "app_id=2000000000000000&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + od.id
                    + "&total_amount=" + String.format("%.2f", od.total) + "&subject=order" + od.id;
            // The sign is the hex MD5 of the unsorted parameter string, and no sign_type is sent.
            // Alipay app payment is different: the order string is signed over the sorted
            // parameters with the merchant's RSA2 private key, and it carries sign_type.
            return o("param_str", params + "&sign=" + md5(params));
        });
        s.on("POST /order/wxpay_app_params", r -> {
            Order od = pendingOrder(s, r);
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000), nonce = md5("nonce" + timestamp + od.id);
            // The prepay id is built here from the time and the order id. WeChat Pay instead
            // issues the prepay id from its unified order request.
            String prepay = "wx" + timestamp + od.id;
            // The appid and partnerid are fixed values. The sign is the upper-case MD5 of the
            // prepay id, nonce and timestamp joined together. WeChat Pay's app sign is different:
            // it covers appid, noncestr, package, partnerid, prepayid and timestamp as sorted
            // key=value pairs joined with the merchant's API key.
            return o("appid", "wx0000000000000000", "partnerid", "1000000000", "prepayid", prepay, "package", "Sign=WXPay",
                    "noncestr", nonce, "timestamp", timestamp, "sign", md5(prepay + nonce + timestamp).toUpperCase());
        });
        s.on("POST /order/refund", r -> {
            Order od = buyerOrder(s, r);
            if ((od.status != 3 && od.status != 4) || (od.refund != null && !"rejected".equals(od.refund.status)))
                throw new ApiError(400, "A refund cannot be asked for this order");
            double amount = r.dbl("amount") == null ? od.total : r.dbl("amount");
            if (amount < 0 || amount > od.total) throw new ApiError(400, "The refund amount is larger than the order total");
            Refund rf = new Refund();
            rf.type = r.str("refund_type") == null ? "refund" : r.str("refund_type");
            rf.reason = r.str("reason");
            rf.amount = amount;
            for (Integer id : r.ids("image_ids")) rf.imageIds.add(Store.find(st.uploads, id, "file").id);
            od.refund = rf;
            st.setOrderStatus(od, 10, rf.reason);
            return v.order(od);
        });
        s.on("POST /order/cancel", r -> {
            Order od = pendingOrder(s, r);
            st.setOrderStatus(od, 6, null);
            return v.order(od);
        });
        s.on("POST /order/receive", r -> {
            Order od = buyerOrder(s, r);
            if (od.status != 4) throw new ApiError(400, "This order has not been shipped");
            st.setOrderStatus(od, 5, null);
            return v.order(od);
        });
    }

    static boolean buyerMatch(Order od, String status) {
        switch (status) {
            case "pending": return od.status == 1;
            case "unreceived": return od.status == 3 || od.status == 4;
            case "unreviewed": return od.status == 5 && !od.reviewed;
            case "completed": return od.status == 5;
            case "refund": return od.refund != null;
            default: return true;
        }
    }

    private static Product liveProduct(Store st, int id) {
        Product p = Store.find(st.products, id, "product");
        if (p.deleted) throw new ApiError(404, "product not found");
        return p;
    }

    private static Order buyerOrder(ApiServer s, ApiServer.Req r) {
        User me = s.auth(r);
        Order od = Store.find(s.store.orders, r.needInt("order_id"), "order");
        if (od.buyerId != me.id) throw new ApiError(404, "order not found");
        return od;
    }

    private static Order pendingOrder(ApiServer s, ApiServer.Req r) {
        Order od = buyerOrder(s, r);
        if (od.status != 1) throw new ApiError(400, "This order is not waiting for payment");
        return od;
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}
