/*
 * Supplies fixed in-memory bean lists so screens can be filled without a server. Each static
 * method builds a new ArrayList on every call and repeats one set of field values a fixed number
 * of times, so callers may change the result freely.
 */
package com.syvotix.english.children.ui.dummy;

import com.syvotix.english.children.R;
import com.syvotix.english.children.bean.ComboBean;
import com.syvotix.english.children.bean.MycourseBean;
import com.syvotix.english.children.bean.QualityCourseBean;
import com.syvotix.english.children.bean.TeacherListBean;
import com.syvotix.english.children.bean.YuekeDateBean;
import com.syvotix.english.children.bean.YuekeItemTeacherBean;

import java.util.ArrayList;
import java.util.List;

public class MockService {
    /**
     * Returns 15 entries that all share the same week, date and time text.
     */
    public static List<YuekeDateBean> mockYuekeDate() {
        List<YuekeDateBean> yuekeDateBean = new ArrayList<>();

        for (int i = 0; i < 15; i++) {
            YuekeDateBean yuekeDate = new YuekeDateBean();
            yuekeDate.setWeek("周一");
            yuekeDate.setDate("2017/11/14");
            yuekeDate.setTime("17:00-18:00");
            yuekeDateBean.add(yuekeDate);
        }
        return yuekeDateBean;
    }

    /**
     * Returns 3 entries with only the tool field set; week, date and time are left at the bean's
     * defaults.
     */
    public static List<YuekeDateBean> mockYuekeTool() {
        List<YuekeDateBean> yuekeToolBean = new ArrayList<>();

        for (int i = 0; i < 3; i++) {
            YuekeDateBean yuekeTool = new YuekeDateBean();
            yuekeTool.setTool("QQ");
            yuekeToolBean.add(yuekeTool);
        }
        return yuekeToolBean;
    }

    /**
     * Returns 4 identical teachers; the info text joins four repeated segments, giving a long
     * multi-line string.
     */
    public static List<TeacherListBean> mockTeacherList() {
        List<TeacherListBean> teacherListBean = new ArrayList<>();

        for (int i = 0; i < 4; i++) {
            TeacherListBean teacher = new TeacherListBean();
            teacher.setName("YOYI");
            teacher.setFrom("来自：中国");
            teacher.setInfo("我是谁，我来自哪里我是谁，我来自哪里我是谁，我来自哪里我是谁，我来自哪里我是谁，我来自哪里" +
                    "我是谁，我来自哪里我是谁，我来自哪里我是谁，我来自哪里我是谁，我来自哪里我是谁，我来自哪里" +
                    "我是谁，我来自哪里我是谁，我来自哪里我是谁，我来自哪里我是谁，我来自哪里我是谁，我来自哪里" +
                    "我是谁，我来自哪里我是谁，我来自哪里我是谁，我来自哪里我是谁，我来自哪里我是谁，我来自哪里");
            teacherListBean.add(teacher);
        }
        return teacherListBean;
    }

    /**
     * Returns 7 identical courses with English title, Chinese title and age range set.
     */
    public static List<MycourseBean> mockMyCourse() {
        List<MycourseBean> mycourseBeen = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            MycourseBean mycourseBeen2 = new MycourseBean();
            mycourseBeen2.setEtitle("Plugin Updates");
            mycourseBeen2.setCtitle("插件更新");
            mycourseBeen2.setAge("3-7岁");
            mycourseBeen.add(mycourseBeen2);
        }
        return mycourseBeen;
    }

    /**
     * Returns 2 identical quality courses with titles, age and aim set.
     */
    public static List<QualityCourseBean> mockQualityCourse() {
        List<QualityCourseBean> mycourseBeen = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            QualityCourseBean mycourseBeen2 = new QualityCourseBean();
            mycourseBeen2.setEtitle("yang or lang");
            mycourseBeen2.setCtitle("喜羊羊与灰太狼");
            mycourseBeen2.setAge("3-7岁");
            mycourseBeen2.setAim("让熊孩子能上天");
            mycourseBeen.add(mycourseBeen2);
        }
        return mycourseBeen;
    }

    /**
     * Same values as mockQualityCourse but 30 entries, enough for a list that needs scrolling.
     */
    public static List<QualityCourseBean> mockMoreCourse() {
        List<QualityCourseBean> mycourseBeen = new ArrayList<>();
        for (int i = 0; i < 30; i++) {
            QualityCourseBean mycourseBeen2 = new QualityCourseBean();
            mycourseBeen2.setEtitle("yang or lang");
            mycourseBeen2.setCtitle("喜羊羊与灰太狼");
            mycourseBeen2.setAge("3-7岁");
            mycourseBeen2.setAim("让熊孩子能上天");
            mycourseBeen.add(mycourseBeen2);
        }
        return mycourseBeen;
    }

    public static List<YuekeItemTeacherBean> yuekeItemTeacherList() {
        List<YuekeItemTeacherBean> YuekeItemTeacherList = new ArrayList<>();

        // Returns 12 teachers whose names carry the index, giving sdfsad0 through sdfsad11, so the
        // rows can be told apart.
        for (int i = 0; i < 12; i++) {
            YuekeItemTeacherBean mycourseBeen = new YuekeItemTeacherBean();
            // The image alternates by parity: i = 0 gets icon_qido, i = 1 gets class_img_women,
            // and so on.
            if (i % 2 == 0) {
                mycourseBeen.setImg(R.drawable.icon_qido);
            } else {
                mycourseBeen.setImg(R.drawable.class_img_women);
            }
            mycourseBeen.setName("sdfsad" + i);
            YuekeItemTeacherList.add(mycourseBeen);
        }
        return YuekeItemTeacherList;
    }

    public static List<ComboBean> mockMycombo() {
        List<ComboBean> mycourseBeen = new ArrayList<>();
        // Returns 15 combos that all share one id, so the id cannot tell them apart.
        for (int i = 0; i < 15; i++) {
            ComboBean mycourseBeen2 = new ComboBean();
            mycourseBeen2.setTitle("国际套餐(月套餐)");
            mycourseBeen2.setId("fkajfjkflka");
            mycourseBeen2.setDetails("180节课");
            mycourseBeen2.setDeadline("12个月");
            mycourseBeen2.setTime("2017-11-24");
            mycourseBeen2.setMoney("￥388888");
            mycourseBeen.add(mycourseBeen2);
        }
        return mycourseBeen;
    }
}
