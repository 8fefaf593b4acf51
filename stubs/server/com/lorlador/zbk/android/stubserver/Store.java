/*
 * Stand-in for the app's REST API server: its in-memory state, the seed data made at start and the
 * hooks tests use to reach that state. Not the real server; nothing is kept after the process ends.
 */
package com.lorlador.zbk.android.stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

public class Store {

    // ---- entities (public fields so tests can read and change them) ----

    public static class User {
        public int id;
        public String mobile, password, nickname, avatar;
        public Integer locationId;
        public boolean isSeller;
        public Date created = new Date();
        public final Set<Integer> followings = new LinkedHashSet<>(), blocks = new LinkedHashSet<>(),
                favoriteArticles = new LinkedHashSet<>(), favoriteProducts = new LinkedHashSet<>();
        /** Check-in days as yyyy-MM-dd. */
        public final TreeSet<String> checkins = new TreeSet<>();
        /** Event reminders as {eventId, productId}. */
        public final List<int[]> eventReminds = new ArrayList<>();
        public SellerApply apply;
        public String bankCard, accountName, idNumber, alipay, withdrawPassword;
        public Integer bankId;
    }

    public static class SellerApply {
        public String status = "pending", comment, realname, idNumber, idFrontImg, idBackImg, businessLicense,
                storeAddress, website, tags;
        public Integer locationId;
        public Date created = new Date();
    }

    public static class Article {
        public int id, authorId;
        public String type, title, content, shortDescription, visibility = "public";
        public List<Integer> mediaIds = new ArrayList<>();
        public Integer productId;
        public boolean featured;
        public Date created = new Date();
    }

    public static class Comment {
        public int id, articleId, userId, rating;
        public String content;
        public boolean anonymous;
        public Integer replyUserId;
        public Date created = new Date();
        public final Set<Integer> praisedBy = new LinkedHashSet<>();
    }

    /** A reminder to userId about one of their posts: type comment, reply or favorite. */
    public static class Remind {
        public int id, userId, fromUserId, articleId;
        public String type, comment;
        public boolean read;
        public Date created = new Date();
    }

    public static class Upload {
        public int id;
        public String contentType;
        public byte[] data;

        public boolean isVideo() {
            return contentType.startsWith("video/");
        }
    }

    public static class Location {
        public int id, parentId;
        public String name;
    }

    public static class Category {
        public int id, parentId, position;
        public String name, description;
    }

    public static class Bank {
        public int id;
        public String name, icon;
    }

    public static class Express {
        public int id;
        public String code, name;
    }

    public static class Payment {
        public int id;
        public String code, name, accountName, accountNumber, bank;
    }

    public static class Ad {
        public String position, targetType, image;
        public int targetValue;
    }

    public static class Event {
        public int id;
        public String name, image, description;
        public Date startAt, endAt;
        public boolean active = true;
    }

    public static class Product {
        public int id, sellerId, certInsurance, sales;
        /** 1 approved, 2 pending, 0 rejected (event products). */
        public int checkStatus = 1;
        public String name, description, checkNote;
        public Integer categoryId, returnDays, eventId, articleId;
        public boolean selling = true, deleted;
        public List<Integer> mediaIds = new ArrayList<>();
        public final List<Option> options = new ArrayList<>();
    }

    public static class Option {
        public int id, productId, stock;
        public String value;
        public double price;
    }

    public static class Address {
        public int id, userId;
        public Integer locationId;
        public String address, fullname, mobile;
        public boolean isDefault;
    }

    public static class Coupon {
        public int id, userId;
        public String name, description;
        public boolean percentage;
        public double discount, subtotalLimit;
        public Date start, end;
        public Integer usedOrderId;

        /** 0 usable, 1 used, 2 expired. */
        public int status() {
            return usedOrderId != null ? 1 : end.before(new Date()) ? 2 : 0;
        }
    }

    public static class Order {
        public int id, buyerId, sellerId, productId, optionId, qty, status;
        public double price, discount, total;
        public String fullname, mobile, address, note, trackingCode;
        public Integer couponId, paymentMethodId, expressId;
        public boolean reviewed;
        public Refund refund;
        public Date created = new Date();
        public final List<History> history = new ArrayList<>();
    }

    public static class History {
        public String status, comment;
        public Date created = new Date();
    }

