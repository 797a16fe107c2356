/*
 * Robolectric tests for booking a tutor's lesson, run as a member account whose COID is fetched in
 * @Before. chooseFirstSlot() taps a date, a time and a tool in that order, each after the list it
 * needs has loaded. Each test then submits and checks what follows: the success dialog and the
 * reservation list, a refusal when the slot was booked meanwhile through the API, or a
 * teenager-password prompt for a late slot. freeHours() and the other direct calls check the
 * server's view afterwards.
 */
package com.syvotix.english.children.index.yueke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.syvotix.english.children.Backend;
import com.syvotix.english.children.R;
import com.syvotix.english.children.bean.token_version.GetStudentReservation;
import com.syvotix.english.children.bean.token_version.PrimarySchool_Step2_GetTutorAvilibelDuration_Item;
import com.syvotix.english.children.index.mine.reservation.MyReservationActivity;
import com.syvotix.english.children.index.mine.setting.teenager.CodeEditText;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.net.SyvotixApiService;
import com.syvotix.english.children.ui.view.FlowTagLayout;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Booking a tutor's free slot: date, time, tool, submit (PrimarySchool_Step1..4). */
@RunWith(RobolectricTestRunner.class)
public class YuekeDetailsActivityTest {
    private static final String PHONE = "13800000021";
    /**
     * Tutor ids passed as the "tuid" extra and as the TUID request field.
     */
    private static final int EMMA = 501;
    private static final int JACK = 502;

    @Rule
    public Backend backend = new Backend();

    private int coid;

    @Before
    public void vipUser() {
        backend.server.grantVip(PHONE);
        backend.login(PHONE);
        coid = api().Child_GetChildIndex(signed(new HashMap<>())).blockingFirst().getBody().getCOID();
    }

