// Stand-in for iFlytek's speech evaluation engine (com.iflytek.cloud.SpeechEvaluator, ISE): records the microphone to the
// file "ise_audio_path" names and scores the recording on the device, in the XML layout of an English ISE result.
package com.iflytek.cloud;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The result is
 * <pre>
 * &lt;xml_result&gt;&lt;read_sentence lan="en" type="study"&gt;   (the element is named after the "category" parameter)
 *   &lt;rec_paper&gt;&lt;read_chapter beg_pos end_pos content except_info is_rejected word_count
 *       total_score accuracy_score fluency_score integrity_score standard_score&gt;
 *     &lt;sentence beg_pos end_pos content index word_count total_score accuracy_score fluency_score standard_score&gt;
 *       &lt;word beg_pos end_pos content dp_message global_index index total_score&gt;
 *         &lt;syll beg_pos end_pos content serr_msg syll_accent syll_score&gt;
 *           &lt;phone beg_pos end_pos content dp_message/&gt; ...
 * </pre>
 * Scores run from 0 to 5, positions are in 10 ms frames. A recording without speech gives except_info 28673 (no voice)
 * and all scores 0; otherwise except_info is "0" and the scores come from how much of the text's expected speaking
 * time was voiced (integrity), how continuous the voiced part is (fluency) and how loud and clear it is (accuracy).
 * A word whose part of the recording holds no voice has dp_message 16 (left out).
 */
public class SpeechEvaluator {
    private static final int SAMPLE_RATE = 16000;
    private static final int FRAME_SAMPLES = SAMPLE_RATE / 100;      // one 10 ms frame
    private static final int CHUNK_SAMPLES = SAMPLE_RATE / 10;       // read and report volume every 100 ms
    private static final int MAX_RECORD_MS = 60 * 1000;
    private static final int FRAMES_PER_SYLLABLE = 25;               // about 250 ms of speech per syllable
    private static final int ERROR_AUDIO_RECORD = 20006;
    private static final int ERROR_FILE_ACCESS = 20010;
    private static final String EXCEPT_NO_VOICE = "28673";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> parameters = new HashMap<>();
    private volatile Session session;

    public static SpeechEvaluator createEvaluator(Context context, Object initListener) {
        return new SpeechEvaluator();
    }