    public static class Refund {
        public String type, reason, status = "pending", rejectedReason;
        public double amount;
        public Double actualAmount;
        public List<Integer> imageIds = new ArrayList<>();
    }

    public static class Review {
        public int id, sellerId, userId, rating;
        public String productName, content;
        public boolean anonymous;
        public Date created = new Date();
    }

    public static class Transaction {
        public int id, sellerId, orderId;
        public String productName, type;
        public double amount;
        public Date created = new Date();
    }

    public static class Settlement {
        public int id, sellerId;
        public String accountType, accountName, account, icon, status = "pending", note;
        public double amount;
        public Date created = new Date();
    }

    /** Order status keys by id (model/OrderStatus of the app). */
    public static final String[] ORDER_STATUS = {null, "pending", "processing", "paid", "shipped", "completed",
            "canceled", "refunding", "refunded", "expired", "refund"};

    public static final String SELLER_MOBILE = "13800000001", BUYER_MOBILE = "13800000002", SEED_PASSWORD = "123456";

    // ---- state ----

    public final String baseUrl;
    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, Integer> tokens = new HashMap<>();
    /** mobile -> {code, type} of the last SMS code sent. */
    public final Map<String, String[]> smsCodes = new HashMap<>();
    public volatile String lastSmsCode;
    public final Map<Integer, Upload> uploads = new LinkedHashMap<>();
    public final Map<Integer, Location> locations = new LinkedHashMap<>();
    public final Map<Integer, Category> categories = new LinkedHashMap<>();
    public final Map<Integer, Bank> banks = new LinkedHashMap<>();
    public final Map<Integer, Express> expresses = new LinkedHashMap<>();
    public final Map<Integer, Payment> payments = new LinkedHashMap<>();
    /** slug -> {title, html content}. */
    public final Map<String, String[]> pages = new LinkedHashMap<>();
    public final List<String> storeTags = new ArrayList<>();
    public final List<Ad> ads = new ArrayList<>();
    public final Map<Integer, Article> articles = new LinkedHashMap<>();
    public final Map<Integer, Comment> comments = new LinkedHashMap<>();
    public final Map<Integer, Remind> reminds = new LinkedHashMap<>();
    public final Map<Integer, Event> events = new LinkedHashMap<>();
    public final Map<Integer, Product> products = new LinkedHashMap<>();
    public final Map<Integer, Option> options = new LinkedHashMap<>();
    public final Map<Integer, Address> addresses = new LinkedHashMap<>();
    /** Activation code -> coupon template (userId 0). */
    public final Map<String, Coupon> couponCodes = new LinkedHashMap<>();
    public final Map<Integer, Coupon> coupons = new LinkedHashMap<>();
    public final Map<Integer, Order> orders = new LinkedHashMap<>();
    public final Map<Integer, Review> reviews = new LinkedHashMap<>();
    public final Map<Integer, Transaction> transactions = new LinkedHashMap<>();
    public final Map<Integer, Settlement> settlements = new LinkedHashMap<>();
    private final Map<String, Integer> seq = new HashMap<>();
    private final Random random = new Random();

    public Store(String baseUrl) {
        this.baseUrl = baseUrl;
        seed();
    }

    public synchronized int next(String kind) {
        Integer n = seq.get(kind);
        n = n == null ? 1 : n + 1;
        seq.put(kind, n);
        return n;
    }

    // ---- lookups ----

    static <T> T find(Map<Integer, T> map, Integer id, String what) {
        T t = id == null ? null : map.get(id);
        if (t == null) throw new ApiServer.ApiError(404, what + " not found");
        return t;
    }

    public User userByMobile(String mobile) {
        for (User u : users.values()) if (u.mobile.equals(mobile)) return u;
        return null;
    }

    public Article article(int id) {
        return articles.get(id);
    }

    public Order order(int id) {
        return orders.get(id);
    }

    public Product product(int id) {
        return products.get(id);
    }

    public String fileUrl(int uploadId) {
        return baseUrl + "files/" + uploadId;
    }

    public static String day(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd").format(d);
    }

    public boolean checkedInToday(User u) {
        return u.checkins.contains(day(new Date()));
    }

    public String storeName(User seller) {
        return seller.nickname;
    }

