// Stand-in for the state and operations of the app's cloud API server and account server, which
// cannot be had here: keeps accounts, SMS codes, feedback threads, reports and uploads in memory,
// seeded from the plain data files in stubs/server/data, builds the served files (images, PDFs,
// pages, APKs, config files, firmware) at start and answers each action from that state.
package com.telnevia.stubs.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CloudStore {
    /** Reply codes of the protocol (the app's CloudRequester lists the same numbers). */
    static final int OK = 200;
    static final int ACCOUNT_NOT_EXIST = 1012;
    static final int ACCOUNT_ALREADY_EXIST = 1013;
    static final int VERIFICATION_CODE_WRONG = 1016;
    static final int REQUEST_FORMAT_ERROR = 1101;

    /** How long an SMS verification code stays valid. */
    private static final long SMS_CODE_VALID_MS = 10 * 60 * 1000L;
    /** operUser of customer-service replies. */
    static final String SERVICE_USER = "service";

    /** One file part of a multipart request. */
    static final class Upload {
        final String field;
        final String fileName;
        final byte[] bytes;

        Upload(String field, String fileName, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    /** A request field is missing or malformed; answered with code 1101 and this message. */
    static final class BadRequest extends RuntimeException {
        private static final long serialVersionUID = 1L;

        BadRequest(String message) {
            super(message);
        }
    }

    /** One 3001 entry: the query keys it answers to and the FileVerInfo cell it returns. */
    private static final class Release {
        final String product;
        final String type;
        final int st;
        final JSONObject cell;

        Release(String product, String type, int st, JSONObject cell) {
            this.product = product;
            this.type = type;
            this.st = st;
            this.cell = cell;
        }
    }

    private static final class Account {
        /** Path under /files/ of the avatar image, or null. */
        String avatar;
    }

    private static final class Sms {
        final String phone;
        final String code;
        final long time;
        boolean used; // a code registers one account only

        Sms(String phone, String code, long time) {
            this.phone = phone;
            this.code = code;
            this.time = time;
        }
    }

    /** One feedback cell; a thread is a root (parentFid -1) and the cells whose parentFid is its fid. */
    private static final class FeedbackCell {
        int fid;
        int parentFid;
        int toId;
        int status; // on a root: 0 waiting for customer service, 1 answered
        long operTime; // seconds
        String operUser;
        String owner; // the account whose thread this is
        String content;
        String product; // the request's "type" field
        int lang;

        JSONObject toJson() {
            JSONObject o = new JSONObject(true);
            o.put("fid", fid);
            o.put("parentFid", parentFid);
            o.put("toId", toId);
            o.put("operUser", operUser);
            o.put("operTime", operTime);
            o.put("content", content);
            o.put("status", status);
            o.put("isgood", 0);
            // The request field "type" carries the product name (a string), while the app's
            // Feedback.Cell.type is an Int, so the product goes back under its own name.
            o.put("product", product);
            o.put("lang", lang);
            return o;
        }
    }

    private final String root;
    private final SecureRandom random = new SecureRandom();
    /** Served files by their path under /files/. */
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    private final JSONArray products;
    private final JSONArray skills;
    private final JSONArray activities;
    private final List<Release> releases = new ArrayList<>();
    private final JSONObject splashPortrait;
    private final JSONObject splashLandscape;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final List<Sms> smsOutbox = new ArrayList<>();
    private final List<FeedbackCell> feedback = new ArrayList<>();
    private int nextFid = 1;
    private int nextCellId = 1;
    /** Connection reports (1004, 1005, 1006): the request fields as received. */
    private final List<Map<String, String>> reports = new ArrayList<>();
    /** Uploaded log files (8001). */
    private final List<Upload> logs = new ArrayList<>();

    CloudStore(Path dataDir, String root) {
        this.root = root;
        JSONObject productData = read(dataDir, "products.json");
        JSONObject articles = read(dataDir, "articles.json");
        JSONObject outlets = read(dataDir, "outlets.json");
        JSONObject releaseData = read(dataDir, "releases.json");
        JSONObject accountData = read(dataDir, "accounts.json");

        products = productData.getJSONArray("products");
        skills = articles.getJSONArray("skills");
        activities = articles.getJSONArray("activities");
        buildProductFiles();
        buildArticleFiles();

        // 3001 FEIYUON/PRODUCTCONF: the product config file the Tutorials tab parses.
        String configBuild = productData.getString("build");
        byte[] config = json(productConfig(configBuild));
        releases.add(new Release("FEIYUON", "PRODUCTCONF", -1,
                fileCell("FEIYUON", "PRODUCTCONF", configBuild, Long.parseLong(configBuild), "config/skill_products_info.json", config)));

        // 3001 FEIYUONANDROID/SERVICECENTER: the service outlets file.
        JSONObject outletFile = new JSONObject(true);
        outletFile.put("build", outlets.getIntValue("build"));
        outletFile.put("dataCn", outlets.getJSONArray("dataCn"));
        outletFile.put("dataEn", outlets.getJSONArray("dataEn"));
        releases.add(new Release("FEIYUONANDROID", "SERVICECENTER", -1,
                fileCell("FEIYUONANDROID", "SERVICECENTER", String.valueOf(outlets.getIntValue("build")),
                        outlets.getIntValue("build"), "config/service_outlets.json", json(outletFile))));

        // 3001 FEIYUON/APK st 0: the newest app version, described by an AppVersionInfo JSON.
        JSONObject app = releaseData.getJSONObject("app");
        String apkName = "apk/GimbalCamera_" + app.getString("versionName") + "_" + app.getIntValue("versionCode") + ".apk";
        byte[] apk = CloudFiles.zip("README.txt", "Stand-in APK of " + app.getString("appName") + " "
                + app.getString("versionName") + " (versionCode " + app.getIntValue("versionCode")
                + "), served by the cloud stand-in server. It is not an installable app.\n");
        JSONObject cell = fileCell("FEIYUON", "APK", app.getString("versionName"), app.getLongValue("build"), apkName, apk);
        JSONObject versionInfo = new JSONObject(true);
        for (String key : new String[]{"appName", "versionCode", "googleVersion", "versionName", "publishTime"}) {
            versionInfo.put(key, app.get(key));
        }
        versionInfo.put("fileSize", apk.length);
        versionInfo.put("packageName", app.getString("packageName"));
        versionInfo.put("md5", CloudFiles.md5(apk));
        versionInfo.put("force", app.getBooleanValue("force"));
        versionInfo.put("descCn", app.getString("descCn"));
        versionInfo.put("descEn", app.getString("descEn"));
        versionInfo.put("url", url(apkName));
        cell.put("descCh", versionInfo.toJSONString());
        cell.put("descEn", versionInfo.toJSONString());
        releases.add(new Release("FEIYUON", "APK", 0, cell));

        // 3001 <tool>/APK: other APKs (the "little snail" BLE tool).
        for (JSONObject tool : objects(releaseData.getJSONArray("tools"))) {
            String name = "apk/" + tool.getString("product") + "_" + tool.getString("version") + ".apk";
            byte[] bytes = CloudFiles.zip("README.txt", "Stand-in APK of " + tool.getString("appName") + " "
                    + tool.getString("version") + ", served by the cloud stand-in server. It is not an installable app.\n");
            releases.add(new Release(tool.getString("product"), tool.getString("type"), -1,
                    fileCell(tool.getString("product"), tool.getString("type"), tool.getString("version"),
                            tool.getLongValue("build"), name, bytes)));
        }

        // 3001 <MODEL>/<group>: the firmware of each model and part, built in the updater's format.
        // The image names its version code, which a device reports once it has installed it.
        for (JSONObject fw : objects(read(dataDir, "firmware.json").getJSONArray("firmware"))) {
            String product = fw.getString("product");
            String group = fw.getString("group");
            String version = fw.getString("version");
            byte[] bytes = CloudFiles.firmware(fw.getIntValue("type"), fw.getString("productCode"),
                    "Stand-in firmware " + product + " " + group + " version=" + version.replace(".", "") + "\n",
                    fw.getIntValue("pages"));
            JSONObject fwCell = fileCell(product, group, version, fw.getLongValue("build"),
                    "firmware/" + product + "_" + group + "_" + version + ".bin", bytes);
            fwCell.put("descCh", fw.getString("descCn"));
            fwCell.put("descEn", fw.getString("descEn"));
            releases.add(new Release(product, group, fw.containsKey("st") ? fw.getIntValue("st") : -1, fwCell));
        }

        // 3001 FEIYUONANDROID/PRODUCTCONF st 1: the developer-mail config (descEn only, no file).
        JSONObject mail = releaseData.getJSONObject("developerMail");
        JSONObject mailCell = fileCell("FEIYUONANDROID", "PRODUCTCONF", "1", mail.getLongValue("build"), null, null);
        mailCell.put("descEn", mail.getString("descEn"));
        releases.add(new Release("FEIYUONANDROID", "PRODUCTCONF", 1, mailCell));

        // 1009: launch images, portrait and landscape.
        long splashBuild = releaseData.getJSONObject("splash").getLongValue("build");
        splashPortrait = fileCell("FEIYUONANDROID", "LAUNCHIMG", "0x1", splashBuild, "images/splash_portrait.png",
                CloudFiles.png(540, 960, CloudFiles.colorOf("splash portrait")));
        splashLandscape = fileCell("FEIYUONANDROID", "LAUNCHIMG", "1x0", splashBuild, "images/splash_landscape.png",
                CloudFiles.png(960, 540, CloudFiles.colorOf("splash landscape")));

        // Accounts and feedback threads present at start.
        for (JSONObject a : objects(accountData.getJSONArray("accounts"))) {
            Account account = new Account();
            if (a.getBooleanValue("avatar")) {
                byte[] png = CloudFiles.png(256, 256, CloudFiles.colorOf(a.getString("account")));
                account.avatar = "avatars/" + CloudFiles.md5(png) + ".png";
                files.put(account.avatar, png);
            }
            accounts.put(a.getString("account"), account);
        }
        for (JSONObject t : objects(accountData.getJSONArray("feedback"))) {
            FeedbackCell q = addCell(t.getString("mail"), t.getString("mail"), t.getString("content"),
                    t.getString("type"), t.getIntValue("lang"), -1, -1, t.getLongValue("time"));
            long time = t.getLongValue("time");
            for (Object reply : t.getJSONArray("replies")) {
                time += 60;
                addCell(SERVICE_USER, q.owner, reply.toString(), q.product, q.lang, q.fid, q.fid, time);
                q.status = 1;
            }
        }
    }

    // ---------------------------------------------------------------- served files and pages

    /** The absolute URL of a served file. */
    private String url(String path) {
        return root + "/files/" + path;
    }

    synchronized byte[] file(String path) {
        return files.get(path);
    }

    /** Builds each product's images, tutorial pages, manuals and FAQ pages. */
    private void buildProductFiles() {
        for (JSONObject p : objects(products)) {
            String name = p.getString("name");
            files.put("images/product_" + name + ".png", CloudFiles.png(400, 400, CloudFiles.colorOf(name)));
            files.put("images/course_" + name + ".png", CloudFiles.png(640, 360, CloudFiles.colorOf("course " + name)));
            for (JSONObject t : objects(p.getJSONArray("tutorials"))) {
                int id = t.getIntValue("id");
                files.put("pages/tutorials/" + id + ".html",
                        CloudFiles.html(t.getString("title"), Collections.singletonList(t.getString("text"))));
                files.put("images/tutorial_" + id + ".png", CloudFiles.png(320, 180, CloudFiles.colorOf("tutorial " + id)));
            }
            List<String> manual = p.getJSONArray("manual").toJavaList(String.class);
            List<String> faq = new ArrayList<>();
            for (JSONObject qa : objects(p.getJSONArray("faq"))) {
                faq.add("Q: " + qa.getString("q"));
                faq.add("A: " + qa.getString("a"));
            }
            for (String edition : new String[]{"cn", "en"}) {
                files.put("manuals/" + name + "_" + edition + ".pdf",
                        CloudFiles.pdf(name + " User Manual (" + edition + " edition)", manual));
                files.put("pages/faq/" + name + "_" + edition + ".html", CloudFiles.html(name + " - FAQ", faq));
            }
        }
    }

    private void buildArticleFiles() {
        for (JSONObject s : objects(skills)) {
            int id = s.getIntValue("id");
            files.put("pages/skills/" + id + ".html",
                    CloudFiles.html(s.getString("title"), Collections.singletonList(s.getString("text"))));
            files.put("images/skill_" + id + ".png", CloudFiles.png(320, 180, CloudFiles.colorOf("skill " + id)));
        }
        for (JSONObject a : objects(activities)) {
            int iid = a.getIntValue("iid");
            files.put("pages/activities/" + iid + ".html",
                    CloudFiles.html(a.getString("title"), Arrays.asList(a.getString("description"), a.getString("text"))));
            files.put("images/activity_" + iid + ".png", CloudFiles.png(720, 270, CloudFiles.colorOf("activity " + iid)));
        }
    }

    /** The product config file in the format ProductInfoHelper.parseProductInfoFile reads. */
    private JSONObject productConfig(String build) {
        JSONArray list = new JSONArray();
        for (JSONObject p : objects(products)) {
            String name = p.getString("name");
            JSONObject course = new JSONObject(true);
            course.put("order", p.getString("order"));
            course.put("courseimage", url("images/course_" + name + ".png"));
            course.put("courseurl_cn", root + "/tutorials/" + name + "/cn");
            course.put("courseurl_en", root + "/tutorials/" + name + "/en");
            course.put("usermanual_cn", url("manuals/" + name + "_cn.pdf"));
            course.put("usermanual_en", url("manuals/" + name + "_en.pdf"));
            course.put("faq_cn", url("pages/faq/" + name + "_cn.html"));
            course.put("faq_en", url("pages/faq/" + name + "_en.html"));
            JSONObject configure = new JSONObject(true);
            configure.put("android", p.getString("android"));
            JSONObject o = new JSONObject(true);
            o.put("name", name);
            o.put("status_cn", p.getString("status_cn"));
            o.put("status_en", p.getString("status_en"));
            o.put("image", url("images/product_" + name + ".png"));
            o.put("courseinfo", course);
            o.put("configure", configure);
            list.add(o);
        }
        JSONObject productList = new JSONObject(true);
        productList.put("product", list);
        JSONObject conf = new JSONObject(true);
        conf.put("build", build);
        conf.put("products", productList);
        JSONObject top = new JSONObject(true);
        top.put("productconf", conf);
        return top;
    }

    /**
     * A FileVerInfo cell; when bytes are given they are served at path and the cell carries their
     * URL, MD5 and size.
     */
    private JSONObject fileCell(String product, String type, String version, long build, String path, byte[] bytes) {
        JSONObject c = new JSONObject(true);
        c.put("id", nextCellId++);
        c.put("productName", product);
        c.put("type", type);
        c.put("version", version);
        c.put("build", build);
        if (bytes != null) {
            files.put(path, bytes);
            c.put("localPath", url(path));
            c.put("checkSum", CloudFiles.md5(bytes));
            c.put("fileSize", bytes.length);
        } else {
            c.put("localPath", "");
            c.put("checkSum", "");
            c.put("fileSize", 0);
        }
        c.put("descCh", "");
        c.put("descEn", "");
        c.put("isActive", 1);
        c.put("subid", 0);
        c.put("thumbnail", "");
        return c;
    }

    /** The tutorial list of a product as SkillTutorial cells, or null for an unknown product. */
    private synchronized List<JSONObject> tutorials(String productName) {
        for (JSONObject p : objects(products)) {
            if (p.getString("name").equalsIgnoreCase(productName)) {
                List<JSONObject> list = new ArrayList<>();
                for (JSONObject t : objects(p.getJSONArray("tutorials"))) {
                    int id = t.getIntValue("id");
                    list.add(tutorialCell(t.getString("title"), "pages/tutorials/" + id + ".html", "images/tutorial_" + id + ".png"));
                }
                return list;
            }
        }
        return null;
    }

    /**
     * GET of a courseurl_cn/en URL (/tutorials/PRODUCT/cn|en): the product's SkillTutorial list
     * (the same list for both editions), or null if the product is unknown.
     */
    JSONObject tutorialList(String productName) {
        List<JSONObject> list = tutorials(productName);
        return list == null ? null : reply(OK, "ok", list);
    }

    private JSONObject tutorialCell(String title, String page, String image) {
        JSONObject c = new JSONObject(true);
        c.put("title", title);
        c.put("url", url(page));
        c.put("thumbnail", url(image));
        return c;
    }

    // ---------------------------------------------------------------- the API actions

    /** Answers one POST to /CM/api; fields hold the query and form fields, uploads the file parts. */
    synchronized JSONObject call(Map<String, String> fields, List<Upload> uploads) {
        String action = fields.get("action");
        try {
            switch (action == null ? "" : action.trim()) {
                case "1001": return loginOrRegister(fields);
                case "1004": return report(fields, "pn");
                case "1005": return report(fields, "pn", "s");
                case "1006": return report(fields, "pn", "t");
                case "1007": return uploadAvatar(fields, uploads);
                case "1008": return avatarUrl(fields);
                case "1009": return splash(fields);
                case "1011": return sendSmsCode(fields);
                case "1012": return registerPhone(fields);
                case "1013": return loginPhone(fields);
                case "3001": return fileVerInfo(fields);
                case "4001": return submitFeedback(fields);
                case "4002": return feedbackOf(fields);
                case "6001": return activityList(fields);
                case "7001": return tutorialOrSkillList(fields);
                case "8001": return uploadLog(fields, uploads);
                default:
                    throw new BadRequest(action == null ? "missing field: action" : "unknown action: " + action);
            }
        } catch (BadRequest e) {
            return reply(REQUEST_FORMAT_ERROR, e.getMessage(), null);
        }
    }

    /** 1001: the app uses this one request both to register (if new) and to log in. */
    private JSONObject loginOrRegister(Map<String, String> f) {
        String mail = required(f, "mail");
        if (accounts.containsKey(mail)) {
            return reply(OK, "logged in", null);
        }
        accounts.put(mail, new Account());
        return reply(OK, "registered and logged in", null);
    }

    /** 1004/1005/1006: connection reports from the gimbal screens; recorded as received. */
    private JSONObject report(Map<String, String> f, String... needed) {
        for (String name : needed) {
            required(f, name);
        }
        reports.add(new LinkedHashMap<>(f));
        return reply(OK, "report recorded", null);
    }

    /** 1007 (multipart): stores the avatar image for the account in part "mailaddress". */
    private JSONObject uploadAvatar(Map<String, String> f, List<Upload> uploads) {
        String mail = required(f, "mailaddress");
        Upload image = uploads.isEmpty() ? null : uploads.get(0);
        if (image == null || image.bytes.length == 0) {
            throw new BadRequest("missing file part: the avatar image");
        }
        String ext = CloudFiles.imageExtension(image.bytes);
        if (ext == null) {
            throw new BadRequest("the file is not a PNG, JPEG, WebP or GIF image");
        }
        Account account = accounts.get(mail);
        if (account == null) {
            return reply(ACCOUNT_NOT_EXIST, "account does not exist", null);
        }
        account.avatar = "avatars/" + CloudFiles.md5(image.bytes) + "." + ext;
        files.put(account.avatar, image.bytes);
        return reply(OK, "avatar stored", null);
    }

    /** 1008: the avatar URL travels in "message" (empty if the account has none). */
    private JSONObject avatarUrl(Map<String, String> f) {
        Account account = accounts.get(required(f, "mail"));
        if (account == null) {
            // No message: the app reads "message" as the URL without checking the code.
            return reply(ACCOUNT_NOT_EXIST, null, null);
        }
        return reply(OK, account.avatar == null ? "" : url(account.avatar), null);
    }

    /** 1009: the launch image for the orientation (s) with a click-through link for the language (l). */
    private JSONObject splash(Map<String, String> f) {
        String p = required(f, "p");
        String t = required(f, "t");
        String s = required(f, "s");
        String l = required(f, "l");
        if (!s.equals("0x1") && !s.equals("1x0")) {
            throw new BadRequest("s must be 0x1 (portrait) or 1x0 (landscape)");
        }
        if (!l.equalsIgnoreCase("CH") && !l.equalsIgnoreCase("EN")) {
            throw new BadRequest("l must be CH or EN");
        }
        if (!p.equalsIgnoreCase("FEIYUONANDROID") || !t.equalsIgnoreCase("LAUNCHIMG")) {
            return reply(OK, "no launch image", new ArrayList<>());
        }
        JSONObject cell = (s.equals("0x1") ? splashPortrait : splashLandscape).clone();
        JSONObject newest = null;
        int lang = l.equalsIgnoreCase("CH") ? 0 : 1;
        for (JSONObject a : objects(activities)) {
            if (a.getIntValue("lang") == lang && (newest == null || a.getIntValue("iid") > newest.getIntValue("iid"))) {
                newest = a;
            }
        }
        cell.put("remark", newest == null ? "" : url("pages/activities/" + newest.getIntValue("iid") + ".html"));
        return reply(OK, "ok", Collections.singletonList(cell));
    }

    /** 1011: sends a new 4-digit code to the phone (to the SMS outbox here). */
    private JSONObject sendSmsCode(Map<String, String> f) {
        String phone = phone(f);
        String code = String.format("%04d", random.nextInt(10000));
        smsOutbox.add(new Sms(phone, code, System.currentTimeMillis()));
        System.out.println("[CloudServer] SMS to " + phone + ": your verification code is " + code);
        return reply(OK, "verification code sent", null);
    }

    /** 1012: registers a phone account with the code sent by 1011. */
    private JSONObject registerPhone(Map<String, String> f) {
        String phone = phone(f);
        String code = f.get("code");
        Sms sms = lastSms(phone);
        if (code == null || sms == null || sms.used || !sms.code.equals(code.trim())
                || System.currentTimeMillis() - sms.time > SMS_CODE_VALID_MS) {
            return reply(VERIFICATION_CODE_WRONG, "verification code wrong or expired", null);
        }
        if (accounts.containsKey(phone)) {
            return reply(ACCOUNT_ALREADY_EXIST, "account already exists", null);
        }
        accounts.put(phone, new Account());
        sms.used = true;
        return reply(OK, "registered", null);
    }

    /**
     * 1013: phone login. The app always sends code "1234" here (PhoneLoginModel.login), so the
     * code is not checked: an existing phone account logs in, an unknown one gets 1012.
     */
    private JSONObject loginPhone(Map<String, String> f) {
        String phone = phone(f);
        return accounts.containsKey(phone)
                ? reply(OK, "logged in", null)
                : reply(ACCOUNT_NOT_EXIST, "account does not exist", null);
    }

    private String phone(Map<String, String> f) {
        String phone = required(f, "phone");
        if (!phone.matches("\\+?\\d{5,20}")) {
            throw new BadRequest("phone must be a phone number (digits)");
        }
        return phone;
    }

    private Sms lastSms(String phone) {
        for (int i = smsOutbox.size() - 1; i >= 0; i--) {
            if (smsOutbox.get(i).phone.equals(phone)) {
                return smsOutbox.get(i);
            }
        }
        return null;
    }

    /**
     * 3001: the files published for product p, type t and sub-type st (absent = -1); l=1 the newest
     * one only, l=0 all of them, newest build first. Nothing published → an empty list.
     */
    private JSONObject fileVerInfo(Map<String, String> f) {
        String p = required(f, "p");
        String t = required(f, "t");
        int l = integer(f, "l");
        if (l != 0 && l != 1) {
            throw new BadRequest("l must be 0 (list) or 1 (latest)");
        }
        int st = f.containsKey("st") ? integer(f, "st") : -1;
        List<JSONObject> cells = new ArrayList<>();
        for (Release r : releases) {
            if (r.product.equalsIgnoreCase(p) && r.type.equalsIgnoreCase(t) && r.st == st) {
                cells.add(r.cell);
            }
        }
        cells.sort(Comparator.comparingLong((JSONObject c) -> c.getLongValue("build")).reversed());
        if (l == 1 && cells.size() > 1) {
            cells = cells.subList(0, 1);
        }
        return reply(OK, cells.isEmpty() ? "nothing published" : "ok", cells);
    }

    /**
     * 4001: stores a feedback cell. fid -1 starts a thread; any other fid continues the thread
     * that cell belongs to (the new cell's parentFid is the thread root's fid).
     */
    private JSONObject submitFeedback(Map<String, String> f) {
        String mail = required(f, "mail");
        String content = required(f, "content");
        int fid = integer(f, "fid");
        int tid = integer(f, "tid");
        String type = f.get("type") == null || f.get("type").trim().isEmpty() ? "ALL" : f.get("type").trim();
        int lang = f.containsKey("lang") ? integer(f, "lang") : 1;
        int parent = -1;
        FeedbackCell root = null;
        if (fid != -1) {
            root = threadRoot(fid);
            if (root == null) {
                throw new BadRequest("no feedback with fid " + fid);
            }
            if (!root.owner.equals(mail)) {
                throw new BadRequest("feedback " + fid + " belongs to another account");
            }
            parent = root.fid;
        }
        FeedbackCell cell = addCell(mail, mail, content, type, lang, parent, tid, System.currentTimeMillis() / 1000);
        if (root != null) {
            root.status = 0; // waiting for customer service again
        }
        return reply(OK, "feedback stored", Collections.singletonList(cell.toJson()));
    }

    /** 4002: every cell of the account's threads (questions and replies), oldest first. */
    private JSONObject feedbackOf(Map<String, String> f) {
        String mail = required(f, "mail");
        List<JSONObject> list = new ArrayList<>();
        for (FeedbackCell c : feedback) {
            if (c.owner.equals(mail)) {
                list.add(c.toJson());
            }
        }
        return reply(OK, "ok", list);
    }

    private FeedbackCell addCell(String user, String owner, String content, String product, int lang,
                                 int parentFid, int toId, long time) {
        FeedbackCell c = new FeedbackCell();
        c.fid = nextFid++;
        c.parentFid = parentFid;
        c.toId = toId;
        c.operUser = user;
        c.owner = owner;
        c.content = content;
        c.product = product;
        c.lang = lang;
        c.operTime = time;
        feedback.add(c);
        return c;
    }

    private FeedbackCell cell(int fid) {
        for (FeedbackCell c : feedback) {
            if (c.fid == fid) {
                return c;
            }
        }
        return null;
    }

    /** The root of the thread holding cell fid, or null if there is no such cell. */
    private FeedbackCell threadRoot(int fid) {
        FeedbackCell c = cell(fid);
        return c == null || c.parentFid == -1 ? c : cell(c.parentFid);
    }

    /** 6001: the activities of language l (0 Simplified Chinese, 1 other), ascending iid. */
    private JSONObject activityList(Map<String, String> f) {
        int l = language(f);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject a : objects(activities)) {
            if (a.getIntValue("lang") == l) {
                int iid = a.getIntValue("iid");
                JSONObject c = new JSONObject(true);
                c.put("iid", iid);
                c.put("title", a.getString("title"));
                c.put("description", a.getString("description"));
                c.put("thumbnail", url("images/activity_" + iid + ".png"));
                c.put("url", url("pages/activities/" + iid + ".html"));
                c.put("ilanguage", l);
                list.add(c);
            }
        }
        list.sort(Comparator.comparingInt(c -> c.getIntValue("iid")));
        return reply(OK, "ok", list);
    }

    /** 7001: t=3 the tutorials of product p; t=4 the capture-skill articles of language l. */
    private JSONObject tutorialOrSkillList(Map<String, String> f) {
        int t = integer(f, "t");
        int l = language(f);
        List<JSONObject> list = new ArrayList<>();
        if (t == 3) {
            List<JSONObject> tutorials = tutorials(required(f, "p"));
            if (tutorials != null) {
                list.addAll(tutorials);
            }
        } else if (t == 4) {
            for (JSONObject s : objects(skills)) {
                if (s.getIntValue("lang") == l) {
                    int id = s.getIntValue("id");
                    list.add(tutorialCell(s.getString("title"), "pages/skills/" + id + ".html", "images/skill_" + id + ".png"));
                }
            }
        }
        return reply(OK, list.isEmpty() ? "nothing published" : "ok", list);
    }

    /** 8001 (multipart): stores an uploaded log file. */
    private JSONObject uploadLog(Map<String, String> f, List<Upload> uploads) {
        required(f, "type");
        required(f, "value");
        if (uploads.isEmpty()) {
            throw new BadRequest("missing file part: the log file");
        }
        logs.addAll(uploads);
        return reply(OK, "log stored", null);
    }

    /** Account server: DELETE /account/delete?mailAddress=... */
    synchronized JSONObject deleteAccount(Map<String, String> f) {
        String account;
        try {
            account = required(f, "mailAddress");
        } catch (BadRequest e) {
            return reply(REQUEST_FORMAT_ERROR, e.getMessage(), null);
        }
        if (accounts.remove(account) == null) {
            return reply(ACCOUNT_NOT_EXIST, "account does not exist", null);
        }
        return reply(OK, "account deleted", null);
    }

    // ---------------------------------------------------------------- for hosts and tests

    synchronized String lastSmsCode(String phone) {
        Sms sms = lastSms(phone);
        return sms == null ? null : sms.code;
    }

    /** Adds a customer-service reply to the thread holding cell fid; returns the reply's fid. */
    synchronized long addReply(long fid, String text) {
        FeedbackCell root = threadRoot((int) fid);
        if (root == null) {
            throw new IllegalArgumentException("no feedback with fid " + fid);
        }
        FeedbackCell reply = addCell(SERVICE_USER, root.owner, text, root.product, root.lang, root.fid, (int) fid,
                System.currentTimeMillis() / 1000);
        root.status = 1;
        return reply.fid;
    }

    synchronized boolean hasAccount(String account) {
        return accounts.containsKey(account);
    }

    // ---------------------------------------------------------------- helpers

    /** The reply body: {"code":..,"message":..,"result":[..]} (message/result left out when null). */
    static JSONObject reply(int code, String message, List<JSONObject> result) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        if (message != null) {
            o.put("message", message);
        }
        if (result != null) {
            o.put("result", new JSONArray(new ArrayList<>(result)));
        }
        return o;
    }

    private static String required(Map<String, String> f, String name) {
        String v = f.get(name);
        if (v == null || v.trim().isEmpty()) {
            throw new BadRequest("missing field: " + name);
        }
        return v.trim();
    }

    private static int integer(Map<String, String> f, String name) {
        String v = required(f, name);
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new BadRequest("field " + name + " must be a number: " + v);
        }
    }

    /** Field l of 6001/7001: 0 Simplified Chinese, 1 any other language. */
    private static int language(Map<String, String> f) {
        int l = integer(f, "l");
        if (l != 0 && l != 1) {
            throw new BadRequest("l must be 0 or 1");
        }
        return l;
    }

    private static byte[] json(JSONObject o) {
        return JSON.toJSONString(o, SerializerFeature.PrettyFormat).getBytes(StandardCharsets.UTF_8);
    }

    private static JSONObject read(Path dir, String name) {
        try {
            String text = new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8);
            return JSON.parseObject(text, Feature.OrderedField);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read stand-in server data " + dir.resolve(name), e);
        }
    }

    private static List<JSONObject> objects(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }
}
