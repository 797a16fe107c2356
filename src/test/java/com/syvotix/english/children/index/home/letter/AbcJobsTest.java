/*
 * Walks the letter course. The home tile opens the 26-letter list, and a letter's item screen
 * unlocks its video, pronunciation and word steps in order. Finishing all three advances the learn
 * index so the next letter opens. RxJava's computation scheduler is replaced by a TestScheduler,
 * and pass() moves it and the main looper together in 100 ms steps, so timed slides and prompts
 * run on demand. Progress saved by one step is seen by the next screen built, which is why the
 * unlocking tests call watchVideo, pronounce and openWordStep in that order.
 */
package com.syvotix.english.children.index.home.letter;

import static com.syvotix.english.children.Backend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvotix.english.children.Backend;
import com.syvotix.english.children.R;
import com.syvotix.english.children.index.IndexAty;
import com.syvotix.english.children.ui.view.SetupImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The letters (ABC): the list, one letter's steps, the video, the pronunciation and the word steps. */
@RunWith(RobolectricTestRunner.class)
public class AbcJobsTest {
    @Rule
    public Backend backend = new Backend();

    /**
     * Virtual clock for RxJava computation timers; only pass() moves it forward.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        // Installed before login and before any screen is built, so every computation timer
        // created later runs on the virtual clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        backend.login("13800000011");
        // Every voice and video lasts 100 ms, so the screens waiting for one go on.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        // The recording screens get the microphone permission up front.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        // Restores the default scheduler hooks so later tests get real schedulers again.
        RxJavaPlugins.reset();
    }

    @Test
    public void homeTileOpensListWithLockedLetters() {
        Activity home = Robolectric.buildActivity(IndexAty.class).setup().get();
        click(home.findViewById(R.id.home_item_0));
        Activity list = start(AbcListAty.class);
        RecyclerView rv = list.findViewById(R.id.abc_list_rv);
        // All 26 letters must be loaded, and position 1 must be laid out before its card can be
        // clicked.
        Backend.await(() -> rv.getAdapter().getItemCount() == 26 && rv.findViewHolderForAdapterPosition(1) != null);

        click(card(rv, 1));
        assertNull("a letter after the learn index is locked", next());
        click(card(rv, 0));
        Intent item = next();
        assertEquals(AbcItemAty.class.getName(), item.getComponent().getClassName());
        // The first letter's lid is 1, and the 0 default catches a missing extra.
        assertEquals(1, item.getIntExtra(AbcItemAty.KEY_LID, 0));
    }

    @Test
    public void letterShowsStepsUnlockedInOrder() {
        AbcItemAty item = item(1);
        assertTrue(item.findViewById(R.id.common_ll).isShown());
        click(item.findViewById(R.id.abc_index2_1_iv));
        assertNull("pronunciation waits for the video", next());
        click(item.findViewById(R.id.abc_index2_0_iv));
        Intent video = next();
        assertEquals(AbcStep0Aty.class.getName(), video.getComponent().getClassName());
        // The video step receives the loaded letter data as a parcelable extra.
        assertNotNull(video.getParcelableExtra(AbcItemAty.KEY_DATA));
    }

    @Test
    public void watchedVideoUnlocksPronunciation() {
        watchVideo();
        // A step image of type 1 is an open step, as the word-step check below also reads it.
        assertEquals(1, type(item(1), R.id.abc_index2_1_iv));
    }

    @Test
    public void pronunciationIsScoredAndStored() {
        pronounce();
        AbcItemAty item = item(1);
        // The silent pronunciation is stored with a score of 0.
        assertEquals("0", ((TextView) item.findViewById(R.id.abc_fen0_tv)).getText().toString());
        assertEquals("the word step opens after the pronunciation", 1, type(item, R.id.abc_index2_2_iv));
    }

    @Test
    public void wordStepScoresEveryPictureAndStoresTheMean() {
        Activity play = openWordStep();
        TextView word = play.findViewById(R.id.setup3_tv_text);
        assertEquals("apple", word.getText().toString());
        pass(9000); // word, dialogue and prompt
        record(play);
        // Shows -1 while the word step has no stored mean, even after the first picture is
        // recorded.
        assertEquals("-1", ((TextView) item(1).findViewById(R.id.abc_fen2_tv)).getText().toString());
        click(play.findViewById(R.id.iv_next));
        pass(9000);
        // Next moved the screen on to the second picture.
        assertEquals("ant", word.getText().toString());
        record(play);
        click(play.findViewById(R.id.iv_next));
        assertTrue(play.isFinishing());
        // After the last picture the screen closes, and the item shows the mean of the two silent
        // scores, 0.
        assertEquals("0", ((TextView) item(1).findViewById(R.id.abc_fen2_tv)).getText().toString());
    }

    @Test
    public void wordStepIntroClosesWhenTheServerRefusesTheLetter() {
        // Letter 99 is not served, so the intro is expected to finish without starting practice.
        Intent intro = new Intent(RuntimeEnvironment.getApplication(), AbcStep2Aty.class).putExtra(AbcItemAty.KEY_LID, 99);
        Activity step = Robolectric.buildActivity(AbcStep2Aty.class, intro).setup().get();
        passUntil(step::isFinishing);
        assertNull("no practice opens without its pictures", next());
    }

    @Test
    public void secondTapOnNextDuringTheSlideSkipsNoPicture() {
        Activity play = openWordStep();
        pass(9000);
        record(play);
        // Both taps land within the one-second slide.
        ShadowChoreographer.setPaused(true);
        click(play.findViewById(R.id.iv_next));
        click(play.findViewById(R.id.iv_next));
        ShadowChoreographer.setPaused(false);
        // With frames paused, the slide cannot end between the taps, so the second tap lands
        // during the first slide. The screen must stay open rather than move past the last
        // picture.
        assertFalse(play.isFinishing());
        pass(9000);
        // Once the slide runs, the second picture shows, and none was skipped.
        assertEquals("ant", ((TextView) play.findViewById(R.id.setup3_tv_text)).getText().toString());
    }

    @Test
    public void learnedLetterUnlocksTheNextInTheList() {
        // The controller is kept so the list can be paused and resumed after the steps are done.
        ActivityController<AbcListAty> controller = Robolectric.buildActivity(AbcListAty.class).setup();
        RecyclerView rv = controller.get().findViewById(R.id.abc_list_rv);
        Backend.await(() -> rv.findViewHolderForAdapterPosition(1) != null);
        watchVideo();
        pronounce();
        Activity play = openWordStep();
        for (int i = 0; i < 2; i++) {
            pass(9000);
            record(play);
            click(play.findViewById(R.id.iv_next));
        }
        // Pause then resume, as returning to the list does. The test then waits for learnIndex to
        // reach 1.
        controller.pause().resume();
        Backend.await(() -> controller.get().mData.getLearnIndex() == 1);
        // Drains pending work so the click below is taken.
        ShadowLooper.idleMainLooper();
        click(card(rv, 1));
        // Position 1 now opens letter 2.
        assertEquals(2, next().getIntExtra(AbcItemAty.KEY_LID, 0));
    }

    private void watchVideo() {
        Intent video = stepIntent(item(1), R.id.abc_index2_0_iv);
        Activity step = Robolectric.buildActivity(AbcStep0Aty.class, video).setup().get();
        click(step.findViewById(R.id.start));
        // With 100 ms media, the video step finishes once pass() has moved both clocks past it.
        passUntil(step::isFinishing);
    }

    /** The intro, then one recording of the capital letter, then next. */
    private void pronounce() {
        Intent intro = stepExtras(AbcStep1Aty.class, item(1));
        Activity step = Robolectric.buildActivity(AbcStep1Aty.class, intro).setup().get();
        passUntil(step::isFinishing);
        // The intro queues the play screen, which is built here from that intent.
        Activity play = start(AbcStep1PlayAty.class);
        pass(9000); // the letter slides in three times, then the read-along prompt
        record(play);
        click(play.findViewById(R.id.iv_next));
        assertTrue(play.isFinishing());
    }

