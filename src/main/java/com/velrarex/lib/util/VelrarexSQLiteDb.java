/*
 * Reads content from a prebuilt SQLite database that SQLiteAssetHelper supplies from the app's
 * assets and keeps under the app's files directory. Constructing an instance opens the database,
 * stores the instance in a static field that getInstance returns, and sends a local broadcast.
 * Each query method runs SQL against the shared db handle and maps cursor rows into model objects
 * with MicroOrm. It returns either a list, empty when no row matches, or the first mapped object,
 * null when nothing matches or an exception is caught. Many queries keep only rows whose publish
 * window covers the current local time.
 */
package com.velrarex.lib.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.velrarex.common.model.api_object.sqlite.AppBanner;
import com.velrarex.common.model.api_object.sqlite.CoverStory;
import com.velrarex.common.model.api_object.sqlite.Floor;
import com.velrarex.common.model.api_object.sqlite.Post;
import com.velrarex.common.model.api_object.sqlite.Product;
import com.velrarex.common.model.api_object.sqlite.ReadingList;
import com.velrarex.common.model.api_object.sqlite.ReadingListDetail;
import com.velrarex.common.model.api_object.sqlite.Recommendation;
import com.velrarex.common.model.api_object.sqlite.RecommendedTagDetail;
import com.velrarex.common.model.api_object.sqlite.Store;
import com.velrarex.common.model.api_object.sqlite.StoreImage;
import com.velrarex.main.home.HomeFragment;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.ArrayList;
import java.util.List;

import org.chalup.microorm.MicroOrm;

public class VelrarexSQLiteDb extends SQLiteAssetHelper{
    /**
     * Name of the bundled database, also used for the copy kept in the files directory.
     */
    public static final String       DATABASE_NAME    = "velrarexDB.db";
    private static final int         DATABASE_VERSION = 1;
    /**
     * Shared by every method: getReadingListById and getStoreImage query through it, so each
     * method sets its table first because the builder keeps the last one set.
     */
    private              SQLiteQueryBuilder qb              = new SQLiteQueryBuilder();
    /**
     * Holds the most recently constructed instance and stays null until a constructor runs.
     */
    public static VelrarexSQLiteDb database;
    /**
     * Instance field initializers run after super() returns and before the constructor body. The
     * database is therefore opened, and copied from assets if absent, before database is assigned
     * and the broadcast is sent.
     */
    private                              SQLiteDatabase     db    = getWritableDatabase();
    public VelrarexSQLiteDb(Context ct) {
        // The files directory replaces the default database location, and null selects the default
        // cursor factory.
        super(ct, DATABASE_NAME, ct.getFilesDir().getAbsolutePath(), null, DATABASE_VERSION);
        database = this;
        // Sent after database is set, so a receiver of HomeFragment.BROADCAST_SUCCESSFUL_REFRESH
        // can call getInstance and get this instance.
        Intent intent = new Intent(HomeFragment.BROADCAST_SUCCESSFUL_REFRESH);
        LocalBroadcastManager.getInstance(ct).sendBroadcast(intent);
    }

    public static VelrarexSQLiteDb getInstance() {
        // Returns null until some code has constructed an instance; this method does not create
        // one.
        return database;
    }

