// Stand-in for the app's backend (see BackendServer): its state, in memory. The content (letters, words, videos,
// textbooks, tutors, open classes, packages, ...) comes from the one data file seed.json; accounts, tokens, SMS
// codes, learning results, bookings, posts, diary entries, uploads and orders are made by the calls.
package com.syvotix.english.children.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class Store {

    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter HOUR = DateTimeFormatter.ofPattern("HH:mm");

    /** System property naming another data file. */
    static final String SEED_PROPERTY = "syvotix.seed";
    /** The app's key and scheme for phone numbers and passwords (common.util.DesUtil.encipherAES2Base64). */
    private static final String TRANSPORT_KEY = "YOUR_AES_KEY_PLACEHOLDER";
    private static final long SMS_VALID_MINUTES = 10;

    static final class User {
        final int uid;
        final String phone;
        final LocalDateTime registerTime;
        String password;
        boolean vip;
        String childName = "";
        int childSex;
        int childAge;
        String childHeadImage = "";
        String parentName = "";
        int parentSex;
        String parentHeadImage = "";
        String tags = "";
        String labels = "";
        int parentalIdentity = -1;
        int classify = 4;
        String youthPwd;
        boolean youthOpen;
        String posterDay;
        LocalDateTime resetAllowedUntil;
        final Map<String, String> address = new LinkedHashMap<>();
        final List<Map<String, String>> loginRecords = new ArrayList<>();
        /** LID -> {video learned 0/1, capital score, lowercase score, practice score}, scores -1 when not done. */
        final Map<Integer, int[]> letters = new HashMap<>();
        /** WTID -> {word score, memory seconds, recognition seconds}, -1 when not done. */
        final Map<Integer, int[]> words = new HashMap<>();
        final Map<Integer, Double> previewScores = new HashMap<>();
        final Set<Integer> reviewStarted = new HashSet<>();
        final Map<Integer, Double> reviewScores = new HashMap<>();
        final Map<Integer, Line> lines = new LinkedHashMap<>();
        final List<Course> courses = new ArrayList<>();
        final List<int[]> textbooks = new ArrayList<>();
        int currentUcid;
        final List<Reservation> reservations = new ArrayList<>();
        final List<Map<String, Object>> diary = new ArrayList<>();
        final Set<Integer> openClasses = new HashSet<>();
        /** AiYueKe ClassId -> the submitted score; a class with a score is finished. */
        final Map<Integer, Map<String, Object>> aiYueKeScores = new LinkedHashMap<>();

        User(int uid, String phone) {
            this.uid = uid;
            this.phone = phone;
            this.registerTime = now();
        }

        String displayName() {
            return childName.isEmpty() ? "宝贝" + phone.substring(Math.max(0, phone.length() - 4)) : childName;
        }

        int[] letter(int lid) {
            int[] state = letters.get(lid);
            if (state == null) {
                state = new int[]{0, -1, -1, -1};
                letters.put(lid, state);
            }
            return state;
        }

        int[] word(int wtid) {
            int[] state = words.get(wtid);
            if (state == null) {
                state = new int[]{-1, -1, -1};
                words.put(wtid, state);
            }
            return state;
        }
    }

    /** One recorded sentence of a finished speaking or dubbing exercise. */
    static final class Line {
        final int id;
        final int qid;
        final int vid;
        final String text;
        final String file;
        final double score;

        Line(int id, int qid, int vid, String text, String file, double score) {
            this.id = id;
            this.qid = qid;
            this.vid = vid;
            this.text = text;
            this.file = file;
            this.score = score;
        }
    }

    /** A package the user holds (only a test's grantVip gives one: nothing the app calls pays). */
    static final class Course {
        final int coid;
        final JsonObject pack;
        final LocalDateTime buyTime = now();

        Course(int coid, JsonObject pack) {
            this.coid = coid;
            this.pack = pack;
        }

        LocalDateTime validUntil() {
            return buyTime.plusDays(pack.get("validDays").getAsInt());
        }
    }

    static final class Reservation {
        final int id;
        final int coid;
        final int tutorId;
        final LocalDateTime start;
        final int tool;

        Reservation(int id, int coid, int tutorId, LocalDateTime start, int tool) {
            this.id = id;
            this.coid = coid;
            this.tutorId = tutorId;
            this.start = start;
            this.tool = tool;
        }
    }

    static final class Post {
        final int id;
        final int uid;
        final JsonObject video;
        final Map<Integer, Line> lines;
        final Set<Integer> likes = new HashSet<>();

        Post(int id, int uid, JsonObject video, Map<Integer, Line> lines) {
            this.id = id;
            this.uid = uid;
            this.video = video;
            this.lines = lines;
        }
    }

    static final class Upload {
        final String contentType;
        final byte[] data;

        Upload(String contentType, byte[] data) {
            this.contentType = contentType;
            this.data = data;
        }
    }

    final JsonObject seed;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final List<Post> posts = new ArrayList<>();
    final Map<String, Upload> uploads = new HashMap<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    final List<Map<String, Object>> orders = new ArrayList<>();
    final List<String> classroomEntries = new ArrayList<>();
    /** TUID -> free lesson starts. */
    final Map<Integer, TreeSet<LocalDateTime>> freeSlots = new HashMap<>();
    /** OpenClassid -> start time, fixed from "startInMinutes" when the store is made. */
    final Map<Integer, LocalDateTime> openClassStarts = new HashMap<>();
    final Map<Integer, Integer> openClassSignUps = new HashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final Set<String> usedCarrierTokens = new HashSet<>();
    private final Random random = new Random();
    private int nextUid = 1001;
    private int nextId = 1;

    Store(JsonObject seed) {
        this.seed = seed;
        LocalDate tomorrow = LocalDate.now(ZONE).plusDays(1);
        for (JsonElement element : seed.getAsJsonArray("tutors")) {
            JsonObject tutor = element.getAsJsonObject();
            TreeSet<LocalDateTime> slots = new TreeSet<>();
            for (int day = 0; day < tutor.get("days").getAsInt(); day++) {
                for (JsonElement hour : tutor.getAsJsonArray("hours")) {
                    slots.add(LocalDateTime.of(tomorrow.plusDays(day), LocalTime.parse(hour.getAsString())));
                }
            }
            freeSlots.put(tutor.get("TUID").getAsInt(), slots);
        }
        LocalDateTime now = now().truncatedTo(ChronoUnit.MINUTES);
        for (JsonElement element : seed.getAsJsonArray("openClasses")) {
            JsonObject openClass = element.getAsJsonObject();
            int id = openClass.get("OpenClassid").getAsInt();
            openClassStarts.put(id, now.plusMinutes(openClass.get("startInMinutes").getAsInt()));
            openClassSignUps.put(id, openClass.get("signUps").getAsInt());
        }
    }

    /**
     * The store seeded from the data file: the system property {@value #SEED_PROPERTY}, else stubs/server/seed.json
     * under the working directory, else seed.json on the class path.
     */
    static Store load() throws IOException {
        String path = System.getProperty(SEED_PROPERTY, "stubs/server/seed.json");
        File file = new File(path);
        InputStream in = file.isFile() ? new FileInputStream(file) : Store.class.getResourceAsStream("/seed.json");
        if (in == null) {
            throw new IOException("data file not found: " + file.getAbsolutePath());
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Store(new JsonParser().parse(reader).getAsJsonObject());
        }
    }

    static LocalDateTime now() {
        return LocalDateTime.now(ZONE);
    }

    int nextId() {
        return nextId++;
    }

    // ---------------------------------------------------------------- accounts, tokens, SMS codes

    /**
     * The phone number a field carries: the app sends it enciphered (DesUtil.encipherAES2Base64), a test may send it
     * plain. Null when it is neither.
     */
    static String phone(String field) {
        if (Request.isEmpty(field)) {
            return null;
        }
        String text = field.trim();
        if (!text.matches("\\d+")) {
            text = decipher(text);
        }
        return text != null && text.matches("1\\d{10}") ? text : null;
    }

    /** A password or teenager-mode password field, deciphered like the phone; as sent when it is not enciphered. */
    static String secret(String field) {
        if (field == null) {
            return null;
        }
        String text = decipher(field.trim());
        return text == null ? field : text;
    }

    private static String decipher(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(TRANSPORT_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    User byPhone(String phone) {
        for (User user : users.values()) {
            if (user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    User register(String phone) {
        User user = new User(nextUid++, phone);
        users.put(user.uid, user);
        log("新用户 UID " + user.uid + " 手机 " + phone);
        return user;
    }

    /** A new token for the user; the token of the user's last login stops working. */
    String login(User user) {
        tokens.values().remove(user.uid);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.uid);
        return token;
    }

    User byToken(String token) {
        Integer uid = token == null ? null : tokens.get(token);
        return uid == null ? null : users.get(uid);
    }

    /** Issues a code for the phone; it is written to the log, not sent. */
    String issueSms(String phone, String smsType) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, new String[]{code, now().plusMinutes(SMS_VALID_MINUTES).format(SECOND)});
        log("短信验证码 " + code + " → " + phone + " (smsType " + smsType + ", " + SMS_VALID_MINUTES + " 分钟内有效)");
        return code;
    }

    String lastSmsCode(String phone) {
        String[] entry = smsCodes.get(phone);
        return entry == null ? null : entry[0];
    }

    /** Whether the code is the phone's current one; a matching code is used up when consume is set. */
    boolean checkSms(String phone, String code, boolean consume) {
        String[] entry = phone == null ? null : smsCodes.get(phone);
        if (entry == null || code == null || !entry[0].equals(code.trim())
                || now().isAfter(LocalDateTime.parse(entry[1], SECOND))) {
            return false;
        }
        if (consume) {
            smsCodes.remove(phone);
        }
        return true;
    }

    /**
     * The number in a carrier one-key token of the login stand-ins ("onekey-CM|CT|CU-<number>-<nonce>"), checked
     * against the operator type (1 China Mobile, 2 China Telecom, 3 China Unicom); each token is good once.
     */
    String carrierPhone(String operatorType, String token) {
        if (token == null || usedCarrierTokens.contains(token)) {
            return null;
        }
        String[] parts = token.split("-");
        String[] operators = {"CM", "CT", "CU"};
        int type;
        try {
            type = Integer.parseInt(operatorType.trim());
        } catch (RuntimeException e) {
            return null;
        }
        if (parts.length != 4 || !"onekey".equals(parts[0]) || type < 1 || type > 3
                || !operators[type - 1].equals(parts[1]) || !parts[2].matches("1\\d{10}")) {
            return null;
        }
        usedCarrierTokens.add(token);
        return parts[2];
    }

    // ---------------------------------------------------------------- content look-ups

    JsonObject find(String list, String key, int id) {
        for (JsonElement element : seed.getAsJsonArray(list)) {
            JsonObject item = element.getAsJsonObject();
            if (item.has(key) && item.get(key).getAsInt() == id) {
                return item;
            }
        }
        return null;
    }

    /** The textbook lesson of that id, with its textbook under "book". */
    JsonObject lesson(int lessonId) {
        for (JsonElement book : seed.getAsJsonArray("textbooks")) {
            for (JsonElement lesson : book.getAsJsonObject().getAsJsonArray("lessons")) {
                if (lesson.getAsJsonObject().get("id").getAsInt() == lessonId) {
                    JsonObject copy = lesson.getAsJsonObject().deepCopy();
                    copy.add("book", book);
                    return copy;
                }
            }
        }
        return null;
    }

    /** The preview word of that VID. */
    JsonObject previewWord(int vid) {
        for (JsonElement book : seed.getAsJsonArray("textbooks")) {
            for (JsonElement lesson : book.getAsJsonObject().getAsJsonArray("lessons")) {
                for (JsonElement word : lesson.getAsJsonObject().getAsJsonArray("preview")) {
                    if (word.getAsJsonObject().get("VID").getAsInt() == vid) {
                        return word.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    JsonObject toolOf(int id) {
        return find("classTools", "ClassTools", id);
    }

    // ---------------------------------------------------------------- packages, bookings

    /** The user's package of that COID that is still valid, or null. */
    Course course(User user, int coid) {
        for (Course course : user.courses) {
            if (course.coid == coid && now().isBefore(course.validUntil())) {
                return course;
            }
        }
        return null;
    }

    /** The first valid package of the user, or null. */
    Course currentCourse(User user) {
        for (Course course : user.courses) {
            if (now().isBefore(course.validUntil())) {
                return course;
            }
        }
        return null;
    }

    int booked(User user, int coid) {
        int count = 0;
        for (Reservation reservation : user.reservations) {
            if (reservation.coid == coid) {
                count++;
            }
        }
        return count;
    }

    /** The next lesson of the user that has not started, or null. */
    Reservation nextLesson(User user) {
        Reservation next = null;
        for (Reservation reservation : user.reservations) {
            if (reservation.start.isAfter(now()) && (next == null || reservation.start.isBefore(next.start))) {
                next = reservation;
            }
        }
        return next;
    }

    int lessonMinutes() {
        return seed.get("lessonMinutes").getAsInt();
    }

    /**
     * Makes the user a member: a package (the first of the seed when packageId is 0) and the textbooks. Only a test
     * calls this in-process; no call the app can make pays an order.
     */
    void grantVip(User user, int packageId) {
        JsonObject pack = null;
        for (JsonElement element : seed.getAsJsonArray("packages")) {
            if (pack == null || element.getAsJsonObject().get("id").getAsInt() == packageId) {
                pack = element.getAsJsonObject();
                if (packageId != 0 && pack.get("id").getAsInt() == packageId) {
                    break;
                }
            }
        }
        user.vip = true;
        user.courses.add(new Course(nextId(), pack));
        if (user.textbooks.isEmpty()) {
            for (JsonElement book : seed.getAsJsonArray("textbooks")) {
                user.textbooks.add(new int[]{nextId(), book.getAsJsonObject().get("CatID").getAsInt()});
            }
            user.currentUcid = user.textbooks.get(0)[0];
        }
        log("会员已开通 UID " + user.uid + ": " + pack.get("titie").getAsString());
    }

    // ---------------------------------------------------------------- uploads

    /** Keeps an uploaded file and gives the media address it is served at. */
    String keepUpload(User user, Request.Part part) {
        String name = part.fileName == null || part.fileName.isEmpty() ? "file" : part.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "/uploads/" + user.uid + "/" + nextId() + "-" + name;
        uploads.put(path, new Upload(part.contentType, part.data));
        return "https://media.example" + path;
    }

    static void log(String line) {
        System.out.println("[backend] " + line);
    }
}
