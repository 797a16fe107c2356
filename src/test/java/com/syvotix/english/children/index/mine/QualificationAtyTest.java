/*
 * Opens the qualification page without a backend and checks the title its TitleView shows.
 */
package com.syvotix.english.children.index.mine;

import static org.junit.Assert.assertEquals;

import com.syvotix.english.children.R;
import com.syvotix.english.children.ui.view.TitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The qualification page the mine tab opens for members. */
@RunWith(RobolectricTestRunner.class)
public class QualificationAtyTest {
    @Test
    public void showsTheQualification() {
        QualificationAty screen = Robolectric.buildActivity(QualificationAty.class).setup().get();
        // Reads the title through TitleView's own text view, which holds the screen's title
        // string.
        assertEquals("资质证书", ((TitleView) screen.findViewById(R.id.title_view)).getTitleTv().getText().toString());
    }
}
