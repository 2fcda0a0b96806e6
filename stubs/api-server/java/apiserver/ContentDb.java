/*
 * Stand-in for the bookstore API server, written from the app's callers: builds the content
 * SQLite file that api/GetInit points at, with the tables and exact column names that the app's
 * VelrarexSQLiteDb queries and its sqlite models (MicroOrm @Column) read. Dates are SQLite
 * datetime text 'YYYY-MM-DD HH:MM:SS', booleans 0/1, PRAGMA user_version 1.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ContentDb {

    private static final DateTimeFormatter SQL = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String AUDIT = "CreatedBy_Id, UpdatedBy_Id, CreateDate, UpdateDate";

    /** Table name -> column list ("Order" and the flags are INTEGER, the rest TEXT). */
    private static final String[][] TABLES = {
            {"AppBanner", "Id, RedirectType, RedirectUrl, BannerImage, Status, PublishStartDate, PublishEndDate, Order, CreateDate, UpdateDate"},
            {"Recommendation", "Id, RedirectType, RedirectUrl, RecoTitle, RecoImage, RecoContent, Status, PublishStartDate, PublishEndDate, ShareUrlTC, ShareUrlEN, " + AUDIT},
            {"CoverStory", "Id, RedirectType, RedirectUrl, PdfFile, CoverStoryTitle, CoverStoryImage, CoverStoryContent, Status, PublishStartDate, PublishEndDate, ShareUrlTC, ShareUrlEN, " + AUDIT},
            {"Post", "Id, TitleEN, TitleSC, TitleTC, ContentEN, ContentSC, ContentTC, PublishStartDate, PublishEndDate, PostStartDate, PostEndDate, PostStatus, IsApp, IsWeb, AuthorId, Status, Alias, PostType, CustomTag, Area, ShareUrlTC, ShareUrlEN, " + AUDIT},
            {"PostImage", "PostId, Image"},
            {"ReadingList", "Id, Name, PublishStartDate, PublishEndDate, Status, " + AUDIT},
            {"ReadingListDetail", "Id, ProductId, ProductName, Author, ReadingListId, Status, Order, RecommendedTag_Id, ProductImage, " + AUDIT},
            {"RecommendedTagDetail", "Id, AppTagId, AppTagName, RecommendedTagId, Status, Order, " + AUDIT},
            {"Store", "Id, Alias, NameTC, NameSC, NameEN, AddressTC, AddressSC, AddressEN, DescriptionTC, DescriptionSC, DescriptionEN, Status, TrafficTC, TrafficSC, TrafficEN, Telephone, SerivceHours, latitude, longitude, StoreAreaId, PublishStartDate, PublishEndDate, AppStoreId, Order, " + AUDIT},
            {"StoreImage", "Id, StoreId, Image"},
            {"Floor", "Id, Code, NameSC, NameTC, NameEN, StoreId, " + AUDIT},
            {"Product", "Id, NameSC, NameTC, NameEN, ContentTC, ContentSC, ContentEN, PublishStartDate, PublishEndDate, AppProductImage, DiscountTC, DiscountSC, DiscountEN, ProductStatus, AppFollower, Price, ShopUrlTC, ShopUrlSC, ShopUrlEN, Status, Alias, Category, AuthorId, CustomTag, ProductChannel, Area, ShareUrlEN, ShareUrlTC, " + AUDIT},
            {"ProductImage", "ProductId, Image"},
            {"ProductTags", "Product_Id, Tag_Id"},
            {"Tag", "Id, NameTC, NameSC, NameEN, Status, Area, " + AUDIT},
    };

    private ContentDb() {}

    static byte[] build(Bookstore s, String base) throws Exception {
        Class.forName("org.sqlite.JDBC");
        Path file = Files.createTempFile("velrarex-content", ".sqlite");
        try {
            try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + file)) {
                try (Statement st = c.createStatement()) {
                    for (String[] t : TABLES) st.execute(ddl(t[0], t[1]));
                }
                c.setAutoCommit(false);
                fill(c, s, base);
                c.commit();
                c.setAutoCommit(true);
                try (Statement st = c.createStatement()) {
                    st.execute("PRAGMA user_version = 1");
                }
            }
            return Files.readAllBytes(file);
        } finally {
            Files.deleteIfExists(file);
        }
    }

    private static String ddl(String table, String columns) {
        StringBuilder sb = new StringBuilder("CREATE TABLE \"").append(table).append("\" (");
        String[] cols = columns.split(",\\s*");
        for (int i = 0; i < cols.length; i++) {
            String col = cols[i].trim();
            boolean integer = col.equals("Order") || col.equals("IsApp") || col.equals("IsWeb");
            sb.append(i == 0 ? "" : ", ").append('"').append(col).append("\" ").append(integer ? "INTEGER" : "TEXT");
        }
        return sb.append(')').toString();
    }

    private static void fill(Connection c, Bookstore s, String base) throws Exception {
        String created = sql(Bookstore.when("-60d"));
        String far = sql(Bookstore.when("+365d"));
        String past = sql(Bookstore.when("-30d"));

        int i = 0;
        for (Bookstore.Shop shop : s.shops) {
            i++;
            row(c, "Store", "Id", shop.id, "Alias", shop.alias, "NameTC", shop.nameTC, "NameSC", shop.nameTC, "NameEN", shop.nameEN,
                    "AddressTC", shop.addressTC, "AddressSC", shop.addressTC, "AddressEN", shop.addressEN,
                    "DescriptionTC", shop.nameTC, "DescriptionSC", shop.nameTC, "DescriptionEN", shop.nameEN, "Status", "1",
                    "TrafficTC", shop.trafficTC, "TrafficSC", shop.trafficTC, "TrafficEN", shop.trafficEN, "Telephone", shop.telephone,
                    "SerivceHours", shop.serviceHours, "latitude", shop.latitude, "longitude", shop.longitude,
                    "StoreAreaId", s.settings.storeAreaId, "PublishStartDate", past, "PublishEndDate", far,
                    "AppStoreId", shop.appStoreId, "Order", i, "CreateDate", created, "UpdateDate", created);
            row(c, "StoreImage", "Id", "SI" + i, "StoreId", shop.id, "Image", shop.image);
            int f = 0;
            for (Bookstore.Floor floor : shop.floors) {
                for (String brand : floor.brands) {
                    row(c, "Floor", "Id", "FL" + i + "-" + (++f), "Code", floor.code, "NameSC", brand, "NameTC", brand, "NameEN", brand,
                            "StoreId", shop.id, "CreateDate", created, "UpdateDate", created);
                }
            }
        }

        for (Map.Entry<String, String> t : s.tagNames.entrySet()) {
            row(c, "Tag", "Id", t.getKey(), "NameTC", t.getValue(), "NameSC", t.getValue(), "NameEN", t.getValue(), "Status", "1",
                    "Area", "HK", "CreateDate", created, "UpdateDate", created);
        }

        for (Bookstore.Item it : s.items.values()) {
            if (!"product".equalsIgnoreCase(it.type)) continue;
            row(c, "Product", "Id", it.id, "NameSC", it.name, "NameTC", it.name, "NameEN", it.name,
                    "ContentTC", it.description, "ContentSC", it.description, "ContentEN", it.description,
                    "PublishStartDate", past, "PublishEndDate", far, "AppProductImage", it.id + ".png",
                    "DiscountTC", "", "DiscountSC", "", "DiscountEN", "", "ProductStatus", "1", "AppFollower", String.valueOf(it.baseFollowers),
                    "Price", Bookstore.money(it.price), "ShopUrlTC", "", "ShopUrlSC", "", "ShopUrlEN", "", "Status", "1",
                    "Alias", it.id.toLowerCase(), "Category", it.classifyId, "AuthorId", "", "CustomTag", it.brandInfo,
                    "ProductChannel", "A", "Area", "HK", "ShareUrlEN", "https://www.example.com/product/" + it.id,
                    "ShareUrlTC", "https://www.example.com/product/" + it.id, "CreateDate", created, "UpdateDate", created);
            row(c, "ProductImage", "ProductId", it.id, "Image", it.id + ".png");
            for (String tag : it.tags) row(c, "ProductTags", "Product_Id", it.id, "Tag_Id", tag);
        }

        int n = 0;
        for (Bookstore.ReadingListDef r : s.cat.readingLists) {
            row(c, "ReadingList", "Id", r.id, "Name", r.name, "PublishStartDate", sql(Bookstore.when(r.start)),
                    "PublishEndDate", sql(Bookstore.when(r.end)), "Status", "1", "CreateDate", created,
                    "UpdateDate", sql(Bookstore.when("-" + (++n) + "h")));
            int k = 0;
            for (String id : r.items) {
                Bookstore.Item it = s.items.get(id);
                if (it == null) continue;
                k++;
                row(c, "ReadingListDetail", "Id", r.id + "-" + k, "ProductId", it.id, "ProductName", it.name, "Author", it.author,
                        "ReadingListId", r.id, "Status", "1", "Order", k, "RecommendedTag_Id", it.tags.isEmpty() ? "" : it.tags.get(0),
                        "ProductImage", base + "/images/" + it.id + ".png", "CreateDate", created, "UpdateDate", created);
            }
        }

        JsonObject content = s.cat.content == null ? new JsonObject() : s.cat.content;
        int order = 0;
        for (JsonObject t : list(content, "recommendedTags")) {
            // entries are tag ids (strings) or {"tagId":..}
            String id = t.has("tagId") ? t.get("tagId").getAsString() : t.get("value").getAsString();
            row(c, "RecommendedTagDetail", "Id", "RTD" + (++order), "AppTagId", id, "AppTagName", s.tagNames.getOrDefault(id, id),
                    "RecommendedTagId", "RT1", "Status", "1", "Order", order, "CreateDate", created, "UpdateDate", created);
        }
        for (JsonObject b : list(content, "banners")) {
            row(c, "AppBanner", "Id", str(b, "Id"), "RedirectType", str(b, "RedirectType"), "RedirectUrl", str(b, "RedirectUrl"),
                    "BannerImage", str(b, "BannerImage"), "Status", "1", "PublishStartDate", date(b, "start"),
                    "PublishEndDate", date(b, "end"), "Order", b.has("Order") ? b.get("Order").getAsInt() : 0,
                    "CreateDate", created, "UpdateDate", date(b, "updated"));
        }
        for (JsonObject r : list(content, "recommendations")) {
            row(c, "Recommendation", "Id", str(r, "Id"), "RedirectType", str(r, "RedirectType"), "RedirectUrl", str(r, "RedirectUrl"),
                    "RecoTitle", str(r, "RecoTitle"), "RecoImage", str(r, "RecoImage"), "RecoContent", str(r, "RecoContent"),
                    "Status", "1", "PublishStartDate", date(r, "start"), "PublishEndDate", date(r, "end"),
                    "ShareUrlTC", str(r, "share"), "ShareUrlEN", str(r, "share"), "CreateDate", created, "UpdateDate", created);
        }
        for (JsonObject r : list(content, "coverStories")) {
            row(c, "CoverStory", "Id", str(r, "Id"), "RedirectType", str(r, "RedirectType"), "RedirectUrl", str(r, "RedirectUrl"),
                    "PdfFile", str(r, "PdfFile"), "CoverStoryTitle", str(r, "CoverStoryTitle"), "CoverStoryImage", str(r, "CoverStoryImage"),
                    "CoverStoryContent", str(r, "CoverStoryContent"), "Status", "1", "PublishStartDate", date(r, "start"),
                    "PublishEndDate", date(r, "end"), "ShareUrlTC", str(r, "share"), "ShareUrlEN", str(r, "share"),
                    "CreateDate", created, "UpdateDate", created);
        }
        for (JsonObject p : list(content, "posts")) {
            String share = "https://www.example.com/news/" + str(p, "Alias");
            row(c, "Post", "Id", str(p, "Id"), "TitleEN", str(p, "TitleEN"), "TitleSC", str(p, "TitleTC"), "TitleTC", str(p, "TitleTC"),
                    "ContentEN", str(p, "ContentEN"), "ContentSC", str(p, "ContentTC"), "ContentTC", str(p, "ContentTC"),
                    "PublishStartDate", date(p, "start"), "PublishEndDate", date(p, "end"),
                    "PostStartDate", date(p, "postStart"), "PostEndDate", date(p, "postEnd"), "PostStatus", "1",
                    "IsApp", p.has("IsApp") ? p.get("IsApp").getAsInt() : 1, "IsWeb", 1, "AuthorId", "", "Status", "1",
                    "Alias", str(p, "Alias"), "PostType", "News", "CustomTag", "", "Area", "HK",
                    "ShareUrlTC", share, "ShareUrlEN", share, "CreateDate", created, "UpdateDate", created);
            row(c, "PostImage", "PostId", str(p, "Id"), "Image", str(p, "Image"));
        }
    }

    private static List<JsonObject> list(JsonObject o, String key) {
        List<JsonObject> out = new ArrayList<>();
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonArray()) return out;
        for (JsonElement x : (JsonArray) e) {
            if (x.isJsonObject()) out.add(x.getAsJsonObject());
            else {
                JsonObject wrap = new JsonObject();
                wrap.add("value", x);
                out.add(wrap);
            }
        }
        return out;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String date(JsonObject o, String key) {
        return sql(Bookstore.when(o.has(key) ? o.get(key).getAsString() : null));
    }

    private static String sql(LocalDateTime t) {
        return SQL.format(t);
    }

    private static void row(Connection c, String table, Object... kv) throws Exception {
        Map<String, Object> values = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) values.put((String) kv[i], kv[i + 1]);
        StringBuilder cols = new StringBuilder(), marks = new StringBuilder();
        for (String k : values.keySet()) {
            cols.append(cols.length() == 0 ? "" : ", ").append('"').append(k).append('"');
            marks.append(marks.length() == 0 ? "?" : ", ?");
        }
        try (PreparedStatement ps = c.prepareStatement("INSERT INTO \"" + table + "\" (" + cols + ") VALUES (" + marks + ")")) {
            int i = 1;
            for (Object v : values.values()) ps.setObject(i++, v);
            ps.executeUpdate();
        }
    }
}