    public boolean setParameter(String key, String value) {
        if (value == null) {
            parameters.remove(key);
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    /** Starts recording; the result comes after stopEvaluating. A running evaluation is cancelled first. */
    public int startEvaluating(String text, String params, EvaluatorListener listener) {
        Session previous = session;
        cancel();
        awaitEnd(previous);
        Session started = new Session(text == null ? "" : text, listener, new HashMap<>(parameters));
        session = started;
        started.start();
        // Always 0 here, so a start never fails at this call. Recording problems arrive only
        // through onError, whereas iFlytek's startEvaluating can itself return a nonzero error
        // code.
        return 0;
    }

    public boolean isEvaluating() {
        return session != null;
    }

    /** Ends the recording; the result is posted to the main thread. */
    public void stopEvaluating() {
        Session running = session;
        if (running == null) {
            return;
        }
        running.stopped = true;
        awaitEnd(running);
    }

    /** The loop ends within one chunk read, so the microphone is free and the result posted afterwards. */
    private static void awaitEnd(Session running) {
        if (running == null) {
            return;
        }
        try {
            running.join(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Ends the recording without a result. */
    public void cancel() {
        Session running = session;
        if (running != null) {
            running.cancelled = true;
            running.stopped = true;
            session = null;
        }
    }

    private void post(Session from, Runnable callback) {
        mainHandler.post(() -> {
            if (!from.cancelled) {
                callback.run();
            }
        });
    }

    private final class Session extends Thread {
        final String text;
        final EvaluatorListener listener;
        final Map<String, String> params;
        volatile boolean stopped;
        volatile boolean cancelled;

        Session(String text, EvaluatorListener listener, Map<String, String> params) {
            super("SpeechEvaluator");
            this.text = text;
            this.listener = listener;
            this.params = params;
        }

        @Override
        public void run() {
            ByteArrayOutputStream pcm = new ByteArrayOutputStream();
            AudioRecord record = null;
            try {
                int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);
                record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, CHUNK_SAMPLES * 4));
                if (record.getState() != AudioRecord.STATE_INITIALIZED) {
                    throw new IllegalStateException("AudioRecord not initialized");
                }
                record.startRecording();
                post(this, () -> listener.onBeginOfSpeech());
                short[] chunk = new short[CHUNK_SAMPLES];
                long startedAt = System.nanoTime();
                long samples = 0;
                // Recording ends only on stopEvaluating, on cancel or after 60 s of samples.
                // Silence-detection parameters such as vad_eos, which make the iFlytek engine stop
                // by itself, are stored by setParameter but never read here.
                while (!stopped && samples * 1000 / SAMPLE_RATE < MAX_RECORD_MS) {
                    int read = record.read(chunk, 0, chunk.length);
                    if (read < 0) {
                        throw new IllegalStateException("AudioRecord read " + read);
                    }
                    byte[] bytes = new byte[read * 2];
                    for (int i = 0; i < read; i++) {
                        bytes[2 * i] = (byte) chunk[i];
                        bytes[2 * i + 1] = (byte) (chunk[i] >> 8);
                    }
                    pcm.write(bytes, 0, bytes.length);
                    samples += read;
                    final int volume = volume(rms(chunk, 0, read));
                    post(this, () -> listener.onVolumeChanged(volume, bytes));
                    // Keeps the recording in step with the clock where read does not block.
                    long ahead = samples * 1000 / SAMPLE_RATE - (System.nanoTime() - startedAt) / 1000000;
                    if (ahead > 0) {
                        Thread.sleep(Math.min(ahead, 1000L * CHUNK_SAMPLES / SAMPLE_RATE));
                    }
                }
            } catch (Exception e) {
                release(record);
                finish(null, new SpeechError(ERROR_AUDIO_RECORD, "录音失败，请检查录音权限"));
                return;
            }
            release(record);
            if (cancelled) {
                return;
            }
            byte[] data = pcm.toByteArray();
            try {
                writeAudio(data);
            } catch (IOException e) {
                finish(null, new SpeechError(ERROR_FILE_ACCESS, "录音文件保存失败"));
                return;
            }
            String xml = new Scorer(text, params.get("category"), params.get("language"), frameLevels(data)).toXml();
            finish(new EvaluatorResult(xml), null);
        }

        private void finish(EvaluatorResult result, SpeechError error) {
            if (session == this) {
                session = null;
            }
            post(this, () -> {
                if (error != null) {
                    listener.onError(error);
                } else {
                    // onEndOfSpeech comes here only after scoring, together with the result, and
                    // never on an error. The iFlytek engine reports it when recording ends, before
                    // the result.
                    listener.onEndOfSpeech();
                    listener.onResult(result, true);
                }
            });
        }

        private void release(AudioRecord record) {
            if (record == null) {
                return;
            }
            try {
                if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    record.stop();
                }
            } catch (IllegalStateException ignored) {
            }
            record.release();
        }

        private void writeAudio(byte[] data) throws IOException {
            String path = params.get("ise_audio_path");
            if (TextUtils.isEmpty(path)) {
                return;
            }
            File file = new File(path);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                if ("wav".equalsIgnoreCase(params.get("audio_format"))) {
                    out.write(wavHeader(data.length));
                }
                out.write(data);
            }
        }
    }

    /** The loudness (RMS) of each 10 ms frame of 16-bit little-endian PCM. */
    private static List<Double> frameLevels(byte[] pcm) {
        List<Double> levels = new ArrayList<>();
        short[] frame = new short[FRAME_SAMPLES];
        for (int at = 0; at + FRAME_SAMPLES * 2 <= pcm.length; at += FRAME_SAMPLES * 2) {
            for (int i = 0; i < FRAME_SAMPLES; i++) {
                frame[i] = (short) ((pcm[at + 2 * i] & 0xff) | (pcm[at + 2 * i + 1] << 8));
            }
            levels.add(rms(frame, 0, FRAME_SAMPLES));
        }
        return levels;
    }

    private static double rms(short[] samples, int from, int to) {
        if (to <= from) {
            return 0;
        }
        double sum = 0;
        for (int i = from; i < to; i++) {
            sum += (double) samples[i] * samples[i];
        }
        return Math.sqrt(sum / (to - from));
    }

