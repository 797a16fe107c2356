/*
 * Loads an .srt file as UTF-8 text and parses it into SubtitlesModel objects. The text is split
 * into blocks at blank lines, each block's time line gives the start and end in milliseconds, and
 * the remaining lines are sorted by script into English and Chinese text. getSrtListFromPath does
 * the file reading and returns null on any read problem; parse works on a string and returns an
 * empty list at worst.
 */
package com.syvotix.english.children.subtitle.srt;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads .srt subtitle files.
 */
public class SubtitleUtils {

    /** "00:01:02,500 --> 00:01:04,000"; a dot is accepted in place of the comma. */
    private static final Pattern TIME_LINE = Pattern.compile(
            "(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})\\s*-->\\s*(\\d+):(\\d{1,2}):(\\d{1,2})[,.](\\d{1,3})");
    /**
     * One ideograph in this range marks a line as Chinese, so a mixed English and Chinese line
     * goes to contextC.
     */
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    private SubtitleUtils() {
    }

    /**
     * Reads the .srt file at path into one SubtitlesModel per block, in file order. A line with
     * Chinese characters goes to contextC, any other text line to contextE. Blocks without a time
     * line are skipped. Returns null when the file can't be read.
     */
    public static ArrayList<SubtitlesModel> getSrtListFromPath(String path) {
        if (path == null) return null;
        File file = new File(path);
        if (!file.isFile()) return null;
        String text;
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[4096];
            int n;
            while ((n = reader.read(buf)) != -1) sb.append(buf, 0, n);
            text = sb.toString();
        } catch (IOException e) {
            return null;
        }
        return parse(text);
    }

    static ArrayList<SubtitlesModel> parse(String text) {
        ArrayList<SubtitlesModel> list = new ArrayList<>();
        // A leading byte-order mark would otherwise stay in the first block's text.
        if (text.startsWith("\uFEFF")) text = text.substring(1);
        // Line endings are normalised first so the blank-line split works for Windows and old Mac
        // files; a line holding only spaces also counts as blank.
        String[] blocks = text.replace("\r\n", "\n").replace('\r', '\n').split("\n\\s*\n");
        for (String block : blocks) {
            String[] lines = block.trim().split("\n");
            int timeIx = -1;
            Matcher m = null;
            // The time line may be first (no index) or second (after the index); later lines are
            // never tried, and find accepts the pattern anywhere in the line.
            for (int i = 0; i < lines.length && i < 2; i++) {
                m = TIME_LINE.matcher(lines[i]);
                if (m.find()) {
                    timeIx = i;
                    break;
                }
            }
            if (timeIx < 0) continue;
            SubtitlesModel model = new SubtitlesModel();
            // The default node is the 1-based position among kept blocks; it stays when there is
            // no index line or the index isn't a number.
            model.node = list.size() + 1;
            if (timeIx == 1) {
                try {
                    model.node = Integer.parseInt(lines[0].trim());
                } catch (NumberFormatException ignored) {
                }
            }
            // Groups 1-4 hold the start and 5-8 the end; e.g. "00:01:02,5" gives
            // ((0*60+1)*60+2)*1000+500 = 62500.
            model.start = toMillis(m, 1);
            model.end = toMillis(m, 5);
            for (int i = timeIx + 1; i < lines.length; i++) {
                // Tags such as <i> or <font ...> are removed before the language test, and lines
                // left empty are skipped.
                String line = lines[i].replaceAll("<[^>]*>", "").trim();
                if (line.isEmpty()) continue;
                if (CHINESE.matcher(line).find()) {
                    // Several lines of one language in a block are joined into one line with
                    // spaces.
                    model.contextC = join(model.contextC, line);
                } else {
                    model.contextE = join(model.contextE, line);
                }
            }
            list.add(model);
        }
        return list;
    }

    private static int toMillis(Matcher m, int group) {
        String ms = m.group(group + 3);
        // "5" after the comma is 500 ms, "05" is 50 ms.
        while (ms.length() < 3) ms += "0";
        return ((Integer.parseInt(m.group(group)) * 60 + Integer.parseInt(m.group(group + 1))) * 60
                + Integer.parseInt(m.group(group + 2))) * 1000 + Integer.parseInt(ms);
    }

    private static String join(String old, String line) {
        // The first line is stored as it is, and later ones are appended after a space.
        return old == null ? line : old + " " + line;
    }
}
