/*
 * Holds two lists of course records, one of open classes and one of tense open classes, as plain
 * getter/setter beans. No method does more than read or write its field, so nothing is checked,
 * copied or defaulted: a list or string absent from the source stays null and an absent int stays
 * 0. Field names are capitalised like JSON keys. With a default Gson, such as the converter
 * RetrofitManager builds, keys must match field names exactly, so renaming a field silently drops
 * that value. The outer class and both nested classes are Serializable so the whole graph can be
 * written out together.
 */
package com.syvotix.roomlib.model;

import java.io.Serializable;
import java.util.List;

/**
 * Declares no serialVersionUID, so the JVM derives one from the class shape; adding or renaming
 * fields makes earlier serialized copies fail to read back.
 */
public class OpenClassTop implements Serializable {
    /**
     * For Java serialization to succeed, the list set here must itself be serializable, such as an
     * ArrayList.
     */
    private List<OpenClassListBean> OpenClassList;
    private List<TenseOpenClassListBean> TenseOpenClassList;

    /**
     * Returns the stored list itself, so callers that change it change this object's state.
     */
    public List<OpenClassListBean> getOpenClassList() {
        return OpenClassList;
    }

    /**
     * Stores the reference given, so later changes to the caller's list show through here.
     */
    public void setOpenClassList(List<OpenClassListBean> openClassList) {
        OpenClassList = openClassList;
    }

    public List<TenseOpenClassListBean> getTenseOpenClassList() {
        return TenseOpenClassList;
    }

    public void setTenseOpenClassList(List<TenseOpenClassListBean> tenseOpenClassList) {
        TenseOpenClassList = tenseOpenClassList;
    }

    /**
     * Static, so instances need no enclosing OpenClassTop and carry no hidden reference to one
     * when serialized.
     */
    public static class TenseOpenClassListBean implements Serializable {

        /**
         * VCID is an int, so a missing value reads as 0 and cannot be told apart from an id of 0.
         */
        private int VCID;
        /**
         * CourseTtile and CourseLeble are spelled as they stand; with name-based JSON mapping the
         * spelling must match the incoming keys, so correcting it loses the values.
         */
        private String CourseTtile;
        private String CourseImg;
        private String CourseLeble;
        private String Briefing;
        private String Subtitle;
        /**
         * ClassCount is kept as text while ExchangeCount is an int; callers that need a number
         * must parse ClassCount themselves and handle null or non-numeric text.
         */
        private String ClassCount;
        /**
         * UpdateTime and LiveTime are plain strings with no parsing, so any format check or time
         * zone handling falls to the caller.
         */
        private String UpdateTime;
        private int ExchangeCount;
        private String TeachSynopsis;
        private String TeachName;
        private String TeacherImg;
        /**
         * TagNames is one string, not a list; any splitting into separate tags is left to callers.
         */
        private String TagNames;
        private String LiveTime;

        public String getSubtitle() {
            return Subtitle;
        }

        public void setSubtitle(String subtitle) {
            Subtitle = subtitle;
        }

        public String getTeachSynopsis() {
            return TeachSynopsis;
        }

        public void setTeachSynopsis(String teachSynopsis) {
            TeachSynopsis = teachSynopsis;
        }

        public String getTeachName() {
            return TeachName;
        }

        public void setTeachName(String teachName) {
            TeachName = teachName;
        }

        public String getTeacherImg() {
            return TeacherImg;
        }

        public void setTeacherImg(String teacherImg) {
            TeacherImg = teacherImg;
        }

        /**
         * Unlike most setters here, this one takes a parameter with the field's own name, so this
         * is needed to reach the field.
         */
        public void setTagNames(String TagNames) {
            this.TagNames = TagNames;
        }

        public String getTagNames() {
            return TagNames;
        }

        public int getVCID() {
            return VCID;
        }

        public void setVCID(int VCID) {
            this.VCID = VCID;
        }

        public String getCourseTtile() {
            return CourseTtile;
        }

        public void setCourseTtile(String CourseTtile) {
            this.CourseTtile = CourseTtile;
        }

        public String getCourseImg() {
            return CourseImg;
        }

        public void setCourseImg(String CourseImg) {
            this.CourseImg = CourseImg;
        }

        public String getCourseLeble() {
            return CourseLeble;
        }

        public void setCourseLeble(String CourseLeble) {
            this.CourseLeble = CourseLeble;
        }

        public String getBriefing() {
            return Briefing;
        }

        public void setBriefing(String Briefing) {
            this.Briefing = Briefing;
        }

        public String getLiveTime() {
            return LiveTime;
        }

        public void setLiveTime(String liveTime) {
            this.LiveTime = liveTime;
        }

        public String getClassCount() {
            return ClassCount;
        }

        public void setClassCount(String ClassCount) {
            this.ClassCount = ClassCount;
        }

        public String getUpdateTime() {
            return UpdateTime;
        }

        public void setUpdateTime(String UpdateTime) {
            this.UpdateTime = UpdateTime;
        }

        public int getExchangeCount() {
            return ExchangeCount;
        }

        public void setExchangeCount(int ExchangeCount) {
            this.ExchangeCount = ExchangeCount;
        }
    }

