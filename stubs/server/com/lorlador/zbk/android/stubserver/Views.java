/*
 * Stand-in for the app's REST API server: builds the JSON answers (snake_case names of the client models)
 * from the in-memory state. Not the real server.
 */
package com.lorlador.zbk.android.stubserver;

import com.lorlador.zbk.android.stubserver.Store.Address;
import com.lorlador.zbk.android.stubserver.Store.Article;
import com.lorlador.zbk.android.stubserver.Store.Category;
import com.lorlador.zbk.android.stubserver.Store.Comment;
import com.lorlador.zbk.android.stubserver.Store.Coupon;
import com.lorlador.zbk.android.stubserver.Store.Event;
import com.lorlador.zbk.android.stubserver.Store.History;
import com.lorlador.zbk.android.stubserver.Store.Location;
import com.lorlador.zbk.android.stubserver.Store.Option;
import com.lorlador.zbk.android.stubserver.Store.Order;
import com.lorlador.zbk.android.stubserver.Store.Product;
import com.lorlador.zbk.android.stubserver.Store.Upload;
import com.lorlador.zbk.android.stubserver.Store.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Views {
    private final Store st;

    Views(Store st) {
        this.st = st;
    }

    /** A JSON object from name/value pairs. */
    static Map<String, Object> o(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> items(List<?> items) {
        return o("items", items);
    }

    /** {"items": the requested page, "total_count": all}. */
    static Map<String, Object> paged(ApiServer.Req r, List<?> all) {
        return o("items", r.page(all), "total_count", all.size());
    }

    static Map<String, Object> ok() {
        return o("success", true);
    }

    // ---- users ----

    Map<String, Object> user(User u) {
        if (u == null) return null;
        return o("user_id", u.id, "nickname", u.nickname, "avatar", u.avatar, "checkin_status", st.checkedInToday(u));
    }

    /** SearchUserItem / FavoritedUser / UserFollowingItem. */
    Map<String, Object> userItem(User u) {
        Map<String, Object> m = user(u);
        m.put("customer_article_count", st.articleCount(u.id, "customer"));
        m.put("seller_article_count", st.articleCount(u.id, "seller"));
        return m;
    }

    Map<String, Object> userDetail(User u, User viewer) {
        Map<String, Object> m = user(u);
        m.put("is_seller", u.isSeller);
        m.put("is_followed", viewer != null && viewer.followings.contains(u.id));
        m.put("is_blocked", viewer != null && viewer.blocks.contains(u.id));
        m.put("location", st.locationName(u.locationId));
        return m;
    }

    Map<String, Object> profile(User u) {
        Map<String, Object> m = user(u);
        m.put("location_id", u.locationId);
        m.put("location_name", st.locationName(u.locationId));
        m.put("is_seller", u.isSeller);
        return m;
    }

    Map<String, Object> locations(Integer locationId) {
        List<Location> path = st.locationPath(locationId);
        if (path.isEmpty()) return null;
        return o("province", path.get(0).name, "city", path.size() > 1 ? path.get(1).name : "",
                "district", path.size() > 2 ? path.get(2).name : "");
    }

    // ---- media ----

    Map<String, Object> media(int uploadId) {
        return o("media_id", uploadId, "url", st.fileUrl(uploadId), "cdn_path", "files/" + uploadId);
    }

    List<Map<String, Object>> medias(List<Integer> ids, boolean videos) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Integer id : ids) {
            Upload f = st.uploads.get(id);
            if (f != null && f.isVideo() == videos) l.add(media(id));
        }
        return l;
    }

    String cover(Product p) {
        for (Integer id : p.mediaIds) {
            Upload f = st.uploads.get(id);
            if (f != null && !f.isVideo()) return st.fileUrl(id);
        }
        return "";
    }

    // ---- articles ----

    Map<String, Object> article(Article a, User viewer) {
        Map<String, Object> product = null;
        Product p = a.productId == null ? null : st.products.get(a.productId);
        if (p != null) {
            List<Object> opts = new ArrayList<>();
            for (Option op : p.options) opts.add(o("price", op.price, "stock", op.stock));
            product = o("product_id", p.id, "options", opts);
        }
        return o("article_id", a.id, "author", user(st.users.get(a.authorId)), "type", a.type, "title", a.title,
                "content", a.content, "short_description", a.shortDescription, "visibility", a.visibility,
                "images", medias(a.mediaIds, false), "videos", medias(a.mediaIds, true),
                "favorited_count", st.favoriteCount(a), "review_count", st.commentCount(a.id), "product", product,
                "is_favorite", viewer != null && viewer.favoriteArticles.contains(a.id), "created", a.created);
    }

    Map<String, Object> comment(Comment c, User viewer) {
        return o("comment_id", c.id, "user", user(st.users.get(c.userId)), "content", c.content, "rating", c.rating,
                "is_anonymous", c.anonymous, "created", c.created, "is_reply_comment", c.replyUserId != null,
                "reply_user", c.replyUserId == null ? null : user(st.users.get(c.replyUserId)),
                "is_praised", viewer != null && c.praisedBy.contains(viewer.id), "praise_count", c.praisedBy.size());
    }

    // ---- shopping ----

    Map<String, Object> event(Event e) {
        int count = 0;
        for (Product p : st.products.values())
            if (e.id == (p.eventId == null ? 0 : p.eventId) && !p.deleted && p.checkStatus == 1 && p.selling) count++;
        return o("event_id", e.id, "name", e.name, "image", e.image, "description", e.description,
                "start_at", e.startAt, "end_at", e.endAt, "product_count", count);
    }

    List<Object> options(Product p) {
        List<Object> l = new ArrayList<>();
        for (Option op : p.options)
            l.add(o("product_option_id", op.id, "option_value", op.value, "price", op.price, "stock_qty", op.stock));
        return l;
    }

    /** EventProduct / FavoriteProduct / SellerProduct. */
    Map<String, Object> productItem(Product p, User viewer) {
        return o("product_id", p.id, "name", p.name, "user_id", p.sellerId, "image", cover(p),
                "images", medias(p.mediaIds, false), "favorited_count", st.favoriteCount(p),
                "is_liked", viewer != null && viewer.favoriteProducts.contains(p.id), "is_selling", p.selling,
                "options", options(p));
    }

    Map<String, Object> category(Category c) {
        return o("category_id", c.id, "name", c.name, "parent_id", c.parentId, "description", c.description,
                "position", c.position);
    }

    Map<String, Object> storeDetail(User seller) {
        return o("store_id", seller.id, "name", st.storeName(seller), "sales", st.sales(seller.id),
                "rating", st.rating(seller.id), "created", seller.apply != null ? seller.apply.created : seller.created,
                "tags", st.tagsOf(seller), "review_count", st.reviewsOf(seller.id).size());
    }

    Map<String, Object> productDetail(Product p, User viewer) {
        User seller = st.users.get(p.sellerId);
        List<Object> tags = new ArrayList<>();
        for (String t : st.tagsOf(seller)) tags.add(o("name", t));
        Map<String, Object> store = o("store_id", seller.id, "rating", st.rating(seller.id),
                "location", locations(seller.apply != null && seller.apply.locationId != null ? seller.apply.locationId : seller.locationId),
                "tags", tags, "review_count", st.reviewsOf(seller.id).size());
        List<Object> category = new ArrayList<>();
        if (p.categoryId != null && st.categories.containsKey(p.categoryId)) category.add(category(st.categories.get(p.categoryId)));
        boolean inRemind = false;
        if (viewer != null) for (int[] er : viewer.eventReminds) inRemind |= er[1] == p.id;
        return o("product_id", p.id, "name", p.name, "description", p.description, "options", options(p),
                "images", medias(p.mediaIds, false), "videos", medias(p.mediaIds, true),
                "cert_insurance", p.certInsurance, "return_days", p.returnDays,
                "is_liked", viewer != null && viewer.favoriteProducts.contains(p.id),
                "is_event_product", p.eventId != null, "event_id", p.eventId, "is_in_remind", inRemind,
                "is_selling", p.selling, "user", userDetail(seller, viewer), "store", store,
                "category", category);
    }

    Map<String, Object> address(Address a) {
        return o("shipping_address_id", a.id, "fullname", a.fullname, "mobile", a.mobile, "address", a.address,
                "full_address", (st.locationName(a.locationId) + " " + a.address).trim(),
                "locations", locations(a.locationId), "location_id", a.locationId, "is_default", a.isDefault);
    }

    Map<String, Object> coupon(Coupon c) {
        return o("coupon_id", c.id, "name", c.name, "is_percentage", c.percentage, "discount", c.discount,
                "subtotal_limit", c.subtotalLimit, "start_datetime", c.start, "end_datetime", c.end,
                "description", c.description);
    }

    /** OrderDetail; also the items of the buyer and seller order lists. */
    Map<String, Object> order(Order od) {
        Product p = st.products.get(od.productId);
        Option op = st.options.get(od.optionId);
        User buyer = st.users.get(od.buyerId), seller = st.users.get(od.sellerId);
        Map<String, Object> product = o("product_option_id", od.optionId, "option_value", op == null ? "" : op.value,
                "image", cover(p), "qty", od.qty, "product_id", p.id, "name", p.name,
                "short_description", Store.shortText("", null, p.description), "price", od.price,
                "return_days", p.returnDays);
        List<Object> products = new ArrayList<>();
        products.add(product);
        Store.Express ex = od.expressId == null ? null : st.expresses.get(od.expressId);
        Map<String, Object> shipment = o("fullname", od.fullname, "mobile", od.mobile, "address", od.address,
                "express_name", ex == null ? "" : ex.name, "tracking_code", od.trackingCode == null ? "" : od.trackingCode);
        Store.Payment pay = od.paymentMethodId == null ? null : st.payments.get(od.paymentMethodId);
        List<Object> totals = new ArrayList<>();
        totals.add(o("type", "subtotal", "amount", od.price * od.qty));
        if (od.couponId != null) totals.add(o("type", "coupon", "amount", -od.discount));
        totals.add(o("type", "total", "amount", od.total));
        List<Object> history = new ArrayList<>();
        for (History h : od.history) history.add(o("order_status", h.status, "comment", h.comment, "created", h.created));
        Map<String, Object> refund = null;
        if (od.refund != null) {
            List<String> images = new ArrayList<>();
            for (Integer id : od.refund.imageIds) images.add(st.fileUrl(id));
            refund = o("status", od.refund.status, "refund_type", od.refund.type, "refund_amount", od.refund.amount,
                    "refund_reason", od.refund.reason, "note", od.refund.reason, "images", images,
                    "actual_refund_amount", od.refund.actualAmount, "rejected_reason", od.refund.rejectedReason);
        }
        return o("order_id", od.id, "order_status_id", od.status, "user_id", buyer.id, "nickname", buyer.nickname,
                "store_id", seller.id, "store_name", st.storeName(seller),
                "products", products, "total_qty", od.qty, "total", od.total, "totals", totals, "note", od.note,
                "shipment", shipment, "payment", pay == null ? null : o("name", pay.name),
                "refund", refund, "buyer_has_reviewed", od.reviewed, "history", history, "created", od.created);
    }
}
