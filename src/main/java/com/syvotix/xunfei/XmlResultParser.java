/*
 * Pull-parses the evaluation XML in one pass, looking only at start tags. The first read_ tag
 * gives the category. The first element carrying total_score is kept as a fallback. The first
 * read_ element under rec_paper that carries total_score replaces it and ends the parse. read
 * builds the Result from one element's attributes, and score turns missing or malformed values
 * into 0.
 */
package com.syvotix.xunfei;

import android.text.TextUtils;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

/**
 * 解析讯飞评测的 XML 结果. The scores are read from the element under rec_paper
 * (read_syllable / read_word / read_sentence / read_chapter); without one, from the first element
 * that carries total_score.
 */
public class XmlResultParser {

    private static final String REC_PAPER = "rec_paper";
    private static final String READ_PREFIX = "read_";

    /**
     * @return the result, or null when the text is empty, is not XML or carries no total_score
     */
    public Result parse(String xml) {
        if (TextUtils.isEmpty(xml)) {
            return null;
        }
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            Result result = null;
            String category = null;
            // Set at the rec_paper start tag and never cleared, because end tags are skipped. Any
            // later read_ element therefore counts as being under it.
            boolean inRecPaper = false;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                String name = parser.getName();
                if (REC_PAPER.equals(name)) {
                    inRecPaper = true;
                } else if (name.startsWith(READ_PREFIX)) {
                    // The first read_ tag in the document names the category, even when the scores
                    // come from a later element.
                    if (category == null) {
                        category = name;
                    }
                    // The one under rec_paper is the evaluation itself; it replaces any score met
                    // before it.
                    if (inRecPaper && attribute(parser, "total_score") != null) {
                        result = read(parser, name);
                        // Stopping here skips the fallback below and the rest of the document.
                        break;
                    }
                }
                // Fallback: the first element of any name that has total_score. For <read_sentence
                // total_score="3.2"> outside rec_paper, the result takes 3.2 and the loop keeps
                // looking under rec_paper.
                if (result == null && attribute(parser, "total_score") != null) {
                    result = read(parser, name);
                }
            }
            if (result != null && category != null) {
                // Overrides the element name set by read. Scores taken from a <sentence> element
                // still get the category read_sentence when that tag came first.
                result.category = category;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Result read(XmlPullParser parser, String name) {
        Result result = new Result();
        result.category = name;
        result.content = attribute(parser, "content");
        result.total_score = score(parser, "total_score");
        result.accuracy_score = score(parser, "accuracy_score");
        result.fluency_score = score(parser, "fluency_score");
        result.integrity_score = score(parser, "integrity_score");
        result.standard_score = score(parser, "standard_score");
        result.is_rejected = "true".equals(attribute(parser, "is_rejected"));
        String exceptInfo = attribute(parser, "except_info");
        // An empty or absent except_info keeps the default "0".
        if (!TextUtils.isEmpty(exceptInfo)) {
            result.except_info = exceptInfo;
        }
        return result;
    }

    private static String attribute(XmlPullParser parser, String name) {
        // With a null namespace, attributes are matched by name alone.
        return parser.getAttributeValue(null, name);
    }

    private static float score(XmlPullParser parser, String name) {
        String value = attribute(parser, name);
        // Absent, empty and non-numeric values all give 0, so a missing score cannot be told apart
        // from a real zero.
        if (TextUtils.isEmpty(value)) {
            return 0f;
        }
        try {
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
