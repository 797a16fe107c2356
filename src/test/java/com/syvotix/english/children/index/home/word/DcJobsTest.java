/*
 * Walks the subject-word module: home tile, categories, the category screen, the reading step, the
 * memory games and the recognition games. Each game is checked to store a time or score that the
 * category screen then shows. Timers are driven by hand. setUp routes RxJava's computation
 * scheduler to the TestScheduler clock, and pass() advances it and the main looper together in 100
 * ms steps; passUntil() repeats that inside Backend.await. next() consumes the activity Intents
 * the code started, in order, so each launch must be read by the test that caused it. offline()
 * stops the server for one step to exercise the paths that send a result again.
 */
package com.syvotix.english.children.index.home.word;

import static com.syvotix.english.children.Backend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvotix.english.children.Backend;
import com.syvotix.english.children.R;
import com.syvotix.english.children.bean.token_version.Child_V2_WordMemoryForCard;
import com.syvotix.english.children.index.IndexAty;
import com.syvotix.english.children.net.RetrofitClient;
import com.syvotix.english.children.ui.view.ReverseView;
import com.syvotix.english.children.ui.view.SetupImageView;
import com.syvotix.english.children.util.acs.SyvotixEncipherUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The subject words: categories, one category's steps, reading, the memory games and the recognition games. */
@RunWith(RobolectricTestRunner.class)
public class DcJobsTest {
    private static final int FRUIT = 1;   // memory type 1 (cards), recognition type 1 (pictures), 4 words
    private static final int ANIMAL = 2;  // memory type 2 (pairs), recognition type 3 (colouring), 5 words

    @Rule
    public Backend backend = new Backend();

