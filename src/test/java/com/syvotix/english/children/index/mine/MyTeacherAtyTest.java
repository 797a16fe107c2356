/*
 * Walks from the tutor list to a tutor's detail page and, when the list was opened for booking, on
 * to the booking screen. Each test starts from the list, waits for its two rows to be bound,
 * clicks a row and builds the detail activity from the intent that click started. The booking test
 * sends a course id and a booking flag; these ride along to the detail page, which shows the book
 * button and passes the course id, the tutor id and the tutor name to the booking screen. Without
 * those extras the detail page hides the book button. The shared next helper pops the next started
 * intent and checks its target class.
 */
package com.syvotix.english.children.index.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvotix.english.children.Backend;
import com.syvotix.english.children.R;
import com.syvotix.english.children.index.yueke.YuekeDetailsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** 选择老师 → the tutor's detail → booking. */
@RunWith(RobolectricTestRunner.class)
public class MyTeacherAtyTest {
    private static final String PHONE = "13800000041";

    @Rule
    public Backend backend = new Backend();

    /**
     * The user is granted VIP on the server before logging in, so the login sees a member account.
     */
    @Before
    public void vipUser() {
        backend.server.grantVip(PHONE);
        backend.login(PHONE);
    }

    @Test
    public void tutorListOpensDetailThatLeadsToBooking() {
        // as the booking tab's "go to class" starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyTeacherAty.class);
        // This course id is expected to reach the booking intent unchanged.
        intent.putExtra("coid", 7);
        // This flag is the difference from the second test, whose detail page keeps the book
        // button hidden.
        intent.putExtra("yueke", true);
        MyTeacherAty list = Robolectric.buildActivity(MyTeacherAty.class, intent).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_teacher);
        // The rows come from the backend, so the test waits for both the item count and a bound
        // holder at position 1.
        Backend.await(() -> rows.getAdapter().getItemCount() == 2 && rows.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Jack", text(rows.findViewHolderForAdapterPosition(1).itemView, R.id.tv_name));

        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detailIntent = next(TeacherDetailAty.class);
        TeacherDetailAty detail = Robolectric.buildActivity(TeacherDetailAty.class, detailIntent).setup().get();
        // The detail content loads asynchronously; the specialty text marks that it has arrived.
        Backend.await(() -> "自然拼读".equals(text(detail.getWindow().getDecorView(), R.id.tv_shanchang_msg)));
        assertEquals("Hello! I am Jack. Let us read stories together.", text(detail.getWindow().getDecorView(), R.id.tv_ziwojieshao_msg));
        // the students' impressions, one tag each
        ViewGroup tags = detail.findViewById(R.id.id_flowlayout);
        // The students' impressions arrive as two tags, in order.
        assertEquals(2, tags.getChildCount());
        assertEquals("活泼", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals("专业", ((TextView) tags.getChildAt(1)).getText().toString());
        // The language switch replaces the introduction text with the Chinese version.
        detail.findViewById(R.id.tv_cn).performClick();
        assertEquals("来自美国的 Jack 老师，擅长绘本阅读。", text(detail.getWindow().getDecorView(), R.id.tv_ziwojieshao_msg));
        ShadowLooper.idleMainLooper(); // ButterKnife takes the next click once the looper has run

        // the audio introduction plays
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Backend.click(detail.findViewById(R.id.iv_play));
        // The activity keeps its player in a private field named mPlayer, read here by reflection.
        assertTrue(ReflectionHelpers.<MediaPlayer>getField(detail, "mPlayer").isPlaying());

        View book = detail.findViewById(R.id.tv_commit);
        assertEquals(View.VISIBLE, book.getVisibility());
        book.performClick();
        Intent booking = next(YuekeDetailsActivity.class);
        assertEquals(7, booking.getIntExtra("coid", 0));
        // The tutor id comes from the backend's data for this tutor, not from anything the test
        // sent.
        assertEquals(502, booking.getIntExtra("tuid", 0));
        assertEquals("Jack", booking.getStringExtra("teacherName"));
    }

    @Test
    public void myTeachersWithoutBookingHideTheBookButton() {
        // as the mine tab's "my teacher" starts it: no extras
        MyTeacherAty list = Robolectric.buildActivity(MyTeacherAty.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_teacher);
        Backend.await(() -> rows.getAdapter().getItemCount() == 2 && rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        TeacherDetailAty detail = Robolectric.buildActivity(TeacherDetailAty.class, next(TeacherDetailAty.class)).setup().get();
        // Only checks that the button is not VISIBLE, so either GONE or INVISIBLE passes.
        assertTrue(detail.findViewById(R.id.tv_commit).getVisibility() != View.VISIBLE);
    }

    /**
     * Fails if no activity was started, because getComponent is called on a null intent.
     */
    private static Intent next(Class<?> expected) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
