/*
 * Holds the progress of one word type as sent by the server: an image URL, three learn counters
 * and three score counters for the word, memory and recognition parts, and the memoryType and
 * recognitionType codes. The class has no setters or constructors, so app code can only read these
 * values through the getters.
 */
package com.syvotix.english.children.bean.token_version;

public class Child_V2_WordTypeInfo {

    private String img_url;
    private int word_learn;
    private int memory_learm;
    private int recognition_learn;
    private int word_score;
    private int memory_score;
    private int recognition_score;
    private int memoryType;
    private int recognitionType;

    public String getImg_url() {
        return img_url;
    }

    public int getWord_learn() {
        return word_learn;
    }

    public int getMemory_learm() {
        return memory_learm;
    }

    public int getRecognition_learn() {
        return recognition_learn;
    }

    public int getWord_score() {
        return word_score;
    }

    public int getMemory_score() {
        return memory_score;
    }

    public int getRecognition_score() {
        return recognition_score;
    }

    public int getMemoryType() {
        return memoryType;
    }

    public int getRecognitionType() {
        return recognitionType;
    }
}