    public List<String> tagsOf(User seller) {
        if (seller.apply == null || seller.apply.tags == null || seller.apply.tags.isEmpty()) return new ArrayList<>();
        return Arrays.asList(seller.apply.tags.split(","));
    }

    /** Locations from the top level down to id. */
    public List<Location> locationPath(Integer id) {
        List<Location> path = new ArrayList<>();
        Location l = id == null ? null : locations.get(id);
        while (l != null) {
            path.add(0, l);
            l = locations.get(l.parentId);
        }
        return path;
    }

    public String locationName(Integer id) {
        StringBuilder b = new StringBuilder();
        for (Location l : locationPath(id)) b.append(b.length() > 0 ? " " : "").append(l.name);
        return b.toString();
    }

    public int favoriteCount(Article a) {
        int n = 0;
        for (User u : users.values()) if (u.favoriteArticles.contains(a.id)) n++;
        return n;
    }

    public int favoriteCount(Product p) {
        int n = 0;
        for (User u : users.values()) if (u.favoriteProducts.contains(p.id)) n++;
        return n;
    }

    public int commentCount(int articleId) {
        int n = 0;
        for (Comment c : comments.values()) if (c.articleId == articleId) n++;
        return n;
    }

    public int articleCount(int userId, String type) {
        int n = 0;
        for (Article a : articles.values()) if (a.authorId == userId && a.type.equals(type)) n++;
        return n;
    }

    public List<Review> reviewsOf(int sellerId) {
        List<Review> l = new ArrayList<>();
        for (Review r : reviews.values()) if (r.sellerId == sellerId) l.add(r);
        Collections.reverse(l);
        return l;
    }

    public double rating(int sellerId) {
        List<Review> l = reviewsOf(sellerId);
        if (l.isEmpty()) return 5.0;
        double sum = 0;
        for (Review r : l) sum += r.rating;
        return Math.round(sum / l.size() * 10) / 10.0;
    }

    public int sales(int sellerId) {
        int n = 0;
        for (Product p : products.values()) if (p.sellerId == sellerId) n += p.sales;
        return n;
    }

    public boolean eventRunning(Event e) {
        Date now = new Date();
        return e.active && !now.before(e.startAt) && now.before(e.endAt);
    }

    public double totalIncome(int sellerId) {
        double sum = 0;
        for (Transaction t : transactions.values()) if (t.sellerId == sellerId) sum += t.amount;
        return sum;
    }

    /** Income not yet withdrawn nor asked for. */
    public double currentAmount(int sellerId) {
        double sum = totalIncome(sellerId);
        for (Settlement s : settlements.values())
            if (s.sellerId == sellerId && !"rejected".equals(s.status)) sum -= s.amount;
        return Math.round(sum * 100) / 100.0;
    }

    // ---- actions shared by routes and tests ----

    public String login(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return token;
    }