    /** 0..30 over -60..0 dB full scale. */
    private static int volume(double rms) {
        double db = 20 * Math.log10(Math.max(rms, 1) / 32768.0);
        return (int) Math.round(Math.max(0, Math.min(30, (db + 60) / 2)));
    }

    private static byte[] wavHeader(int dataLength) {
        byte[] header = new byte[44];
        putAscii(header, 0, "RIFF");
        putInt(header, 4, 36 + dataLength);
        putAscii(header, 8, "WAVEfmt ");
        putInt(header, 16, 16);
        putShort(header, 20, 1);                  // PCM
        putShort(header, 22, 1);                  // mono
        putInt(header, 24, SAMPLE_RATE);
        putInt(header, 28, SAMPLE_RATE * 2);      // byte rate
        putShort(header, 32, 2);                  // block align
        putShort(header, 34, 16);                 // bits per sample
        putAscii(header, 36, "data");
        putInt(header, 40, dataLength);
        return header;
    }

    private static void putAscii(byte[] target, int at, String s) {
        for (int i = 0; i < s.length(); i++) {
            target[at + i] = (byte) s.charAt(i);
        }
    }

    private static void putInt(byte[] target, int at, int value) {
        for (int i = 0; i < 4; i++) {
            target[at + i] = (byte) (value >> (8 * i));
        }
    }

    private static void putShort(byte[] target, int at, int value) {
        target[at] = (byte) value;
        target[at + 1] = (byte) (value >> 8);
    }

    /** Scores the recorded 10 ms frame levels against the text and writes the result XML. */
    private static final class Scorer {
        private static final double MIN_VOICE_RMS = 300;     // about -40 dB full scale
        private static final double MAX_VOICE_THRESHOLD = 1500;
        private static final double QUIET_DB = -45;
        private static final double CLEAR_DB = -20;

        private final String category;
        private final String lan;
        private final List<List<String>> sentences = new ArrayList<>();
        private final boolean[] voiced;
        private final double[] levelsDb;
        private int wordCount;
        private int syllableCount;

        Scorer(String text, String category, String language, List<Double> frameLevels) {
            this.category = TextUtils.isEmpty(category) ? "read_sentence" : category;
            this.lan = language == null || language.startsWith("en") ? "en" : "cn";
            splitText(text);
            double noise = quietest(frameLevels);
            voiced = new boolean[frameLevels.size()];
            levelsDb = new double[frameLevels.size()];
            for (int i = 0; i < voiced.length; i++) {
                double level = frameLevels.get(i);
                voiced[i] = level >= Math.max(MIN_VOICE_RMS, Math.min(noise * 2.5, MAX_VOICE_THRESHOLD));
                levelsDb[i] = 20 * Math.log10(Math.max(level, 1) / 32768.0);
            }
        }

        /** The level most frames stay above: the room's noise floor. */
        private static double quietest(List<Double> levels) {
            if (levels.isEmpty()) {
                return 0;
            }
            List<Double> sorted = new ArrayList<>(levels);
            Collections.sort(sorted);
            return sorted.get(sorted.size() / 10);
        }

        /** Lines under a "[word]" header are single words; other text splits into sentences at . ! ? */
        private void splitText(String text) {
            boolean wordList = "read_word".equals(category);
            StringBuilder body = new StringBuilder();
            for (String line : text.split("\n")) {
                String trimmed = line.trim();
                if (trimmed.startsWith("[") && trimmed.endsWith("]")) {
                    wordList = wordList || "[word]".equals(trimmed);
                    continue;
                }
                body.append(trimmed).append('\n');
            }
            String[] parts = wordList ? body.toString().split("\\s+") : body.toString().split("[.!?。！？\n]+");
            for (String part : parts) {
                List<String> words = words(part);
                if (!words.isEmpty()) {
                    sentences.add(words);
                    wordCount += words.size();
                    for (String word : words) {
                        syllableCount += syllables(word);
                    }
                }
            }
        }

