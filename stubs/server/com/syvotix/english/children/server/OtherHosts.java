// Stand-in for the app's other hosts (see BackendServer): the payment host (orders stay unpaid), the "iesapi" open-class
// routes, the classroom entry record, the web pages the web views open, and placeholder media made in code.
package com.syvotix.english.children.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syvotix.english.children.server.BackendServer.Reply;
import com.syvotix.english.children.server.Store.User;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

final class OtherHosts {

    private static final String PAY_PATH = "/ECI/ChildEnglish/ChildEnglish_Base.ashx";
    private static final String OPEN_CLASS_LIST = "/api/PrimarySchool/PrimarySchool_3_6_KyOpenClass_CourseList_New";
    private static final String OPEN_CLASS_SIGN_UP = "/api/PrimarySchool/PrimarySchool_AddSignUp";
    private static final String CLASSROOM_ENTRY = "/api/PrimarySchool/AddSignUpByUserEntryAnd";

    private final Store s;

    OtherHosts(Store store) {
        this.s = store;
    }

    Reply handle(Request r) throws IOException {
        User user = s.byToken(r.token());
        switch (r.path) {
            case PAY_PATH:
                return pay(r, user);
            case OPEN_CLASS_LIST:
                return Reply.envelope(0, "成功", ApiCalls.map("OpenClassList", openClasses(r, user),
                        "TenseOpenClassList", s.seed.getAsJsonArray("tenseOpenClasses")));
            case OPEN_CLASS_SIGN_UP:
                if (user == null) {
                    return Reply.envelope(BackendServer.CODE_TOKEN_INVALID, BackendServer.MSG_TOKEN_INVALID, null);
                }
                int result = signUp(s, user, r.getInt("OpenClassid", 0));
                return Reply.envelope(0, signUpMessage(result), ApiCalls.map("code", "0", "msg", signUpMessage(result), "data", result));
            case CLASSROOM_ENTRY:
                String entry = (user == null ? "访客" : "UID " + user.uid) + " 进入公开课 " + r.get("classid", "")
                        + " (教室工具 " + r.get("classtool", "") + ", " + r.get("entryTime", "") + ")";
                s.classroomEntries.add(entry);
                Store.log(entry);
                return Reply.envelope(0, "记录成功", null);
            default:
                break;
        }
        if (r.path.startsWith("/uploads/")) {
            Store.Upload upload = s.uploads.get(r.path);
            return upload == null ? Reply.notFound()
                    : new Reply(200, upload.contentType == null ? "application/octet-stream" : upload.contentType, upload.data);
        }
        Reply media = media(r.path);
        if (media != null) {
            return media;
        }
        if (!"GET".equals(r.method) && !"HEAD".equals(r.method)) {
            Reply reply = Reply.envelope(404, "接口不存在: " + r.path, null);
            return new Reply(404, reply.contentType, reply.body);
        }
        if (r.path.equalsIgnoreCase("/sso/login.aspx")) {
            return ssoLogin(r, user);
        }
        return page(r, user);
    }

    // ---------------------------------------------------------------- payment host: an order is made, never paid

