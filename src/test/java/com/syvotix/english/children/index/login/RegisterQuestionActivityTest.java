/*
 * Signs in and walks the post-registration questionnaire. The number of questions is read from the
 * next button's label once the list has loaded. Each page is answered before the next click, and
 * the last page is finished with a separate button. Home must open with a RecordQuestionEvent
 * extra of 2.
 */
package com.syvotix.english.children.index.login;

import static com.syvotix.english.children.Backend.click;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvotix.english.children.Backend;
import com.syvotix.english.children.R;
import com.syvotix.english.children.index.IndexAty;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The questionnaire after registration: one question a page, answered before the next, then home. */
@RunWith(RobolectricTestRunner.class)
public class RegisterQuestionActivityTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void answeredQuestionnaireGoesHome() {
        backend.login("13800000041");
        RegisterQuestionActivity screen = Robolectric.buildActivity(RegisterQuestionActivity.class).setup().get();
        TextView next = screen.findViewById(R.id.tv_question);
        // The label only takes the "下一题（1/" form once questions have loaded, so the wait also
        // covers the fetch.
        Backend.await(() -> next.getText().toString().startsWith("下一题（1/"));
        // Takes the digits after the slash: a label "下一题（1/5）" gives 5.
        int count = Integer.parseInt(next.getText().toString().replaceAll(".*/(\\d+).*", "$1"));

        // Clicking next before answering must show the answer-first toast and leave the pager on
        // page 0.
        click(next);
        assertEquals("请先回答这道题哦~", ShadowToast.getTextOfLatestToast());
        ViewGroup pager = screen.findViewById(R.id.view_page);
        assertEquals(0, ((android.support.v4.view.ViewPager) pager).getCurrentItem());

        // count - 1 next clicks reach the last page, which is finished with iv_finish instead of
        // next.
        for (int i = 0; i < count - 1; i++) {
            answerPages(pager);
            click(next);
        }
        answerPages(pager);
        click(screen.findViewById(R.id.iv_finish));
        Backend.await(() -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // getIntExtra defaults to 0, so a missing extra fails the check.
            return started != null && IndexAty.class.getName().equals(started.getComponent().getClassName())
                    && started.getIntExtra("RecordQuestionEvent", 0) == 2;
        });
    }

    /** Answers every page the pager holds: a typed answer, or the first choice of the picker. */
    private static void answerPages(ViewGroup pager) {
        // Answers every page the pager currently holds as a child, so pages answered earlier are
        // answered again.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            EditText answer = page.findViewById(R.id.edit_anson);
            // A visible text field means a typed answer; otherwise the page uses a picker.
            if (answer.getVisibility() == View.VISIBLE) {
                answer.setText("唱歌");
                continue;
            }
            click(page.findViewById(R.id.rlt_selected));
            PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // The popup's content view holds the rows inside its first child group.
            ViewGroup rows = (ViewGroup) ((ViewGroup) picker.getContentView()).getChildAt(0);
            // Clicks the row at index 1 of that group.
            click(rows.getChildAt(1));
        }
    }

    /** Clicks, then runs the main looper: ButterKnife takes one click until its posted re-enable has run. */
}
