/*
 * Stand-in for the app's REST API server: the seller side (application, dashboard data, products, event
 * applications, orders and shipping, transactions, settlements, withdrawal accounts and password). Not the
 * real server.
 */
package com.lorlador.zbk.android.stubserver;

import com.lorlador.zbk.android.stubserver.ApiServer.ApiError;
import com.lorlador.zbk.android.stubserver.Store.Article;
import com.lorlador.zbk.android.stubserver.Store.Event;
import com.lorlador.zbk.android.stubserver.Store.Option;
import com.lorlador.zbk.android.stubserver.Store.Order;
import com.lorlador.zbk.android.stubserver.Store.Product;
import com.lorlador.zbk.android.stubserver.Store.SellerApply;
import com.lorlador.zbk.android.stubserver.Store.Settlement;
import com.lorlador.zbk.android.stubserver.Store.Transaction;
import com.lorlador.zbk.android.stubserver.Store.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.lorlador.zbk.android.stubserver.Views.o;
import static com.lorlador.zbk.android.stubserver.Views.ok;
import static com.lorlador.zbk.android.stubserver.Views.paged;

final class SellerRoutes {

    static void register(ApiServer s) {
        Store st = s.store;
        Views v = s.views;

        s.on("GET /seller/apply", r -> applyView(v, s.auth(r)));
        s.on("POST /seller/apply", r -> {
            User me = s.auth(r);
            SellerApply a = me.apply != null ? me.apply : new SellerApply();
            if (r.str("id_number") != null) a.idNumber = r.str("id_number");
            if (r.str("realname") != null) a.realname = r.str("realname");
            if (r.str("id_front_img") != null) a.idFrontImg = r.str("id_front_img");
            if (r.str("id_back_img") != null) a.idBackImg = r.str("id_back_img");
            if (r.str("business_license") != null) a.businessLicense = r.str("business_license");
            if (r.str("store_address") != null) a.storeAddress = r.str("store_address");
            if (r.str("website") != null) a.website = r.str("website");
            Integer locationId = r.integer("location_id");
            if (locationId != null) a.locationId = Store.find(st.locations, locationId, "location").id;
            if (r.str("tags") != null) {
                a.tags = r.str("tags");
                for (String t : a.tags.split(",")) if (!t.isEmpty() && !st.storeTags.contains(t)) st.storeTags.add(t);
            }
            if (a.realname == null || a.idNumber == null || a.idFrontImg == null || a.idBackImg == null)
                throw new ApiError(400, "Name, ID number and both ID card photos are needed");
            if (!me.isSeller) {
                a.status = "pending";
                a.comment = null;
            }
            me.apply = a;
            return applyView(v, me);
        });
        s.on("GET /seller/data", r -> {
            User me = s.seller(r);
            int products = 0, eventProducts = 0;
            boolean rejected = false;
            for (Product p : st.products.values()) {
                if (p.sellerId != me.id || p.deleted) continue;
                if (p.eventId == null) products++;
                else eventProducts++;
                rejected |= p.eventId != null && p.checkStatus == 0;
            }
            return o("total_amount", st.totalIncome(me.id), "current_amount", st.currentAmount(me.id),
                    "has_rejected_event_product", rejected, "product_count", products, "event_product_count", eventProducts,
                    "order", o("pending", countOrders(st, me, "pending"), "unshipped", countOrders(st, me, "unshipped"),
                            "refund", countOrders(st, me, "refund"), "refunding", countOrders(st, me, "refunding")));
        });

        // ---- products ----

        s.on("GET /seller/products", r -> {
            User me = s.seller(r);
            Integer selling = r.integer("is_selling");
            List<Object> l = new ArrayList<>();
            for (Product p : st.products.values())
                if (p.sellerId == me.id && !p.deleted && p.eventId == null && (selling == null || p.selling == (selling == 1)))
                    l.add(0, v.productItem(p, me));
            return paged(r, l);
        });
        s.on("POST /seller/product/add", r -> {
            User me = s.seller(r);
            boolean event = "event".equals(r.str("type"));
            Integer eventId = null;
            if (event) eventId = Store.find(st.events, r.needInt("event_id"), "event").id;
            Integer categoryId = Store.find(st.categories, r.needInt("category_id"), "category").id;
            Product p = st.addProduct(me.id, r.need("name"), r.dbl("price") == null ? 0 : r.dbl("price"),
                    r.needInt("stock_qty"), categoryId, eventId);
            p.description = r.str("description") == null ? "" : r.str("description");
            p.mediaIds = media(st, r);
            p.returnDays = r.integer("return_days");
            p.certInsurance = r.integer("cert_insurance") == null ? 0 : r.integer("cert_insurance");
            p.selling = !Integer.valueOf(0).equals(r.integer("is_selling"));
            if (event) {
                p.checkStatus = 2;
            } else {
                Article a = st.addArticle(me.id, "seller", p.name, p.description, p.mediaIds);
                a.productId = p.id;
                p.articleId = a.id;
            }
            return o("product_id", p.id);
        });
        s.on("POST /seller/product/update", r -> {
            Product p = ownProduct(s, r);
            if (r.str("name") != null) p.name = r.need("name");
            if (r.str("description") != null) p.description = r.str("description");
            if (r.str("media_ids") != null) p.mediaIds = media(st, r);
            Integer categoryId = r.integer("category_id");
            if (categoryId != null) p.categoryId = Store.find(st.categories, categoryId, "category").id;
            Option op = p.options.get(0);
            if (r.dbl("price") != null) op.price = r.dbl("price");
            if (r.integer("stock_qty") != null) op.stock = r.integer("stock_qty");
            if (r.integer("return_days") != null) p.returnDays = r.integer("return_days");
            if (r.integer("cert_insurance") != null) p.certInsurance = r.integer("cert_insurance");
            Article a = p.articleId == null ? null : st.articles.get(p.articleId);
            if (a != null) {
                a.title = p.name;
                a.content = p.description;
                a.shortDescription = Store.shortText(a.type, a.title, a.content);
                a.mediaIds = new ArrayList<>(p.mediaIds);
            }
            return o("product_id", p.id);
        });
        s.on("POST /seller/product/shelve", r -> {
            ownProduct(s, r).selling = true;
            return ok();
        });
        s.on("POST /seller/product/unshelve", r -> {
            ownProduct(s, r).selling = false;
            return ok();
        });
        s.on("POST /seller/product/delete", r -> {
            Product p = ownProduct(s, r);
            p.deleted = true;
            if (p.articleId != null) st.articles.remove(p.articleId);
            return ok();
        });
        s.on("POST /seller/event/product", r -> {
            Product p = ownProduct(s, r);
            p.eventId = Store.find(st.events, r.needInt("event_id"), "event").id;
            p.checkStatus = 2;
            p.checkNote = null;
            return ok();
        });
        s.on("GET /seller/event/products", r -> {
            User me = s.seller(r);
            String status = r.str("status");
            List<Object> l = new ArrayList<>();
            for (Product p : st.products.values()) {
                if (p.sellerId != me.id || p.deleted || p.eventId == null) continue;
                if ("approved".equals(status) ? p.checkStatus != 1 : "pending".equals(status) && p.checkStatus == 1) continue;
                Event e = st.events.get(p.eventId);
                Map<String, Object> m = v.productItem(p, me);
                m.put("check_status", p.checkStatus);
                m.put("check_note", p.checkNote);
                m.put("event", o("event_id", e.id, "name", e.name, "start_at", e.startAt, "end_at", e.endAt));
                l.add(0, m);
            }
            return paged(r, l);
        });

        // ---- orders ----

        s.on("GET /seller/orders", r -> {
            User me = s.seller(r);
            String status = r.str("status") == null ? "all" : r.str("status");
            List<Object> l = new ArrayList<>();
            for (Order od : st.orders.values()) if (od.sellerId == me.id && sellerMatch(od, status)) l.add(0, v.order(od));
            return paged(r, l);
        });
        s.on("GET /seller/orders/stats", r -> {
            User me = s.seller(r);
            return o("pending", countOrders(st, me, "pending"), "paid", countOrders(st, me, "unshipped"),
                    "refund", countOrders(st, me, "refund"), "refunding", countOrders(st, me, "refunding"));
        });
        s.on("POST /seller/order/ship", r -> {
            User me = s.seller(r);
            Order od = Store.find(st.orders, r.needInt("order_id"), "order");
            if (od.sellerId != me.id) throw new ApiError(404, "order not found");
            if (od.status != 3) throw new ApiError(400, "This order is not waiting for shipping");
            od.expressId = Store.find(st.expresses, r.needInt("express_id"), "express").id;
            od.trackingCode = r.need("tracking_code");
            st.setOrderStatus(od, 4, null);
            return v.order(od);
        });

        // ---- money ----

        s.on("GET /seller/transactions", r -> {
            User me = s.seller(r);
            List<Object> l = new ArrayList<>();
            for (Transaction t : st.transactions.values())
                if (t.sellerId == me.id)
                    l.add(0, o("order_id", t.orderId, "product_name", t.productName,
                            "transaction_type", t.type, "amount", Math.abs(t.amount), "created", t.created));
            Map<String, Object> m = paged(r, l);
            m.put("total_amount", st.totalIncome(me.id));
            return m;
        });
        s.on("GET /seller/settlements", r -> {
            User me = s.seller(r);
            double total = 0;
            List<Object> l = new ArrayList<>();
            for (Settlement settlement : st.settlements.values()) {
                if (settlement.sellerId != me.id) continue;
                if ("paid".equals(settlement.status)) total += settlement.amount;
                l.add(0, o("user_account", o("type", settlement.accountType, "name", settlement.accountName,
                        "account", settlement.account, "icon", settlement.icon), "total_amount", settlement.amount,
                        "status", settlement.status, "note", settlement.note, "created", settlement.created));
            }
            Map<String, Object> m = paged(r, l);
            m.put("total_amount", total);
            return m;
        });
        s.on("GET /seller/account", r -> {
            User me = s.seller(r);
            List<Object> l = new ArrayList<>();
            Store.Bank bank = me.bankId == null ? null : st.banks.get(me.bankId);
            if (me.bankCard != null)
                l.add(o("type", "bank", "bank_id", me.bankId, "bank_name", bank == null ? "" : bank.name,
                        "icon", bank == null ? "" : bank.icon, "account", me.bankCard, "username", me.accountName,
                        "id_num", me.idNumber));
            if (me.alipay != null)
                l.add(o("type", "alipay", "icon", st.fileUrl(1), "account", me.alipay, "username", me.accountName,
                        "id_num", me.idNumber));
            return o("items", l, "is_set_password", me.withdrawPassword != null);
        });
        s.on("POST /seller/account", r -> {
            User me = s.seller(r);
            if (filled(r, "bank_card")) me.bankCard = r.str("bank_card");
            if (filled(r, "username")) me.accountName = r.str("username");
            if (filled(r, "id_number")) me.idNumber = r.str("id_number");
            if (filled(r, "bank_id")) me.bankId = Store.find(st.banks, r.integer("bank_id"), "bank").id;
            if (filled(r, "alipay_account")) me.alipay = r.str("alipay_account");
            return ok();
        });
        s.on("POST /seller/withdraw/password", r -> {
            s.seller(r).withdrawPassword = r.need("password");
            return ok();
        });
        s.on("POST /seller/withdraw/password/reset", r -> {
            User me = s.seller(r);
            st.checkCode(me.mobile, "reset_withdraw_password", r.need("code"));
            me.withdrawPassword = r.need("password");
            return ok();
        });
        s.on("POST /seller/withdraw", r -> {
            User me = s.seller(r);
            if (me.withdrawPassword == null) throw new ApiError(400, "Set a withdrawal password first");
            if (!me.withdrawPassword.equals(r.need("password"))) throw new ApiError(400, "Wrong withdrawal password");
            double amount = r.dbl("amount") == null ? 0 : r.dbl("amount");
            if (amount <= 0 || amount > st.currentAmount(me.id)) throw new ApiError(400, "The amount is larger than your balance");
            if (me.bankCard == null && me.alipay == null) throw new ApiError(400, "Bind an account first");
            Settlement settlement = new Settlement();
            settlement.id = st.next("settlement");
            settlement.sellerId = me.id;
            settlement.amount = amount;
            if (me.bankCard != null) {
                Store.Bank bank = me.bankId == null ? null : st.banks.get(me.bankId);
                settlement.accountType = "bank";
                settlement.accountName = bank == null ? "" : bank.name;
                settlement.icon = bank == null ? "" : bank.icon;
                settlement.account = me.bankCard;
            } else {
                settlement.accountType = "alipay";
                settlement.accountName = "Alipay";
                settlement.icon = st.fileUrl(1);
                settlement.account = me.alipay;
            }
            st.settlements.put(settlement.id, settlement);
            return o("settlement_id", settlement.id);
        });
    }