    /**
     * One TestScheduler per test instance. Any RxJava timer on the computation scheduler moves
     * only when pass() advances it.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        // The handler is set before login and before any activity is built, so every timer created
        // afterwards uses clock. tearDown resets it, and the io handler too, for later tests.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        backend.login("13800000021");
        // Every voice lasts 100 ms, so the screens waiting for one go on. The looping background music lasts
        // an hour: the shadow player would restart it on each completion and the looper would fill up.
        List<DataSource> music = Arrays.asList(raw(R.raw.bg_dancijiyi), raw(R.raw.bg_dancishibie));
        // The provider matches on DataSource equality, so raw() must build exactly the URI used
        // for the two music files. Any other source lasts 100 ms.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(music.contains(source) ? 3600000 : 100, 0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    @Test
    public void homeTileOpensCategories() {
        Activity home = Robolectric.buildActivity(IndexAty.class).setup().get();
        click(home.findViewById(R.id.home_item_1));
        Activity list = start(DcListAty.class);
        RecyclerView rv = list.findViewById(R.id.abc_list_rv);
        // Waiting for a view holder as well as the count ensures the first card exists and can be
        // clicked.
        Backend.await(() -> rv.getAdapter().getItemCount() == 2 && rv.findViewHolderForAdapterPosition(0) != null);
        View card = rv.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("水果", ((TextView) card.findViewById(R.id.tv_text)).getText().toString());

        click(card.findViewById(R.id.ll_item));
        Intent item = next();
        assertEquals(DcItemAty.class.getName(), item.getComponent().getClassName());
        assertEquals(FRUIT, item.getIntExtra(DcListAty.KEY_WTID, -1));
        assertEquals("水果", item.getStringExtra(DcListAty.KEY_NAME));
    }

    @Test
    public void listClosesWhenTheBackendCannotBeReached() {
        // With the server stopped the list request fails, and the screen must finish showing the
        // network-error toast.
        backend.server.stop();
        Activity list = Robolectric.buildActivity(DcListAty.class).setup().get();
        Backend.await(list::isFinishing);
        assertEquals(list.getString(R.string.net_err_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void categoryShowsStepsUnlockedInOrder() {
        DcItemAty item = item(FRUIT);
        // A category with nothing read yet shows -1 in this field.
        assertEquals("-1", text(item, R.id.dc_fen_tv));
        click(item.findViewById(R.id.abc_index2_1_iv));
        // next() yields null when no activity was started, so a locked step shows up as null here.
        assertNull("memory waits for the reading", next());
        click(item.findViewById(R.id.abc_index2_0_iv));
        Intent intro = next();
        assertEquals(DcStep0Aty.class.getName(), intro.getComponent().getClassName());
        assertEquals(FRUIT, intro.getIntExtra(DcListAty.KEY_WTID, -1));
    }

    @Test
    public void stepTappedBeforeTheCategoryLoadsOpensNothing() {
        // Holding the io scheduler keeps the category request pending, so the tap lands while
        // mData is still null. triggerActions then lets the request run.
        TestScheduler network = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> network);
        Intent intent = extras(DcItemAty.class, FRUIT).putExtra(DcListAty.KEY_NAME, "水果")
                .putExtra(DcListAty.KEY_URL, "https://media.example/media/word/fruit.png");
        DcItemAty item = Robolectric.buildActivity(DcItemAty.class, intent).setup().get();
        click(item.findViewById(R.id.abc_index2_2_iv));
        assertNull("recognition waits for the category", next());
        network.triggerActions();
        // Confirms the data still loads after the ignored tap.
        Backend.await(() -> item.mData != null);
    }

    @Test
    public void readingEveryWordStoresTheMeanScore() {
        Activity intro = Robolectric.buildActivity(DcStep0Aty.class, extras(DcStep0Aty.class, FRUIT)).setup().get();
        // The intro finishes on its own once its timers and voices have run, and it has started
        // the reading screen by then.
        passUntil(intro::isFinishing);
        Activity play = start(DcStep0PlayAty.class);
        String[] words = {"apple", "banana", "orange", "grape"};
        for (String word : words) {
            pass(4000); // the word slides in with its voice, then the read-along prompt
            assertEquals(word, text(play, R.id.tv_text1_0));
            record(play);
            click(play.findViewById(R.id.iv_next));
        }
        // The tap on the fourth word's next arrow closes the screen.
        assertTrue(play.isFinishing());

        DcItemAty item = item(FRUIT);
        // Silence scores 0 for every word, so their mean, 0, replaces -1 on the category screen.
        assertEquals("0", text(item, R.id.dc_fen_tv));
        assertEquals("memory opens after the reading", 1, ((SetupImageView) item.findViewById(R.id.abc_index2_1_iv)).getType());
    }

    @Test
    public void memoryIntroOpensTheCardGame() {
        // Type 1 is the memory type of FRUIT per its constant, and it selects the card game.
        Intent intent = extras(DcStep1Aty.class, FRUIT).putExtra(DcItemAty.MEMORY_TYPE, 1);
        Activity intro = Robolectric.buildActivity(DcStep1Aty.class, intent).setup().get();
        passUntil(intro::isFinishing);
        Intent game = next();
        assertEquals(DcStep1Type0_0Aty.class.getName(), game.getComponent().getClassName());
        assertEquals(FRUIT, game.getIntExtra(DcListAty.KEY_WTID, -1));
    }

    @Test
    public void swipedCardsHandTheWordsToThePictureGame() {
        Intent game = swipeCards();
        assertEquals(DcStep1Type0_1Aty.class.getName(), game.getComponent().getClassName());
        // The card game hands its data to the picture game under KEY_DATA.
        assertNotEquals(null, game.getParcelableExtra(DcStep1Type0_0Aty.KEY_DATA));
    }

    @Test
    public void draggingEachRightWordStoresTheTime() {
        // the words the card game hands on: its own answer from the stand-in
        Map<String, String> params = new HashMap<>();
        params.put("WTID", FRUIT + "");
        // The map goes through encryptParameter before the request, and blockingFirst waits for
        // the response, so the game starts with the data the card game would have passed.
        SyvotixEncipherUtils.encryptParameter(params);
        Child_V2_WordMemoryForCard words = RetrofitClient.getInstance().getApiService()
                .Child_V2_WordMemoryForCard(params).blockingFirst().getBody();
        Intent intent = extras(DcStep1Type0_1Aty.class, FRUIT).putExtra(DcStep1Type0_0Aty.KEY_DATA, words);
        Activity game = Robolectric.buildActivity(DcStep1Type0_1Aty.class, intent).setup().get();
        TextView target = game.findViewById(R.id.view_target);
        for (int round = 0; round < 4; round++) {
            // Three seconds let the round's words appear before the options are read.
            pass(3000);
            ViewGroup options = game.findViewById(R.id.draw_layout);
            View right = null;
            View wrong = null;
            // One of the three options matches the target's text. Of the others, the last one seen
            // is kept as the wrong option.
            for (int id : new int[]{R.id.view0, R.id.view1, R.id.view2}) {
                TextView option = game.findViewById(id);
                if (option.getText().toString().equals(target.getText().toString())) {
                    right = option;
                } else {
                    wrong = option;
                }
            }
            // A wrong drop comes first, to check that the option goes back and stays shown.
            drag(options, wrong, target);
            assertTrue("a wrong word goes back", wrong.isShown());
            drag(options, right, target);
            boolean last = round == 3;
            // After rounds one to three the target is deselected for the next round; after the
            // fourth the time dialog appears instead.
            passUntil(() -> last ? scoreShown() : !target.isSelected());
        }
        closeScore(game);
        assertNotEquals("-1", text(item(FRUIT), R.id.dc_time0_tv));
    }

    @Test
    public void flippingEveryPairStoresTheTime() {
        Activity game = Robolectric.buildActivity(DcStep1Type1Aty.class, extras(DcStep1Type1Aty.class, ANIMAL)).setup().get();
        // Two rounds of pairs. The cards are collected again each round, once the rows hold some.
        for (int round = 0; round < 2; round++) {
            passUntil(() -> !cards(game).isEmpty());
            List<ReverseView> cards = cards(game);
            for (ReverseView card : cards) {
                // After a pair matches, its cards are no longer visible, so the partner's own turn
                // in the outer loop is skipped. Each flip gets 400 ms.
                if (card.getVisibility() != View.VISIBLE) {
                    continue;
                }
                for (ReverseView other : cards) {
                    if (other != card && other.getTag().equals(card.getTag())) {
                        click(card);
                        pass(400);
                        click(other);
                        pass(400);
                    }
                }
            }
            pass(100);
        }
        passUntil(DcJobsTest::scoreShown);
        closeScore(game);
        assertNotEquals("-1", text(item(ANIMAL), R.id.dc_time0_tv));
    }

    @Test
    public void recognitionIntroOpensTheGameOfItsType() {
        Intent intent = extras(DcStep2Aty.class, ANIMAL).putExtra(DcItemAty.RECOGNITION_TYPE, 3);
        Activity intro = Robolectric.buildActivity(DcStep2Aty.class, intent).setup().get();
        passUntil(intro::isFinishing);
        Intent game = next();
        assertEquals(DcStep2Type2Aty.class.getName(), game.getComponent().getClassName());
        assertEquals(ANIMAL, game.getIntExtra(DcListAty.KEY_WTID, -1));
    }

    @Test
    public void tappingTheSpokenPictureEachRoundStoresTheTime() {
        Activity game = Robolectric.buildActivity(DcStep2Type0Aty.class, extras(DcStep2Type0Aty.class, FRUIT)).setup().get();
        // The four rounds show two, three, four and five pictures, each in its own layout.
        int[] layouts = {R.id.layout_2item, R.id.layout_3item, R.id.layout_4item, R.id.layout_5item};
        for (int layout : layouts) {
            tapPictures(game, layout);
        }
        passUntil(DcJobsTest::scoreShown);
        closeScore(game);
        assertNotEquals("-1", text(item(FRUIT), R.id.dc_time1_tv));
    }

    @Test
    public void tappingRegionsInTheSpokenOrderStoresTheTime() {
        colourInOrder(DcStep2Type1Aty.class);
    }

    @Test
    public void colouringTilesInOrderStoresTheTime() {
        colourInOrder(DcStep2Type2Aty.class);
    }

    @Test
    public void pictureGameSendsTheTimeAgainAfterANetworkError() throws IOException {
        Activity game = Robolectric.buildActivity(DcStep2Type0Aty.class, extras(DcStep2Type0Aty.class, FRUIT)).setup().get();
        int[] layouts = {R.id.layout_2item, R.id.layout_3item, R.id.layout_4item};
        for (int layout : layouts) {
            tapPictures(game, layout);
        }
        // The fifth round is played once with the server down, so its request fails, and then
        // again once the server is back.
        offline(() -> tapPictures(game, R.id.layout_5item));
        tapPictures(game, R.id.layout_5item);
        passUntil(DcJobsTest::scoreShown);
        closeScore(game);
        assertNotEquals("-1", text(item(FRUIT), R.id.dc_time1_tv));
    }

    @Test
    public void colouringSendsTheTimeAgainAfterANetworkError() throws IOException {
        Activity game = Robolectric.buildActivity(DcStep2Type2Aty.class, extras(DcStep2Type2Aty.class, ANIMAL)).setup().get();
        ViewGroup container = game.findViewById(R.id.rl_container);
        // The container is filled once the data arrives. The first tile being shown marks the end
        // of the count-down.
        Backend.await(() -> container.getChildCount() >= 6);
        passUntil(() -> container.getChildAt(0).isShown());
        for (int i = 0; i < 4; i++) {
            click(container.getChildAt(i));
        }
        offline(() -> click(container.getChildAt(4)));
        click(container.getChildAt(4));
        passUntil(DcJobsTest::scoreShown);
        closeScore(game);
        assertNotEquals("-1", text(item(ANIMAL), R.id.dc_time1_tv));
    }

    /** Waits for the round's layout, then taps each of its pictures that can be tapped. */
    private void tapPictures(Activity game, int layout) {
        // A round's layout becomes visible only when that round starts.
        passUntil(() -> game.findViewById(layout).getVisibility() == View.VISIBLE);
        ViewGroup cards = game.findViewById(layout);
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i);
            // Only visible pictures with listeners are tapped. The 400 ms afterwards let the round
            // end before the next layout is awaited.
            if (card.getVisibility() == View.VISIBLE && card.hasOnClickListeners()) {
                click(card);
            }
        }
        pass(400);
    }

    /** Runs the step with the stand-in gone, as on a dropped network, and brings it back once the request failed. */
    private void offline(Runnable step) throws IOException {
        // The port is kept so start(port) brings the server back at the address the client already
        // uses.
        int port = backend.server.getPort();
        backend.server.stop();
        step.run();
        // The latest dialog closing is taken as the failed request having finished. This needs
        // some dialog to have been shown.
        Backend.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        backend.server.start(port);
    }

    /** Taps the picture's five regions in the spoken order after the count-down, a wrong one first. */
    private void colourInOrder(Class<? extends Activity> type) {
        Activity game = Robolectric.buildActivity(type, extras(type, ANIMAL)).setup().get();
        ViewGroup container = game.findViewById(R.id.rl_container);
        Backend.await(() -> container.getChildCount() >= 6);
        passUntil(() -> container.getChildAt(0).isShown());
        // Region 1 before region 0 is out of turn. The loop then taps regions 0 to 4 in order.
        click(container.getChildAt(1));
        assertFalse("a region out of turn is not taken", scoreShown());
        for (int i = 0; i < 5; i++) {
            click(container.getChildAt(i));
        }
        passUntil(DcJobsTest::scoreShown);
        closeScore(game);
        assertNotEquals("-1", text(item(ANIMAL), R.id.dc_time1_tv));
    }

    /** The card game of the fruit: the count-down, then a card every 5 s; returns the screen it opens. */
    private Intent swipeCards() {
        Activity cards = Robolectric.buildActivity(DcStep1Type0_0Aty.class, extras(DcStep1Type0_0Aty.class, FRUIT)).setup().get();
        // The card activity finishes itself after the last card, having started the picture game
        // by then.
        passUntil(cards::isFinishing);
        return next();
    }

    /** Drags the option onto the target as a finger does. */
    private void drag(ViewGroup layout, View option, View target) {
        // The centres are in the layout's own coordinates, which dispatchTouchEvent on that layout
        // expects.
        float[] from = centre(layout, option);
        float[] to = centre(layout, target);
        long down = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from[0], from[1], 0));
        // There are ten moves, 10 ms apart. At step 5, for example, x is from + (to - from) * 5 /
        // 10, halfway, and the up event follows at 120 ms.
        for (int step = 1; step <= 10; step++) {
            float x = from[0] + (to[0] - from[0]) * step / 10;
            float y = from[1] + (to[1] - from[1]) * step / 10;
            layout.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(down, down + 120, MotionEvent.ACTION_UP, to[0], to[1], 0));
        // 500 ms let the drop be handled before the caller checks the result.
        pass(500);
    }

    private static float[] centre(View layout, View view) {
        int[] origin = new int[2];
        layout.getLocationOnScreen(origin);
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        // Subtracting the layout's screen origin gives layout-relative positions, and adding half
        // the size gives the centre. A 100x60 view at offset (20, 40) gives (70, 70).
        return new float[]{at[0] - origin[0] + view.getWidth() / 2f, at[1] - origin[1] + view.getHeight() / 2f};
    }

    private static List<ReverseView> cards(Activity game) {
        List<ReverseView> cards = new ArrayList<>();
        // The cards sit in two rows; children of a row that are not ReverseView are ignored.
        for (int row : new int[]{R.id.ll_even, R.id.ll_odd}) {
            ViewGroup group = game.findViewById(row);
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof ReverseView) {
                    cards.add((ReverseView) group.getChildAt(i));
                }
            }
        }
        return cards;
    }

    private static boolean scoreShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The time dialog is told apart from other dialogs by its back button.
        return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.tv_back2munu) != null;
    }

    /** The time dialog's button closes the game. */
    private static void closeScore(Activity game) {
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_back2munu));
        assertTrue(game.isFinishing());
    }

    /** Records one attempt: under Robolectric the microphone gives silence, which the evaluator scores. */
    private void record(Activity play) {
        View next = play.findViewById(R.id.iv_next);
        // The next arrow stays gone until the attempt has been recorded and scored.
        assertEquals(View.GONE, next.getVisibility());
        click(play.findViewById(R.id.view_write));
        // Five seconds cover the recording before the wait for the arrow begins.
        pass(5000);
        passUntil(() -> next.getVisibility() == View.VISIBLE);
    }

    private static Intent extras(Class<? extends Activity> screen, int wtid) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(DcListAty.KEY_WTID, wtid);
    }

    /** Opens the category's screen as the list does and waits for its data. */
    private DcItemAty item(int wtid) {
        Intent intent = extras(DcItemAty.class, wtid).putExtra(DcListAty.KEY_NAME, "水果")
                .putExtra(DcListAty.KEY_URL, "https://media.example/media/word/fruit.png");
        DcItemAty item = Robolectric.buildActivity(DcItemAty.class, intent).setup().get();
        Backend.await(() -> item.mData != null);
        return item;
    }

    private static DataSource raw(int id) {
        // Builds an android.resource URI from the package name and the raw id, so the provider's
        // contains check in setUp can match it.
        return DataSource.toDataSource("android.resource://" + RuntimeEnvironment.getApplication().getPackageName() + "/" + id);
    }

    /** Lets ms pass on the main looper and on the RxJava timers. */
    private void pass(long ms) {
        // ms is consumed in 100 ms steps. A value not a multiple of 100 rounds up: 250 runs three
        // steps, 300 ms in all.
        for (long t = 0; t < ms; t += 100) {
            clock.advanceTimeBy(100, TimeUnit.MILLISECONDS);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** Lets time pass until the condition holds: the timers subscribe on RxJava's io threads. */
    private void passUntil(BooleanSupplier condition) {
        // Each poll advances 100 ms before the check, so the condition is tested between small
        // steps and time never runs far past it.
        Backend.await(() -> {
            pass(100);
            return condition.getAsBoolean();
        });
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Clicks as a finger does: ButterKnife takes the next click only once the main looper has run. */

    private static Intent next() {
        // Returns and removes the next started Intent, or null if nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Activity start(Class<? extends Activity> expected) {
        Intent intent = next();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The started Intent is reused, so the new activity receives the extras its caller put.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }
}