    public synchronized String sendCode(String mobile, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, new String[]{code, type});
        lastSmsCode = code;
        System.out.println("[api stand-in] SMS code for " + mobile + " (" + type + "): " + code);
        return code;
    }

    /** The last SMS code sent to mobile, or null. */
    public String lastSmsCode(String mobile) {
        String[] c = smsCodes.get(mobile);
        return c == null ? null : c[0];
    }

    /** A code is good only for the type it was sent for, and only once. */
    public synchronized void checkCode(String mobile, String type, String code) {
        String[] c = mobile == null ? null : smsCodes.get(mobile);
        if (c == null || !c[0].equals(code) || !type.equals(c[1])) throw new ApiServer.ApiError(400, "Wrong verification code");
        smsCodes.remove(mobile);
    }

    public User createUser(String mobile, String password, String nickname) {
        User u = new User();
        u.id = next("user");
        u.mobile = mobile;
        u.password = password;
        u.nickname = nickname != null ? nickname : "user" + mobile.substring(Math.max(0, mobile.length() - 4));
        u.avatar = fileUrl(1);
        users.put(u.id, u);
        return u;
    }

    public Upload addUpload(String contentType, byte[] data) {
        Upload f = new Upload();
        f.id = next("upload");
        f.contentType = contentType;
        f.data = data;
        uploads.put(f.id, f);
        return f;
    }

    public Article addArticle(int authorId, String type, String title, String content, List<Integer> mediaIds) {
        Article a = new Article();
        a.id = next("article");
        a.authorId = authorId;
        a.type = type;
        a.title = title;
        a.content = content;
        a.shortDescription = shortText(type, title, content);
        if (mediaIds != null) a.mediaIds = new ArrayList<>(mediaIds);
        articles.put(a.id, a);
        return a;
    }

    static String shortText(String type, String title, String content) {
        String s = "experience".equals(type) ? title : content;
        if (s == null) return "";
        return s.length() > 100 ? s.substring(0, 100) : s;
    }

    public Event addEvent(String name, String description, Date startAt, Date endAt) {
        Event e = new Event();
        e.id = next("event");
        e.name = name;
        e.description = description;
        e.image = fileUrl(1);
        e.startAt = startAt;
        e.endAt = endAt;
        events.put(e.id, e);
        return e;
    }

    /** A product with one option; an event product when eventId is given (checked and approved). */
    public Product addProduct(int sellerId, String name, double price, int stock, Integer categoryId, Integer eventId) {
        Product p = new Product();
        p.id = next("product");
        p.sellerId = sellerId;
        p.name = name;
        p.description = name;
        p.categoryId = categoryId;
        p.eventId = eventId;
        p.returnDays = eventId == null ? 7 : null;
        p.mediaIds.add(1);
        Option o = new Option();
        o.id = next("option");
        o.productId = p.id;
        o.value = "default";
        o.price = price;
        o.stock = stock;
        p.options.add(o);
        options.put(o.id, o);
        products.put(p.id, p);
        return p;
    }

    public Coupon addCouponCode(String code, String name, boolean percentage, double discount, double subtotalLimit,
                                int validDays) {
        Coupon c = new Coupon();
        c.name = name;
        c.percentage = percentage;
        c.discount = discount;
        c.subtotalLimit = subtotalLimit;
        c.start = new Date();
        c.end = new Date(System.currentTimeMillis() + validDays * 86400000L);
        c.description = percentage ? discount + "% off" : discount + " off orders from " + subtotalLimit;
        couponCodes.put(code, c);
        return c;
    }

    /** Gives userId a coupon made from the template of code. */
    public Coupon activateCoupon(int userId, String code) {
        Coupon t = couponCodes.remove(code);
        if (t == null) throw new ApiServer.ApiError(400, "Invalid or used coupon code");
        Coupon c = new Coupon();
        c.id = next("coupon");
        c.userId = userId;
        c.name = t.name;
        c.description = t.description;
        c.percentage = t.percentage;
        c.discount = t.discount;
        c.subtotalLimit = t.subtotalLimit;
        c.start = t.start;
        c.end = t.end;
        coupons.put(c.id, c);
        return c;
    }

    public void addRemind(int userId, int fromUserId, String type, int articleId, String comment) {
        if (userId == fromUserId) return;
        Remind r = new Remind();
        r.id = next("remind");
        r.userId = userId;
        r.fromUserId = fromUserId;
        r.type = type;
        r.articleId = articleId;
        r.comment = comment;
        reminds.put(r.id, r);
    }

    /** Moves an order to statusId, records it in the history and applies what the move implies. */
    public synchronized void setOrderStatus(Order o, int statusId, String comment) {
        int old = o.status;
        o.status = statusId;
        History h = new History();
        h.status = ORDER_STATUS[statusId];
        h.comment = comment;
        o.history.add(h);
        Product p = products.get(o.productId);
        if (statusId == 6 || statusId == 9) {
            Option op = options.get(o.optionId);
            if (op != null) op.stock += o.qty;
            if (p != null) p.sales -= o.qty;
            if (o.couponId != null && coupons.containsKey(o.couponId)) coupons.get(o.couponId).usedOrderId = null;
        } else if (statusId == 5 && old != 5) {
            addTransaction(o, "order_completed", o.total);
        } else if (statusId == 8 && o.refund != null) {
            o.refund.status = "approved";
            if (o.refund.actualAmount == null) o.refund.actualAmount = o.refund.amount;
            for (Transaction t : new ArrayList<>(transactions.values()))
                if (t.orderId == o.id && "order_completed".equals(t.type)) addTransaction(o, "order_refund", -o.refund.actualAmount);
        }
    }

    private void addTransaction(Order o, String type, double amount) {
        Transaction t = new Transaction();
        t.id = next("transaction");
        t.sellerId = o.sellerId;
        t.orderId = o.id;
        Product p = products.get(o.productId);
        t.productName = p == null ? "" : p.name;
        t.type = type;
        t.amount = amount;
        transactions.put(t.id, t);
    }

    // ---- test hooks ----

    /** A token for userId, as if that user had signed in. */
    public String tokenFor(int userId) {
        return login(users.get(userId));
    }

    public void setOrderStatus(int orderId, int statusId) {
        setOrderStatus(orders.get(orderId), statusId, null);
    }

    /** What the payment provider's notice would do: a pending order becomes paid. */
    public void markPaid(int orderId) {
        setOrderStatus(orders.get(orderId), 3, null);
    }

    public void approveRefund(int orderId) {
        setOrderStatus(orders.get(orderId), 8, null);
    }

    public void approveSellerApply(int userId) {
        User u = users.get(userId);
        u.apply.status = "approved";
        u.isSeller = true;
    }

    public void rejectSellerApply(int userId, String comment) {
        User u = users.get(userId);
        u.apply.status = "rejected";
        u.apply.comment = comment;
    }

    /** Decides on an event product application. */
    public void reviewEventProduct(int productId, boolean approved, String note) {
        Product p = products.get(productId);
        p.checkStatus = approved ? 1 : 0;
        p.checkNote = note;
    }

    // ---- seed ----

    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=";

    private Location loc(int parentId, String name) {
        Location l = new Location();
        l.id = next("location");
        l.parentId = parentId;
        l.name = name;
        locations.put(l.id, l);
        return l;
    }

    private Category cat(int parentId, String name) {
        Category c = new Category();
        c.id = next("category");
        c.parentId = parentId;
        c.name = name;
        c.description = name;
        c.position = c.id;
        categories.put(c.id, c);
        return c;
    }

    private void seed() {
        addUpload("image/png", Base64.getDecoder().decode(PNG));
        Location zj = loc(0, "Zhejiang"), gd = loc(0, "Guangdong");
        Location hz = loc(zj.id, "Hangzhou"), nb = loc(zj.id, "Ningbo"), gz = loc(gd.id, "Guangzhou"), sz = loc(gd.id, "Shenzhen");
        Location xihu = loc(hz.id, "Xihu");
        loc(hz.id, "Binjiang");
        loc(nb.id, "Haishu");
        loc(gz.id, "Tianhe");
        loc(sz.id, "Nanshan");
        Category clothing = cat(0, "Clothing"), toys = cat(0, "Toys");
        Category tops = cat(clothing.id, "Tops");
        cat(clothing.id, "Shoes");
        Category figures = cat(toys.id, "Figures");
        cat(toys.id, "Models");
        String[][] bankRows = {{"ICBC"}, {"China Construction Bank"}, {"Agricultural Bank of China"}};
        for (String[] row : bankRows) {
            Bank b = new Bank();
            b.id = next("bank");
            b.name = row[0];
            b.icon = fileUrl(1);
            banks.put(b.id, b);
        }
        String[][] expressRows = {{"sf", "SF Express"}, {"yto", "YTO Express"}, {"zto", "ZTO Express"}};
        for (String[] row : expressRows) {
            Express e = new Express();
            e.id = next("express");
            e.code = row[0];
            e.name = row[1];
            expresses.put(e.id, e);
        }
        String[][] paymentRows = {{"alipay", "Alipay"}, {"wxpay", "WeChat Pay"}, {"bank", "Bank transfer"}};
        for (String[] row : paymentRows) {
            Payment p = new Payment();
            p.id = next("payment");
            p.code = row[0];
            p.name = row[1];
            if (p.code.equals("bank")) {
                p.accountName = "Shop Ltd.";
                p.accountNumber = "6222000011112222";
                p.bank = "ICBC";
            }
            payments.put(p.id, p);
        }
        pages.put("term_of_use", new String[]{"Terms of use", "<h3>Terms of use</h3><p>Be kind. Sell what you own.</p>"});
        pages.put("about_zbk", new String[]{"About", "<p>A community to show, share and buy collectibles.</p>"});
        storeTags.addAll(Arrays.asList("Vintage", "Handmade", "Figures", "Fashion", "Sneakers"));

        User seller = createUser(SELLER_MOBILE, SEED_PASSWORD, "Seller One");
        seller.locationId = hz.id;
        seller.isSeller = true;
        seller.apply = new SellerApply();
        seller.apply.status = "approved";
        seller.apply.realname = "Li Ming";
        seller.apply.idNumber = "330100199001010011";
        seller.apply.idFrontImg = fileUrl(1);
        seller.apply.idBackImg = fileUrl(1);
        seller.apply.storeAddress = "1 Lake Road";
        seller.apply.locationId = hz.id;
        seller.apply.tags = "Figures,Vintage";
        User buyer = createUser(BUYER_MOBILE, SEED_PASSWORD, "Buyer Two");
        buyer.locationId = gz.id;
        buyer.followings.add(seller.id);

        long day = 86400000L, now = System.currentTimeMillis();
        Event running = addEvent("Spring flash sale", "Figures at half price", new Date(now - day), new Date(now + 7 * day));
        addEvent("Summer flash sale", "Coming soon", new Date(now + 2 * day), new Date(now + 9 * day));
        Product shirt = addProduct(seller.id, "Printed T-shirt", 99.0, 10, tops.id, null);
        shirt.description = "Cotton T-shirt, size M.";
        Product figure = addProduct(seller.id, "Robot figure", 59.0, 5, figures.id, running.id);
        figure.description = "Limited robot figure.";

        Article sellerShow = addArticle(seller.id, "seller", shirt.name, shirt.description, shirt.mediaIds);
        sellerShow.productId = shirt.id;
        sellerShow.featured = true;
        shirt.articleId = sellerShow.id;
        Article buyerShow = addArticle(buyer.id, "customer", null, "Got my T-shirt, fits well!", Collections.singletonList(1));
        buyerShow.productId = shirt.id;
        buyerShow.featured = true;
        addArticle(seller.id, "experience", "How to clean a figure",
                "[{\"type\":\"text\",\"content\":\"Use a soft brush.\"},{\"type\":\"image\",\"src\":\"files/1\",\"width\":1,\"height\":1}]",
                Collections.singletonList(1));
        buyer.favoriteArticles.add(sellerShow.id);
        Comment c = new Comment();
        c.id = next("comment");
        c.articleId = sellerShow.id;
        c.userId = buyer.id;
        c.content = "Nice shirt!";
        comments.put(c.id, c);
        addRemind(seller.id, buyer.id, "comment", sellerShow.id, c.content);
        addRemind(seller.id, buyer.id, "favorite", sellerShow.id, null);

        Ad ad = new Ad();
        ad.position = "\u7cbe\u9009";
        ad.targetType = "event";
        ad.targetValue = running.id;
        ad.image = fileUrl(1);
        ads.add(ad);
        ad = new Ad();
        ad.position = "\u7cbe\u9009";
        ad.targetType = "product";
        ad.targetValue = shirt.id;
        ad.image = fileUrl(1);
        ads.add(ad);

        Address a = new Address();
        a.id = next("address");
        a.userId = buyer.id;
        a.locationId = xihu.id;
        a.address = "8 Garden Street";
        a.fullname = "Buyer Two";
        a.mobile = BUYER_MOBILE;
        a.isDefault = true;
        addresses.put(a.id, a);

        addCouponCode("WELCOME00001", "10 off", false, 10, 50, 30);
        addCouponCode("WELCOME00002", "15% off", true, 15, 0, 30);
        addCouponCode("WELCOME00003", "5 off", false, 5, 0, 30);
        activateCoupon(buyer.id, "WELCOME00003");

        Order o = new Order();
        o.id = next("order");
        o.buyerId = buyer.id;
        o.sellerId = seller.id;
        o.productId = shirt.id;
        o.optionId = shirt.options.get(0).id;
        o.qty = 1;
        o.price = 99.0;
        o.total = 99.0;
        o.fullname = a.fullname;
        o.mobile = a.mobile;
        o.address = locationName(a.locationId) + " " + a.address;
        o.paymentMethodId = 1;
        o.created = new Date(now - 5 * day);
        orders.put(o.id, o);
        shirt.sales += 1;
        shirt.options.get(0).stock -= 1;
        setOrderStatus(o, 1, null);
        setOrderStatus(o, 3, null);
        o.expressId = 1;
        o.trackingCode = "SF1234567890";
        setOrderStatus(o, 4, null);
        setOrderStatus(o, 5, null);
    }
}
