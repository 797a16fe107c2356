/*
 * Read-only response tree for one open class: DataBeanX wraps a list of OpenClassListBean, each of
 * which wraps DataBean entries holding the class's image, texts, time, Status, IsSignUp and a
 * TeacherList. Every field is set once by reflection from a key spelled exactly like it. The
 * IsSignUp setter is the only way to change the parsed tree afterwards.
 */
package com.syvotix.english.children.bean.public_class;

import java.util.List;

/**
 * GetOpenClassInfo 的返回: data.OpenClassList[0].data[0] is the class, with its teachers.
 */
public class GetOpenClassInfo {

    /**
     * Top-level result code; as a primitive it reads 0 when the key is absent.
     */
    private int code;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {

        private List<OpenClassListBean> OpenClassList;

        public List<OpenClassListBean> getOpenClassList() {
            return OpenClassList;
        }

        public static class OpenClassListBean {

            private List<DataBean> data;

            public List<DataBean> getData() {
                return data;
            }

            public static class DataBean {

                private String PathImg;
                private String Synopsis;
                private String Highlights;
                private String ApplyCrowd;
                private String DateTime;
                /**
                 * Status and IsSignUp are primitives, so a missing key leaves 0 rather than null.
                 */
                private int Status;
                private int IsSignUp;
                /**
                 * Left null rather than empty when the key is missing, so check it before
                 * iterating.
                 */
                private List<TeacherListBean> TeacherList;

                public String getPathImg() {
                    return PathImg;
                }

                public String getSynopsis() {
                    return Synopsis;
                }

                public String getHighlights() {
                    return Highlights;
                }

                public String getApplyCrowd() {
                    return ApplyCrowd;
                }

                public String getDateTime() {
                    return DateTime;
                }

                public int getStatus() {
                    return Status;
                }

                public int getIsSignUp() {
                    return IsSignUp;
                }

                /**
                 * The only mutator in the whole tree; it changes this parsed object and nothing
                 * else in the tree.
                 */
                public void setIsSignUp(int isSignUp) {
                    IsSignUp = isSignUp;
                }

                public List<TeacherListBean> getTeacherList() {
                    return TeacherList;
                }

                public static class TeacherListBean {

                    private String TeacherName;
                    private String TeacherImg;
                    private String Introduce;

                    public String getTeacherName() {
                        return TeacherName;
                    }

                    public String getTeacherImg() {
                        return TeacherImg;
                    }

                    public String getIntroduce() {
                        return Introduce;
                    }
                }
            }
        }
    }
}