    private Reply pay(Request r, User user) {
        String action = r.get("Action", "");
        boolean ali = action.toLowerCase(Locale.ROOT).contains("alipay");
        boolean wx = action.toLowerCase(Locale.ROOT).matches(".*(wx|weixin|wechat).*");
        if (!ali && !wx) {
            return Reply.json(ApiCalls.map("code", 1, "msg", "不支持的操作: " + action));
        }
        if (user == null) {
            return Reply.json(ApiCalls.map("code", BackendServer.CODE_TOKEN_INVALID, "msg", BackendServer.MSG_TOKEN_INVALID));
        }
        JsonObject pack = s.find("packages", "id", r.getInt("CID", 0));
        if (pack == null) {
            return Reply.json(ApiCalls.map("code", 1, "msg", "套餐不存在"));
        }
        String orderNo = "SY" + LocalDateTime.now(Store.ZONE).format(java.time.format.DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + s.nextId();
        Map<String, Object> order = ApiCalls.map("OrderNo", orderNo, "UID", user.uid, "CID", pack.get("id").getAsInt(),
                "Price", pack.get("price").getAsString(), "Channel", ali ? "alipay" : "wxpay", "Status", "UNPAID",
                "Time", Store.now().format(Store.SECOND));
        s.orders.add(order);
        Store.log("订单 " + orderNo + " UID " + user.uid + " " + pack.get("titie").getAsString() + " ¥" + pack.get("price").getAsString()
                + " 待支付（替身服务器不会把订单标为已支付）");
        if (ali) {
            String sign = "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + orderNo
                    + "&total_amount=" + pack.get("price").getAsString() + "&subject=" + pack.get("titie").getAsString() + "&sign=unsigned";
            return Reply.json(ApiCalls.map("code", 0, "msg", "下单成功", "data", ApiCalls.map("SignEncode", sign, "OrderNo", orderNo)));
        }
        return Reply.json(ApiCalls.map("code", 0, "msg", "下单成功", "data", ApiCalls.map("OrderNo", orderNo,
                "appid", "stand-in", "partnerid", "stand-in", "prepayid", "prepay-" + orderNo, "package", "Sign=WXPay",
                "noncestr", Integer.toHexString(orderNo.hashCode()), "timestamp", String.valueOf(System.currentTimeMillis() / 1000),
                "sign", "unsigned")));
    }

    // ---------------------------------------------------------------- open classes ("iesapi" and the API host's sign-up)

    private List<Object> openClasses(Request r, User user) {
        int tag = r.getInt("tagIds", -1);
        int level = r.getInt("levelId", -1);
        List<Object> list = new ArrayList<>();
        for (JsonElement element : s.seed.getAsJsonArray("openClasses")) {
            JsonObject c = element.getAsJsonObject();
            boolean tagOk = tag < 0;
            for (JsonElement id : c.getAsJsonArray("tagIds")) {
                tagOk |= id.getAsInt() == tag;
            }
            if (!tagOk || (level >= 0 && c.get("levelId").getAsInt() != level)) {
                continue;
            }
            int id = c.get("OpenClassid").getAsInt();
            LocalDateTime start = s.openClassStarts.get(id);
            LocalDateTime end = start.plusMinutes(c.get("lengthMinutes").getAsInt());
            LocalDateTime now = Store.now();
            boolean signedUp = user != null && user.openClasses.contains(id);
            boolean full = s.openClassSignUps.get(id) >= c.get("capacity").getAsInt();
            int status = now.isAfter(end) ? 0
                    : signedUp ? (now.isBefore(start.minusMinutes(10)) ? 1 : 2)
                    : full ? 3 : 4;
            Map<String, Object> item = ApiCalls.map("OpenClassid", id, "Title", c.get("Title").getAsString(),
                    "Subtitle", c.get("Subtitle").getAsString(), "Synopsis", c.get("Synopsis").getAsString(),
                    "PathImg", c.get("Img").getAsString(), "ApplyCrowd", c.get("ApplyCrowd").getAsString(),
                    "Highlights", c.get("Highlights").getAsString(), "SignUpCount", s.openClassSignUps.get(id),
                    "DateTime", start.format(Store.SECOND), "ServiceTime", now.format(Store.SECOND), "EndLiveTime", end.format(Store.SECOND),
                    "ClassRoomToolId", c.get("ClassRoomToolId").getAsInt(), "CurrentPrice", c.get("CurrentPrice").getAsString(),
                    "OriginalPrice", c.get("OriginalPrice").getAsString(), "LessonFull", full ? 1 : 0,
                    "LessonStatus", now.isAfter(end) ? 0 : now.isBefore(start) ? 1 : 2, "IsSignUp", signedUp ? 1 : 0,
                    "Serial", c.get("Serial").getAsString(), "ConfuserPwd", c.get("ConfuserPwd").getAsString(),
                    "TagNames", c.get("TagNames").getAsString(), "Status", status, "TeachSynopsis", c.get("TeachSynopsis").getAsString(),
                    "TeachName", c.get("TeachName").getAsString(), "TeacherImg", c.get("TeacherImg").getAsString(),
                    "ClassroomUrl", c.get("ClassroomUrl").getAsString());
            list.add(item);
        }
        return list;
    }

    /** Signs the user up: 3 signed up, 2 already, 4 full, 5 ended, 0 no such class. */
    static int signUp(Store s, User user, int classId) {
        JsonObject c = s.find("openClasses", "OpenClassid", classId);
        if (c == null) {
            return 0;
        }
        if (Store.now().isAfter(s.openClassStarts.get(classId).plusMinutes(c.get("lengthMinutes").getAsInt()))) {
            return 5;
        }
        if (user.openClasses.contains(classId)) {
            return 2;
        }
        if (s.openClassSignUps.get(classId) >= c.get("capacity").getAsInt()) {
            return 4;
        }
        user.openClasses.add(classId);
        s.openClassSignUps.put(classId, s.openClassSignUps.get(classId) + 1);
        return 3;
    }

    static String signUpMessage(int result) {
        switch (result) {
            case 3:
                return "报名成功";
            case 2:
                return "您已报名该公开课";
            case 4:
                return "公开课已报满";
            case 5:
                return "公开课已结束";
            default:
                return "公开课不存在";
        }
    }

    // ---------------------------------------------------------------- web pages

    /** The web views' login: a valid "token: Bearer ..." header sets the cookie and goes on to RedirecUrl. */
    private Reply ssoLogin(Request r, User user) {
        String target = r.get("RedirecUrl", "/");
        if (user == null) {
            return Reply.html(html("登录", "<p>未登录：请在 App 中重新登录。</p>"));
        }
        String location = target;
        try {
            URI uri = new URI(target);
            if (uri.getRawPath() != null && !uri.getRawPath().isEmpty()) {
                location = uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
            }
        } catch (URISyntaxException e) {
            location = "/";
        }
        Reply reply = new Reply(302, "text/html; charset=utf-8", new byte[0]);
        reply.headers.put("Set-Cookie", "token=" + r.token() + "; Path=/");
        reply.headers.put("Location", location);
        return reply;
    }

    /** Any other page: its path and who is logged in (token, login cookie, or the page's uid parameter). */
    private Reply page(Request r, User user) {
        if (user == null && r.getInt("uid", 0) > 0) {
            user = s.users.get(r.getInt("uid", 0));
        }
        String who = user == null ? "未登录"
                : escape(user.displayName()) + "（UID " + user.uid + "，手机 " + user.phone.substring(0, 3) + "****"
                + user.phone.substring(7) + (user.vip ? "，会员" : "") + "）";
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : r.params.entrySet()) {
            query.append("<li>").append(escape(entry.getKey())).append(" = ").append(escape(entry.getValue())).append("</li>");
        }
        return Reply.html(html(r.path, "<p id=\"user\">当前用户：" + who + "</p><p id=\"path\">" + escape(r.path) + "</p>"
                + (query.length() == 0 ? "" : "<ul>" + query + "</ul>")));
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head><body>"
                + "<h1>少儿英语</h1>" + body + "</body></html>";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- placeholder media

    /** A small file for a media path by its extension, or null when the path is not a media file. */
    private Reply media(String path) throws IOException {
        int dot = path.lastIndexOf('.');
        String extension = dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.ROOT);
        switch (extension) {
            case "png":
            case "jpg":
            case "jpeg":
            case "gif":
            case "webp":
                // Every image extension, jpg, gif and webp included, gets the same PNG bytes
                // labelled image/png, while a real media host serves each file in its own format.
                return new Reply(200, "image/png", png(path));
            case "mp3":
            case "wav":
            case "aac":
            case "amr":
            case "m4a":
            case "mp4":
                // a short tone stands for every sound and video: no video is made here
                return new Reply(200, "audio/wav", wav());
            case "srt":
            case "lrc":
                return new Reply(200, "text/plain; charset=utf-8", subtitles(path, "lrc".equals(extension)).getBytes(StandardCharsets.UTF_8));
            case "pdf":
                return new Reply(200, "application/pdf", pdf(path));
            // The bytes are only an end record with no entries, so Android's package installer
            // rejects the file as a package that cannot be parsed, unlike a real APK, which
            // carries a manifest and code.
            case "apk":
                // an empty zip archive
                return new Reply(200, "application/vnd.android.package-archive",
                        new byte[]{0x50, 0x4b, 0x05, 0x06, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
            default:
                return null;
        }
    }

    /** A 16 x 16 picture of one colour, the colour taken from the path. */
    private static byte[] png(String path) throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.9f);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Half a second of a 440 Hz tone, 8 kHz 16-bit mono PCM. */
    private static byte[] wav() {
        int rate = 8000;
        int samples = rate / 2;
        ByteBuffer buffer = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + samples * 2).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        buffer.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16);
        buffer.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            buffer.putShort((short) (Math.sin(2 * Math.PI * 440 * i / rate) * 8000));
        }
        return buffer.array();
    }

    /** The sentences of the video or review whose subtitle file this is, as SRT or LRC; one line for other paths. */
    private String subtitles(String path, boolean lrc) {
        JsonArray lines = null;
        for (JsonElement video : s.seed.getAsJsonArray("videos")) {
            if (path.equals(pathOf(video.getAsJsonObject().get("srt").getAsString()))) {
                lines = video.getAsJsonObject().getAsJsonArray("sentences");
            }
        }
        for (JsonElement book : s.seed.getAsJsonArray("textbooks")) {
            for (JsonElement lesson : book.getAsJsonObject().getAsJsonArray("lessons")) {
                JsonObject review = lesson.getAsJsonObject().getAsJsonObject("review");
                if (path.equals(pathOf(review.get("srt").getAsString()))) {
                    lines = review.getAsJsonArray("sentences");
                }
            }
        }
        if (lines == null) {
            JsonObject line = new JsonObject();
            line.addProperty("content", "Hello!");
            line.addProperty("startEnd", "0.0-2.0");
            lines = new JsonArray();
            lines.add(line);
        }
        StringBuilder text = new StringBuilder();
        int index = 1;
        for (JsonElement element : lines) {
            JsonObject line = element.getAsJsonObject();
            String[] startEnd = line.get("startEnd").getAsString().split("-");
            double start = Double.parseDouble(startEnd[0]);
            double end = Double.parseDouble(startEnd[1]);
            String content = line.get("content").getAsString();
            if (lrc) {
                text.append(String.format(Locale.ROOT, "[%02d:%05.2f]%s%n", (int) start / 60, start % 60, content));
            } else {
                text.append(index++).append('\n').append(srtTime(start)).append(" --> ").append(srtTime(end)).append('\n')
                        .append(content).append("\n\n");
            }
        }
        return text.toString();
    }

    private static String srtTime(double seconds) {
        long millis = Math.round(seconds * 1000);
        return String.format(Locale.ROOT, "%02d:%02d:%02d,%03d", millis / 3600000, millis / 60000 % 60, millis / 1000 % 60, millis % 1000);
    }

    private static String pathOf(String url) {
        try {
            return new URI(url).getPath();
        } catch (URISyntaxException e) {
            return url;
        }
    }

    /** A one-page PDF that shows the file's name. */
    private static byte[] pdf(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1).replaceAll("[()\\\\]", "");
        String stream = "BT /F1 18 Tf 40 760 Td (" + name + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