    @Test
    public void bookingTakesTheSlotAndShowsInReservations() {
        YuekeDetailsActivity screen = open(EMMA, "Emma");
        String day = chooseFirstSlot(screen);
        screen.findViewById(R.id.dbv_yueke_submit).performClick();
        Backend.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title) != null
                && "约课成功！".equals(text(ShadowDialog.getLatestDialog(), R.id.dialog_title)));
        // After booking, the server no longer offers 18:00 for that day.
        assertFalse(freeHours(day).contains("18:00"));

        // "不需要" leads to the reservations, where the lesson is listed
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt_right).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MyReservationActivity.class.getName(), next.getComponent().getClassName());
        MyReservationActivity list = Robolectric.buildActivity(MyReservationActivity.class, next).setup().get();
        RecyclerView rows = list.findViewById(R.id.rlv_order);
        Backend.await(() -> rows.getAdapter().getItemCount() == 1 && rows.findViewHolderForAdapterPosition(0) != null);
        assertEquals("Emma", text(rows, 0, R.id.tv_order_name));
        // The attend time begins with the chosen day and the slot's start time, e.g. day + "
        // 18:00".
        assertTrue(text(rows, 0, R.id.tv_attend_time).startsWith(day + " 18:00"));
    }

    @Test
    public void slotBookedMeanwhileIsRefused() {
        YuekeDetailsActivity screen = open(EMMA, "Emma");
        String day = chooseFirstSlot(screen);
        // the same slot goes to another booking before this one is sent
        Map<String, String> map = new HashMap<>();
        map.put("COID", coid + "");
        map.put("TUID", EMMA + "");
        map.put("SelectTime", day + " 18:00");
        map.put("ClassTools", "1");
        assertEquals(0, api().PrimarySchool_Step4_BookClass(signed(map)).blockingFirst().getErrorCode());

        screen.findViewById(R.id.dbv_yueke_submit).performClick();
        Backend.await(() -> "该时间已被预约，请重新选择".equals(ShadowToast.getTextOfLatestToast()));
        GetStudentReservation reservations = api().GetStudentReservation(signed(new HashMap<>())).blockingFirst().getBody();
        // Only the direct booking exists; the screen's attempt added nothing.
        assertEquals(1, reservations.getLessonList().size());
    }

    @Test
    public void teenagerModeAsksForThePasswordInARestrictedPeriod() {
        // a pupil (identity 2) whose guardian turned teenager mode on with a password
        Map<String, String> identity = new HashMap<>();
        // Sets the account's identity to 2 through UpdateUserClassify, then turns teenager mode on
        // with password "2468".
        identity.put("type", "1");
        identity.put("PowerClassify", "2");
        api().UpdateUserClassify(signed(identity)).blockingFirst();
        Map<String, String> youth = new HashMap<>();
        youth.put("YouthPwd", SyvotixEncipherUtils.encipherAES("2468"));
        youth.put("IsOpen", "true");
        api().OpenUserYouthLimit(signed(youth)).blockingFirst();

        // Jack's 22:30 lies in the restricted period (22:00 to 6:00)
        YuekeDetailsActivity screen = open(JACK, "Jack");
        RecyclerView dates = screen.findViewById(R.id.rlv_date);
        Backend.await(() -> dates.getAdapter().getItemCount() > 0 && dates.findViewHolderForAdapterPosition(0) != null);
        dates.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_date).performClick();
        RecyclerView times = screen.findViewById(R.id.rlv_time);
        // Jack offers three slots that day, and the third is 22:30–22:55.
        Backend.await(() -> times.getAdapter().getItemCount() == 3 && times.findViewHolderForAdapterPosition(2) != null);
        assertEquals("22:30-22:55", text(times, 2, R.id.tv_item_time));
        times.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.view_time).performClick();
        FlowTagLayout tools = screen.findViewById(R.id.tools_flow_layout);
        // Jack offers one tool here, where Emma offers two.
        Backend.await(() -> tools.getChildCount() == 1);
        tools.getChildAt(0).performClick();
        screen.findViewById(R.id.dbv_yueke_submit).performClick();

        // the guardian's password, then the booking
        Backend.await(() -> screen.findViewById(R.id.cet) != null && screen.findViewById(R.id.cet).isShown());
        assertTrue(((TextView) screen.findViewById(R.id.tv_msg)).getText().toString().endsWith("为青少年模式限制时段，请输入青少年模式密码"));
        ((CodeEditText) screen.findViewById(R.id.cet)).append("2468");
        Backend.await(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title) != null
                && "约课成功！".equals(text(ShadowDialog.getLatestDialog(), R.id.dialog_title)));
    }

    /** The screen as TeacherDetailAty starts it. */
    private YuekeDetailsActivity open(int tuid, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YuekeDetailsActivity.class);
        intent.putExtra("coid", coid);
        intent.putExtra("tuid", tuid);
        intent.putExtra("teacherName", name);
        return Robolectric.buildActivity(YuekeDetailsActivity.class, intent).setup().get();
    }

    /** Taps the first date, its first time and the first tool; gives the date. */
    private static String chooseFirstSlot(YuekeDetailsActivity screen) {
        RecyclerView dates = screen.findViewById(R.id.rlv_date);
        // Emma's first date is expected to offer three slots, the first being 18:00–18:25; each
        // list must be bound before it is tapped.
        Backend.await(() -> dates.getAdapter().getItemCount() == 5 && dates.findViewHolderForAdapterPosition(0) != null);
        String day = text(dates, 0, R.id.tv_date);
        dates.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_date).performClick();
        RecyclerView times = screen.findViewById(R.id.rlv_time);
        Backend.await(() -> times.getAdapter().getItemCount() == 3 && times.findViewHolderForAdapterPosition(0) != null);
        assertEquals("18:00-18:25", text(times, 0, R.id.tv_item_time));
        times.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_time).performClick();
        FlowTagLayout tools = screen.findViewById(R.id.tools_flow_layout);
        Backend.await(() -> tools.getChildCount() == 2);
        tools.getChildAt(0).performClick();
        // Once date, time and tool are picked, the submit bar is visible.
        assertTrue(screen.findViewById(R.id.dbv_yueke_submit).isShown());
        return day;
    }

    /**
     * Asks the server for Emma's free slots on the given day and collects their hour strings, such
     * as "18:00".
     */
    private List<String> freeHours(String day) {
        Map<String, String> map = new HashMap<>();
        map.put("COID", coid + "");
        map.put("TUID", EMMA + "");
        map.put("SelectTime", day);
        List<String> hours = new ArrayList<>();
        for (PrimarySchool_Step2_GetTutorAvilibelDuration_Item item
                : api().PrimarySchool_Step2_GetTutorAvilibelDuration(signed(map)).blockingFirst().getBody()) {
            hours.add(item.getHour());
        }
        return hours;
    }

    private static SyvotixApiService api() {
        return RetrofitClient.getInstance().getApiService();
    }

    private static Map<String, String> signed(Map<String, String> map) {
        SyvotixEncipherUtils.encryptParameter(map);
        return map;
    }

    /**
     * Needs the holder at that position to be bound; callers wait for it first, or this throws a
     * NullPointerException.
     */
    private static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