    /** The word step's intro loads the pictures and hands them to the practice screen. */
    private Activity openWordStep() {
        Activity step = Robolectric.buildActivity(AbcStep2Aty.class, stepExtras(AbcStep2Aty.class, item(1))).setup().get();
        passUntil(step::isFinishing);
        return start(AbcStep2PlayAty.class);
    }

    /** Records one attempt: under Robolectric the microphone gives silence, which the evaluator scores. */
    private void record(Activity play) {
        View next = play.findViewById(R.id.iv_next);
        // The next button stays hidden until an attempt has been recorded and scored.
        assertEquals(View.GONE, next.getVisibility());
        click(play.findViewById(R.id.view_write));
        // 5 s for the recording to run, then a wait for the next button, then 2 s more before the
        // caller taps it.
        pass(5000);
        Backend.await(() -> next.getVisibility() == View.VISIBLE);
        pass(2000);
    }

    /** The extras the letter screen gives its steps. */
    private static Intent stepExtras(Class<? extends Activity> step, AbcItemAty item) {
        // KEY_LID is fixed at 1, and mData is the letter data that item() waited for.
        return new Intent(item, step).putExtra(AbcItemAty.KEY_LID, 1).putExtra(AbcItemAty.KEY_DATA, item.mData);
    }

    /** Lets ms pass on the main looper and on the RxJava timers. */
    private void pass(long ms) {
        // 100 ms steps, RxJava clock first and then the looper, so work a timer posts runs in the
        // same step. 9000 ms gives 90 steps, and a value that is not a multiple of 100 rounds up:
        // 150 runs two steps, 200 ms in all.
        for (long t = 0; t < ms; t += 100) {
            clock.advanceTimeBy(100, TimeUnit.MILLISECONDS);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Lets time pass until the condition holds: the timers subscribe on RxJava's io threads. */
    private void passUntil(BooleanSupplier condition) {
        Backend.await(() -> {
            // Each poll moves both clocks by 100 ms, so timers subscribed from io threads still
            // get virtual time.
            pass(100);
            return condition.getAsBoolean();
        });
    }

    /** Opens the letter's item screen and waits for its data. */
    private AbcItemAty item(int lid) {
        // KEY_RES_ID gives the screen a drawable, and the lid selects the letter.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AbcItemAty.class)
                .putExtra("KEY_RES_ID", R.drawable.unlock_aa).putExtra(AbcItemAty.KEY_LID, lid);
        AbcItemAty item = Robolectric.buildActivity(AbcItemAty.class, intent).setup().get();
        // mData stays null until the letter's data has arrived.
        Backend.await(() -> item.mData != null);
        return item;
    }

    private static Intent stepIntent(Activity item, int stepId) {
        click(item.findViewById(stepId));
        return next();
    }

    private static int type(Activity item, int stepId) {
        // getType gives the unlock state that the tests compare against 1.
        return ((SetupImageView) item.findViewById(stepId)).getType();
    }

    private static View card(RecyclerView rv, int position) {
        // The clickable card is the second child of the item view.
        return ((ViewGroup) rv.findViewHolderForAdapterPosition(position).itemView).getChildAt(1);
    }

    /** Clicks as a finger does: ButterKnife takes the next click only once the main looper has run. */

    private static Intent next() {
        // Reads from the application's shadow queue, consuming one start per call, or null when
        // none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Activity start(Class<? extends Activity> expected) {
        Intent intent = next();
        // Fails on a different screen before building anything, so a wrong start shows as a class
        // mismatch.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
