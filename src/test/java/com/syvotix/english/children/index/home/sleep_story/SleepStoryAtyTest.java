/*
 * Tests the bedtime-story shelf and its player. openStory() creates a MusicService and registers
 * its binder with the shadow application, so the shelf's binding receives it. It then builds the
 * shelf, waits for a single row, lays it out and taps the book at the given position, returning
 * the Intent that starts SleepStoryDetailAty. The player test gives every media source 65 s, then
 * checks the title, total time and lyric rows. It also checks that the next button switches to the
 * second story and that it plays again.
 */
package com.syvotix.english.children.index.home.sleep_story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syvotix.english.children.Backend;
import com.syvotix.english.children.R;
import com.syvotix.english.children.service.MusicService;
import com.syvotix.english.children.subtitle.lrc.LrcView;
import com.syvotix.english.children.ui.view.BookView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Bedtime stories: the bookshelf from the backend, then the player with the music service's player and lyrics. */
@RunWith(RobolectricTestRunner.class)
public class SleepStoryAtyTest {
    @Rule
    public Backend backend = new Backend();

    @Test
    public void shelfShowsStoriesAndOpensOne() {
        backend.login("13800000031");
        Intent story = openStory(1);
        assertEquals(SleepStoryDetailAty.class.getName(), story.getComponent().getClassName());
        // The Intent carries the whole two-story list along with the tapped index, which lets the
        // player step to the other story later.
        assertEquals(1, story.getIntExtra("position", -1));
        assertEquals(2, story.getParcelableArrayListExtra("mList").size());
    }

    @Test
    public void playsTheStoryWithLyricsAndMovesToTheNext() {
        // 65000 ms is 1 min 5 s, which the total-time label shows as 01:05.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(65000, 0));
        backend.login("13800000032");
        SleepStoryDetailAty screen = Robolectric.buildActivity(SleepStoryDetailAty.class, openStory(0)).setup().get();
        TextView title = screen.findViewById(R.id.sleep_play_title_tv);
        CheckBox play = screen.findViewById(R.id.sleep_play_play_cb);
        LrcView lyrics = screen.findViewById(R.id.sleep_play_lrc_view);
        // The play checkbox turning checked marks that playback started. The lyrics load
        // separately, so both are awaited before asserting.
        Backend.await(play::isChecked);
        // mRows is a private LrcView field read by reflection; a non-empty list means the lyrics
        // were parsed.
        Backend.await(() -> !((List<?>) ReflectionHelpers.getField(lyrics, "mRows")).isEmpty());
        assertEquals("The Three Little Pigs", title.getText().toString());
        assertEquals("01:05", ((TextView) screen.findViewById(R.id.sleep_play_time_total_tv)).getText().toString());
        assertEquals(2, ((List<?>) ReflectionHelpers.getField(lyrics, "mRows")).size());

        screen.findViewById(R.id.sleep_play_next).performClick();
        // Idling lets the switch to the next story run before the title is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Goodnight Moon", title.getText().toString());
        Backend.await(play::isChecked);
    }

    /** Starts the shelf with the music service bound, as Android would, and taps the story. */
    private static Intent openStory(int position) {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<MusicService> service = Robolectric.buildService(MusicService.class).create();
        // Robolectric does not create services on bindService. Mapping the component to the
        // service's own binder makes any bind to MusicService receive it.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicService.class),
                service.get().onBind(new Intent(app, MusicService.class)));
        SleepStoryAty shelf = Robolectric.buildActivity(SleepStoryAty.class, new Intent()).setup().get();
        RecyclerView books = shelf.findViewById(R.id.recyclerView);
        // One row holds both stories: the assertions below find the second book shown and the
        // third slot invisible.
        Backend.await(() -> books.getAdapter() != null && books.getAdapter().getItemCount() == 1);
        books.measure(0, 0);
        // Layout within a 1000x2000 box creates the row's view holder so it can be looked up.
        books.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder row = books.findViewHolderForAdapterPosition(0);
        assertTrue(row.itemView.findViewById(R.id.bookView_2).isShown());
        assertEquals(android.view.View.INVISIBLE, row.itemView.findViewById(R.id.bookView_3).getVisibility());
        // Position 0 taps the first book and any other value the second; the started Intent's
        // position extra reflects that choice.
        BookView book = row.itemView.findViewById(position == 0 ? R.id.bookView_1 : R.id.bookView_2);
        book.getImageViewContent().performClick();
        return shadowOf(app).getNextStartedActivity();
    }
}
