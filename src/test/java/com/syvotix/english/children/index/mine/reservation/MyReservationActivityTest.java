/*
 * Checks the booked-lessons screen against a lesson that bookedLesson books through the API rather
 * than through the UI. The row shows the tutor name and the classroom tool. Cancelling through the
 * row's button and the confirmation dialog empties the list, frees the 09:00 slot and leaves the
 * student with no reservations. The tool hint opens a guide screen whose content is a video
 * player. coid and day, set before each test, are reused by freeHours so that it queries the same
 * tutor and date that were booked. Every request map goes through signed before use.
 */
package com.syvotix.english.children.index.mine.reservation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.syvotix.english.children.Backend;
import com.syvotix.english.children.R;
import com.syvotix.english.children.bean.token_version.PrimarySchool_Step2_GetTutorAvilibelDuration_Item;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.net.SyvotixApiService;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 我的预约: the booked lessons, cancelling one, and the classroom-tool guide. */
@RunWith(RobolectricTestRunner.class)
public class MyReservationActivityTest {
    private static final String PHONE = "13800000031";
    /**
     * Tutor id used for booking and slot queries; the row is expected to show the name "Jack".
     */
    private static final int JACK = 502;

    @Rule
    public Backend backend = new Backend();

    /**
     * Set in bookedLesson from the child index and read again by freeHours; day is the first free
     * date the API lists.
     */
    private int coid;
    private String day;

    /** A member with one lesson booked with Jack at 09:00 on his first free day. */
    @Before
    public void bookedLesson() {
        backend.server.grantVip(PHONE);
        backend.login(PHONE);
        // The child index supplies the COID that every booking request below carries.
        coid = api().Child_GetChildIndex(signed(new HashMap<>())).blockingFirst().getBody().getCOID();
        Map<String, String> dates = new HashMap<>();
        dates.put("COID", coid + "");
        dates.put("TUID", JACK + "");
        // get(0) takes the first available date and fails if the tutor has none.
        day = api().PrimarySchool_Step1_GetTutorAvilibelDate(signed(dates)).blockingFirst().getBody().get(0).getTime();
        // Copies dates, so COID and TUID carry over to the booking. SelectTime joins the day and
        // "09:00" with a space, and ClassTools "1" is what the row later shows as "A-Classroom".
        Map<String, String> book = new HashMap<>(dates);
        book.put("SelectTime", day + " 09:00");
        book.put("ClassTools", "1");
        // Error code 0 marks a successful booking; checking it here keeps the tests from running
        // against a lesson that was never booked.
        assertEquals(0, api().PrimarySchool_Step4_BookClass(signed(book)).blockingFirst().getErrorCode());
    }

    @Test
    public void cancelRemovesTheLessonAndFreesTheSlot() {
        RecyclerView rows = openList();
        assertEquals("Jack", text(rows, R.id.tv_order_name));
        assertEquals("A-Classroom", text(rows, R.id.tv_tool));
        // Before cancelling, 09:00 is absent from the tutor's free hours that day, so its return
        // after cancelling shows the slot was freed.
        assertFalse(freeHours().contains("09:00"));

        // Position 0 is the only row, and its holder exists because openList waited for it.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.dbv_order_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_bt_right).performClick();
        Backend.await(() -> rows.getAdapter().getItemCount() == 0);
        assertTrue(freeHours().contains("09:00"));
        // Checks the backend as well as the screen: the student's reservation list is empty.
        assertTrue(api().GetStudentReservation(signed(new HashMap<>())).blockingFirst().getBody().getLessonList().isEmpty());
    }

    @Test
    public void classroomToolHintOpensTheGuideVideo() {
        RecyclerView rows = openList();
        View hint = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.v_tools);
        assertEquals(View.VISIBLE, hint.getVisibility());
        hint.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ClassToolsStudyAty.class.getName(), next.getComponent().getClassName());
        // The guide is built from the captured intent, so it gets the same extras the hint put in.
        ClassToolsStudyAty guide = Robolectric.buildActivity(ClassToolsStudyAty.class, next).setup().get();
        View content = ((android.view.ViewGroup) guide.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(content instanceof StandardGSYVideoPlayer);
    }

    /** The screen as the mine tab and the booking tab start it: no extras. */
    private RecyclerView openList() {
        MyReservationActivity screen = Robolectric.buildActivity(MyReservationActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.rlv_order);
        // Waits for both a count of 1 and a bound holder at position 0, because the count can
        // reach 1 before the row has been laid out.
        Backend.await(() -> rows.getAdapter().getItemCount() == 1 && rows.findViewHolderForAdapterPosition(0) != null);
        return rows;
    }

    /**
     * Collects getHour of every free slot for the booked COID, tutor and day.
     */
    private List<String> freeHours() {
        Map<String, String> map = new HashMap<>();
        map.put("COID", coid + "");
        map.put("TUID", JACK + "");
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

    /**
     * Runs encryptParameter on the map in place and returns the same map, so a new HashMap can be
     * signed inline.
     */
    private static Map<String, String> signed(Map<String, String> map) {
        SyvotixEncipherUtils.encryptParameter(map);
        return map;
    }

    /**
     * Reads from the row at position 0 only, which is the single booked lesson.
     */
    private static String text(RecyclerView list, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(id)).getText().toString();
    }
}
