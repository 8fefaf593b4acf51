/*
 * Stand-in for the app's REST API server: what users post and read (articles, comments, praise,
 * favorites), pages, ads and file/media uploads. Not the real server.
 */
package com.lorlador.zbk.android.stubserver;

import com.lorlador.zbk.android.stubserver.ApiServer.ApiError;
import com.lorlador.zbk.android.stubserver.ApiServer.Part;
import com.lorlador.zbk.android.stubserver.Store.Ad;
import com.lorlador.zbk.android.stubserver.Store.Article;
import com.lorlador.zbk.android.stubserver.Store.Comment;
import com.lorlador.zbk.android.stubserver.Store.Product;
import com.lorlador.zbk.android.stubserver.Store.Upload;
import com.lorlador.zbk.android.stubserver.Store.User;

import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import static com.lorlador.zbk.android.stubserver.Views.items;
import static com.lorlador.zbk.android.stubserver.Views.o;
import static com.lorlador.zbk.android.stubserver.Views.ok;
import static com.lorlador.zbk.android.stubserver.Views.paged;

final class CircleRoutes {

    static void register(ApiServer s) {
        Store st = s.store;
        Views v = s.views;

        s.on("GET /articles", r -> {
            User viewer = s.viewer(r);
            Integer userId = r.integer("user_id");
            String type = r.str("type"), keyword = r.str("keyword") == null ? null : r.str("keyword").toLowerCase();
            List<Object> l = new ArrayList<>();
            for (Article a : st.articles.values()) {
                if (!visible(a, viewer) || (userId != null && a.authorId != userId) || (type != null && !type.equals(a.type)))
                    continue;
                if (keyword != null && !(a.title + " " + a.content).toLowerCase().contains(keyword)) continue;
                l.add(0, v.article(a, viewer));
            }
            return paged(r, l);
        });
        s.on("GET /articles/featured", r -> {
            User viewer = s.viewer(r);
            List<Object> l = new ArrayList<>();
            for (Article a : st.articles.values()) if (a.featured && visible(a, viewer)) l.add(0, v.article(a, viewer));
            return paged(r, l);
        });
        s.on("GET /article/detail", r -> {
            User viewer = s.viewer(r);
            Article a = Store.find(st.articles, r.needInt("article_id"), "article");
            if (!visible(a, viewer)) throw new ApiError(403, "Only followers can see this post");
            return v.article(a, viewer);
        });
        s.on("GET /article/favorited_users", r -> {
            Article a = Store.find(st.articles, r.needInt("article_id"), "article");
            List<Object> l = new ArrayList<>();
            for (User u : st.users.values()) if (u.favoriteArticles.contains(a.id)) l.add(v.userItem(u));
            return r.has("page") ? paged(r, l) : items(l);
        });
        s.on("GET /article/comments", r -> {
            User viewer = s.viewer(r);
            int articleId = Store.find(st.articles, r.needInt("article_id"), "article").id;
            List<Object> l = new ArrayList<>();
            for (Comment c : st.comments.values()) if (c.articleId == articleId) l.add(0, v.comment(c, viewer));
            return paged(r, l);
        });
        s.on("POST /article/comment", r -> {
            User me = s.auth(r);
            Article a = Store.find(st.articles, r.needInt("article_id"), "article");
            Comment c = new Comment();
            c.id = st.next("comment");
            c.articleId = a.id;
            c.userId = me.id;
            c.content = r.need("content");
            c.rating = r.integer("rating") == null ? 0 : r.integer("rating");
            c.anonymous = Integer.valueOf(1).equals(r.integer("is_anonymous"));
            c.replyUserId = r.integer("reply_user_id") == null ? null : Store.find(st.users, r.integer("reply_user_id"), "user").id;
            st.comments.put(c.id, c);
            st.addRemind(a.authorId, me.id, "comment", a.id, c.content);
            if (c.replyUserId != null && c.replyUserId != a.authorId) st.addRemind(c.replyUserId, me.id, "reply", a.id, c.content);
            return o("comment_id", c.id);
        });
        s.on("POST /article/comment/praise", r -> {
            Comment c = Store.find(st.comments, r.needInt("comment_id"), "comment");
            c.praisedBy.add(s.auth(r).id);
            return o("praise_count", c.praisedBy.size());
        });
        s.on("POST /article/comment/unpraise", r -> {
            Comment c = Store.find(st.comments, r.needInt("comment_id"), "comment");
            c.praisedBy.remove(s.auth(r).id);
            return o("praise_count", c.praisedBy.size());
        });
        s.on("POST /article/favorite", r -> {
            User me = s.auth(r);
            Article a = Store.find(st.articles, r.needInt("article_id"), "article");
            if (me.favoriteArticles.add(a.id)) st.addRemind(a.authorId, me.id, "favorite", a.id, null);
            return o("favorited_count", st.favoriteCount(a));
        });
        s.on("POST /article/unfavorite", r -> {
            User me = s.auth(r);
            Article a = Store.find(st.articles, r.needInt("article_id"), "article");
            me.favoriteArticles.remove(a.id);
            return o("favorited_count", st.favoriteCount(a));
        });
        s.on("POST /article/delete", r -> {
            User me = s.auth(r);
            Article a = Store.find(st.articles, r.needInt("article_id"), "article");
            if (a.authorId != me.id) throw new ApiError(403, "Only the author can delete this post");
            st.articles.remove(a.id);
            for (Product p : st.products.values()) if (Integer.valueOf(a.id).equals(p.articleId)) p.articleId = null;
            return ok();
        });
        s.on("POST /article/add", r -> {
            User me = s.auth(r);
            String type = r.str("type") == null ? "customer" : r.str("type");
            if (!type.equals("customer") && !type.equals("seller") && !type.equals("experience"))
                throw new ApiError(400, "Bad parameter type");
            List<Integer> media = r.ids("media_ids");
            for (Integer id : media) Store.find(st.uploads, id, "media");
            Article a = st.addArticle(me.id, type, r.str("title"), r.need("content"), media);
            if (r.str("visibility") != null) a.visibility = r.str("visibility");
            Integer optionId = r.integer("product_option_id");
            if (optionId != null) a.productId = Store.find(st.options, optionId, "product option").productId;
            return o("article_id", a.id);
        });

        s.on("GET /page", r -> {
            String slug = r.path.substring("/page/".length());
            String[] page = st.pages.get(slug);
            if (page == null) throw new ApiError(404, "page not found");
            return o("title", page[0], "content", page[1]);
        });
        s.on("GET /ads", r -> {
            String position = r.str("position");
            List<Object> l = new ArrayList<>();
            for (Ad ad : st.ads)
                if (position == null || position.equals(ad.position))
                    l.add(o("target_type", ad.targetType, "target_value", ad.targetValue, "image", ad.image));
            return items(l);
        });

        s.on("POST /file/upload", r -> {
            Upload f = upload(st, r);
            return o("file_id", f.id, "url", st.fileUrl(f.id));
        });
        s.on("POST /media/upload", r -> v.media(upload(st, r).id));
    }

    static boolean visible(Article a, User viewer) {
        return !"follower".equals(a.visibility)
                || (viewer != null && (viewer.id == a.authorId || viewer.followings.contains(a.authorId)));
    }

    private static Upload upload(Store st, ApiServer.Req r) {
        Part part = r.files.get("file");
        if (part == null) throw new ApiError(400, "Missing file");
        String type = part.contentType;
        if (type == null || type.equals("application/octet-stream")) {
            String guess = URLConnection.guessContentTypeFromName(part.filename);
            String name = part.filename.toLowerCase();
            type = guess != null ? guess : name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".mov")
                    ? "video/mp4" : "image/jpeg";
        }
        return st.addUpload(type, part.data);
    }
}