        private static List<String> words(String part) {
            List<String> words = new ArrayList<>();
            StringBuilder word = new StringBuilder();
            for (int i = 0; i <= part.length(); i++) {
                char c = i < part.length() ? part.charAt(i) : ' ';
                boolean han = Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
                if (Character.isLetterOrDigit(c) && !han || c == '\'' && word.length() > 0) {
                    word.append(c);
                    continue;
                }
                if (word.length() > 0) {
                    words.add(word.toString());
                    word.setLength(0);
                }
                if (han) {
                    words.add(String.valueOf(c));
                }
            }
            return words;
        }

        /** Vowel groups of an English word; one for a Chinese character. */
        private static int syllables(String word) {
            int count = 0;
            boolean inVowel = false;
            for (char c : word.toLowerCase(Locale.US).toCharArray()) {
                boolean vowel = "aeiouy".indexOf(c) >= 0;
                if (vowel && !inVowel) {
                    count++;
                }
                inVowel = vowel;
            }
            return Math.max(1, count);
        }

        private int countVoiced(int from, int to) {
            int count = 0;
            for (int i = Math.max(0, from); i < Math.min(to, voiced.length); i++) {
                if (voiced[i]) {
                    count++;
                }
            }
            return count;
        }

        /** 0..1: how loud the voiced frames of [from, to) are, from quiet to clear. */
        private double clarity(int from, int to) {
            double sum = 0;
            int count = 0;
            for (int i = Math.max(0, from); i < Math.min(to, voiced.length); i++) {
                if (voiced[i]) {
                    sum += levelsDb[i];
                    count++;
                }
            }
            return count == 0 ? 0 : clamp((sum / count - QUIET_DB) / (CLEAR_DB - QUIET_DB));
        }

        private static double clamp(double value) {
            return Math.max(0, Math.min(1, value));
        }

        String toXml() {
            int first = -1;
            int last = -1;
            for (int i = 0; i < voiced.length; i++) {
                if (voiced[i]) {
                    if (first < 0) {
                        first = i;
                    }
                    last = i;
                }
            }
            boolean noVoice = first < 0;
            int begin = noVoice ? 0 : first;
            int end = noVoice ? voiced.length : last + 1;

            int voicedFrames = countVoiced(0, voiced.length);
            int expectedFrames = Math.max(1, syllableCount * FRAMES_PER_SYLLABLE);
            double spoken = voicedFrames / (double) expectedFrames;
            // About 70% of natural speaking time is voiced; speaking far longer than the text needs counts against it.
            double integrity = clamp(spoken / 0.7) * (spoken > 2.5 ? 2.5 / spoken : 1);
            // A short burst is neither fluent nor accurate reading of a longer text.
            double shortfall = Math.min(1, integrity + 0.3);
            double fluency = noVoice ? 0 : clamp((voicedFrames / (double) (end - begin) - 0.3) / 0.5) * shortfall;
            double accuracy = clarity(0, voiced.length) * shortfall;
            double standard = (accuracy + fluency) / 2;
            double total = 0.4 * accuracy + 0.3 * integrity + 0.3 * fluency;

            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" ?>\n<xml_result>\n");
            xml.append("<").append(category).append(" lan=\"").append(lan).append("\" type=\"study\">\n<rec_paper>\n");
            xml.append("<read_chapter").append(pos(begin, end))
                    .append(attr("content", joinAll()))
                    .append(attr("except_info", noVoice ? EXCEPT_NO_VOICE : "0"))
                    .append(attr("is_rejected", noVoice ? "true" : "false"))
                    .append(attr("word_count", String.valueOf(wordCount)))
                    .append(score("total_score", total)).append(score("accuracy_score", accuracy))
                    .append(score("fluency_score", fluency)).append(score("integrity_score", integrity))
                    .append(score("standard_score", standard)).append(">\n");