    /**
     * Same nested, serializable bean pattern as TenseOpenClassListBean, with OpenClassid as its id
     * field in place of VCID.
     */
    public static class OpenClassListBean implements Serializable {

        private int OpenClassid;
        private String Title;
        private String Subtitle;
        private String Synopsis;
        private String PathImg;
        private String ApplyCrowd;
        private String Highlights;
        /**
         * SignUpCount, LessonFull, LessonStatus, IsSignUp and Status are ints with no range
         * enforced; each is 0 when never set.
         */
        private int SignUpCount;
        /**
         * DateTime, ServiceTime and EndLiveTime are strings, so comparing them as times needs
         * parsing by the caller.
         */
        private String DateTime;
        private String ServiceTime;
        private String EndLiveTime;
        private int ClassRoomToolId;
        /**
         * Prices are strings, so no rounding or currency handling happens here and arithmetic
         * needs explicit parsing.
         */
        private String CurrentPrice;
        private String OriginalPrice;
        private int LessonFull;
        private int LessonStatus;
        private int IsSignUp;
        private String Serial;
        private String ConfuserPwd;
        private String TagNames;
        private int Status;
        private String TeachSynopsis;
        private String TeachName;
        private String TeacherImg;
        /**
         * ClassroomUrl is stored as given, with no check that it is a well-formed URL.
         */
        private String ClassroomUrl;

        public int getOpenClassid() {
            return OpenClassid;
        }

        /**
         * Setter parameters here are lower-cased, so the plain assignment reaches the capitalised
         * field without this.
         */
        public void setOpenClassid(int openClassid) {
            OpenClassid = openClassid;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String title) {
            Title = title;
        }

        public String getSubtitle() {
            return Subtitle;
        }

        public void setSubtitle(String subtitle) {
            Subtitle = subtitle;
        }

        public String getSynopsis() {
            return Synopsis;
        }

        public void setSynopsis(String synopsis) {
            Synopsis = synopsis;
        }

        public String getPathImg() {
            return PathImg;
        }

        public void setPathImg(String pathImg) {
            PathImg = pathImg;
        }

        public String getApplyCrowd() {
            return ApplyCrowd;
        }

        public void setApplyCrowd(String applyCrowd) {
            ApplyCrowd = applyCrowd;
        }

        public String getHighlights() {
            return Highlights;
        }

        public void setHighlights(String highlights) {
            Highlights = highlights;
        }

        public int getSignUpCount() {
            return SignUpCount;
        }

        public void setSignUpCount(int signUpCount) {
            SignUpCount = signUpCount;
        }

        public String getDateTime() {
            return DateTime;
        }

        public void setDateTime(String dateTime) {
            DateTime = dateTime;
        }

        public String getServiceTime() {
            return ServiceTime;
        }

        public void setServiceTime(String serviceTime) {
            ServiceTime = serviceTime;
        }

        public String getEndLiveTime() {
            return EndLiveTime;
        }

        public void setEndLiveTime(String endLiveTime) {
            EndLiveTime = endLiveTime;
        }

        public int getClassRoomToolId() {
            return ClassRoomToolId;
        }

        public void setClassRoomToolId(int classRoomToolId) {
            ClassRoomToolId = classRoomToolId;
        }

        public String getCurrentPrice() {
            return CurrentPrice;
        }

        public void setCurrentPrice(String currentPrice) {
            CurrentPrice = currentPrice;
        }

        public String getOriginalPrice() {
            return OriginalPrice;
        }

        public void setOriginalPrice(String originalPrice) {
            OriginalPrice = originalPrice;
        }

        public int getLessonFull() {
            return LessonFull;
        }

        public void setLessonFull(int lessonFull) {
            LessonFull = lessonFull;
        }

        public int getLessonStatus() {
            return LessonStatus;
        }

        public void setLessonStatus(int lessonStatus) {
            LessonStatus = lessonStatus;
        }

        public int getIsSignUp() {
            return IsSignUp;
        }

        public void setIsSignUp(int isSignUp) {
            IsSignUp = isSignUp;
        }

        public String getSerial() {
            return Serial;
        }

        public void setSerial(String serial) {
            Serial = serial;
        }

        public String getConfuserPwd() {
            return ConfuserPwd;
        }

        public void setConfuserPwd(String confuserPwd) {
            ConfuserPwd = confuserPwd;
        }

        public String getTagNames() {
            return TagNames;
        }

        public void setTagNames(String tagNames) {
            TagNames = tagNames;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
        }

        public String getTeachSynopsis() {
            return TeachSynopsis;
        }

        public void setTeachSynopsis(String teachSynopsis) {
            TeachSynopsis = teachSynopsis;
        }

        public String getTeachName() {
            return TeachName;
        }

        public void setTeachName(String teachName) {
            TeachName = teachName;
        }

        public String getTeacherImg() {
            return TeacherImg;
        }

        public void setTeacherImg(String teacherImg) {
            TeacherImg = teacherImg;
        }

        public String getClassroomUrl() {
            return ClassroomUrl;
        }

        public void setClassroomUrl(String classroomUrl) {
            ClassroomUrl = classroomUrl;
        }
    }
}