    private static Map<String, Object> applyView(Views v, User me) {
        SellerApply a = me.apply;
        if (a == null) return o("status", "none");
        return o("status", a.status, "comment", a.comment, "realname", a.realname, "id", a.idNumber,
                "id_front_img", a.idFrontImg, "id_back_img", a.idBackImg, "business_license", a.businessLicense,
                "store_address", a.storeAddress, "website", a.website, "tags", a.tags, "location_id", a.locationId,
                "locations", v.locations(a.locationId));
    }

    static boolean sellerMatch(Order od, String status) {
        switch (status) {
            case "pending": return od.status == 1;
            case "unshipped": return od.status == 3;
            case "refund": return od.status == 10;
            case "refunding": return od.status == 7;
            default: return true;
        }
    }

    private static int countOrders(Store st, User seller, String status) {
        int n = 0;
        for (Order od : st.orders.values()) if (od.sellerId == seller.id && sellerMatch(od, status)) n++;
        return n;
    }

    private static Product ownProduct(ApiServer s, ApiServer.Req r) {
        User me = s.seller(r);
        Product p = Store.find(s.store.products, r.needInt("product_id"), "product");
        if (p.sellerId != me.id || p.deleted) throw new ApiError(404, "product not found");
        return p;
    }

    private static List<Integer> media(Store st, ApiServer.Req r) {
        List<Integer> ids = r.ids("media_ids");
        if (ids.isEmpty()) throw new ApiError(400, "At least one image is needed");
        for (Integer id : ids) Store.find(st.uploads, id, "media");
        return ids;
    }

    private static boolean filled(ApiServer.Req r, String name) {
        return r.str(name) != null && !r.str(name).trim().isEmpty();
    }
}