            // The voiced span is shared out over the words by their syllables.
            int span = end - begin;
            int syllablesBefore = 0;
            int globalIndex = 0;
            for (int s = 0; s < sentences.size(); s++) {
                List<String> words = sentences.get(s);
                int sentenceSyllables = 0;
                for (String word : words) {
                    sentenceSyllables += syllables(word);
                }
                int sBegin = begin + span * syllablesBefore / Math.max(1, syllableCount);
                int sEnd = begin + span * (syllablesBefore + sentenceSyllables) / Math.max(1, syllableCount);
                double sVoiced = countVoiced(sBegin, sEnd) / (double) Math.max(1, sEnd - sBegin);
                double sAccuracy = clarity(sBegin, sEnd) * (noVoice ? 0 : 1);
                double sFluency = noVoice ? 0 : clamp((sVoiced - 0.3) / 0.5);
                xml.append("<sentence").append(pos(sBegin, sEnd))
                        .append(attr("content", join(words)))
                        .append(attr("index", String.valueOf(s)))
                        .append(attr("word_count", String.valueOf(words.size())))
                        .append(score("total_score", 0.6 * sAccuracy + 0.4 * sFluency))
                        .append(score("accuracy_score", sAccuracy)).append(score("fluency_score", sFluency))
                        .append(score("standard_score", (sAccuracy + sFluency) / 2)).append(">\n");
                for (int w = 0; w < words.size(); w++) {
                    String word = words.get(w);
                    // Word positions are not aligned to the speech, unlike the iFlytek engine. The
                    // voiced span is cut in proportion to syllable counts. For example, with a
                    // span of 100 frames, 4 syllables in all and 1 syllable before a 2-syllable
                    // word, the word gets begin+25 to begin+75.
                    int wBegin = begin + span * syllablesBefore / Math.max(1, syllableCount);
                    syllablesBefore += syllables(word);
                    int wEnd = begin + span * syllablesBefore / Math.max(1, syllableCount);
                    boolean heard = countVoiced(wBegin, wEnd) > 0;
                    double wordScore = heard ? 0.5 * clarity(wBegin, wEnd)
                            + 0.5 * clamp(countVoiced(wBegin, wEnd) / (double) Math.max(1, wEnd - wBegin) / 0.7) : 0;
                    xml.append("<word").append(pos(wBegin, wEnd))
                            .append(attr("content", word))
                            .append(attr("dp_message", heard ? "0" : "16"))
                            .append(attr("global_index", String.valueOf(globalIndex++)))
                            .append(attr("index", String.valueOf(w)))
                            .append(score("total_score", wordScore)).append(">\n");
                    // Exactly one syll per word, covering the whole word with the word's text and
                    // score, and serr_msg and syll_accent are always 0. The iFlytek engine splits
                    // a word into its real syllables.
                    xml.append("<syll").append(pos(wBegin, wEnd))
                            .append(attr("content", word))
                            .append(attr("serr_msg", "0"))
                            .append(attr("syll_accent", "0"))
                            .append(score("syll_score", wordScore)).append(">\n");
                    // Each letter is one phone with an equal share of the word's frames. For
                    // example, the letters of "cat" over frames 30..60 get 30..40, 40..50 and
                    // 50..60. The iFlytek engine reports phonemes here instead.
                    for (int p = 0; p < word.length(); p++) {
                        int pBegin = wBegin + (wEnd - wBegin) * p / word.length();
                        int pEnd = wBegin + (wEnd - wBegin) * (p + 1) / word.length();
                        xml.append("<phone").append(pos(pBegin, pEnd))
                                .append(attr("content", word.substring(p, p + 1).toLowerCase(Locale.US)))
                                .append(attr("dp_message", countVoiced(pBegin, pEnd) > 0 ? "0" : "16"))
                                .append("/>\n");
                    }
                    xml.append("</syll>\n</word>\n");
                }
                xml.append("</sentence>\n");
            }
            xml.append("</read_chapter>\n</rec_paper>\n</").append(category).append(">\n</xml_result>\n");
            return xml.toString();
        }

        private String joinAll() {
            List<String> all = new ArrayList<>();
            for (List<String> words : sentences) {
                all.addAll(words);
            }
            return join(all);
        }

        private static String join(List<String> words) {
            return TextUtils.join(" ", words);
        }

        private static String pos(int begin, int end) {
            return attr("beg_pos", String.valueOf(begin)) + attr("end_pos", String.valueOf(end));
        }

        /** A 0..1 measure as a 0..5 score. */
        private static String score(String name, double value) {
            return attr(name, String.format(Locale.US, "%.6f", 5 * clamp(value)));
        }

        private static String attr(String name, String value) {
            String escaped = value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                    .replace("\"", "&quot;");
            return " " + name + "=\"" + escaped + "\"";
        }
    }
}
