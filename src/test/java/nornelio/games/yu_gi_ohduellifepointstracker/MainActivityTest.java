/*
 * Drives MainActivity under Robolectric by clicking its views and reading back their text,
 * visibility, rotation and drawable resource ids. The tests cover the life point pad, halving,
 * undo, match tracking, coin and dice, the counter box, the banned list, rulebooks, settings,
 * saved settings and the music service. Each test starts from the activity built in launch. The
 * helpers find views by id or by label, and idle moves the main looper's clock forward so that
 * delayed steps run, such as the result marks, the victory cover and the coin and dice animations.
 * The relaunch tests rely on settings chosen in one activity being read by the next one built in
 * the same test.
 */
package nornelio.games.yu_gi_ohduellifepointstracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The Robolectric runner supplies shadowed Android classes, so findViewById, performClick, the
 * main looper and services work on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Only the music test uses this, to pause and resume. Tests that relaunch replace activity but
     * not controller, so controller still drives the first activity.
     */
    ActivityController<MainActivity> controller;
    /**
     * Every helper reads from this field, so assigning a newly built activity points all of them
     * at it.
     */
    MainActivity activity;

    @Before
    public void launch() {
        // Robolectric's MediaPlayer.create gives null for a source it knows nothing about.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(200, 0));
        // The media info provider is set before this line so that any player the activity creates
        // from setup onward gets a source Robolectric accepts. setup takes the activity through
        // create, start and resume, which is why the music test already finds a started service.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    View view(int id) {
        // Gives null for an id not in the layout, and callers then fail with a
        // NullPointerException rather than an assertion message.
        return activity.findViewById(id);
    }

    String text(int id) {
        // Works for buttons too, since Button extends TextView.
        return ((TextView) view(id)).getText().toString();
    }

    void click(int id) {
        // performClick returns true only when a click listener is set, so this also checks that
        // the view is wired to a handler and not just present. It does not check visibility: the
        // tests click settings switches while the settings screen is hidden.
        assertTrue(view(id).performClick());
    }

    /** Presses the view labelled text inside the view parentId, for the buttons without an id. */
    void click(int parentId, String text) {
        // When no view carries the label, find gives null and this line throws. When the label
        // repeats, the first match in tree order is pressed.
        assertTrue(find(view(parentId), text).performClick());
    }

    /**
     * Depth-first search that checks the view itself before its children, in child index order.
     * The text must match exactly, case included. For example, searching nums_container_2 for "0"
     * returns the earliest TextView reading "0" under it.
     */
    View find(View parent, String text) {
        if (parent instanceof TextView && ((TextView) parent).getText().toString().equals(text)) {
            return parent;
        }
        if (parent instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) parent).getChildCount(); i++) {
                // A match found inside one child ends the search, so later children are never
                // visited.
                View found = find(((ViewGroup) parent).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    void idle(long millis) {
        // Runs each task posted to the main looper that falls due within millis. For example,
        // idle(1000) lets the duel result marks appear, and the rest stays pending until a later
        // idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    int shown(Drawable drawable) {
        // Returns the resource id the drawable was built from, so backgrounds and image faces can
        // be compared with R.drawable ids.
        return shadowOf(drawable).getCreatedFromResId();
    }

    /** Types digits on a side's pad, opened with its minus or plus, and presses OK. */
    void enter(int player, int openId, String digits) {
        click(openId);
        // Any player value other than 1 selects player 2's pad.
        int pad = player == 1 ? R.id.nums_container_1 : R.id.nums_container_2;
        // Each character presses the key labelled with it. For example, enter(2,
        // R.id.minus_circle_2, "1000") presses "1", "0", "0", "0" and then "OK" on
        // nums_container_2.
        for (char digit : digits.toCharArray()) {
            click(pad, String.valueOf(digit));
        }
        click(pad, "OK");
    }

    /**
     * Subtracts the loser's whole displayed total, which brings them to exactly 0 whatever the
     * starting life points. For example, with player 2 at 8000, win(1) types "8000" on player 2's
     * pad.
     */
    void win(int winner) {
        if (winner == 1) {
            enter(2, R.id.minus_circle_2, text(R.id.player_2_life_points));
        } else {
            enter(1, R.id.minus_circle_1, text(R.id.player_1_life_points));
        }
        // 2500 ms covers the 1000 ms after which secondWinEndsTheMatch sees the marks and reset
        // life points, plus the further 1500 ms it waits before the next duel.
        idle(2500);
    }

    @Test
    public void launchShowsBothPlayersAtStartingLifePoints() {
        // 8000 is the starting value only while no saved setting changes it.
        // relaunchRestoresTheSavedSettings shows that a confirmed value carries over.
        assertEquals("8000", text(R.id.player_1_life_points));
        assertEquals("8000", text(R.id.player_2_life_points));
        assertEquals(View.VISIBLE, view(R.id.game_area_container).getVisibility());
    }

    // Game area

    @Test
    public void numpadSubtractsOrAddsOnItsOwnSide() {
        // Both the icon and the circle open a pad; enter uses the circle. Opening player 2's plus
        // pad here shows that typing on player 1's keys leaves player 2's add field at 0.
        click(R.id.minus_icon_1);
        click(R.id.plus_icon_2);
        assertEquals(View.VISIBLE, view(R.id.nums_container_1).getVisibility());
        // Keys 2, 5, 0, 0 build 2500 in player 1's subtract field.
        for (int key : new int[]{R.id.num_2_1, R.id.num_5_1, R.id.num_0_1, R.id.num_0_1}) {
            click(key);
        }
        assertEquals("2500", text(R.id.player_1_substract_life_points));
        assertEquals("0", text(R.id.player_2_add_life_points));
        click(R.id.num_ok_1);
        // 8000 − 2500 = 5500. OK also closes the pad and brings back that side's button row.
        assertEquals("5500", text(R.id.player_1_life_points));
        assertEquals(View.GONE, view(R.id.nums_container_1).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.btns_container_1).getVisibility());

        // 8000 + 1000 = 9000, which shows the total can go above the starting value while the
        // other side keeps 5500.
        enter(2, R.id.plus_circle_2, "1000");
        assertEquals("9000", text(R.id.player_2_life_points));
        assertEquals("5500", text(R.id.player_1_life_points));
    }

    @Test
    public void numpadKeepsFiveDigitsAndEraseOnZeroClosesIt() {
        click(R.id.minus_circle_2);
        // The leading "0" is dropped, 1 to 5 fill the five digits, and "6" is ignored, which gives
        // 12345.
        for (String key : new String[]{"0", "1", "2", "3", "4", "5", "6"}) {
            click(R.id.nums_container_2, key);
        }
        assertEquals("12345", text(R.id.player_2_substract_life_points));
        // Each ERASE removes one digit: 12345, 1234, 123, 12, 1, then 0.
        for (int i = 0; i < 5; i++) {
            click(R.id.nums_container_2, "ERASE");
        }
        assertEquals("0", text(R.id.player_2_substract_life_points));
        assertEquals(View.VISIBLE, view(R.id.nums_container_2).getVisibility());
        // A sixth ERASE, on 0, closes the pad and leaves life points unchanged.
        click(R.id.nums_container_2, "ERASE");
        assertEquals(View.GONE, view(R.id.nums_container_2).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.player_2_life_points).getVisibility());
        assertEquals("8000", text(R.id.player_2_life_points));
    }

    @Test
    public void halvingRoundsDownAndLeavesOne() {
        // 8000 / 2 = 4000. The circle and the icon both halve.
        click(R.id.divide_circle_1);
        assertEquals("4000", text(R.id.player_1_life_points));
        // 8000 − 3999 = 4001, and half of that, 2000.5, rounds down to 2000.
        enter(2, R.id.minus_circle_2, "3999");
        click(R.id.divide_icon_2);
        assertEquals("2000", text(R.id.player_2_life_points));
        // 2000 − 1999 = 1. Halving 1 is expected to give 1, not the rounded-down 0.
        enter(2, R.id.minus_circle_2, "1999");
        click(R.id.divide_icon_2);
        assertEquals("1", text(R.id.player_2_life_points));
    }

    @Test
    public void undoStepsBackToTheStartingLifePoints() {
        // 8000 − 2500 = 5500, halved to 2750. The two undos then reverse the halving and the
        // subtraction, newest first.
        enter(1, R.id.minus_circle_1, "2500");
        click(R.id.divide_circle_1);
        assertEquals("2750", text(R.id.player_1_life_points));
        click(R.id.game_area_container, "UNDO");
        assertEquals("5500", text(R.id.player_1_life_points));
        click(R.id.game_area_container, "UNDO");
        assertEquals("8000", text(R.id.player_1_life_points));

        // One undo history serves both sides. After player 1 then player 2 change, a single undo
        // reverts only player 2.
        enter(1, R.id.minus_circle_1, "2500");
        enter(2, R.id.minus_circle_2, "4000");
        click(R.id.game_area_container, "UNDO");
        assertEquals("8000", text(R.id.player_2_life_points));
        assertEquals("5500", text(R.id.player_1_life_points));
    }

    @Test
    public void secondWinEndsTheMatch() {
        // 8000 − 9000 would be −1000, but the display holds at 0.
        enter(1, R.id.minus_circle_1, "9000");
        assertEquals("0", text(R.id.player_1_life_points));
        // After 1000 ms, duel 1 is marked green for the winner and red for the loser, and life
        // points are back at 8000.
        idle(1000);
        assertEquals(R.drawable.circlegreen, shown(view(R.id.duel_1_player_2).getBackground()));
        assertEquals(R.drawable.circlered, shown(view(R.id.duel_1_player_1).getBackground()));
        assertEquals("8000", text(R.id.player_1_life_points));
        idle(1500);

        // Player 2's second win shows the cover. By then the duel 1 marks are already back to the
        // plain circle.
        win(2);
        assertEquals(View.VISIBLE, view(R.id.black_cover_victory).getVisibility());
        assertEquals("Player 2 WINS!", text(R.id.victory_main_text));
        assertEquals(R.drawable.centercircle, shown(view(R.id.duel_1_player_2).getBackground()));
        click(R.id.next_duel);
        assertEquals(View.GONE, view(R.id.black_cover_victory).getVisibility());

        // One win each, then the third duel decides.
        win(1);
        // The win-loss pair leaves one win each. The second duel is marked and no cover is shown.
        win(2);
        assertEquals(View.GONE, view(R.id.black_cover_victory).getVisibility());
        assertEquals(R.drawable.circlegreen, shown(view(R.id.duel_2_player_2).getBackground()));
        // The third duel's winner takes the match, and the cover names player 1.
        win(1);
        assertEquals(View.VISIBLE, view(R.id.black_cover_victory).getVisibility());
        assertEquals("Player 1 WINS!", text(R.id.victory_main_text));
        assertEquals(R.drawable.centercircle, shown(view(R.id.duel_3_player_1).getBackground()));
    }

    @Test
    public void withoutMatchTrackingEveryWinShowsTheCover() {
        // With tracking off, the tracking rows are hidden. A single win shows the cover after 1000
        // ms, and the loser's life points are already reset.
        click(R.id.switch_match_progress);
        assertEquals(View.GONE, view(R.id.match_tracking_1_container).getVisibility());
        enter(2, R.id.minus_circle_2, "8000");
        idle(1000);
        assertEquals(View.VISIBLE, view(R.id.black_cover_victory).getVisibility());
        assertEquals("Player 1 WINS!", text(R.id.victory_main_text));
        assertEquals("8000", text(R.id.player_2_life_points));
    }

    @Test
    public void resetsRestoreLifePointsHistoryAndMarks() {
        // RESET DUEL restores 8000 and clears the history. The undo that follows reverts only
        // player 2's later change, and player 1 stays at 8000 rather than going back to 7500.
        enter(1, R.id.minus_circle_1, "500");
        click(R.id.game_area_container, "RESET DUEL");
        assertEquals("8000", text(R.id.player_1_life_points));
        enter(2, R.id.minus_circle_2, "1000");
        click(R.id.game_area_container, "UNDO");
        assertEquals("8000", text(R.id.player_1_life_points));
        assertEquals("8000", text(R.id.player_2_life_points));

        // RESET MATCH clears player 1's duel 1 mark. Player 2's next win is recorded as duel 1,
        // not duel 2, so match counting starts again.
        win(1);
        click(R.id.game_area_container, "RESET MATCH");
        assertEquals(R.drawable.centercircle, shown(view(R.id.duel_1_player_1).getBackground()));
        win(2);
        assertEquals(R.drawable.circlegreen, shown(view(R.id.duel_1_player_2).getBackground()));
        assertEquals(R.drawable.centercircle, shown(view(R.id.duel_2_player_2).getBackground()));
    }

    @Test
    public void coinLandsOnAFaceAndHidesAfterThreeSeconds() {
        // While the coin shows, the other side's dice button is disabled.
        click(R.id.coin_circle_1);
        ImageView coin = (ImageView) view(R.id.tossed_coin);
        assertEquals(View.VISIBLE, coin.getVisibility());
        assertFalse(view(R.id.dice_icon_2).isEnabled());
        idle(1500);
        // Heads or tails can both occur, so the test accepts either face after 1500 ms.
        int face = shown(coin.getDrawable());
        assertTrue(face == R.drawable.coinheads || face == R.drawable.cointails);
        // By 3000 ms in total the coin is hidden, and both the dice and the coin buttons accept
        // clicks again.
        idle(1500);
        assertEquals(View.GONE, coin.getVisibility());
        assertTrue(view(R.id.dice_icon_2).isEnabled());
        assertTrue(view(R.id.coin_circle_1).isEnabled());
    }

    @Test
    public void diceEndsOnTheRolledFaceAndHides() {
        click(R.id.dice_icon_2);
        ImageView dice = (ImageView) view(R.id.rolled_dice);
        assertEquals(View.VISIBLE, dice.getVisibility());
        assertFalse(view(R.id.coin_icon_1).isEnabled());
        idle(1500);
        // Reads the activity's diceImages and diceNumber fields directly, which works because the
        // test shares MainActivity's package. The face shown must be the rolled one.
        assertEquals(activity.diceImages[activity.diceNumber], shown(dice.getDrawable()));
        // By 2500 ms in total the dice is hidden and the coin button is enabled again.
        idle(1000);
        assertEquals(View.GONE, dice.getVisibility());
        assertTrue(view(R.id.coin_icon_1).isEnabled());
    }

    // Overlays

    @Test
    public void counterBoxCountsCardsOfTheOpenSide() {
        // Two ADD CARD presses show rows 1 and 2 only, and row 3 stays hidden.
        click(R.id.counter_icon_1);
        assertEquals(View.VISIBLE, view(R.id.counters_player_1).getVisibility());
        click(R.id.counters_player_1, "ADD CARD");
        click(R.id.counters_player_1, "ADD CARD");
        assertEquals(View.VISIBLE, view(R.id.counter_2_player_1).getVisibility());
        assertEquals(View.GONE, view(R.id.counter_3_player_1).getVisibility());
        // Row 1 gets one counter by its own button. "+ ALL" then adds one to each shown row,
        // giving 2, 1, and 0 for the hidden row 3.
        click(R.id.add_counter_1_1);
        click(R.id.counters_player_1, "+ ALL");
        assertEquals("2", text(R.id.counters_1_1));
        assertEquals("1", text(R.id.counters_2_1));
        assertEquals("0", text(R.id.counters_3_1));
        // Two removes on row 2, which holds 1, end at 0, so a count does not go below zero.
        click(R.id.remove_counter_2_1);
        click(R.id.remove_counter_2_1);
        assertEquals("0", text(R.id.counters_2_1));
        // "- ALL" takes row 1 from 2 to 1 and leaves row 2 at 0.
        click(R.id.counters_player_1, "- ALL");
        assertEquals("1", text(R.id.counters_1_1));
        assertEquals("0", text(R.id.counters_2_1));

        ((TextView) view(R.id.card_name_1_1)).setText("DRAGON");
        click(R.id.delete_counter_1_1);
        assertEquals(View.GONE, view(R.id.counter_1_player_1).getVisibility());
        assertEquals("CARD 1", text(R.id.card_name_1_1));
        assertEquals("0", text(R.id.counters_1_1));
        // ADD CARD after the delete shows row 1 again.
        click(R.id.counters_player_1, "ADD CARD");
        assertEquals(View.VISIBLE, view(R.id.counter_1_player_1).getVisibility());
        click(R.id.counters_player_1, "DELETE ALL");
        assertEquals(View.GONE, view(R.id.counter_1_player_1).getVisibility());
        assertEquals(View.GONE, view(R.id.counter_2_player_1).getVisibility());
        click(R.id.counters_player_1, "ADD CARD");
        click(R.id.counters_player_1, "CLOSE");
        assertEquals(View.GONE, view(R.id.black_cover_1).getVisibility());

        // Player 2's box uses ids ending in _2. Its counts are kept apart from player 1's: player
        // 2's row 1 reaches 2 while player 1's row 1 stays at 0.
        click(R.id.counter_circle_2);
        click(R.id.counters_player_2, "ADD CARD");
        click(R.id.counters_player_2, "+ ALL");
        click(R.id.add_counter_1_2);
        assertEquals("2", text(R.id.counters_1_2));
        assertEquals("0", text(R.id.counters_1_1));
        click(R.id.counters_player_2, "CLOSE");
        assertEquals(View.GONE, view(R.id.counters_player_2).getVisibility());
    }

    @Test
    public void bannedListShowsEachCategoryFacingItsSide() {
        // Opened from player 2's side, the list is turned 180 degrees to face that player, and the
        // game area is hidden. Opened from player 1's side it is not rotated.
        click(R.id.ban_list_circle_2);
        assertEquals(View.VISIBLE, view(R.id.banned_card_list_container).getVisibility());
        assertEquals(View.GONE, view(R.id.game_area_container).getVisibility());
        assertEquals(180f, view(R.id.banned_card_list_container).getRotation(), 0);
        // The two arrays are parallel: category i must show the string list at index i.
        int[] categories = {R.id.effect_monsters_ban_list, R.id.fusion_monsters_ban_list, R.id.link_monsters_ban_list,
                R.id.normal_monsters_ban_list, R.id.ritual_monsters_ban_list, R.id.spells_ban_list,
                R.id.synchro_monsters_ban_list, R.id.traps_ban_list, R.id.xyz_monsters_ban_list};
        int[] lists = {R.string.effect_monsters_list, R.string.fusion_monsters_list, R.string.link_monsters_list,
                R.string.normal_monsters_list, R.string.ritual_monsters_list, R.string.spells_list,
                R.string.synchro_monsters_list, R.string.traps_list, R.string.xyz_monsters_list};
        for (int i = 0; i < categories.length; i++) {
            click(categories[i]);
            assertEquals(activity.getString(lists[i]), text(R.id.banned_list));
            assertEquals(View.VISIBLE, view(R.id.banned_list).getVisibility());
            assertEquals(View.GONE, view(R.id.card_categories_container).getVisibility());
            click(R.id.back_to_banned_categories);
            assertEquals(View.VISIBLE, view(R.id.card_categories_container).getVisibility());
            assertEquals(View.GONE, view(R.id.banned_list).getVisibility());
        }
        click(R.id.banned_card_list_container, "CLOSE");
        assertEquals(View.VISIBLE, view(R.id.game_area_container).getVisibility());
        click(R.id.ban_list_icon_1);
        assertEquals(0f, view(R.id.banned_card_list_container).getRotation(), 0);
    }

    @Test
    public void rulebooksTurnPagesWithinEachBookAndKeepThem() {
        // Opened from player 2's side, the rulebooks are rotated 180 degrees like the banned list.
        click(R.id.rules_circle_2);
        assertEquals(180f, view(R.id.rulebooks_container).getRotation(), 0);
        click(R.id.beginner_guide);
        assertEquals(View.VISIBLE, view(R.id.rulebook_images_container).getVisibility());
        assertEquals(View.GONE, view(R.id.rulebook_categories).getVisibility());
        assertEquals(R.drawable.beginnerguide1, shown(view(R.id.rulebook_images).getBackground()));
        // PREVIOUS on page 1 stays on page 1.
        click(R.id.rulebooks_container, "PREVIOUS");
        assertEquals(R.drawable.beginnerguide1, shown(view(R.id.rulebook_images).getBackground()));
        // 31 presses reach page 32. The 32nd press stays there, so 32 is the last page.
        for (int i = 0; i < 32; i++) {
            click(R.id.rulebooks_container, "NEXT");
        }
        assertEquals(R.drawable.beginnerguide32, shown(view(R.id.rulebook_images).getBackground()));
        click(R.id.rulebooks_container, "PREVIOUS");
        click(R.id.back_to_rulebook_categories);
        assertEquals(View.VISIBLE, view(R.id.rulebook_categories).getVisibility());

        // The official rulebook has 56 pages: 55 presses reach page 56 and the 56th holds.
        click(R.id.rulebooks_container, "OFFICIAL RULEBOOK");
        assertEquals(R.drawable.officialrulebook1, shown(view(R.id.rulebook_images).getBackground()));
        for (int i = 0; i < 56; i++) {
            click(R.id.rulebooks_container, "NEXT");
        }
        assertEquals(R.drawable.officialrulebook56, shown(view(R.id.rulebook_images).getBackground()));
        click(R.id.back_to_rulebook_categories);
        // The beginner guide reopens at page 31, where PREVIOUS left it, so each book keeps its
        // own page.
        click(R.id.beginner_guide);
        assertEquals(R.drawable.beginnerguide31, shown(view(R.id.rulebook_images).getBackground()));
        click(R.id.rulebooks_close);
        assertEquals(View.GONE, view(R.id.rulebooks_container).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.game_area_container).getVisibility());
        click(R.id.rules_icon_1);
        assertEquals(0f, view(R.id.rulebooks_container).getRotation(), 0);
    }

    // Settings, saved settings and music

    @Test
    public void settingsChangeSwitchesStartingLifePointsAndBackground() {
        // A one-element array lets the lambda count MediaPlayer creations. The settings click
        // creates one player; after the sound switch is clicked, the ABOUT click creates none.
        int[] sounds = {0};
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds[0]++);
        click(R.id.settings_icon_2);
        assertEquals(1, sounds[0]);
        assertEquals(View.VISIBLE, view(R.id.settings_container).getVisibility());
        assertEquals(View.GONE, view(R.id.game_area_container).getVisibility());
        assertEquals(180f, view(R.id.settings_container).getRotation(), 0);
        click(R.id.switch_button_sound);
        click(R.id.settings_categories, "ABOUT");
        assertEquals(1, sounds[0]);
        assertEquals(View.VISIBLE, view(R.id.about_container).getVisibility());
        click(R.id.back_to_settings_categories);
        assertEquals(View.GONE, view(R.id.about_container).getVisibility());
        // Toggling match tracking off and on hides and then shows player 2's tracking row.
        click(R.id.switch_match_progress);
        assertEquals(View.GONE, view(R.id.match_tracking_2_container).getVisibility());
        click(R.id.switch_match_progress);
        assertEquals(View.VISIBLE, view(R.id.match_tracking_2_container).getVisibility());

        click(R.id.settings_categories, "STARTING LIFE POINTS");
        assertEquals(View.VISIBLE, view(R.id.settings_black_cover).getVisibility());
        // Each press lowers the value by 500, as the relaunch test's 4 presses from 8000 to 6000
        // show. 15 presses reach 500 and the 16th holds there. One raise then gives 1000, which
        // CONFIRM applies to both players.
        for (int i = 0; i < 16; i++) {
            click(R.id.lower_lp);
        }
        assertEquals("500", text(R.id.new_starting_lp));
        click(R.id.higher_lp);
        click(R.id.settings_black_cover, "CONFIRM");
        assertEquals(View.GONE, view(R.id.settings_black_cover).getVisibility());
        assertEquals("1000", text(R.id.player_1_life_points));
        assertEquals("1000", text(R.id.player_2_life_points));

        click(R.id.settings_categories, "BACKGROUND");
        assertEquals(View.VISIBLE, view(R.id.bg_images_container).getVisibility());
        assertEquals(View.GONE, view(R.id.settings_categories).getVisibility());
        // PREVIOUS on the first background stays on it.
        click(R.id.bg_images_container, "PREVIOUS");
        assertEquals(R.drawable.darkbackground, shown(view(R.id.bg_images).getBackground()));
        for (int i = 0; i < 10; i++) {
            click(R.id.bg_images_container, "NEXT");
        }
        assertEquals(R.drawable.smokebackground1, shown(view(R.id.bg_images).getBackground()));
        assertEquals(activity.getString(R.string.select_image), text(R.id.btn_select_bg_image));
        // Selecting sets the game area background and changes the button label. Moving to another
        // image restores the unselected label.
        click(R.id.btn_select_bg_image);
        assertEquals(R.drawable.smokebackground1, shown(view(R.id.game_area_container).getBackground()));
        assertEquals(activity.getString(R.string.selected_image), text(R.id.btn_select_bg_image));
        click(R.id.bg_images_container, "PREVIOUS");
        assertEquals(activity.getString(R.string.select_image), text(R.id.btn_select_bg_image));

        click(R.id.back_to_settings_categories);
        assertEquals(View.VISIBLE, view(R.id.settings_categories).getVisibility());
        assertEquals(View.GONE, view(R.id.bg_images_container).getVisibility());
        click(R.id.settings_container, "CLOSE");
        assertEquals(View.VISIBLE, view(R.id.game_area_container).getVisibility());
    }

    @Test
    public void relaunchRestoresTheSavedSettings() {
        // Each switch starts on and is turned off here, which the relaunch later checks.
        click(R.id.switch_button_sound);
        click(R.id.switch_background_music);
        click(R.id.switch_match_progress);
        click(R.id.settings_categories, "STARTING LIFE POINTS");
        for (int i = 0; i < 4; i++) {
            click(R.id.lower_lp);
        }
        click(R.id.settings_black_cover, "CONFIRM");
        // This raise is never confirmed. After relaunch both totals and the picker show 6000, so
        // the unconfirmed 6500 is not kept.
        click(R.id.settings_categories, "STARTING LIFE POINTS");
        click(R.id.higher_lp);
        click(R.id.back_to_settings_categories);
        click(R.id.settings_categories, "BACKGROUND");
        // Two NEXT presses from the first background reach abstractbackground1, and that
        // background is the one saved.
        click(R.id.bg_images_container, "NEXT");
        click(R.id.bg_images_container, "NEXT");
        click(R.id.btn_select_bg_image);

        // A fresh activity reads back the saved settings. The match tracking row stays hidden
        // because tracking was saved as off.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(((CompoundButton) view(R.id.switch_button_sound)).isChecked());
        assertFalse(((CompoundButton) view(R.id.switch_background_music)).isChecked());
        assertFalse(((CompoundButton) view(R.id.switch_match_progress)).isChecked());
        assertEquals(View.GONE, view(R.id.match_tracking_1_container).getVisibility());
        assertEquals("6000", text(R.id.player_1_life_points));
        assertEquals("6000", text(R.id.player_2_life_points));
        assertEquals(R.drawable.abstractbackground1, shown(view(R.id.game_area_container).getBackground()));
        click(R.id.settings_categories, "STARTING LIFE POINTS");
        assertEquals("6000", text(R.id.new_starting_lp));
        click(R.id.settings_black_cover, "CONFIRM");
        assertEquals("6000", text(R.id.player_1_life_points));
    }

    @Test
    public void musicPlaysWhileTheScreenIsInFrontAndMusicIsOn() {
        // setup started SoundService. Clearing the started list lets the later
        // getNextStartedService calls see only the starts that follow.
        assertEquals(SoundService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        shadowOf(activity).clearStartedServices();
        controller.pause();
        // Pausing stops the service, and resuming starts it again.
        assertEquals(SoundService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        controller.resume();
        assertEquals(SoundService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        // Turning music off stops the service, and turning it on starts it.
        click(R.id.switch_background_music);
        assertEquals(SoundService.class.getName(), shadowOf(activity).getNextStoppedService().getComponent().getClassName());
        click(R.id.switch_background_music);
        assertEquals(SoundService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        // Music is left off, and a new activity built with that saved setting starts no service.
        click(R.id.switch_background_music);
        shadowOf(activity).clearStartedServices();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(activity).getNextStartedService());

        // Builds the service directly, with flags 0 and start id 1. The backgroundMusic field is
        // read because the test shares the service's package.
        ServiceController<SoundService> service = Robolectric.buildService(SoundService.class).create().startCommand(0, 1);
        MediaPlayer music = service.get().backgroundMusic;
        assertTrue(music.isPlaying());
        assertTrue(music.isLooping());
        // A second start while the music plays leaves it playing.
        service.startCommand(0, 2);
        assertTrue(music.isPlaying());
        // Destroying the service stops and releases the player, which puts it in the END state.
        service.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
    }
}
