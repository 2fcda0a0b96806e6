/*
 * Stand-in for the bookstore API server, written from the app's callers: the in-memory state
 * (loaded from catalogue.json at start) and one handler per api/<Name> the app's RetrofitService
 * declares. Nothing is canned: points, stock, follows, orders, coupons and messages live here and
 * change with the calls. Request field names follow the app's request models; names of models
 * missing from the app's first commit (MemberAccount, SearchRequest, Reservation, ...) were
 * inferred from their callers, so a few aliases are accepted (see the constants below).
 */
package apiserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Bookstore {

    static final Gson GSON = new Gson();
    static final DateTimeFormatter SERVER = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final DateTimeFormatter YMD = DateTimeFormatter.ofPattern("yyyyMMdd");
    static final DateTimeFormatter HMS = DateTimeFormatter.ofPattern("HHmmss");

    // Field names accepted for the models the first commit lacks (first name = the one we answer with).
    static final String[] SEARCH_TYPE = {"type", "category", "searchType"};
    static final String[] SEARCH_KEYWORD = {"keyword", "keyWord", "keywords", "searchKey", "key", "text", "query", "id", "prod_ID", "productId", "isbn"};
    static final String[] CLASSIFY = {"classifyId", "classifyID", "classify"};
    static final String[] PRODUCT_ID = {"prod_ID", "productId", "ProductId", "prodId", "id"};
    static final String[] STORE_ID = {"storeId", "storeID", "store_Id", "store"};

    // ---- catalogue / state classes (field names = catalogue.json keys) ------------------------

    static final class Settings {
        int pageSize = 6;
        String staffCode = "1234";
        double dollarsPerPoint = 10;
        int welcomePoints = 500;
        int referralPoints = 100;
        String storeAreaId = "e4a7c75a-7cbd-e711-a974-06d9a90704e1";
        String version = "1.0.0";
        boolean update;
        boolean force;
        String updateUrl = "market://details?id=com.velrarex.hk";
    }

    static final class Tag { String tagId, tagName; }

    static final class Floor { String code; List<String> brands = new ArrayList<>(); }

    static final class Shop {
        String id, appStoreId, alias, nameTC, nameEN, addressTC, addressEN, telephone, serviceHours,
                trafficTC, trafficEN, latitude, longitude, image;
        List<Floor> floors = new ArrayList<>();
    }

    static final class Item {
        String id, type, name, author, publisher, brandInfo, publishDate, isbn, classifyId, description,
                keyWords, level, levelMemo;
        double price;
        int baseFollowers;
        List<String> tags = new ArrayList<>();
        List<String> related = new ArrayList<>();
        Map<String, String> stock = new LinkedHashMap<>();   // appStoreId -> count or "order"
        transient int rank;
    }

    static final class Account {
        String id, userName, name, level, icon;
        boolean official, followsNewAccounts;
        List<String> likes = new ArrayList<>(), collections = new ArrayList<>(), follows = new ArrayList<>();
        transient String password, status = "Active", email, mobilePhone, birthday, sex, address, custNo,
                facebookUserId, recommendCode, recommendedBy, smsCode;
        transient boolean deleted, resetAllowed, deleteAllowed;
        transient int shares;
        transient LinkedHashMap<String, String> liked = new LinkedHashMap<>(), collected = new LinkedHashMap<>(),
                following = new LinkedHashMap<>();
        transient Set<String> hiddenMessages = new HashSet<>(), readMessages = new HashSet<>();
        transient List<JsonObject> notifications = new ArrayList<>();
        transient List<Message> inbox = new ArrayList<>();
    }

    static final class Member {
        String custNo, cardNo, cardKind, cardArea = "HK", name, sex, birthday, mobilePhone, email, address, since;
        int points, addCount;
        double addMoney;
        transient String accountId, cardEndDate, lastBuydate;
        transient List<JsonObject> pointUses = new ArrayList<>(), buys = new ArrayList<>();
        transient List<Coupon> coupons = new ArrayList<>();
        transient Map<String, Integer> redeemed = new HashMap<>();
    }

    static final class Line { String name; int qty; double amount; }

    static final class Invoice {
        String invNo, date, storeName, counterName;
        double amount;
        List<Line> items = new ArrayList<>();
        transient String claimedBy;
    }

    static final class Gift { String redeemProdNo, prodName, prodContent, imageUrl; int needPoint, stock, personalCount; }

    static final class Campaign {
        String pointRedeemNo, mainTitle, imageUrl, redeemType, redeemTypeName, start, end, attention, getwayInfo, redeemContent;
        List<Gift> products = new ArrayList<>();
    }

    static final class CouponTemplate {
        String couponType, redeemType, nameZH, nameEN, contentZH, contentEN, imageZH, imageEN, validFrom, validTo, staffCode;
    }

    static final class Coupon { String couponNo; CouponTemplate t; boolean used; }

    static final class Message { String notificationId, title, content, pushDateTime; }

    static final class ReadingListDef { String id, name, start, end; List<String> items = new ArrayList<>(); }

    static final class Order {
        String orderNo, accountId, itemId, itemName, storeId, storeName, type, status;
        LocalDateTime created, end;
    }

    static final class Catalogue {
        Settings settings;
        List<Tag> tags = new ArrayList<>();
        List<Shop> stores = new ArrayList<>();
        List<Item> items = new ArrayList<>();
        List<Account> users = new ArrayList<>();
        List<Member> members = new ArrayList<>();
        List<Invoice> invoices = new ArrayList<>();
        List<Campaign> redeem = new ArrayList<>();
        List<CouponTemplate> coupons = new ArrayList<>();
        List<Message> messages = new ArrayList<>();
        List<ReadingListDef> readingLists = new ArrayList<>();
        JsonObject content = new JsonObject();
    }

    static final class Reply {
        final int status;
        final String body;
        Reply(int status, String body) { this.status = status; this.body = body; }
    }

    /** A non-zero returnCode with the message the app shows. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int rc;
        Fail(int rc, String message) { super(message, null, false, false); this.rc = rc; }
    }

    static final class Call {
        String name, base;
        JsonObject data;
        Account caller;
    }

    interface Api { Object call(Call c); }

    // ---- state ---------------------------------------------------------------------------------

    final Catalogue cat;
    final Settings settings;
    final LocalDateTime t0 = now();
    final Map<String, String> tagNames = new LinkedHashMap<>();
    final List<Shop> shops;
    final Map<String, Item> items = new LinkedHashMap<>();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Member> members = new LinkedHashMap<>();
    final Map<String, Invoice> invoices = new LinkedHashMap<>();
    final List<Order> orders = new ArrayList<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, Boolean> devices = new HashMap<>();
    final Map<String, String> smsByPhone = new LinkedHashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    final Map<String, byte[]> pictures = new HashMap<>();
    final Map<String, byte[]> contentDbs = new HashMap<>();
    final List<String> log = new ArrayList<>();
    final List<JsonObject> serviceCases = new ArrayList<>();
    final Map<String, Api> apis = new HashMap<>();
    final Set<String> open = new HashSet<>();
    final SecureRandom random = new SecureRandom();
    volatile String defaultBase = "http://127.0.0.1";
    int seq = 1000;

    Bookstore(Catalogue catalogue) {
        this.cat = catalogue;
        this.settings = catalogue.settings != null ? catalogue.settings : new Settings();
        String v = System.getProperty("apiserver.version");
        if (v != null) settings.version = v;
        if (System.getProperty("apiserver.update") != null) settings.update = Boolean.getBoolean("apiserver.update");
        if (System.getProperty("apiserver.force") != null) settings.force = Boolean.getBoolean("apiserver.force");
        if (System.getProperty("apiserver.updateUrl") != null) settings.updateUrl = System.getProperty("apiserver.updateUrl");
        if (System.getProperty("apiserver.staffCode") != null) settings.staffCode = System.getProperty("apiserver.staffCode");

        for (Tag t : cat.tags) tagNames.put(t.tagId, t.tagName);
        shops = cat.stores;
        int rank = 0;
        for (Item it : cat.items) {
            it.rank = rank++;
            it.publishDate = server(when(it.publishDate));
            it.author = nz(it.author); it.publisher = nz(it.publisher); it.brandInfo = nz(it.brandInfo);
            it.isbn = nz(it.isbn); it.description = nz(it.description); it.keyWords = nz(it.keyWords);
            it.level = nz(it.level); it.levelMemo = nz(it.levelMemo);
            items.put(it.id, it);
        }
        for (Message m : cat.messages) m.pushDateTime = server(when(m.pushDateTime));
        for (Invoice i : cat.invoices) { i.date = when(i.date).toLocalDate().toString(); invoices.put(i.invNo, i); }
        for (Campaign c : cat.redeem) { c.start = server(when(c.start)); c.end = server(when(c.end)); }
        for (CouponTemplate t : cat.coupons) { t.validFrom = server(when(t.validFrom)); t.validTo = server(when(t.validTo)); }
        for (Member m : cat.members) {
            m.since = server(when(m.since == null ? "-365d" : m.since));
            m.birthday = serverDate(m.birthday);
            openCard(m, "Balance brought forward");
            members.put(m.custNo, m);
        }
        int minute = 0;
        for (Account a : cat.users) {
            a.status = "Active";
            a.recommendCode = newRecommendCode();
            String at = server(t0.minusMinutes(100 - minute++));
            for (String id : a.likes) a.liked.put(id, at);
            for (String id : a.collections) a.collected.put(id, at);
            accounts.put(a.id, a);
        }
        for (Account a : cat.users) for (String id : a.follows) follow(a, accounts.get(id));
        registerApis();
    }

    static Catalogue loadCatalogue() {
        try {
            InputStream in = null;
            String prop = System.getProperty("apiserver.catalogue");
            if (prop != null) in = Files.newInputStream(Paths.get(prop));
            if (in == null) in = ApiServer.class.getResourceAsStream("/catalogue.json");
            if (in == null) {
                for (String p : new String[]{"stubs/api-server/data/catalogue.json", "data/catalogue.json", "../data/catalogue.json"}) {
                    Path path = Paths.get(p);
                    if (Files.isRegularFile(path)) { in = Files.newInputStream(path); break; }
                }
            }
            if (in == null) throw new IllegalStateException("api-server: catalogue.json not found (classpath /catalogue.json or stubs/api-server/data/)");
            try (InputStream s = in) {
                return GSON.fromJson(new String(s.readAllBytes(), StandardCharsets.UTF_8), Catalogue.class);
            }
        } catch (IOException e) {
            throw new IllegalStateException("api-server: cannot read catalogue.json", e);
        }
    }

    // ---- entry points used by ApiServer -------------------------------------------------------

    /** The inner "response" object, null for HTTP 401, or {"_notFound":true}. */
    synchronized JsonObject api(String name, JsonObject root, String bearer, String base) {
        String key = name.toLowerCase(Locale.ROOT);
        Api api = apis.get(key);
        if (api == null) return o("_notFound", true);
        Account caller = bearer == null ? null : accountByToken(bearer);
        if (caller == null && !open.contains(key)) return null;
        JsonObject req = obj(root, "request");
        if (req == null) req = root;
        JsonObject data = obj(req, "data");
        Call c = new Call();
        c.name = name;
        c.base = base;
        c.caller = caller;
        c.data = data == null ? new JsonObject() : data;
        try {
            Object out = api.call(c);
            return result(0, "OK", out);
        } catch (Fail f) {
            return result(f.rc, f.getMessage(), null);
        }
    }

    synchronized Reply token(Map<String, String> form) {
        String grant = nz(form.get("grant_type"));
        Account a = null;
        if (grant.equalsIgnoreCase("facebook")) {
            String fb = form.get("facebookUserId");
            for (Account x : accounts.values()) if (!x.deleted && fb != null && fb.equals(x.facebookUserId)) a = x;
        } else if (grant.equalsIgnoreCase("app") || grant.equalsIgnoreCase("password")) {
            Account x = byUserName(form.get("username"));
            String sent = form.get("password");
            if (x != null && x.password != null && sent != null && x.password.trim().equals(sent.trim())) a = x;
        } else {
            return new Reply(400, o("error", "unsupported_grant_type").toString());
        }
        if (a == null) {
            return new Reply(400, o("error", "invalid_grant", "error_description", "The user name or password is incorrect.").toString());
        }
        String access = null;
        if ("Active".equals(a.status)) {
            access = UUID.randomUUID().toString().replace("-", "");
            tokens.put(access, a.id);
        }
        Member m = memberOf(a);
        return new Reply(200, o("access_token", access, "token_type", "bearer", "expires_in", 1209599,
                "refresh_token", access == null ? null : UUID.randomUUID().toString().replace("-", ""),
                "since", server(now()), "status", a.status, "accountID", a.id, "accountName", a.userName,
                "birthday", a.birthday, "serviceCustNo", m == null ? null : m.custNo,
                "serviceCardNo", m == null ? null : m.cardNo, "serviceCardKind", m == null ? null : m.cardKind,
                "serviceEmail", a.email).toString());
    }

    synchronized String behavior(Map<String, String> form) {
        record("behavior", GSON.toJsonTree(form));
        return "{\"response\":{\"returnCode\":0,\"message\":\"OK\",\"serverTime\":\"" + server(now()) + "\"}}";
    }

    synchronized JsonObject upload(byte[] file, String bearer, String base) {
        String id = "up" + (++seq) + ".jpg";
        uploads.put(id, file);
        record("UploadImage", o("fileName", id, "bytes", file.length));
        return result(0, "OK", o("url", base + "/uploads/" + id, "fileName", id));
    }

    synchronized byte[] uploaded(String id) { return uploads.get(id); }

    synchronized byte[] contentDb(String base) {
        return contentDbs.computeIfAbsent(base, b -> {
            try {
                return ContentDb.build(this, b);
            } catch (Exception e) {
                throw new IllegalStateException("api-server: cannot build the content file", e);
            }
        });
    }

    /** A small generated one-colour PNG, so the image URLs the app loads resolve. */
    synchronized byte[] picture(String name) {
        return pictures.computeIfAbsent(name, n -> {
            int[] palette = {0xc9a66b, 0x8fb3a4, 0xb78fa8, 0x9fa8c9, 0xd4b483, 0xa3c4a0};
            int w = 60, h = 80, rgb = palette[Math.floorMod(n.hashCode(), palette.length)];
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    raw.write(rgb >> 16 & 0xff);
                    raw.write(rgb >> 8 & 0xff);
                    raw.write(rgb & 0xff);
                }
            }
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
                raw.writeTo(d);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            ByteBuffer ihdr = ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
            pngChunk(out, "IHDR", ihdr.array());
            pngChunk(out, "IDAT", z.toByteArray());
            pngChunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        });
    }

    private static void pngChunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array(), 0, 4);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array(), 0, 4);
    }

    // ---- Java API for tests (through ApiServer) -----------------------------------------------

    synchronized String smsCode(String key) {
        if (key == null) return null;
        String d = digits(key);
        if (!d.isEmpty()) {
            if (smsByPhone.containsKey(d)) return smsByPhone.get(d);
            String found = null;
            for (Map.Entry<String, String> e : smsByPhone.entrySet()) {
                if (e.getKey().endsWith(d) || d.endsWith(e.getKey())) found = e.getValue();
            }
            if (found != null) return found;
        }
        for (Account a : accounts.values()) {
            if (key.equalsIgnoreCase(a.userName) || key.equalsIgnoreCase(nz(a.email)) || key.equals(a.id)) return a.smsCode;
        }
        return null;
    }

    synchronized List<String> logCopy(String kind) {
        List<String> out = new ArrayList<>();
        for (String s : log) if (kind == null || s.startsWith(kind + " ")) out.add(s);
        return out;
    }

    synchronized void clearLog() { log.clear(); }

    synchronized void setCheckVersion(String version, boolean update, boolean force) {
        settings.version = version;
        settings.update = update;
        settings.force = force;
    }

    synchronized void setUpdateUrl(String url) { settings.updateUrl = url; }

    synchronized void setStaffCode(String code) { settings.staffCode = code; }

    synchronized String createAccount(String userName, String password, String phone, String birthday, String email) {
        if (byUserName(userName) != null) throw new IllegalArgumentException("user name taken: " + userName);
        Member m = newMember(userName, "N", birthday == null ? "1990-01-01T00:00:00" : serverDate(birthday),
                phone == null ? "8529" + (1000000 + (++seq)) : digits(phone), email == null ? userName + "@example.com" : email, "");
        Account a = newAccount(userName, password, m);
        a.status = "Active";
        welcome(a);
        return a.id;
    }

    synchronized int memberPoints(String userName) {
        Account a = byUserName(userName);
        Member m = a == null ? null : memberOf(a);
        return m == null ? -1 : m.points;
    }

    synchronized void addInvoice(String invNo, double amount, String date) {
        Invoice i = new Invoice();
        i.invNo = invNo;
        i.amount = amount;
        i.date = when(date).toLocalDate().toString();
        i.storeName = shops.isEmpty() ? "Store" : shops.get(0).nameTC;
        i.counterName = "Counter 1";
        Line l = new Line();
        l.name = "Purchase";
        l.qty = 1;
        l.amount = amount;
        i.items.add(l);
        invoices.put(invNo, i);
    }

    synchronized void revokeTokens(String userName) {
        Account a = byUserName(userName);
        if (a != null) tokens.values().removeIf(a.id::equals);
    }

    synchronized void setOrderStatus(String orderNo, String status) {
        for (Order o : orders) if (o.orderNo.equals(orderNo)) o.status = status;
    }

    synchronized String addCard(String name, String sex, String birthday, String phone) {
        return newMember(name, sex, serverDate(birthday), digits(phone), null, "").cardNo;
    }

    synchronized void setAccountStatus(String userName, String status) { byUserName(userName).status = status; }

    synchronized void bindFacebook(String userName, String facebookUserId) { byUserName(userName).facebookUserId = facebookUserId; }

    synchronized String recommendCode(String userName) { return byUserName(userName).recommendCode; }

    synchronized int earnPoints(String userName, String invNo) {
        Invoice inv = invoices.get(invNo);
        Call c = new Call();
        c.caller = byUserName(userName);
        c.data = o("invNo", invNo, "invAmt", String.valueOf(inv.amount), "invTxDate", inv.date, "action", "CONFIRM");
        return ((JsonObject) earnPoints(c)).get("point").getAsInt();
    }

    synchronized String reserve(String userName, String itemId, String appStoreId) {
        Call c = new Call();
        c.caller = byUserName(userName);
        c.data = o("prod_ID", itemId, "storeId", appStoreId);
        return ((JsonObject) reservation(c)).get("orderNo").getAsString();
    }

    synchronized void addItem(String id, String type, String name, String classifyId) {
        Item it = new Item();
        it.id = id; it.type = type; it.name = name; it.classifyId = classifyId; it.rank = items.size();
        it.publishDate = server(now());
        it.author = it.publisher = it.brandInfo = it.isbn = it.description = it.keyWords = it.level = it.levelMemo = "";
        items.put(id, it);
    }

    // ---- API table ------------------------------------------------------------------------------

    private void def(String name, boolean needsLogin, Api api) {
        String key = name.toLowerCase(Locale.ROOT);
        apis.put(key, api);
        if (!needsLogin) open.add(key);
    }

    private void registerApis() {
        // before login
        def("GetInit", false, this::getInit);
        def("CheckVersion", false, c -> o("version", settings.version, "update", settings.update, "force", settings.force,
                "isUpdate", settings.update, "isForce", settings.force, "url", settings.updateUrl));
        def("RegNotification", false, this::regNotification);
        def("VerifyMemberCard", false, this::verifyMemberCard);
        def("PhysicalCardRegistrationVerification", false, this::physicalCard);
        def("SendVerifyCode", false, this::sendVerifyCode);
        def("VerifyAccountAndMember", false, this::verifyAccount);
        def("CreateAccount", false, c -> createAccountApi(c, true));
        def("CreateAccountAndMember", false, c -> createAccountApi(c, false));
        def("CheckRecommendCode", false, this::checkRecommendCode);
        def("MemberChangePassword", false, this::changePassword);
        def("ManageFacebookBinding", false, this::facebookBinding);
        def("Search", false, this::search);
        def("TagSearch", false, this::tagSearch);
        def("LikeList", false, this::likeList);
        def("GetStore", false, this::getStore);
        def("GetUserInfo", false, this::getUserInfo);
        def("GetHotItem", false, this::getHotItem);
        def("GetRedeemPointsList", false, this::redeemPointsList);
        def("AddClickLog", false, c -> logOnly(c, "AddClickLog"));
        def("AddNoStockLog", false, c -> logOnly(c, "AddNoStockLog"));
        def("AddSearchProductTagLog", false, c -> logOnly(c, "AddSearchProductTagLog"));
        def("UpdateVelrarexProduct", false, c -> logOnly(c, "UpdateVelrarexProduct"));
        def("AddNotificationLog", false, this::addNotificationLog);
        def("Share", false, this::share);
        // logged in
        def("GetMemberAccount", true, c -> accountJson(c.caller, c.base));
        def("GetMemberPoint", true, c -> memberPoint(member(c)));
        def("GetUserRecommendCode", true, c -> o("Code", c.caller.recommendCode));
        def("ManageMemberAccount", true, this::manageMemberAccount);
        def("DeleteAccount", true, this::deleteAccount);
        def("SyncUpdate", true, c -> { sameAccount(c, str(c.data, "Id", "id")); return o(); });
        def("GetProfile", true, this::getProfile);
        def("EarnPoints", true, this::earnPoints);
        def("GetMemberPointUseList", true, c -> useList(c, "points"));
        def("GetMemberBuyUseList", true, c -> useList(c, "buys"));
        def("GetMemberRedeemPointsDetail", true, this::redeemPointsDetail);
        def("RedeemPoints", true, this::redeemPoints);
        def("GetRedeemCouponList", true, this::couponList);
        def("redeemCoupon", true, this::redeemCoupon);
        def("ManageFollow", true, this::manageFollow);
        def("GetFollow", true, this::getFollow);
        def("GetProductCard", true, this::productCards);
        def("Reservation", true, this::reservation);
        def("GetReservationLog", true, this::reservationLog);
        def("CancelOrder", true, this::cancelOrder);
        def("GetMessage", true, this::getMessage);
        def("GetNotification", true, this::getNotification);
        def("DeleteNotification", true, this::deleteNotification);
        def("CallService", true, this::callService);
    }

    // ---- start, push, version -------------------------------------------------------------------

    private Object getInit(Call c) {
        String uuid = str(c.data, "uuid");
        boolean push = uuid == null || devices.getOrDefault(uuid, true);
        byte[] db = contentDb(c.base);
        return o("receivePush", push, "package", o("totalFileSize", db.length,
                "SQLiteUrl", c.base + "/content/velrarex.sqlite", "deltaMediaZipUrls", new JsonArray()));
    }

    private Object regNotification(Call c) {
        String uuid = nz(str(c.data, "uuid"));
        devices.put(uuid, flag(c.data, "receivePush"));
        record("RegNotification", c.data);
        return o();
    }

    // ---- registration, verification, passwords ---------------------------------------------------

    private Object verifyMemberCard(Call c) {
        JsonObject d = c.data;
        String callFrom = nz(str(d, "callFrom"));
        if (callFrom.equalsIgnoreCase("card")) {
            Member m = memberByCard(str(d, "cardNo"));
            if (m == null) throw new Fail(20, "Card number not found. Please register as a new member.");
            if (!sameBirthMonth(m.birthday, str(d, "birthday")))
                throw new Fail(21, "The birthday does not match this card. Please verify with your phone number.");
            if (linked(m)) throw new Fail(22, "This card is already registered with an app account.");
            return memberJson(m);
        }
        checkNewAccount(d);
        for (Member m : members.values()) {
            if (!linked(m) && samePhone(m.mobilePhone, str(d, "mobilePhone")) && sameBirthMonth(m.birthday, str(d, "birthday"))) {
                return memberJson(m);
            }
        }
        throw new Fail(26, "No member card was found for these details. Please continue to create a new membership.");
    }

    private Object physicalCard(Call c) {
        JsonObject d = c.data;
        Member phoneMatch = null;
        for (Member m : members.values()) {
            if (!samePhone(m.mobilePhone, str(d, "mobilePhone"))) continue;
            phoneMatch = m;
            if (!sameBirthMonth(m.birthday, str(d, "birthday"))) continue;
            if (linked(m)) return o("Status", "PCRV002", "Message", "This card is already registered with an app account.");
            return o("Status", "PCRV004", "CardNo", m.cardNo, "Name", m.name, "Sex", m.sex, "Message", "Card found.");
        }
        if (phoneMatch != null)
            return o("Status", "PCRV003", "Message", "The details do not match our records. Please contact customer service.");
        return o("Status", "PCRV001", "Message", "No card was found for this phone number. Please register as a new member.");
    }

    /** Checks shared by VerifyMemberCard (no card) and the create calls. */
    private void checkNewAccount(JsonObject d) {
        String userName = str(d, "userName");
        if (empty(userName)) throw new Fail(23, "Please enter a user name.");
        if (byUserName(userName) != null) throw new Fail(23, "This user name is already in use.");
        String email = str(d, "email");
        if (!empty(email) && byEmail(email) != null) throw new Fail(24, "This e-mail address is already registered.");
        String phone = str(d, "mobilePhone");
        for (Account a : accounts.values()) {
            if (!a.deleted && a.mobilePhone != null && samePhone(a.mobilePhone, phone))
                throw new Fail(25, "This phone number is already registered.");
        }
    }

    private Object createAccountApi(Call c, boolean withCard) {
        JsonObject d = c.data;
        String password = str(d, "password");
        if (empty(password)) throw new Fail(1, "Please enter a password.");
        String confirm = str(d, "confirmPassword");
        if (confirm != null && !confirm.trim().equals(password.trim())) throw new Fail(1, "The passwords do not match.");
        checkNewAccount(d);
        String invite = str(d, "recommendCode", "inviteCode");
        Account referrer = empty(invite) ? null : byRecommendCode(invite);
        if (!empty(invite) && referrer == null) throw new Fail(27, "The invitation code was not found.");
        Member m;
        if (withCard) {
            m = memberByCard(str(d, "cardNo"));
            if (m == null) throw new Fail(20, "Card number not found.");
            if (linked(m)) throw new Fail(22, "This card is already registered with an app account.");
            if (!empty(str(d, "email"))) m.email = str(d, "email");
            if (!empty(str(d, "address"))) m.address = str(d, "address");
            if (!empty(str(d, "mobilePhone"))) m.mobilePhone = digits(str(d, "mobilePhone"));
        } else {
            if (empty(str(d, "name"))) throw new Fail(1, "Please enter your name.");
            m = newMember(str(d, "name"), str(d, "sex"), serverDate(str(d, "birthday")), digits(nz(str(d, "mobilePhone"))),
                    str(d, "email"), str(d, "address"));
        }
        Account a = newAccount(str(d, "userName"), password, m);
        a.status = "Pending";
        a.recommendedBy = referrer == null ? null : referrer.id;
        if (withCard && !empty(str(d, "birthday")) && !str(d, "birthday").startsWith("9999")) a.birthday = serverDate(str(d, "birthday"));
        sendSms(a);
        return accountJson(a, c.base);
    }

    private Object sendVerifyCode(Call c) {
        JsonObject d = c.data;
        Account a;
        if (flag(d, "deleteAccount")) {
            a = c.caller != null ? c.caller : byId(str(d, "userId", "id"));
        } else if (flag(d, "forgetPassword")) {
            String email = str(d, "email");
            String key = empty(email) ? str(d, "mobilePhone", "userName") : email;
            a = byEmail(key);
            if (a == null) for (Account x : accounts.values()) if (!x.deleted && samePhone(x.mobilePhone, key)) a = x;
            if (a == null) a = byUserName(key);
            if (a == null) throw new Fail(30, "No account was found with this e-mail address.");
            if (!sameBirthMonth(a.birthday, str(d, "birthday"))) throw new Fail(31, "The birthday does not match this account.");
            sendSms(a);
            return o("id", a.id, "userId", a.id, "email", a.email);
        } else {
            a = byId(str(d, "userId", "id"));
            if (a == null) a = byUserName(str(d, "userName"));
        }
        if (a == null) throw new Fail(30, "Account not found.");
        sendSms(a);
        return accountJson(a, c.base);
    }

    private Object verifyAccount(Call c) {
        JsonObject d = c.data;
        Account a = byId(str(d, "id", "userId"));
        if (a == null) throw new Fail(30, "Account not found.");
        String code = nz(str(d, "verifyCode")).trim();
        if (a.smsCode == null || !a.smsCode.equals(code)) throw new Fail(32, "The verification code is incorrect.");
        String type = nz(str(d, "type"));
        a.smsCode = null;
        if (type.equalsIgnoreCase("VerifyAccount")) {
            if ("Pending".equals(a.status)) {
                a.status = "Active";
                welcome(a);
            }
        } else if (type.equalsIgnoreCase("ForgotPassword") || type.equalsIgnoreCase("ChangePassword")) {
            a.resetAllowed = true;
        } else if (type.equalsIgnoreCase("DelectAccount") || type.equalsIgnoreCase("DeleteAccount")) {
            a.deleteAllowed = true;
        }
        return o("userName", a.userName);
    }

    private Object checkRecommendCode(Call c) {
        String code = str(c.data, "code", "recommendCode");
        boolean ok = !empty(code) && byRecommendCode(code) != null;
        return o("Bool", ok, "Message", ok ? "OK" : "The invitation code was not found.");
    }

    private Object changePassword(Call c) {
        JsonObject d = c.data;
        String np = str(d, "newPassword", "password");
        if (empty(np)) throw new Fail(1, "Please enter a new password.");
        Account a;
        if (c.caller != null) {
            a = c.caller;
            sameAccount(c, str(d, "id", "userId"));
        } else {
            a = byId(str(d, "id", "userId"));
            if (a == null) throw new Fail(30, "Account not found.");
            if (!a.resetAllowed) throw new Fail(34, "Please verify the SMS code first.");
        }
        a.password = np.trim();
        a.resetAllowed = false;
        return o();
    }

    private Object facebookBinding(Call c) {
        JsonObject d = c.data;
        Account a = c.caller;
        String id = str(d, "accountId");
        if (!empty(id)) a = byId(id);
        if (a == null && !empty(str(d, "username"))) {
            Account x = byUserName(str(d, "username"));
            if (x != null && x.password != null && x.password.trim().equals(nz(str(d, "password")).trim())) a = x;
        }
        if (a == null) throw new Fail(30, "Account not found.");
        if ("unbind".equalsIgnoreCase(str(d, "actionType"))) {
            a.facebookUserId = null;
        } else {
            String fb = str(d, "facebookUserId");
            if (empty(fb)) throw new Fail(1, "Facebook sign-in is missing.");
            for (Account x : accounts.values())
                if (x != a && !x.deleted && fb.equals(x.facebookUserId)) throw new Fail(35, "This Facebook account is bound to another member.");
            a.facebookUserId = fb;
        }
        return o("Status", true);
    }

    // ---- account details ---------------------------------------------------------------------------

    private Object manageMemberAccount(Call c) {
        JsonObject d = c.data;
        Account a = c.caller;
        Member m = memberOf(a);
        if (field(d, "email") != null) {
            String email = nz(str(d, "email")).trim();
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Fail(36, "Please enter a valid e-mail address.");
            Account other = byEmail(email);
            if (other != null && other != a) throw new Fail(24, "This e-mail address is already registered.");
            a.email = email;
            if (m != null) m.email = email;
        }
        if (str(d, "address") != null) { a.address = str(d, "address"); if (m != null) m.address = a.address; }
        if (!empty(str(d, "name"))) { a.name = str(d, "name"); if (m != null) m.name = a.name; }
        if (!empty(str(d, "sex"))) a.sex = str(d, "sex");
        String pic = str(d, "profilePic");
        if (!empty(pic) && !pic.startsWith("http") && !pic.startsWith("/")) {
            String id = saveDataUri(pic);
            if (id == null) throw new Fail(37, "The picture could not be read.");
            a.icon = "/uploads/" + id;
        }
        return accountJson(a, c.base);
    }

    private Object deleteAccount(Call c) {
        Account a = c.caller;
        sameAccount(c, str(c.data, "Id", "id"));
        if (!a.deleteAllowed) throw new Fail(34, "Please verify the SMS code first.");
        a.deleted = true;
        a.status = "Deleted";
        Member m = memberOf(a);
        if (m != null) m.accountId = null;
        tokens.values().removeIf(a.id::equals);
        for (Account x : accounts.values()) x.following.remove(a.id);
        return o();
    }

    private Object getProfile(Call c) {
        Account a = c.caller;
        String id = str(c.data, "accountId");
        if (!empty(id) && byId(id) != null) a = byId(id);
        int orderCount = reservations(a);
        Object[][] acts = {
                {"Likes", a.liked.size(), "Like books and products"},
                {"Bookmarks", a.collected.size(), "Bookmark books and products"},
                {"Following", a.following.size(), "Follow other readers"},
                {"Shares", a.shares, "Share books with friends"},
                {"Reservations", orderCount, "Reserve books at a store"}};
        JsonArray actions = new JsonArray();
        int medals = 0;
        for (Object[] x : acts) {
            int n = (Integer) x[1];
            medals += Math.min(n, 5);
            actions.add(o("actionName", x[0], "count", n, "description", x[2], "maxCountDescription", "Up to 5 medals"));
        }
        JsonArray levels = new JsonArray();
        for (int l = 1; l <= 6; l++) {
            levels.add(o("level", String.valueOf(l), "levelName", "Reader Lv" + l, "count", (l - 1) * 4,
                    "giftDescription", l == 1 ? "Welcome" : "A gift at " + (l - 1) * 4 + " medals"));
        }
        int level = levelOf(a);
        return o("level", String.valueOf(level), "levelName", "Reader Lv" + level, "medalCount", medals,
                "medalLevelList", levels, "medalActionList", actions);
    }

    /** The account's shop reservations ("S" orders), which earn medals; redemptions don't. */
    private int reservations(Account a) {
        int n = 0;
        for (Order o : orders) if (o.accountId.equals(a.id) && o.type.equals("S")) n++;
        return n;
    }

    private int levelOf(Account a) {
        if (!empty(a.level)) return Integer.parseInt(a.level);
        int orderCount = reservations(a);
        int medals = Math.min(a.liked.size(), 5) + Math.min(a.collected.size(), 5) + Math.min(a.following.size(), 5)
                + Math.min(a.shares, 5) + Math.min(orderCount, 5);
        return Math.min(6, 1 + medals / 4);
    }

    // ---- points, purchases ----------------------------------------------------------------------------

    private Object earnPoints(Call c) {
        Member m = member(c);
        JsonObject d = c.data;
        String memberId = str(d, "memberID", "memberId", "custNo");
        if (!empty(memberId) && !memberId.equals(m.custNo)) throw new Fail(60, "The member number does not match the logged-in member.");
        String invNo = nz(str(d, "invNo")).trim();
        Invoice inv = invoices.get(invNo);
        if (inv == null) for (Invoice i : invoices.values()) if (i.invNo.equalsIgnoreCase(invNo)) inv = i;
        if (inv == null) throw new Fail(62, "Invoice " + invNo + " was not found.");
        if (inv.claimedBy != null) throw new Fail(63, "Points for this invoice have already been given.");
        double amount;
        try {
            amount = Double.parseDouble(nz(str(d, "invAmt")).replace(",", "").trim());
        } catch (NumberFormatException e) {
            throw new Fail(64, "The invoice amount does not match.");
        }
        if (Math.abs(amount - inv.amount) > 0.005) throw new Fail(64, "The invoice amount does not match.");
        LocalDate day = day(str(d, "invTxDate"));
        if (day == null || !day.toString().equals(inv.date)) throw new Fail(65, "The invoice date does not match.");
        int points = (int) Math.floor(inv.amount / settings.dollarsPerPoint);
        if (!"CONFIRM".equalsIgnoreCase(nz(str(d, "action")))) return o("point", points, "addPoint", m.points);
        inv.claimedBy = m.custNo;
        m.addMoney += inv.amount;
        m.addCount += 1;
        LocalDateTime when = LocalDate.parse(inv.date).atTime(now().toLocalTime());
        m.lastBuydate = server(when);
        for (Line l : inv.items) {
            m.buys.add(o("buyDate", YMD.format(when), "buyTime", HMS.format(when), "storeName", inv.storeName,
                    "counterName", inv.counterName, "redeemuctName", l.name, "buyQty", String.valueOf(l.qty),
                    "unitprice", money(l.amount), "invoice", inv.invNo, "s_No", inv.invNo, "sh_Id", m.custNo,
                    "p_No", l.name, "sl_invamt", money(inv.amount), "des_Amt", "0",
                    "point", String.valueOf((int) Math.floor(l.amount / settings.dollarsPerPoint))));
        }
        changePoints(m, points, "E", "Invoice " + inv.invNo);
        if (m.addMoney >= 12000) m.cardKind = "XH";
        else if (m.addMoney >= 1500 && !"XH".equals(m.cardKind)) m.cardKind = "XB";
        inbox(accountOf(m), "Points earned", "<p>" + points + " points for invoice " + inv.invNo + ".</p>");
        return o("point", points, "addPoint", m.points);
    }

    private Object useList(Call c, String kind) {
        Member m = member(c);
        LocalDate from = day(str(c.data, "startDate"));
        LocalDate to = day(str(c.data, "endDate"));
        JsonArray list = new JsonArray();
        List<JsonObject> source = kind.equals("points") ? m.pointUses : m.buys;
        String dateKey = kind.equals("points") ? "useDate" : "buyDate";
        for (JsonObject e : source) {
            LocalDate d = LocalDate.parse(e.get(dateKey).getAsString(), YMD);
            if ((from == null || !d.isBefore(from)) && (to == null || !d.isAfter(to))) list.add(e);
        }
        return o("custNo", m.custNo, "cardArea", m.cardArea, "cardNo", m.cardNo, "cardKind", m.cardKind, kind, list);
    }

    private JsonObject memberPoint(Member m) {
        JsonArray expires = new JsonArray();
        expires.add(o("expireYear", now().getYear() + 1, "expirePoint", m.points));
        return o("custNo", m.custNo, "cardKind", m.cardKind, "cardArea", m.cardArea, "cardNo", m.cardNo,
                "lastBuydate", m.lastBuydate, "cardEndDate", m.cardEndDate, "addStartDate", m.since,
                "addMoney", money(m.addMoney), "addCount", String.valueOf(m.addCount), "addPoint", m.points, "expires", expires);
    }

    private void changePoints(Member m, int delta, String flag, String what) {
        LocalDateTime t = now();
        int before = m.points;
        m.points += delta;
        m.pointUses.add(o("useDate", YMD.format(t), "useTime", HMS.format(t), "useFlag", flag, "useItem", what,
                "usePoint", String.valueOf(delta), "pointBefore", String.valueOf(before), "pointAfter", String.valueOf(m.points)));
    }

    // ---- redeem points, coupons --------------------------------------------------------------------

    private Object redeemPointsList(Call c) {
        int sorting = num(c.data, 0, "sorting");
        List<Campaign> list = new ArrayList<>();
        for (Campaign k : cat.redeem) if (k.end.compareTo(server(now())) >= 0) list.add(k);
        Comparator<Campaign> cmp = null;
        if (sorting == 14) cmp = Comparator.comparingInt(this::minPoint);
        if (sorting == 15) cmp = Comparator.comparingInt(this::minPoint).reversed();
        if (sorting == 16) cmp = Comparator.comparing(k -> k.start);
        if (sorting == 17) cmp = Comparator.comparing(k -> k.end);
        if (cmp != null) list.sort(cmp);
        JsonArray out = new JsonArray();
        for (Campaign k : list) {
            boolean started = k.start.compareTo(server(now())) <= 0;
            out.add(o("PointRedeemNo", k.pointRedeemNo, "ImageUrl", c.base + "/images/" + k.imageUrl, "MainTitle", k.mainTitle,
                    "Point", String.valueOf(minPoint(k)), "Plus", "0", "RedeemType", k.redeemType, "RedeemTypeName", k.redeemTypeName,
                    "StatusCode", started ? "2" : "1", "StatusName", started ? "開始" : "預告",
                    "RedeemStartDate", k.start.substring(0, 10).replace("-", ""), "RedeemEndDate", k.end.substring(0, 10).replace("-", ""),
                    "FormatStartDate", k.start, "FormatEndDate", k.end));
        }
        return o("redeemList", out);
    }

    private int minPoint(Campaign k) {
        int min = Integer.MAX_VALUE;
        for (Gift g : k.products) min = Math.min(min, g.needPoint);
        return min == Integer.MAX_VALUE ? 0 : min;
    }

    private Campaign campaign(String no) {
        for (Campaign k : cat.redeem) if (k.pointRedeemNo.equalsIgnoreCase(nz(no))) return k;
        throw new Fail(45, "This redemption was not found.");
    }

    private Object redeemPointsDetail(Call c) {
        Campaign k = campaign(str(c.data, "pointRedeemNo"));
        Member m = member(c);
        int sorting = num(c.data, 0, "sorting");
        List<Gift> gifts = new ArrayList<>(k.products);
        if (sorting == 14) gifts.sort(Comparator.comparingInt(g -> g.needPoint));
        if (sorting == 15) gifts.sort(Comparator.comparingInt((Gift g) -> g.needPoint).reversed());
        JsonArray products = new JsonArray();
        int taken = 0;
        for (Gift g : gifts) {
            int mine = m.redeemed.getOrDefault(g.redeemProdNo, 0);
            taken += mine;
            products.add(o("redeemProdNo", g.redeemProdNo, "imageUrl", c.base + "/images/" + g.imageUrl, "prodName", g.prodName,
                    "prodContent", g.prodContent, "needPoint", String.valueOf(g.needPoint), "plus", "0", "oneTimeMin", "1",
                    "oneTimeMax", String.valueOf(g.personalCount), "personalCount", String.valueOf(Math.max(0, g.personalCount - mine)),
                    "stock", String.valueOf(g.stock), "statusCode", g.stock > 0 ? "1" : "0", "statusName", g.stock > 0 ? "可兌換" : "已換完"));
        }
        JsonArray stores = new JsonArray();
        for (Shop s : shops) stores.add(o("codeKey", s.appStoreId, "code_Name", s.nameTC));
        JsonArray methods = new JsonArray();
        methods.add(o("codeKey", "S", "code_Name", "門市自取"));
        int min = minPoint(k);
        return o("productList", products, "pointRedeemNo", k.pointRedeemNo, "mainTitle", k.mainTitle,
                "redeemStartDate", k.start, "redeemEndDate", k.end, "attention", k.attention, "getwayInfo", k.getwayInfo,
                "redeemContent", k.redeemContent, "personalAllCount", String.valueOf(taken),
                "canRedeemCount", String.valueOf(min == 0 ? 0 : m.points / min), "getMethodList", methods, "rsList", stores,
                "statusCode", "2", "statusName", "開始");
    }

    private Object redeemPoints(Call c) {
        JsonObject d = c.data;
        Member m = member(c);
        Campaign k = campaign(str(d, "pointRedeemNo"));
        String nowS = server(now());
        if (k.start.compareTo(nowS) > 0 || k.end.compareTo(nowS) < 0) throw new Fail(46, "This redemption is not open now.");
        JsonElement list = field(d, "orderList");
        Map<Gift, Integer> wanted = new LinkedHashMap<>();
        int total = 0;
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                if (!e.isJsonObject()) continue;
                String no = str(e.getAsJsonObject(), "redeemProdNo");
                int qty = num(e.getAsJsonObject(), 0, "qty");
                if (qty < 0) throw new Fail(47, "Please choose a quantity.");
                if (qty == 0) continue;
                Gift g = null;
                for (Gift x : k.products) if (x.redeemProdNo.equalsIgnoreCase(nz(no))) g = x;
                if (g == null) throw new Fail(48, "Gift " + no + " is not part of this redemption.");
                wanted.merge(g, qty, Integer::sum);
            }
        }
        if (wanted.isEmpty()) throw new Fail(47, "Please choose at least one gift.");
        for (Map.Entry<Gift, Integer> e : wanted.entrySet()) {
            Gift g = e.getKey();
            if (g.stock < e.getValue()) throw new Fail(49, g.prodName + " is out of stock.");
            if (m.redeemed.getOrDefault(g.redeemProdNo, 0) + e.getValue() > g.personalCount)
                throw new Fail(50, "You can redeem at most " + g.personalCount + " of " + g.prodName + ".");
            total += g.needPoint * e.getValue();
        }
        if (m.points < total) throw new Fail(51, "Not enough points: " + total + " needed, " + m.points + " available.");
        String storeCode = str(d, "receiveStore");
        Shop shop = shop(storeCode);
        if ("S".equalsIgnoreCase(nz(str(d, "receiveWay"), "S")) && shop == null) throw new Fail(52, "Please choose a pick-up store.");
        List<String> names = new ArrayList<>();
        for (Map.Entry<Gift, Integer> e : wanted.entrySet()) {
            Gift g = e.getKey();
            g.stock -= e.getValue();
            m.redeemed.merge(g.redeemProdNo, e.getValue(), Integer::sum);
            names.add(g.prodName + " x" + e.getValue());
        }
        changePoints(m, -total, "R", "Redeem " + String.join(", ", names));
        Order o = new Order();
        o.created = now();
        o.end = o.created.plusDays(3);
        o.type = "P";
        o.status = "C";
        o.orderNo = "G" + YMD.format(o.created) + (++seq);
        o.accountId = c.caller.id;
        o.itemName = String.join(", ", names);
        o.storeId = shop == null ? "" : shop.id;
        o.storeName = shop == null ? "" : shop.nameTC;
        orders.add(o);
        inbox(accountOf(m), "Gift redeemed", "<p>" + o.itemName + " - pick up at " + o.storeName + ". Order " + o.orderNo + ".</p>");
        return o("orderNo", o.orderNo, "addPoint", m.points);
    }

    private Object couponList(Call c) {
        Member m = member(c);
        JsonArray out = new JsonArray();
        for (Coupon k : m.coupons) out.add(couponJson(k, c.base));
        return o("couponTypeList", out);
    }

    private String couponStatus(Coupon k) {
        String nowS = server(now());
        if (k.used) return "USED";
        if (k.t.validTo.compareTo(nowS) < 0) return "EXPIRED";
        if (k.t.validTo.compareTo(server(now().plusDays(7))) <= 0) return "ABOUTTOEXPIRE";
        return "ACTIVE";
    }

    private JsonObject couponJson(Coupon k, String base) {
        CouponTemplate t = k.t;
        return o("couponType", t.couponType, "redeemType", t.redeemType, "nameZH", t.nameZH, "nameEN", t.nameEN,
                "contentZH", t.contentZH, "contentEN", t.contentEN, "messageZH", "", "messageEN", "",
                "imageZH", base + "/images/" + t.imageZH, "imageEN", base + "/images/" + t.imageEN,
                "status", couponStatus(k), "couponNo", k.couponNo, "validFrom", t.validFrom, "validTo", t.validTo);
    }

    private Object redeemCoupon(Call c) {
        JsonObject d = c.data;
        Member m = member(c);
        String memberId = str(d, "memberID", "memberId");
        if (!empty(memberId) && !memberId.equals(m.custNo)) throw new Fail(55, "The member number does not match the logged-in member.");
        String no = str(d, "couponNo");
        Coupon k = null;
        for (Coupon x : m.coupons) if (x.couponNo.equals(no)) k = x;
        if (k == null) throw new Fail(55, "Coupon not found.");
        String status = couponStatus(k);
        if (status.equals("USED")) throw new Fail(56, "This coupon has already been used.");
        if (status.equals("EXPIRED")) throw new Fail(57, "This coupon has expired.");
        String expected = empty(k.t.staffCode) ? settings.staffCode : k.t.staffCode;
        if (!nz(str(d, "qRCodeNumber", "QRCodeNumber", "staffCode")).trim().equals(expected))
            throw new Fail(58, "Wrong staff code. Please ask a member of staff.");
        k.used = true;
        record("redeemCoupon", d);
        return o("couponNo", k.couponNo, "status", "USED");
    }

    // ---- products, search, follows -----------------------------------------------------------------

    private Object search(Call c) {
        JsonObject d = c.data;
        if (flag(d, "isLog")) record("Search", d);
        String type = nz(str(d, SEARCH_TYPE)).trim().toLowerCase(Locale.ROOT);
        String kw = nz(str(d, SEARCH_KEYWORD)).trim();
        int sorting = num(d, 1, "sorting", "sort");
        int page = num(d, 1, "page", "pageIndex", "pageNo");
        int size = num(d, settings.pageSize, "size", "pageSize");
        String cls = nz(str(d, CLASSIFY)).trim();
        JsonArray books = new JsonArray(), users = new JsonArray();
        if (type.equals("user") || type.equals("users") || type.equals("account")) {
            List<Account> found = new ArrayList<>();
            String k = kw.toLowerCase(Locale.ROOT);
            for (Account a : accounts.values()) {
                if (a.deleted || !"Active".equals(a.status)) continue;
                if (k.isEmpty() || nz(a.userName).toLowerCase(Locale.ROOT).contains(k) || nz(a.name).toLowerCase(Locale.ROOT).contains(k)) found.add(a);
            }
            for (Account a : page(found, page, size, false)) users.add(userJson(a, c.base));
        } else {
            List<Item> pool = new ArrayList<>();
            for (Item it : items.values()) if (typeMatches(type, it)) pool.add(it);
            if (!kw.isEmpty()) {
                List<Item> exact = new ArrayList<>();
                String kd = digits(kw);
                for (Item it : pool) {
                    if (it.id.equalsIgnoreCase(kw) || (kd.length() >= 8 && kd.equals(digits(it.isbn)))) exact.add(it);
                }
                if (!exact.isEmpty()) pool = exact;
                else {
                    String k = kw.toLowerCase(Locale.ROOT);
                    pool.removeIf(it -> !text(it).contains(k));
                }
            }
            if (!cls.isEmpty()) {
                pool.removeIf(it -> cls.contains(".") ? !cls.equals(it.classifyId) : !nz(it.classifyId).startsWith(cls + "."));
            }
            pool.sort(sorter(sorting));
            for (Item it : page(pool, page, size, false)) books.add(product(it, c.caller, c.base, true));
        }
        return o("bookList", books, "userList", users, "productCardList", new JsonArray());
    }

    private Object tagSearch(Call c) {
        String tagId = nz(str(c.data, "appTagId", "tagId")).trim();
        List<Item> pool = new ArrayList<>();
        for (Item it : items.values()) if (it.tags.contains(tagId)) pool.add(it);
        pool.sort(sorter(num(c.data, 1, "sorting")));
        JsonArray books = new JsonArray();
        for (Item it : pool) books.add(product(it, c.caller, c.base, true));
        record("TagSearch", c.data);
        return o("bookList", books, "userList", new JsonArray(), "productCardList", new JsonArray());
    }

    private static boolean typeMatches(String type, Item it) {
        switch (type) {
            case "book":
            case "esliteproduct":
            case "product":
                return type.equalsIgnoreCase(it.type);
            default:
                return true;
        }
    }

    private String text(Item it) {
        StringBuilder sb = new StringBuilder();
        sb.append(it.name).append(' ').append(it.author).append(' ').append(it.publisher).append(' ')
                .append(it.brandInfo).append(' ').append(it.keyWords).append(' ').append(it.isbn);
        for (String t : it.tags) sb.append(' ').append(tagNames.getOrDefault(t, ""));
        return sb.toString().toLowerCase(Locale.ROOT);
    }

    /** Sort codes the app sends: 1 similar, 2/3 publish date, 4/5 price, 6/7 name length, 8/9 author, 10/11 publisher, 12/13 likes (even = ascending, except 12 = most liked first). */
    private Comparator<Item> sorter(int code) {
        Comparator<Item> byRank = Comparator.comparingInt(it -> it.rank);
        Comparator<Item> c;
        switch (code) {
            case 2: c = Comparator.comparing((Item it) -> it.publishDate); break;
            case 3: c = Comparator.comparing((Item it) -> it.publishDate).reversed(); break;
            case 4: c = Comparator.comparingDouble((Item it) -> it.price); break;
            case 5: c = Comparator.comparingDouble((Item it) -> it.price).reversed(); break;
            case 6: c = Comparator.comparingInt((Item it) -> it.name.length()); break;
            case 7: c = Comparator.comparingInt((Item it) -> it.name.length()).reversed(); break;
            case 8: c = Comparator.comparing((Item it) -> it.author); break;
            case 9: c = Comparator.comparing((Item it) -> it.author).reversed(); break;
            case 10: c = Comparator.comparing((Item it) -> it.publisher); break;
            case 11: c = Comparator.comparing((Item it) -> it.publisher).reversed(); break;
            case 12: c = Comparator.comparingInt(this::likeCount).reversed(); break;
            case 13: c = Comparator.comparingInt(this::likeCount); break;
            default: return byRank;
        }
        return c.thenComparing(byRank);
    }

    private int likeCount(Item it) {
        int n = it.baseFollowers;
        for (Account a : accounts.values()) if (!a.deleted && a.liked.containsKey(it.id)) n++;
        return n;
    }

    private int popularity(Item it) {
        int n = likeCount(it);
        for (Account a : accounts.values()) if (!a.deleted && a.collected.containsKey(it.id)) n++;
        return n;
    }

    private JsonObject product(Item it, Account viewer, String base, boolean deep) {
        String img = base + "/images/" + it.id + ".png";
        JsonArray tags = new JsonArray();
        for (String t : it.tags) tags.add(o("tagId", t, "tagName", tagNames.getOrDefault(t, t)));
        JsonArray rel = new JsonArray();
        if (deep) for (String r : it.related) if (items.containsKey(r)) rel.add(product(items.get(r), viewer, base, false));
        boolean anyStock = false;
        for (String s : it.stock.values()) anyStock |= !"0".equals(s);
        return o("prod_ID", it.id, "prod_Name", it.name, "prod_ImageUrl", img, "prod_ImageUrl_L", img,
                "prod_ImageUrl_M", img, "prod_ImageUrl_S", img, "description", it.description, "author", it.author,
                "publisher", it.publisher, "publisher_Date", it.publishDate.substring(0, 10).replace('-', '/'), "brandInfo", it.brandInfo, "type", it.type,
                "levelMemo", it.levelMemo, "level", it.level, "isbn", it.isbn, "keyWords", it.keyWords, "kbetr", money(it.price),
                "classifyID", it.classifyId, "collectStatus", viewer != null && viewer.collected.containsKey(it.id),
                "likeStatus", viewer != null && viewer.liked.containsKey(it.id), "follower", String.valueOf(likeCount(it)),
                "tagList", tags, "relationProductList", rel, "shareUrl", "https://www.example.com/product/" + it.id,
                "profile", "", "stock", anyStock ? "Y" : "N");
    }

    private Object likeList(Call c) {
        String id = str(c.data, PRODUCT_ID);
        List<Account> who = new ArrayList<>();
        for (Account a : accounts.values()) if (!a.deleted && id != null && a.liked.containsKey(id)) who.add(a);
        JsonArray out = new JsonArray();
        for (Account a : page(who, num(c.data, 1, "page"), num(c.data, 10, "size"), false)) {
            out.add(o("accountId", a.id, "icon", icon(a, c.base), "userName", a.userName, "name", a.name));
        }
        return o("bookList", out);
    }

    private Object getStore(Call c) {
        Item it = item(str(c.data, PRODUCT_ID));
        JsonArray out = new JsonArray();
        for (Shop s : shops) {
            String st = it.stock.get(s.appStoreId);
            boolean order = "order".equalsIgnoreCase(st);
            int qty = order || st == null ? 0 : Integer.parseInt(st.trim());
            out.add(o("storeId", s.id, "storeName", s.nameTC, "storeTel", s.telephone, "storeAddress", s.addressTC,
                    "isStock", order || qty > 0 ? "Y" : "N", "serviceHours", s.serviceHours, "stockQty", order ? -1 : qty));
        }
        return o("storeList", out);
    }

    private Object manageFollow(Call c) {
        JsonObject d = c.data;
        Account a = c.caller;
        String action = nz(str(d, "action")).toLowerCase(Locale.ROOT);
        if (!action.equals("insert") && !action.equals("delete")) throw new Fail(1, "Unknown action " + action + ".");
        boolean insert = action.equals("insert");
        String type = nz(str(d, "type")).toLowerCase(Locale.ROOT);
        String id = str(d, "id", "prod_ID");
        LinkedHashMap<String, String> set;
        if (type.equals("followaccount")) {
            Account target = byId(id);
            if (target == null) throw new Fail(46, "User not found.");
            if (target == a) throw new Fail(1, "You cannot follow yourself.");
            if (insert) follow(a, target);
            else a.following.remove(target.id);
            return o();
        } else if (type.startsWith("like")) {
            set = a.liked;
        } else if (type.startsWith("collection")) {
            set = a.collected;
        } else {
            throw new Fail(1, "Unknown follow type " + type + ".");
        }
        Item it = item(id);
        if (insert) set.putIfAbsent(it.id, server(now()));
        else set.remove(it.id);
        return o();
    }

    private void follow(Account a, Account target) {
        if (a == null || target == null || a == target || a.following.containsKey(target.id)) return;
        a.following.put(target.id, server(now()));
        target.notifications.add(o("type", "FollowUser", "username", a.userName, "usericon", icon(a, defaultBase),
                "userid", a.id, "date", server(now())));
    }

    private JsonObject emptyUserInfo() {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"readingList", "bookList", "productList", "followersList", "followingList", "likeList",
                "reservationList", "hotRecommendBookList", "hotRecommendProductList"}) o.add(k, new JsonArray());
        return o;
    }

    private JsonArray products(List<Item> list, JsonObject paging, Account viewer, String base, int defaultSort, boolean personal) {
        int page = num(paging, 1, "page");
        int size = num(paging, 10, "size");
        int sorting = num(paging, defaultSort, "sorting");
        List<Item> sorted = new ArrayList<>(list);
        if (personal && sorting == 12) Collections.reverse(sorted);
        else if (!(personal && sorting == 13)) sorted.sort(sorter(sorting));
        JsonArray out = new JsonArray();
        for (Item it : page(sorted, page, size, false)) out.add(product(it, viewer, base, false));
        return out;
    }

    private List<Item> itemsOf(Map<String, String> ids, Predicate<Item> keep) {
        List<Item> out = new ArrayList<>();
        for (String id : ids.keySet()) {
            Item it = items.get(id);
            if (it != null && keep.test(it)) out.add(it);
        }
        return out;
    }

    private Object getUserInfo(Call c) {
        JsonObject d = c.data;
        String id = str(d, "userId");
        Account target = empty(id) ? c.caller : byId(id);
        if (target == null || target.deleted) throw new Fail(46, "User not found.");
        Account viewer = c.caller;
        JsonObject info = emptyUserInfo();
        List<Account> followers = new ArrayList<>();
        for (Account a : accounts.values()) if (!a.deleted && a.following.containsKey(target.id)) followers.add(a);
        JsonArray followersJson = new JsonArray(), followingJson = new JsonArray();
        for (Account a : followers) followersJson.add(userJson(a, c.base));
        for (String fid : target.following.keySet()) {
            Account f = accounts.get(fid);
            if (f != null && !f.deleted) followingJson.add(userJson(f, c.base));
        }
        info.addProperty("userIcom", icon(target, c.base));
        info.addProperty("userName", target.userName);
        info.addProperty("level", String.valueOf(levelOf(target)));
        info.addProperty("followerCount", String.valueOf(followersJson.size()));
        info.addProperty("followingCount", String.valueOf(followingJson.size()));
        info.addProperty("followStatus", viewer != null && viewer.following.containsKey(target.id));
        info.add("followersList", followersJson);
        info.add("followingList", followingJson);
        info.add("bookList", products(itemsOf(target.collected, it -> it.type.equals("book")), obj(d, "bookList"), viewer, c.base, 12, true));
        info.add("productList", products(itemsOf(target.collected, it -> !it.type.equals("book")), obj(d, "productList"), viewer, c.base, 12, true));
        info.add("likeList", products(itemsOf(target.liked, it -> true), obj(d, "likeList"), viewer, c.base, 12, true));
        if (target.official) {
            JsonArray lists = new JsonArray();
            for (ReadingListDef r : cat.readingLists) {
                JsonArray books = new JsonArray();
                for (String iid : r.items) if (items.containsKey(iid)) books.add(product(items.get(iid), viewer, c.base, false));
                lists.add(o("id", r.id, "title", r.name, "bookList", books));
            }
            info.add("readingList", lists);
        }
        return info;
    }

    private Object getFollow(Call c) {
        JsonObject info = emptyUserInfo();
        Account a = c.caller;
        info.add("bookList", products(itemsOf(a.collected, it -> it.type.equals("book")), obj(c.data, "bookList"), a, c.base, 12, true));
        info.add("productList", products(itemsOf(a.collected, it -> !it.type.equals("book")), obj(c.data, "productList"), a, c.base, 12, true));
        return info;
    }

    private Object getHotItem(Call c) {
        JsonObject info = emptyUserInfo();
        List<Item> books = new ArrayList<>(), others = new ArrayList<>();
        for (Item it : items.values()) (it.type.equals("book") ? books : others).add(it);
        Comparator<Item> hot = Comparator.comparingInt(this::popularity).reversed().thenComparingInt(it -> it.rank);
        books.sort(hot);
        others.sort(hot);
        JsonObject bp = obj(c.data, "hotRecommendBookList"), pp = obj(c.data, "hotRecommendProductList");
        JsonArray b = new JsonArray(), p = new JsonArray();
        for (Item it : page(books, num(bp, 1, "page"), num(bp, 10, "size"), false)) b.add(product(it, c.caller, c.base, false));
        for (Item it : page(others, num(pp, 1, "page"), num(pp, 10, "size"), false)) p.add(product(it, c.caller, c.base, false));
        info.add("hotRecommendBookList", b);
        info.add("hotRecommendProductList", p);
        return info;
    }

    private Object productCards(Call c) {
        JsonArray cards = new JsonArray();
        for (Item it : items.values()) {
            if (c.caller.liked.containsKey(it.id) || cards.size() >= 10) continue;
            cards.add(o("type", it.type, "productId", it.id, "productName", it.name,
                    "image", c.base + "/images/" + it.id + ".png", "likeStatus", false));
        }
        return o("bookList", new JsonArray(), "userList", new JsonArray(), "productCardList", cards);
    }

    // ---- reservations ------------------------------------------------------------------------------

    private Object reservation(Call c) {
        JsonObject d = c.data;
        Item it = item(str(d, PRODUCT_ID));
        Shop s = shop(str(d, STORE_ID));
        if (s == null) throw new Fail(43, "Store not found.");
        String st = it.stock.get(s.appStoreId);
        Order o = new Order();
        o.created = now();
        o.type = "S";   // the app reads "S" as a shop reservation, "P" as a points redemption
        if ("order".equalsIgnoreCase(st)) {
            o.status = "I";
            o.end = o.created.plusDays(7);
        } else {
            int qty = st == null ? 0 : Integer.parseInt(st.trim());
            if (qty <= 0) throw new Fail(41, it.name + " is out of stock at " + s.nameTC + ".");
            it.stock.put(s.appStoreId, String.valueOf(qty - 1));
            o.status = "C";
            o.end = o.created.plusDays(3);
        }
        o.orderNo = "R" + YMD.format(o.created) + (++seq);
        o.accountId = c.caller.id;
        o.itemId = it.id;
        o.itemName = it.name;
        o.storeId = s.id;
        o.storeName = s.nameTC;
        orders.add(o);
        inbox(c.caller, "Reservation " + o.orderNo, "<p>" + it.name + " at " + s.nameTC + ".</p>");
        return o("orderNo", o.orderNo);
    }

    private Object reservationLog(Call c) {
        JsonObject paging = obj(c.data, "reservationList");
        int page = Math.max(1, num(paging, 1, "page"));   // page 1 first, as the order tab and the home card ask; 0 is taken as 1
        int size = num(paging, 10, "size");
        int orderType = num(c.data, 0, "OrderType");
        String status = nz(str(c.data, "Status")).trim();
        List<Order> mine = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            if (!o.accountId.equals(c.caller.id)) continue;
            if (orderType == 1 && !o.type.equals("P")) continue;
            if (orderType == 2 && !o.type.equals("S")) continue;
            if (status.matches("(?i)[CIPX]") && !o.status.equalsIgnoreCase(status)) continue;
            mine.add(o);
        }
        JsonArray out = new JsonArray();
        for (Order o : page(mine, page, size, false)) {
            out.add(o("status", o.status, "statusName", statusName(o.status), "orderNo", o.orderNo, "storeId", o.storeId,
                    "storeName", o.storeName, "endDate", server(o.end), "startDate", server(o.created), "item", o.itemName,
                    "type", o.type, "createDate", YMD.format(o.created), "formatCreateDate", server(o.created)));
        }
        JsonObject info = emptyUserInfo();
        info.add("reservationList", out);
        return info;
    }

    private static String statusName(String s) {
        switch (s) {
            case "C": return "已確認";
            case "I": return "處理中";
            case "P": return "已取書";
            default: return "已取消";
        }
    }

    private Object cancelOrder(Call c) {
        String no = str(c.data, "OrderNo", "orderNo");
        for (Order o : orders) {
            if (!o.orderNo.equals(no) || !o.accountId.equals(c.caller.id)) continue;
            if (o.status.equals("X") || o.status.equals("P")) throw new Fail(44, "This order can no longer be cancelled.");
            if (o.type.equals("S") && o.status.equals("C")) {
                Item it = items.get(o.itemId);
                Shop s = shop(o.storeId);
                String st = it == null || s == null ? null : it.stock.get(s.appStoreId);
                if (st != null && st.matches("\\d+")) it.stock.put(s.appStoreId, String.valueOf(Integer.parseInt(st) + 1));
            }
            o.status = "X";
            return o("orderNo", o.orderNo);
        }
        throw new Fail(44, "Order not found.");
    }

    // ---- messages, notifications, logs, customer service ---------------------------------------------

    private Object getMessage(Call c) {
        Account a = c.caller;
        List<Message> all = new ArrayList<>(a.inbox);
        all.addAll(cat.messages);
        all.removeIf(m -> a.hiddenMessages.contains(m.notificationId));
        all.sort(Comparator.comparing((Message m) -> m.pushDateTime).reversed());
        JsonArray out = new JsonArray();
        for (Message m : page(all, num(c.data, 0, "page"), num(c.data, 10, "size"), true)) {
            out.add(o("title", m.title, "pushDateTime", m.pushDateTime, "notificationId", m.notificationId,
                    "content", m.content, "isDeviceReaded", a.readMessages.contains(m.notificationId)));
        }
        return out;
    }

    private Object getNotification(Call c) {
        List<JsonObject> all = new ArrayList<>(c.caller.notifications);
        Collections.reverse(all);
        JsonArray out = new JsonArray();
        for (JsonObject n : page(all, num(c.data, 0, "page"), num(c.data, 10, "size"), true)) out.add(n);
        return o("notificationList", out);
    }

    private Object deleteNotification(Call c) {
        JsonElement ids = field(c.data, "NotificationIgnoreId", "notificationIgnoreId");
        if (ids != null && ids.isJsonArray()) for (JsonElement e : ids.getAsJsonArray()) c.caller.hiddenMessages.add(e.getAsString());
        else if (ids != null && ids.isJsonPrimitive()) c.caller.hiddenMessages.add(ids.getAsString());
        return o();
    }

    private Object addNotificationLog(Call c) {
        String id = str(c.data, "NotificationId", "notificationId");
        if (c.caller != null && id != null) c.caller.readMessages.add(id);
        record("AddNotificationLog", c.data);
        return o();
    }

    private Object share(Call c) {
        if (c.caller != null) c.caller.shares++;
        record("Share", c.data);
        return o();
    }

    private Object logOnly(Call c, String kind) {
        record(kind, c.data);
        return o();
    }

    private Object callService(Call c) {
        JsonObject d = c.data;
        if (empty(str(d, "content"))) throw new Fail(1, "Please describe the problem.");
        if (empty(str(d, "email")) && empty(str(d, "phone")) && empty(str(d, "tel"))) throw new Fail(1, "Please give a phone number or an e-mail address.");
        JsonObject kept = new JsonObject();
        int files = 0;
        for (Map.Entry<String, JsonElement> e : d.entrySet()) {
            String v = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString();
            if (e.getKey().toLowerCase(Locale.ROOT).startsWith("file")) {
                if (!empty(v)) {
                    String id = saveDataUri(v);
                    kept.addProperty(e.getKey(), id == null ? "(unreadable)" : "/uploads/" + id);
                    files++;
                }
            } else {
                kept.add(e.getKey(), e.getValue());
            }
        }
        String caseNo = "CS" + (++seq);
        kept.addProperty("caseNo", caseNo);
        kept.addProperty("accountId", c.caller.id);
        kept.addProperty("fileCount", files);
        serviceCases.add(kept);
        record("CallService", kept);
        return o("caseNo", caseNo);
    }

    // ---- helpers: accounts and members ---------------------------------------------------------------

    private Account accountByToken(String token) {
        String id = tokens.get(token);
        Account a = id == null ? null : accounts.get(id);
        return a == null || a.deleted ? null : a;
    }

    private Account byId(String id) {
        Account a = id == null ? null : accounts.get(id.trim());
        return a == null || a.deleted ? null : a;
    }

    private Account byUserName(String name) {
        if (empty(name)) return null;
        for (Account a : accounts.values()) if (!a.deleted && name.trim().equalsIgnoreCase(a.userName)) return a;
        return null;
    }

    private Account byEmail(String email) {
        if (empty(email)) return null;
        for (Account a : accounts.values()) if (!a.deleted && email.trim().equalsIgnoreCase(a.email)) return a;
        return null;
    }

    private Account byRecommendCode(String code) {
        for (Account a : accounts.values()) if (!a.deleted && code.trim().equalsIgnoreCase(a.recommendCode)) return a;
        return null;
    }

    private Member memberByCard(String cardNo) {
        if (empty(cardNo)) return null;
        for (Member m : members.values()) if (m.cardNo.equals(cardNo.trim())) return m;
        return null;
    }

    private boolean linked(Member m) {
        return m.accountId != null && byId(m.accountId) != null;
    }

    private Member memberOf(Account a) {
        return a == null || a.custNo == null ? null : members.get(a.custNo);
    }

    private Account accountOf(Member m) {
        return m.accountId == null ? null : accounts.get(m.accountId);
    }

    private Member member(Call c) {
        Member m = memberOf(c.caller);
        if (m == null) throw new Fail(40, "This account has no member card.");
        return m;
    }

    private void sameAccount(Call c, String id) {
        if (!empty(id) && !id.equals(c.caller.id)) throw new Fail(33, "This is not the logged-in account.");
    }

    private Member newMember(String name, String sex, String birthday, String phone, String email, String address) {
        Member m = new Member();
        int n = members.size() + 101;
        while (members.containsKey(String.format("C%07d", n))) n++;
        m.custNo = String.format("C%07d", n);
        m.cardNo = String.format("28%011d", n);
        m.cardKind = "XA";
        m.name = name;
        m.sex = empty(sex) ? "N" : sex;
        m.birthday = birthday;
        m.mobilePhone = phone;
        m.email = email;
        m.address = address;
        m.since = server(now());
        openCard(m, null);
        members.put(m.custNo, m);
        return m;
    }

    private void openCard(Member m, String openingText) {
        m.cardEndDate = server(LocalDate.of(now().getYear() + 1, 12, 31).atStartOfDay());
        if (openingText != null && m.points != 0) {
            LocalDateTime t = LocalDateTime.parse(m.since, SERVER);
            m.pointUses.add(o("useDate", YMD.format(t), "useTime", HMS.format(t), "useFlag", "A", "useItem", openingText,
                    "usePoint", String.valueOf(m.points), "pointBefore", "0", "pointAfter", String.valueOf(m.points)));
        }
        int n = 0;
        for (CouponTemplate t : cat.coupons) {
            Coupon k = new Coupon();
            k.couponNo = m.custNo.substring(1) + "-" + t.couponType;
            k.t = t;
            m.coupons.add(k);
        }
    }

    private Account newAccount(String userName, String password, Member m) {
        Account a = new Account();
        a.id = UUID.randomUUID().toString();
        a.userName = userName.trim();
        a.password = password == null ? null : password.trim();
        a.name = m.name;
        a.email = m.email;
        a.mobilePhone = m.mobilePhone;
        a.birthday = m.birthday;
        a.sex = m.sex;
        a.address = m.address;
        a.custNo = m.custNo;
        a.recommendCode = newRecommendCode();
        a.level = null;
        m.accountId = a.id;
        accounts.put(a.id, a);
        return a;
    }

    /** Runs once when an account becomes active: welcome points, the referrer's reward, a greeter follows. */
    private void welcome(Account a) {
        Member m = memberOf(a);
        if (m != null && settings.welcomePoints > 0) changePoints(m, settings.welcomePoints, "A", "Welcome points");
        Account ref = a.recommendedBy == null ? null : byId(a.recommendedBy);
        if (ref != null && memberOf(ref) != null && settings.referralPoints > 0)
            changePoints(memberOf(ref), settings.referralPoints, "A", "Invitation: " + a.userName);
        for (Account x : new ArrayList<>(accounts.values())) if (x.followsNewAccounts && !x.deleted) follow(x, a);
    }

    private String newRecommendCode() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
            if (byRecommendCode(sb.toString()) == null) return sb.toString();
        }
    }

    private void sendSms(Account a) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        a.smsCode = code;
        smsByPhone.put(digits(nz(a.mobilePhone)), code);
        System.out.println("[api-server] SMS to " + a.mobilePhone + " (" + a.userName + "): verification code " + code);
    }

    private void inbox(Account a, String title, String content) {
        if (a == null) return;
        Message m = new Message();
        m.notificationId = "A" + (++seq);
        m.title = title;
        m.content = content;
        m.pushDateTime = server(now());
        a.inbox.add(m);
    }

    private Item item(String id) {
        Item it = id == null ? null : items.get(id.trim());
        if (it == null && id != null) for (Item x : items.values()) if (x.id.equalsIgnoreCase(id.trim())) it = x;
        if (it == null) throw new Fail(42, "Product not found.");
        return it;
    }

    private Shop shop(String idOrCode) {
        if (empty(idOrCode)) return null;
        for (Shop s : shops) if (s.id.equalsIgnoreCase(idOrCode.trim()) || s.appStoreId.equalsIgnoreCase(idOrCode.trim())) return s;
        return null;
    }

    private String icon(Account a, String base) {
        if (empty(a.icon)) return "";
        return a.icon.startsWith("/") ? base + a.icon : a.icon;
    }

    private JsonObject userJson(Account a, String base) {
        return o("Id", a.id, "icon", icon(a, base), "userName", a.userName, "name", a.name);
    }

    private JsonObject accountJson(Account a, String base) {
        Member m = memberOf(a);
        return o("id", a.id, "userId", a.id, "userName", a.userName, "name", a.name, "email", a.email,
                "mobilePhone", a.mobilePhone, "birthday", a.birthday, "sex", a.sex, "address", a.address,
                "cardNo", m == null ? null : m.cardNo, "cardKind", m == null ? null : m.cardKind,
                "custNo", m == null ? null : m.custNo, "memberID", m == null ? null : m.custNo,
                "recommendCode", a.recommendCode, "profilePic", icon(a, base));
    }

    private JsonObject memberJson(Member m) {
        return o("name", m.name, "sex", m.sex, "birthday", m.birthday, "mobilePhone", m.mobilePhone, "email", m.email,
                "address", m.address, "cardNo", m.cardNo, "cardKind", m.cardKind, "custNo", m.custNo, "memberID", m.custNo);
    }

    private String saveDataUri(String value) {
        try {
            String b64 = value.contains(",") ? value.substring(value.indexOf(',') + 1) : value;
            byte[] bytes = Base64.getMimeDecoder().decode(b64);
            String id = "up" + (++seq) + ".jpg";
            uploads.put(id, bytes);
            return id;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private void record(String kind, JsonElement data) {
        log.add(kind + " " + (data == null ? "{}" : data.toString()));
    }

    // ---- helpers: JSON, dates, text -----------------------------------------------------------------

    private JsonObject result(int rc, String message, Object data) {
        JsonObject r = o("returnCode", rc, "message", message, "serverTime", server(now()));
        if (data != null) r.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return r;
    }

    /** A JSON object from key, value pairs; null values are left out. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = String.valueOf(kv[i]);
            if (v == null) continue;
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof String) o.addProperty(k, (String) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.add(k, GSON.toJsonTree(v));
        }
        return o;
    }

    /** A field by any of the names, exact case first, then ignoring case. */
    static JsonElement field(JsonObject o, String... keys) {
        if (o == null) return null;
        for (String k : keys) if (o.has(k) && !o.get(k).isJsonNull()) return o.get(k);
        for (String k : keys)
            for (Map.Entry<String, JsonElement> e : o.entrySet())
                if (e.getKey().equalsIgnoreCase(k) && !e.getValue().isJsonNull()) return e.getValue();
        return null;
    }

    static String str(JsonObject o, String... keys) {
        JsonElement e = field(o, keys);
        if (e == null) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, int def, String... keys) {
        String s = str(o, keys);
        try {
            return s == null || s.trim().isEmpty() ? def : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static boolean flag(JsonObject o, String... keys) {
        String s = str(o, keys);
        return s != null && (s.equalsIgnoreCase("true") || s.equals("1") || s.equalsIgnoreCase("Y"));
    }

    static JsonObject obj(JsonObject o, String... keys) {
        JsonElement e = field(o, keys);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static <T> List<T> page(List<T> all, int page, int size, boolean zeroBased) {
        int p = zeroBased ? Math.max(0, page) : Math.max(1, page) - 1;
        int s = size <= 0 ? 10 : size;
        int from = p * s;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + s)));
    }

    static String nz(String s) { return s == null ? "" : s; }

    static String nz(String s, String def) { return s == null || s.isEmpty() ? def : s; }

    static boolean empty(String s) { return s == null || s.trim().isEmpty(); }

    static String digits(String s) { return s == null ? "" : s.replaceAll("[^0-9]", ""); }

    static String money(double v) {
        if (Math.abs(v - Math.rint(v)) < 0.005) return String.valueOf((long) Math.rint(v));
        return String.format(Locale.ROOT, "%.2f", v).replaceAll("0$", "");
    }

    static boolean samePhone(String a, String b) {
        String x = digits(a), y = digits(b);
        if (x.length() < 8 || y.length() < 8) return false;
        return x.equals(y) || x.endsWith(y) || y.endsWith(x);
    }

    /** Birthdays match on year and month; year 9999 (the app's "not sure of the year") matches any year. */
    static boolean sameBirthMonth(String a, String b) {
        String x = digits(a), y = digits(b);
        if (x.length() < 6 || y.length() < 6) return false;
        if (!x.substring(4, 6).equals(y.substring(4, 6))) return false;
        String ya = x.substring(0, 4), yb = y.substring(0, 4);
        return ya.equals(yb) || ya.equals("9999") || yb.equals("9999");
    }

    static LocalDateTime now() { return LocalDateTime.now().withNano(0); }

    static String server(LocalDateTime t) { return t == null ? null : SERVER.format(t); }

    /** "yyyy-MM-dd" gets a midnight time part; other values are kept. */
    static String serverDate(String s) {
        if (s == null) return null;
        String t = s.trim();
        if (t.matches("\\d{4}-\\d{2}-\\d{2}")) return t + "T00:00:00";
        if (t.matches("\\d{8}")) return t.substring(0, 4) + "-" + t.substring(4, 6) + "-" + t.substring(6) + "T00:00:00";
        return t;
    }

    private static final Pattern RELATIVE = Pattern.compile("([+-]?\\d+)([dhm])");

    /** "-3d", "+2h", "0d" (relative to now) or an absolute date / date-time. */
    static LocalDateTime when(String spec) {
        if (spec == null || spec.trim().isEmpty()) return now();
        String s = spec.trim();
        Matcher m = RELATIVE.matcher(s);
        if (m.matches()) {
            long n = Long.parseLong(m.group(1));
            switch (m.group(2)) {
                case "d": return now().plusDays(n);
                case "h": return now().plusHours(n);
                default: return now().plusMinutes(n);
            }
        }
        s = s.replace(' ', 'T');
        if (s.length() == 10) return LocalDate.parse(s).atStartOfDay();
        return LocalDateTime.parse(s.length() > 19 ? s.substring(0, 19) : s);
    }

    /** A day from "yyyy-MM-dd...", "yyyyMMdd" or null. */
    static LocalDate day(String s) {
        if (empty(s)) return null;
        String d = s.trim();
        try {
            if (d.matches("\\d{8}.*")) return LocalDate.parse(d.substring(0, 8), YMD);
            return LocalDate.parse(d.substring(0, 10));
        } catch (RuntimeException e) {
            return null;
        }
    }
}
