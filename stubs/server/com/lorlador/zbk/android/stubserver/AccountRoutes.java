/*
 * Stand-in for the app's REST API server: accounts (SMS codes, sign-up/in/out, password, phone), the
 * user's profile, follows, blocks, addresses, check-ins, coupons, favorites and reminders. Not the real server.
 */
package com.lorlador.zbk.android.stubserver;

import com.lorlador.zbk.android.stubserver.ApiServer.ApiError;
import com.lorlador.zbk.android.stubserver.Store.Address;
import com.lorlador.zbk.android.stubserver.Store.Article;
import com.lorlador.zbk.android.stubserver.Store.Coupon;
import com.lorlador.zbk.android.stubserver.Store.Event;
import com.lorlador.zbk.android.stubserver.Store.Product;
import com.lorlador.zbk.android.stubserver.Store.Remind;
import com.lorlador.zbk.android.stubserver.Store.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.lorlador.zbk.android.stubserver.Views.items;
import static com.lorlador.zbk.android.stubserver.Views.o;
import static com.lorlador.zbk.android.stubserver.Views.ok;
import static com.lorlador.zbk.android.stubserver.Views.paged;

final class AccountRoutes {

    static void register(ApiServer s) {
        Store st = s.store;
        Views v = s.views;

        s.on("POST /code/send", r -> {
            String mobile = r.need("mobile"), type = r.str("type");
            User u = st.userByMobile(mobile);
            if ("register".equals(type) && u != null) throw new ApiError(400, "This mobile is already registered");
            if ("forget_password".equals(type) && u == null) throw new ApiError(400, "This mobile is not registered");
            st.sendCode(mobile, type);
            return ok();
        });
        s.on("POST /account/signup", r -> {
            String mobile = r.need("mobile"), password = r.need("password");
            st.checkCode(mobile, "register", r.need("code"));
            if (st.userByMobile(mobile) != null) throw new ApiError(400, "This mobile is already registered");
            User u = st.createUser(mobile, password, null);
            return o("user_id", u.id, "access_token", st.login(u));
        });
        s.on("POST /account/signin", r -> {
            User u = st.userByMobile(r.need("mobile"));
            if (u == null || !u.password.equals(r.need("password"))) throw new ApiError(400, "Wrong mobile or password");
            return o("user_id", u.id, "access_token", st.login(u));
        });
        s.on("POST /account/signout", r -> {
            if (r.token != null) st.tokens.remove(r.token);
            return ok();
        });
        s.on("POST /account/password/reset", r -> {
            String mobile = r.need("mobile");
            st.checkCode(mobile, "forget_password", r.need("code"));
            User u = st.userByMobile(mobile);
            if (u == null) throw new ApiError(404, "This mobile is not registered");
            u.password = r.need("password");
            return ok();
        });
        s.on("POST /account/mobile/update", r -> {
            User me = s.auth(r);
            String mobile = r.need("mobile");
            st.checkCode(mobile, "change_mobile", r.need("code"));
            User other = st.userByMobile(mobile);
            if (other != null && other != me) throw new ApiError(400, "This mobile is already registered");
            me.mobile = mobile;
            return ok();
        });
        s.on("GET /account/data", r -> {
            User me = s.auth(r);
            int orders = 0, coupons = 0;
            for (Store.Order od : st.orders.values()) if (od.buyerId == me.id) orders++;
            for (Coupon c : st.coupons.values()) if (c.userId == me.id && c.status() == 0) coupons++;
            return o("order_count", orders, "coupon_count", coupons, "apply_status", me.apply == null ? "none" : me.apply.status);
        });

        // ---- profile and other users ----

        s.on("GET /user/profile", r -> v.profile(s.auth(r)));
        s.on("POST /user/profile", r -> {
            User me = s.auth(r);
            if (r.str("nickname") != null) me.nickname = r.need("nickname");
            if (r.str("avatar") != null) me.avatar = r.need("avatar");
            Integer locationId = r.integer("location_id");
            if (locationId != null) me.locationId = Store.find(st.locations, locationId, "location").id;
            return v.profile(me);
        });
        s.on("GET /user/detail", r -> v.userDetail(Store.find(st.users, r.needInt("user_id"), "user"), s.viewer(r)));
        s.on("GET /users", r -> {
            String keyword = r.str("keyword") == null ? "" : r.str("keyword").toLowerCase();
            List<Object> found = new ArrayList<>();
            for (User u : st.users.values()) if (u.nickname.toLowerCase().contains(keyword)) found.add(v.userItem(u));
            return paged(r, found);
        });
        s.on("POST /user/follow", r -> {
            User me = s.auth(r), u = Store.find(st.users, r.needInt("user_id"), "user");
            if (u == me) throw new ApiError(400, "You cannot follow yourself");
            me.followings.add(u.id);
            return ok();
        });
        s.on("POST /user/unfollow", r -> {
            s.auth(r).followings.remove(r.needInt("user_id"));
            return ok();
        });
        s.on("GET /user/followings", r -> {
            Integer userId = r.integer("user_id");
            User u = userId == null ? s.auth(r) : Store.find(st.users, userId, "user");
            return paged(r, itemsOf(st, v, u.followings));
        });
        s.on("POST /user/block", r -> {
            User me = s.auth(r), u = Store.find(st.users, r.needInt("user_id"), "user");
            if (u == me) throw new ApiError(400, "You cannot block yourself");
            me.blocks.add(u.id);
            me.followings.remove(u.id);
            return ok();
        });
        s.on("DELETE /user/block", r -> {
            s.auth(r).blocks.remove(r.needInt("user_id"));
            return ok();
        });
        s.on("GET /user/blocks", r -> paged(r, itemsOf(st, v, s.auth(r).blocks)));

        // ---- addresses ----

        s.on("GET /user/addresses", r -> {
            User me = s.auth(r);
            List<Object> l = new ArrayList<>();
            for (Address a : st.addresses.values()) if (a.userId == me.id) l.add(a.isDefault ? 0 : l.size(), v.address(a));
            return items(l);
        });
        s.on("POST /user/address/add", r -> {
            User me = s.auth(r);
            Address a = new Address();
            a.id = st.next("address");
            a.userId = me.id;
            a.locationId = Store.find(st.locations, r.needInt("location_id"), "location").id;
            a.address = r.need("address");
            a.fullname = r.need("fullname");
            a.mobile = r.need("mobile");
            boolean first = true;
            for (Address other : st.addresses.values()) first &= other.userId != me.id;
            st.addresses.put(a.id, a);
            if (first) makeDefault(st, a);
            return v.address(a);
        });
        s.on("POST /user/address/update", r -> {
            Address a = ownAddress(s, r);
            Integer locationId = r.integer("location_id");
            if (locationId != null) a.locationId = Store.find(st.locations, locationId, "location").id;
            if (r.str("address") != null) a.address = r.need("address");
            if (r.str("fullname") != null) a.fullname = r.need("fullname");
            if (r.str("mobile") != null) a.mobile = r.need("mobile");
            Integer isDefault = r.integer("is_default");
            if (isDefault != null && isDefault == 1) makeDefault(st, a);
            else if (isDefault != null) a.isDefault = false;
            return v.address(a);
        });
        s.on("POST /user/address/delete", r -> {
            Address a = ownAddress(s, r);
            st.addresses.remove(a.id);
            if (a.isDefault)
                for (Address other : st.addresses.values())
                    if (other.userId == a.userId) {
                        other.isDefault = true;
                        break;
                    }
            return ok();
        });

        // ---- check-ins ----

        s.on("POST /user/checkin", r -> {
            User me = s.auth(r);
            if (st.checkedInToday(me)) throw new ApiError(400, 41101, "Already checked in today");
            me.checkins.add(Store.day(new java.util.Date()));
            return o("continuous_checkin_day", streak(me));
        });
        s.on("GET /user/checkins", r -> {
            User me = s.auth(r);
            String[] month = r.need("month").split("-");
            String prefix;
            try {
                prefix = String.format("%04d-%02d-", Integer.parseInt(month[0].trim()), Integer.parseInt(month[1].trim()));
            } catch (RuntimeException e) {
                throw new ApiError(400, "Bad parameter month");
            }
            List<Object> days = new ArrayList<>();
            for (String d : me.checkins) if (d.startsWith(prefix)) days.add(o("date", d));
            return o("continuous_checkin_day", streak(me), "items", days);
        });

        // ---- coupons, favorites, reminders ----

        s.on("GET /user/coupons", r -> {
            User me = s.auth(r);
            Integer status = r.integer("status");
            List<Object> l = new ArrayList<>();
            for (Coupon c : st.coupons.values())
                if (c.userId == me.id && (status == null || c.status() == status)) l.add(0, v.coupon(c));
            return paged(r, l);
        });
        s.on("GET /user/favorite/articles", r -> {
            User me = s.auth(r);
            String type = r.str("type");
            List<Object> l = new ArrayList<>();
            for (Integer id : me.favoriteArticles) {
                Article a = st.articles.get(id);
                if (a != null && (type == null || type.equals(a.type))) l.add(0, v.article(a, me));
            }
            return paged(r, l);
        });
        s.on("GET /user/favorite/products", r -> {
            User me = s.auth(r);
            List<Object> l = new ArrayList<>();
            for (Integer id : me.favoriteProducts) {
                Product p = st.products.get(id);
                if (p != null && !p.deleted) l.add(0, v.productItem(p, me));
            }
            return paged(r, l);
        });
        s.on("GET /user/reminds", r -> {
            User me = s.auth(r);
            Integer last = r.integer("last_remind_id");
            List<Remind> mine = new ArrayList<>();
            for (Remind m : st.reminds.values())
                if (m.userId == me.id && st.articles.containsKey(m.articleId) && (last == null || m.id < last)) mine.add(0, m);
            List<Remind> page = last == null ? r.page(mine) : mine.subList(0, Math.min(r.perPage(), mine.size()));
            List<Object> l = new ArrayList<>();
            for (Remind m : page) {
                m.read = true;
                Article a = st.articles.get(m.articleId);
                List<Map<String, Object>> images = v.medias(a.mediaIds, false);
                l.add(o("user", v.user(st.users.get(m.fromUserId)), "remind_type", m.type,
                        "comment", m.comment, "article_id", m.articleId,
                        "article_image", images.isEmpty() ? "" : images.get(0).get("url"), "created", m.created));
            }
            return o("items", l, "last_remind_id", page.isEmpty() ? last : page.get(page.size() - 1).id);
        });
        s.on("GET /user/new_remind_count", r -> {
            User me = s.auth(r);
            int count = 0;
            Remind newest = null;
            for (Remind m : st.reminds.values())
                if (m.userId == me.id && !m.read && st.articles.containsKey(m.articleId)) {
                    count++;
                    newest = m;
                }
            return o("count", count, "last_remind_user", newest == null ? null : v.user(st.users.get(newest.fromUserId)));
        });
        s.on("GET /user/remind/events", r -> {
            User me = s.auth(r);
            List<Object> l = new ArrayList<>();
            for (int[] er : me.eventReminds) {
                Event e = st.events.get(er[0]);
                Product p = st.products.get(er[1]);
                if (e == null || p == null || p.deleted) continue;
                Map<String, Object> m = v.event(e);
                m.put("product", v.productItem(p, me));
                l.add(0, m);
            }
            return paged(r, l);
        });
        s.on("POST /event/remind/add", r -> {
            User me = s.auth(r);
            Event e = Store.find(st.events, r.needInt("event_id"), "event");
            Product p = Store.find(st.products, r.needInt("product_id"), "product");
            for (int[] er : me.eventReminds) if (er[0] == e.id && er[1] == p.id) return ok();
            me.eventReminds.add(new int[]{e.id, p.id});
            return ok();
        });
        s.on("POST /event/remind/remove", r -> {
            User me = s.auth(r);
            int eventId = r.needInt("event_id"), productId = r.needInt("product_id");
            me.eventReminds.removeIf(er -> er[0] == eventId && er[1] == productId);
            return ok();
        });
    }

    private static List<Object> itemsOf(Store st, Views v, Iterable<Integer> userIds) {
        List<Object> l = new ArrayList<>();
        for (Integer id : userIds) if (st.users.containsKey(id)) l.add(v.userItem(st.users.get(id)));
        Collections.reverse(l);
        return l;
    }

    static Address ownAddress(ApiServer s, ApiServer.Req r) {
        User me = s.auth(r);
        Address a = Store.find(s.store.addresses, r.needInt("shipping_address_id"), "address");
        if (a.userId != me.id) throw new ApiError(404, "address not found");
        return a;
    }

    private static void makeDefault(Store st, Address a) {
        for (Address other : st.addresses.values()) if (other.userId == a.userId) other.isDefault = other == a;
    }

    /** Check-in days in a row up to today (or yesterday when not yet checked in today). */
    static int streak(User u) {
        Calendar c = Calendar.getInstance();
        if (!u.checkins.contains(Store.day(c.getTime()))) c.add(Calendar.DATE, -1);
        int n = 0;
        while (u.checkins.contains(Store.day(c.getTime()))) {
            n++;
            c.add(Calendar.DATE, -1);
        }
        return n;
    }
}