    public List<AppBanner> getAppBanners() {
        List<AppBanner> list = null;
        try {
            // The list is created at the start of the try, so the method returns an empty list
            // rather than null when nothing matches.
            list = new ArrayList<>();
            qb.setTables("AppBanner");
            // End dates are shifted by one day, so a row whose publishEndDate is a bare date stays
            // visible through that whole day. Both bounds use device local time, and the newest
            // UpdateDate comes first.
            String query
                    = "select * from AppBanner " +
                    "where publishStartDate <= datetime('now','localtime') " +
                    "and datetime(publishEndDate, \"+1 day\") >= datetime('now','localtime') " +
                    "order by UpdateDate DESC";
            // try-with-resources closes the cursor on every path, including when mapping throws;
            // the outer catch then only prints the trace and keeps the list built so far.
            try (Cursor cursor = db.rawQuery(query, null)) {
                if (cursor.moveToFirst()) {
                    // The inner do-while advances the cursor past the last row, so this outer loop
                    // body runs once; the list kept is what listFromCursor builds from that
                    // cursor.
                    while (!cursor.isAfterLast()) {
                        MicroOrm orm = new MicroOrm();
                        AppBanner object = new AppBanner();
                        do {
                            orm.fromCursor(cursor, object);
                        } while (cursor.moveToNext());
                        list = orm.listFromCursor(cursor, AppBanner.class);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<Post> getPosts() {
        List<Post> list = new ArrayList<>();
        try {
            qb.setTables("Post");
            // Left joining PostImage gives one row per image of a post, and one row with null
            // image columns for a post without images. Only posts with Area HK and isApp 1 inside
            // their publish window are kept, newest PostStartDate first.
            String query = "select * from Post post " +
                    "left join PostImage image on post.Id = image.postId " +
                    "where (publishStartDate <= datetime('now','localtime') " +
                    "and datetime(publishEndDate, \"+1 day\") >= datetime('now','localtime')) " +
                    "and post.Area = \"HK\" " +
                    "and post.isApp = 1 " +
                    "order by post.PostStartDate DESC";
            try (Cursor cursor = db.rawQuery(query, null)) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        MicroOrm orm = new MicroOrm();
                        Post object = new Post();
                        do {
                            orm.fromCursor(cursor, object);
                        } while (cursor.moveToNext());
                        list = orm.listFromCursor(cursor, Post.class);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<Post> getPostsFromAlias(String alias) {
        List<Post> list = new ArrayList<>();
        try {
            qb.setTables("Post");
            // A single bound value inside in (?) matches exactly one alias, and a comma-joined
            // string is compared as one value. No publish window applies here.
            String query = "select * from Post post " +
                    "left join PostImage image on post.Id = image.postId " +
                    "where post.alias in (?) ";
            try (Cursor cursor = db.rawQuery(query, new String[]{alias})) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        MicroOrm orm = new MicroOrm();
                        Post object = new Post();
                        do {
                            orm.fromCursor(cursor, object);
                        } while (cursor.moveToNext());
                        list = orm.listFromCursor(cursor, Post.class);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<ReadingList> getReadingLists() {
        List<ReadingList> list = new ArrayList<>();
        try {
            qb.setTables("ReadingList");
            // Keeps reading lists inside their publish window, newest UpdateDate first.
            String query = "select * from readinglist " +
                    "where publishStartDate <= datetime('now','localtime') " +
                    "and datetime(publishEndDate, \"+1 day\") >= datetime('now','localtime') " +
                    "ORDER BY UpdateDate DESC";
            try (Cursor cursor = db.rawQuery(query, null)) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        MicroOrm orm = new MicroOrm();
                        ReadingList object = new ReadingList();
                        do {
                            orm.fromCursor(cursor, object);
                        } while (cursor.moveToNext());
                        list = orm.listFromCursor(cursor, ReadingList.class);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<ReadingListDetail> getReadingListDetails(String id) {

        List<ReadingListDetail> list = new ArrayList<>();
        try {
            qb.setTables("ReadingListDetail");
            // Order is double-quoted because ORDER is an SQL keyword; the details of one reading
            // list come back in their Order sequence.
            String query = "SELECT * FROM 'ReadingListDetail' where readinglistId in (?) order by \"Order\" ";
            try (Cursor cursor = db.rawQuery(query, new String[]{id})) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        MicroOrm orm = new MicroOrm();
                        ReadingListDetail object = new ReadingListDetail();
                        do {
                            orm.fromCursor(cursor, object);
                        } while (cursor.moveToNext());
                        list = orm.listFromCursor(cursor, ReadingListDetail.class);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public ReadingList getReadingListById(String id) {
        try {
            qb.setTables("ReadingList");
            // Equivalent to select * from ReadingList where Id = ?, since a null projection
            // selects every column.
            try (Cursor cursor = qb.query(db, null, "Id=?",
                    new String[]{id}, null, null, null)) {
                // The first mapped row is returned, and no match or a caught exception gives null.
                if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                    MicroOrm orm = new MicroOrm();
                    ReadingList object = new ReadingList();
                    do {
                        orm.fromCursor(cursor, object);
                    } while (cursor.moveToNext());
                    return orm.listFromCursor(cursor, ReadingList.class).get(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Recommendation getRecommendations() {
        try {
            qb.setTables("Recommendation");
            // Only the recommendation inside its publish window with the highest Id is returned,
            // since rows are sorted by Id descending and the first is taken.
            String query = "select * from Recommendation " +
                    "where publishStartDate <= datetime('now','localtime') " +
                    "and datetime(publishEndDate, \"+1 day\") >= datetime('now','localtime') " +
                    "order by Id desc";
            try (Cursor cursor = db.rawQuery(query, null)) {
                // moveToFirst is false on an empty result, so the method falls through to return
                // null.
                if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                    MicroOrm orm = new MicroOrm();
                    Recommendation object = new Recommendation();
                    do {
                        orm.fromCursor(cursor, object);
                    } while (cursor.moveToNext());
                    return orm.listFromCursor(cursor, Recommendation.class).get(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public Recommendation getRecommendations(String id) {
        try {
            qb.setTables("Recommendation");
            // Looks up by id with no publish window, so expired recommendations are found too.
            String query = "select * from Recommendation WHERE id = ? order by Id desc";
            try (Cursor cursor = db.rawQuery(query, new String[]{id})) {
                if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                    MicroOrm orm = new MicroOrm();
                    Recommendation object = new Recommendation();
                    do {
                        orm.fromCursor(cursor, object);
                    } while (cursor.moveToNext());
                    return orm.listFromCursor(cursor, Recommendation.class).get(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    public CoverStory getCoverStories(String id) {
        try {
            qb.setTables("CoverStory");
            // The same id lookup as getRecommendations(String), applied to cover stories and
            // without a publish filter.
            String query = "select * from CoverStory WHERE id = ? order by Id desc";
            try (Cursor cursor = db.rawQuery(query, new String[]{id})) {
                if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                    MicroOrm orm = new MicroOrm();
                    CoverStory object = new CoverStory();
                    do {
                        orm.fromCursor(cursor, object);
                    } while (cursor.moveToNext());
                    return orm.listFromCursor(cursor, CoverStory.class).get(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<RecommendedTagDetail> getRecommendedTag() {
        List<RecommendedTagDetail> list = new ArrayList<>();
        try {
            qb.setTables("RecommendedTagDetail");
            // Returns every tag detail row regardless of publishing, in Order sequence.
            String query = "select * from RecommendedTagDetail " +
                    "order by \"Order\"";
            try (Cursor cursor = db.rawQuery(query, null)) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        MicroOrm orm = new MicroOrm();
                        RecommendedTagDetail object = new RecommendedTagDetail();
                        do {
                            orm.fromCursor(cursor, object);
                        } while (cursor.moveToNext());
                        list = orm.listFromCursor(cursor, RecommendedTagDetail.class);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public CoverStory getCoverStories() {
        try {
            qb.setTables("CoverStory");
            // Returns the cover story inside its publish window with the highest Id, as
            // getRecommendations() does.
            String query = "select * from CoverStory " +
                    "where publishStartDate <= datetime('now','localtime') " +
                    "and datetime(publishEndDate, \"+1 day\") >= datetime('now','localtime') " +
                    "order by Id desc";
            try (Cursor cursor = db.rawQuery(query, null)) {
                if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                    MicroOrm orm = new MicroOrm();
                    CoverStory object = new CoverStory();
                    do {
                        orm.fromCursor(cursor, object);
                    } while (cursor.moveToNext());
                    return orm.listFromCursor(cursor, CoverStory.class).get(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<Store> getStores() {
        List<Store> list = new ArrayList<>();
        try {
            qb.setTables("Store");
            // Keeps stores of one fixed StoreAreaId only; square brackets quote the Order column,
            // as double quotes do elsewhere.
            String query = "select * from Store where StoreAreaId = 'e4a7c75a-7cbd-e711-a974-06d9a90704e1' ORDER BY [Order] ASC";
            try (Cursor cursor = db.rawQuery(query, null)) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        MicroOrm orm = new MicroOrm();
                        Store object = new Store();
                        do {
                            orm.fromCursor(cursor, object);
                        } while (cursor.moveToNext());
                        list = orm.listFromCursor(cursor, Store.class);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public StoreImage getStoreImage(String storeId) {
        try {
            qb.setTables("StoreImage");
            // Returns the first StoreImage row for the store; other rows for the same store are
            // not returned.
            try (Cursor cursor = qb.query(db, null, "StoreId=?",
                    new String[]{storeId}, null, null, null)) {
                if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                    MicroOrm orm = new MicroOrm();
                    StoreImage object = new StoreImage();
                    do {
                        orm.fromCursor(cursor, object);
                    } while (cursor.moveToNext());
                    return orm.listFromCursor(cursor, StoreImage.class).get(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public List<Floor> getFloorByStoreId(String storeId) {
        List<Floor> list = new ArrayList<>();
        try {
            qb.setTables("Floor");
            // Returns all floor rows for one store, in the order SQLite returns them.
            String query = "select * from Floor " +
                    "where StoreId = ?";
            try (Cursor cursor = db.rawQuery(query, new String[]{storeId})) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        MicroOrm orm = new MicroOrm();
                        Floor object = new Floor();
                        do {
                            orm.fromCursor(cursor, object);
                        } while (cursor.moveToNext());
                        list = orm.listFromCursor(cursor, Floor.class);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public List<Product> getLifeProduct() {
        List<Product> list = new ArrayList<>();
        try {
            qb.setTables("Product");
            // Only image.Image is taken from ProductImage, so its other columns do not mix into
            // the product row, and columns are qualified with product because both tables are
            // joined. Products in channel A or S, with Area HK and inside their window, are kept,
            // one row per image.
            String query = "select product.*, image.Image from Product product " +
                    "left join ProductImage image on product.Id = image.ProductId " +
                    "where product.productChannel in(\"A\",\"S\")" +
                    "and product.Area = (\"HK\") " +
                    "and product.publishStartDate <= datetime('now','localtime') " +
                    "and datetime(product.publishEndDate, \"+1 day\") >= datetime('now','localtime') " +
                    " ";
            try (Cursor cursor = db.rawQuery(query, null)) {
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        MicroOrm orm = new MicroOrm();
                        Product object = new Product();
                        do {
                            orm.fromCursor(cursor, object);
                        } while (cursor.moveToNext());
                        list = orm.listFromCursor(cursor, Product.class);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public Product getProductById(String Id) {
        try {
            qb.setTables("Product");
            // The where clause links image, tag link and tag rows, so a product is found only when
            // it has an image whose ProductId has a matching tag row. The tag's NameTC comes back
            // as column TagName, one row per image and tag pair.
            String query = "select product.*, productTags.Tag_Id, tagItem.NameTC as \"TagName\" " +
                    ", image.Image from Product product " +
                    "left join ProductImage image on product.Id = image.ProductId " +
                    "left join ProductTags productTags " +
                    "left join Tag tagItem " +
                    "where image.ProductId = productTags.Product_Id " +
                    "and productTags.Tag_Id = tagItem.Id " +
                    "and product.Id = ?";
            // The id is bound as a parameter, so quotes inside it cannot change the SQL.
            try (Cursor cursor = db.rawQuery(query, new String[]{Id})) {
                if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                    MicroOrm orm = new MicroOrm();
                    Product object = new Product();
                    do {
                        orm.fromCursor(cursor, object);
                    } while (cursor.moveToNext());
                    return orm.listFromCursor(cursor, Product.class).get(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
