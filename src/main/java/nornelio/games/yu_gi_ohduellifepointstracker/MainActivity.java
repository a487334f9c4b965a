/*
 * Runs a two-player life point tracker for a card duel in a single activity: each side has a
 * numeric pad that adds to or subtracts from its total, a halve button, an undo history, card
 * counter boxes, and dice and coin animations. Every change to a total goes through
 * modifyLifePoints or divideLifePoints, which append a player and new total entry to
 * lifePointsTracker. undoLastMovement rolls that list back, and a total of zero or less hands off
 * to victory, which scores a best-of-three match or ends a single duel, then shows the victory
 * cover and an interstitial ad through delayed Handler posts. Panels such as the banned list,
 * rulebook pages and settings are swapped in by visibility, with the game area hidden while one is
 * open. Five settings are read from SharedPreferences in onCreate and written back together by
 * saveProgress after each change.
 */
package nornelio.games.yu_gi_ohduellifepointstracker;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.ArrayList;
import java.util.Random;

/**
 * All state lives in fields of this activity and on the views themselves. Click handlers take the
 * tapped View and branch on its id, and most treat any id not matched for side 1 as side 2.
 */
public class MainActivity extends AppCompatActivity{
    //Converting all of App layout to objects to change the layout on the fly
    ConstraintLayout blackCoverVictory, gameAreaContainer, matchTracking1Container, matchTracking2Container, btnsContainer1, numsContainer1, btnsContainer2, numsContainer2, blackCover1, countersPlayer1, counter1Player1, counter2Player1, counter3Player1, counter4Player1, counter5Player1, countersSeparator11, countersSeparator21, countersSeparator31, countersSeparator41, countersSeparator51, blackCover2, countersPlayer2, counter1Player2, counter2Player2, counter3Player2, counter4Player2, counter5Player2, countersSeparator12, countersSeparator22, countersSeparator32, countersSeparator42, countersSeparator52, bannedCardListContainer, cardCategoriesContainer, rulebooksContainer, rulebookCategories, rulebookImagesContainer, settingsContainer, settingsCategories, settingsBlackCover,  bgImagesContainer, aboutContainer;
    /**
     * Editable card labels in the counter boxes. The first digit is the row, 1 to 5, and the
     * second the side, the same scheme as the counter rows and counts below. deleteCard1 and
     * deleteAllCards1 put back the label "CARD n".
     */
    EditText cardName11, cardName21, cardName31, cardName41, cardName51, cardName12, cardName22, cardName32, cardName42, cardName52;
    /**
     * Several of these views carry state as text: the two life totals and the two entry fields per
     * side hold decimal numbers that are parsed back with Integer.parseInt, and counters11 to
     * counters52 hold each card's count. The numpad keys num11 to num02 supply their digit through
     * their label text.
     */
    TextView player1LifePoints, player2LifePoints, player1SubstractLifePoints, player1AddLifePoints, player2SubstractLifePoints, player2AddLifePoints, num11, num21, num31, num41, num51, num61, num71, num81, num91, num01, num12, num22, num32, num42, num52, num62, num72, num82, num92, num02, counters11, counters21, counters31, counters41, counters51, counters12, counters22, counters32, counters42, counters52, bannedList, newStartingLp, victoryMainText, btnSelectBgImage;
    /**
     * duelNPlayerM marks duel slot N of the match for side M; victory paints it green or red and
     * resetMatch sets it back to the neutral circle. The coin and dice circles and icons are
     * disabled together while an animation runs.
     */
    ImageView duel1Player1, duel2Player1, duel3Player1, duel1Player2, duel2Player2, duel3Player2, rolledDice, tossedCoin, coinCircle1, coinIcon1, coinCircle2, coinIcon2, diceCircle1, diceIcon1, diceCircle2, diceIcon2, banListCircle1, banListIcon1, banListCircle2, banListIcon2, backToBannedCategories, rulebooksClose, backToRulebookCategories, rulebookImages, backToSettingsCategories, bgImages, nextDuel;
    /**
     * Undo history for the current duel, oldest first. Each entry is a two-item list: the label
     * "Player 1" or "Player 2", then that player's total after the change, as text.
     * undoLastMovement matches the label with equals, so both strings must stay exactly as the
     * recorders write them. Cleared when a duel ends, on resetDuel, and when the starting total is
     * changed while history exists.
     */
    ArrayList<ArrayList<String>> lifePointsTracker = new ArrayList<>();
    /**
     * Slot of the next duel in the match, 1 to 3. victory advances it and sets it back to 1 after
     * the third duel, and resetMatch also sets it to 1.
     */
    int matchCounter = 1;
    /**
     * "Player 1" or "Player 2", set by modifyLifePoints just before it calls victory and read by
     * victory's delayed task one second later. Any value other than "Player 1" is scored for side
     * 2.
     */
    String winner = "";
    /**
     * Duels won in the current match by each side; reaching 2 ends the match. resetMatch sets both
     * back to 0.
     */
    int player1DuelsWon = 0;
    int player2DuelsWon = 0;
    /**
     * Whether duels are scored as a best-of-three match. When false, each win ends on its own
     * through endDuel and the match tracking rows are hidden.
     */
    boolean isMatchEnabled = true;
    //Counter for the coin toss animation
    int coinEffectCounter = 0;
    //Counter for the dice roll animation
    int diceEffectCounter = 0;
    //Array with all the images of the dice
    int[] diceImages = new int[]{R.drawable.dice1, R.drawable.dice2, R.drawable.dice3, R.drawable.dice4, R.drawable.dice5, R.drawable.dice6, R.drawable.dice1, R.drawable.dice2, R.drawable.dice3, R.drawable.dice4, R.drawable.dice5, R.drawable.dice6, R.drawable.dice1, R.drawable.dice2, R.drawable.dice3, R.drawable.dice4, R.drawable.dice5, R.drawable.dice6, R.drawable.dice1, R.drawable.dice2, R.drawable.dice3, R.drawable.dice4, R.drawable.dice5, R.drawable.dice6, R.drawable.dice1, R.drawable.dice2, R.drawable.dice3, R.drawable.dice4, R.drawable.dice5, R.drawable.dice6};
    /**
     * Index into diceImages of the face the roll ends on, 0 to 5 from nextInt(6). The first six
     * entries run dice1 to dice6, so index 0 shows a one and index 5 a six.
     */
    int diceNumber = 0;
    /**
     * Extra-frame index that diceEffect uses once its main run of frames is over; diceEffect puts
     * it back to 0 when the roll finishes.
     */
    int lastRollRound = 0;
    //Counters for the images that change when browing the rulebooks manuals
    int beginnerGuideImageCounter = 0;
    /**
     * Both page counters keep their value when the rulebook panel is closed, so reopening a book
     * returns to the page last shown. Each stays between 0 and its image array's length minus 1.
     */
    int officialRulebookImageCounter = 0;
    //Arrays with all the images of the rulebooks
    int[] beginnerRulebookImages = new int[]{R.drawable.beginnerguide1, R.drawable.beginnerguide2, R.drawable.beginnerguide3, R.drawable.beginnerguide4, R.drawable.beginnerguide5, R.drawable.beginnerguide6, R.drawable.beginnerguide7, R.drawable.beginnerguide8, R.drawable.beginnerguide9, R.drawable.beginnerguide10, R.drawable.beginnerguide11, R.drawable.beginnerguide12, R.drawable.beginnerguide13, R.drawable.beginnerguide14, R.drawable.beginnerguide15, R.drawable.beginnerguide16, R.drawable.beginnerguide17, R.drawable.beginnerguide18, R.drawable.beginnerguide19, R.drawable.beginnerguide20, R.drawable.beginnerguide21, R.drawable.beginnerguide22, R.drawable.beginnerguide23, R.drawable.beginnerguide24, R.drawable.beginnerguide25, R.drawable.beginnerguide26, R.drawable.beginnerguide27, R.drawable.beginnerguide28, R.drawable.beginnerguide29, R.drawable.beginnerguide30, R.drawable.beginnerguide31, R.drawable.beginnerguide32};
    int[] officialRulebookImages = new int[]{R.drawable.officialrulebook1, R.drawable.officialrulebook2, R.drawable.officialrulebook3, R.drawable.officialrulebook4, R.drawable.officialrulebook5, R.drawable.officialrulebook6, R.drawable.officialrulebook7, R.drawable.officialrulebook8, R.drawable.officialrulebook9, R.drawable.officialrulebook10, R.drawable.officialrulebook11, R.drawable.officialrulebook12, R.drawable.officialrulebook13, R.drawable.officialrulebook14, R.drawable.officialrulebook15, R.drawable.officialrulebook16, R.drawable.officialrulebook17, R.drawable.officialrulebook18, R.drawable.officialrulebook19, R.drawable.officialrulebook20, R.drawable.officialrulebook21, R.drawable.officialrulebook22, R.drawable.officialrulebook23, R.drawable.officialrulebook24, R.drawable.officialrulebook25, R.drawable.officialrulebook26, R.drawable.officialrulebook27, R.drawable.officialrulebook28, R.drawable.officialrulebook29, R.drawable.officialrulebook30, R.drawable.officialrulebook31, R.drawable.officialrulebook32, R.drawable.officialrulebook33, R.drawable.officialrulebook34, R.drawable.officialrulebook35, R.drawable.officialrulebook36, R.drawable.officialrulebook37, R.drawable.officialrulebook38, R.drawable.officialrulebook39, R.drawable.officialrulebook40, R.drawable.officialrulebook41, R.drawable.officialrulebook42, R.drawable.officialrulebook43, R.drawable.officialrulebook44, R.drawable.officialrulebook45, R.drawable.officialrulebook46, R.drawable.officialrulebook47, R.drawable.officialrulebook48, R.drawable.officialrulebook49, R.drawable.officialrulebook50, R.drawable.officialrulebook51, R.drawable.officialrulebook52, R.drawable.officialrulebook53, R.drawable.officialrulebook54, R.drawable.officialrulebook55, R.drawable.officialrulebook56};
    //Booleans that check if the background music or the button sounds are on
    static boolean isBgMusicOn = true;
    /**
     * Read by every sound method at the moment it plays, so a toggle takes effect on the next
     * sound with no other work.
     */
    boolean isBtnSoundOn = true;
    //Integer with the starting life points and initialing at 8000, may change via setting
    int newInitialLp = 8000;
    //Array with the images selectable as background in the settings
    int[] bgImagesList = new int[]{R.drawable.darkbackground, R.drawable.darkbackground2, R.drawable.abstractbackground1, R.drawable.nightskybackground, R.drawable.neonbackground2, R.drawable.neonbackground3, R.drawable.neonbackground4, R.drawable.neonbackground5, R.drawable.neonbackground6, R.drawable.smokebackground1};
    /**
     * Index into bgImagesList of the previewed image, 0 to 9 here. onCreate starts it at the saved
     * selection and uses that without a bounds check. A stored value must therefore stay below the
     * array's length if bgImagesList ever shrinks.
     */
    int bgImageCounter = 0;
    //Index of the background in use, the one saveProgress stores
    int selectedBgImageCounter = 0;
    /**
     * These switches only display state. onCreate sets their checked state from storage, and the
     * toggle handlers flip the boolean fields without reading isChecked, so field and switch agree
     * as long as they start equal and each tap reaches its handler.
     */
    Switch switchBackgroundMusic;
    Switch switchButtonSound;
    Switch switchMatchProgress;
    /**
     * Banner view from the layout; onCreate requests one ad for it.
     */
    private AdView mAdView;
    /**
     * One interstitial object reused for every ad. It is loaded in onCreate and loaded again each
     * time an ad closes, so displayInterstitialAd finds a ready ad only once the last load has
     * finished.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Sets up ads, binds every view to its field, then restores the saved settings and applies
     * them to the switches, the match rows, both totals and the background. The view lookups must
     * come before the settings block, which writes to those views.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        //Setting up banner ads
        MobileAds.initialize(
                this,
                new OnInitializationCompleteListener() {
                    @Override
                    public void onInitializationComplete(InitializationStatus initializationStatus) {
                    }
                });
        // MobileAds.initialize above is given an empty completion callback, so the banner request
        // here does not wait for initialization to finish.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //Setting up interstitial ads
        mInterstitialAd = new InterstitialAd(MainActivity.this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        // Loaded right away so an ad can be ready when the first duel or match ends; the listener
        // set next keeps a fresh one loaded after each showing.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }
            public void onAdFailedToLoad(int errorCode) {
            }
            public void onAdOpened() {
            }
            public void onAdLeftApplication() {
            }
            // A shown interstitial is not shown again, so the next one is requested as soon as
            // this one closes.
            public void onAdClosed() {
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
            public void onAdClicked() {
            }
        });

        //Keeping the screen on while the app is opened
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //Locking the screen to portrait mode
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //Linking all of App layout to objects to change the layout on the fly
        blackCoverVictory = findViewById(R.id.black_cover_victory);
        gameAreaContainer = findViewById(R.id.game_area_container);
        player1LifePoints = findViewById(R.id.player_1_life_points);
        player2LifePoints = findViewById(R.id.player_2_life_points);
        matchTracking1Container = findViewById(R.id.match_tracking_1_container);
        matchTracking2Container = findViewById(R.id.match_tracking_2_container);
        duel1Player1 = findViewById(R.id.duel_1_player_1);
        duel2Player1 = findViewById(R.id.duel_2_player_1);
        duel3Player1 = findViewById(R.id.duel_3_player_1);
        duel1Player2 = findViewById(R.id.duel_1_player_2);
        duel2Player2 = findViewById(R.id.duel_2_player_2);
        duel3Player2 = findViewById(R.id.duel_3_player_2);
        ImageView divideCircle1 = findViewById(R.id.divide_circle_1);
        ImageView divideIcon1 = findViewById(R.id.divide_icon_1);
        rolledDice = findViewById(R.id.rolled_dice);
        tossedCoin = findViewById(R.id.tossed_coin);
        coinCircle1 = findViewById(R.id.coin_circle_1);
        coinIcon1 = findViewById(R.id.coin_icon_1);
        coinCircle2 = findViewById(R.id.coin_circle_2);
        coinIcon2 = findViewById(R.id.coin_icon_2);
        diceCircle1 = findViewById(R.id.dice_circle_1);
        diceIcon1 = findViewById(R.id.dice_icon_1);
        diceCircle2 = findViewById(R.id.dice_circle_2);
        diceIcon2 = findViewById(R.id.dice_icon_2);
        btnsContainer1 = findViewById(R.id.btns_container_1);
        numsContainer1 = findViewById(R.id.nums_container_1);
        btnsContainer2 = findViewById(R.id.btns_container_2);
        numsContainer2 = findViewById(R.id.nums_container_2);
        player1SubstractLifePoints = findViewById(R.id.player_1_substract_life_points);
        player1AddLifePoints = findViewById(R.id.player_1_add_life_points);
        player2SubstractLifePoints = findViewById(R.id.player_2_substract_life_points);
        player2AddLifePoints = findViewById(R.id.player_2_add_life_points);
        num11 = findViewById(R.id.num_1_1);
        num21 = findViewById(R.id.num_2_1);
        num31 = findViewById(R.id.num_3_1);
        num41 = findViewById(R.id.num_4_1);
        num51 = findViewById(R.id.num_5_1);
        num61 = findViewById(R.id.num_6_1);
        num71 = findViewById(R.id.num_7_1);
        num81 = findViewById(R.id.num_8_1);
        num91 = findViewById(R.id.num_9_1);
        num01 = findViewById(R.id.num_0_1);
        num12 = findViewById(R.id.num_1_2);
        num22 = findViewById(R.id.num_2_2);
        num32 = findViewById(R.id.num_3_2);
        num42 = findViewById(R.id.num_4_2);
        num52 = findViewById(R.id.num_5_2);
        num62 = findViewById(R.id.num_6_2);
        num72 = findViewById(R.id.num_7_2);
        num82 = findViewById(R.id.num_8_2);
        num92 = findViewById(R.id.num_9_2);
        num02 = findViewById(R.id.num_0_2);
        blackCover1 = findViewById(R.id.black_cover_1);
        countersPlayer1 = findViewById(R.id.counters_player_1);
        counter1Player1 = findViewById(R.id.counter_1_player_1);
        cardName11 = findViewById(R.id.card_name_1_1);
        counters11 = findViewById(R.id.counters_1_1);
        countersSeparator11 = findViewById(R.id.counters_separator_1_1);
        counter2Player1 = findViewById(R.id.counter_2_player_1);
        cardName21 = findViewById(R.id.card_name_2_1);
        counters21 = findViewById(R.id.counters_2_1);
        countersSeparator21 = findViewById(R.id.counters_separator_2_1);
        counter3Player1 = findViewById(R.id.counter_3_player_1);
        cardName31 = findViewById(R.id.card_name_3_1);
        counters31 = findViewById(R.id.counters_3_1);
        countersSeparator31 = findViewById(R.id.counters_separator_3_1);
        counter4Player1 = findViewById(R.id.counter_4_player_1);
        cardName41 = findViewById(R.id.card_name_4_1);
        counters41 = findViewById(R.id.counters_4_1);
        countersSeparator41 = findViewById(R.id.counters_separator_4_1);
        counter5Player1 = findViewById(R.id.counter_5_player_1);
        cardName51 = findViewById(R.id.card_name_5_1);
        counters51 = findViewById(R.id.counters_5_1);
        countersSeparator51 = findViewById(R.id.counters_separator_5_1);
        blackCover2 = findViewById(R.id.black_cover_2);
        countersPlayer2 = findViewById(R.id.counters_player_2);
        counter1Player2 = findViewById(R.id.counter_1_player_2);
        cardName12 = findViewById(R.id.card_name_1_2);
        counters12 = findViewById(R.id.counters_1_2);
        countersSeparator12 = findViewById(R.id.counters_separator_1_2);
        counter2Player2 = findViewById(R.id.counter_2_player_2);
        cardName22 = findViewById(R.id.card_name_2_2);
        counters22 = findViewById(R.id.counters_2_2);
        countersSeparator22 = findViewById(R.id.counters_separator_2_2);
        counter3Player2 = findViewById(R.id.counter_3_player_2);
        cardName32 = findViewById(R.id.card_name_3_2);
        counters32 = findViewById(R.id.counters_3_2);
        countersSeparator32 = findViewById(R.id.counters_separator_3_2);
        counter4Player2 = findViewById(R.id.counter_4_player_2);
        cardName42 = findViewById(R.id.card_name_4_2);
        counters42 = findViewById(R.id.counters_4_2);
        countersSeparator42 = findViewById(R.id.counters_separator_4_2);
        counter5Player2 = findViewById(R.id.counter_5_player_2);
        cardName52 = findViewById(R.id.card_name_5_2);
        counters52 = findViewById(R.id.counters_5_2);
        countersSeparator52 = findViewById(R.id.counters_separator_5_2);
        banListCircle1 = findViewById(R.id.ban_list_circle_1);
        banListIcon1 = findViewById(R.id.ban_list_icon_1);
        banListCircle2 = findViewById(R.id.ban_list_circle_2);
        banListIcon2 = findViewById(R.id.ban_list_icon_2);
        bannedCardListContainer = findViewById(R.id.banned_card_list_container);
        bannedList = findViewById(R.id.banned_list);
        // ScrollingMovementMethod lets the banned list TextView scroll its own text, since the
        // lists that showBannedList puts in it can be longer than the view.
        bannedList.setMovementMethod(new ScrollingMovementMethod());
        cardCategoriesContainer = findViewById(R.id.card_categories_container);
        backToBannedCategories = findViewById(R.id.back_to_banned_categories);
        rulebooksContainer = findViewById(R.id.rulebooks_container);
        rulebooksClose = findViewById(R.id.rulebooks_close);
        backToRulebookCategories = findViewById(R.id.back_to_rulebook_categories);
        rulebookCategories = findViewById(R.id.rulebook_categories);
        rulebookImagesContainer = findViewById(R.id.rulebook_images_container);
        rulebookImages = findViewById(R.id.rulebook_images);
        settingsContainer = findViewById(R.id.settings_container);
        backToSettingsCategories = findViewById(R.id.back_to_settings_categories);
        settingsCategories = findViewById(R.id.settings_categories);
        switchBackgroundMusic = findViewById(R.id.switch_background_music);
        switchButtonSound = findViewById(R.id.switch_button_sound);
        switchMatchProgress = findViewById(R.id.switch_match_progress);
        settingsBlackCover = findViewById(R.id.settings_black_cover);
        // Editable number in the starting life points box; modifyStartingLp steps it and
        // confirmStartingLpModification reads it back.
        newStartingLp = findViewById(R.id.new_starting_lp);
        bgImagesContainer = findViewById(R.id.bg_images_container);
        bgImages = findViewById(R.id.bg_images);
        btnSelectBgImage = findViewById(R.id.btn_select_bg_image);
        aboutContainer = findViewById(R.id.about_container);
        victoryMainText = findViewById(R.id.victory_main_text);
        nextDuel = findViewById(R.id.next_duel);


        //Retrieve values from previous state of the app, if these have been modified by the user
        SharedPreferences sharedPreferences = getSharedPreferences("your_prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.apply();
        // These defaults apply on first launch, before saveProgress has written anything: music,
        // sounds and match tracking on, 8000 starting points and background 0.
        isBgMusicOn = sharedPreferences.getBoolean("isBgMusicOn", true);
        isBtnSoundOn = sharedPreferences.getBoolean("isBtnSoundOn", true);
        isMatchEnabled = sharedPreferences.getBoolean("isMatchEnabled", true);
        newInitialLp = sharedPreferences.getInt("newInitialLp", 8000);
        bgImageCounter = sharedPreferences.getInt("bgImageCounter", 0);
        // The stored index is the selected background, so the preview and the selection start on
        // the same image.
        selectedBgImageCounter = bgImageCounter;
        editor.apply();

        //Checking which option are selected in the settings menu for background music and button sounds
        if(isBgMusicOn){
            switchBackgroundMusic.setChecked(true);
            // Music starts here only when the setting is on. onResume, which runs after onCreate,
            // starts the service again under the same condition.
            startService(new Intent(MainActivity.this, SoundService.class));
        }else{
            switchBackgroundMusic.setChecked(false);
        }
        if(isBtnSoundOn){
            switchButtonSound.setChecked(true);
        }else{
            switchButtonSound.setChecked(false);
        }
        // Applies the saved match setting to both tracking rows and to the switch.
        if (!isMatchEnabled){
            switchMatchProgress.setChecked(false);
            matchTracking1Container.setVisibility(View.GONE);
            matchTracking2Container.setVisibility(View.GONE);
        }else{
            switchMatchProgress.setChecked(true);
            matchTracking1Container.setVisibility(View.VISIBLE);
            matchTracking2Container.setVisibility(View.VISIBLE);
        }

        //Set initial life: 8000 or selected by user
        player1LifePoints.setText(Integer.toString(newInitialLp));
        player2LifePoints.setText(Integer.toString(newInitialLp));
        // The settings box shows the same number as both totals, so stepping it starts from the
        // saved starting value.
        newStartingLp.setText(Integer.toString(newInitialLp));
        // Preview and game area are set to the same image from the restored index.
        bgImages.setBackgroundResource(bgImagesList[bgImageCounter]);
        gameAreaContainer.setBackgroundResource(bgImagesList[bgImageCounter]);
    }

    /**
     * Stopping the music on pause and starting it on resume keeps it playing only while the
     * activity is in the foreground. Both read the current flag, so a change made while the screen
     * is visible is honoured at the next pause or resume.
     */
    @Override
    public void onPause(){
        if(isBgMusicOn){
            stopService(new Intent(MainActivity.this, SoundService.class));
        }
        super.onPause();
    }

    @Override
    public void onResume(){
        if(isBgMusicOn){
            startService(new Intent(MainActivity.this, SoundService.class));
        }
        super.onResume();
    }

    /**
     * Stops the music when the activity is destroyed while the setting is on; when the setting is
     * off, the service was either never started or already stopped by toggleMusicOffOn.
     */
    @Override
    protected  void onDestroy(){
        if(isBgMusicOn){
            stopService(new Intent(MainActivity.this, SoundService.class));
        }
        super.onDestroy();
    }

    //Detects if application already has focus to keep in full screen
    @Override
    public void onWindowFocusChanged (boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        View decorView = getWindow().getDecorView();
        // Hide both the navigation bar and the status bar.
        if (hasFocus) {
            // The full-screen flags are set again each time the window regains focus, since they
            // can be lost while another window, such as a full-screen ad, holds the focus.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * Each play builds a new MediaPlayer from the raw clip and frees it in its completion
     * listener, so rapid taps overlap instead of cutting each other off. The other sound methods
     * below follow the same pattern with a different clip, and all are silent when isBtnSoundOn is
     * false.
     */
    public void buttonClickSound(){
        if(isBtnSoundOn){
            MediaPlayer clickSound = MediaPlayer.create(MainActivity.this, R.raw.clickbutton);
            clickSound.start();
            clickSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    clickSound.release();
                }
            });
        }
    }

    /**
     * Closing clip, used by back, close, erase and digit-entry taps.
     */
    public void buttonCloseSound(){
        if(isBtnSoundOn){
            MediaPlayer clickSound = MediaPlayer.create(MainActivity.this, R.raw.buttonclose);
            clickSound.start();
            clickSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    clickSound.release();
                }
            });
        }
    }

    /**
     * Played on additions and also on resets and confirmations: resetDuel, resetMatch and
     * confirmStartingLpModification.
     */
    public void addLifePointsSound(){
        if(isBtnSoundOn){
            MediaPlayer clickSound = MediaPlayer.create(MainActivity.this, R.raw.addlifepoints);
            clickSound.start();
            clickSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    clickSound.release();
                }
            });
        }
    }

    /**
     * Played on subtractions, on halving and on undo.
     */
    public void subtractLifePointsSound(){
        if(isBtnSoundOn){
            MediaPlayer clickSound = MediaPlayer.create(MainActivity.this, R.raw.subtractlifepoints);
            clickSound.start();
            clickSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    clickSound.release();
                }
            });
        }
    }

    /**
     * Played by victory after its one-second delay; like the button sounds it is muted when
     * isBtnSoundOn is false.
     */
    public void victorySound(){
        if(isBtnSoundOn){
            MediaPlayer clickSound = MediaPlayer.create(MainActivity.this, R.raw.victory);
            clickSound.start();
            clickSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    clickSound.release();
                }
            });
        }
    }

    /**
     * Flips the flag and saves at once so the choice survives a restart.
     */
    public void toggleSoundOffOn (View view){
        isBtnSoundOn = !isBtnSoundOn;
        saveProgress();
    }

    /**
     * Saves first, then starts or stops the music service to match the new value.
     */
    public void toggleMusicOffOn(View view){
        isBgMusicOn = !isBgMusicOn;
        saveProgress();
        if(isBgMusicOn){
            startService(new Intent(MainActivity.this, SoundService.class));
        }else{
            stopService(new Intent(MainActivity.this, SoundService.class));
        }
    }

    /**
     * Rolling clip, started by rollDice together with the animation.
     */
    public void diceSound(){
        if(isBtnSoundOn){
            MediaPlayer clickSound = MediaPlayer.create(MainActivity.this, R.raw.rolldice);
            clickSound.start();
            clickSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    clickSound.release();
                }
            });
        }
    }

    /**
     * Spinning clip, started by tossCoin together with the animation.
     */
    public void flippingCoinSound(){
        if(isBtnSoundOn){
            MediaPlayer clickSound = MediaPlayer.create(MainActivity.this, R.raw.flippingcoin);
            clickSound.start();
            clickSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    clickSound.release();
                }
            });
        }
    }

    /**
     * Landing clip, played by coinEffect once the last frame is in place.
     */
    public void flippedCoinSound(){
        if(isBtnSoundOn){
            MediaPlayer clickSound = MediaPlayer.create(MainActivity.this, R.raw.flippedcoin);
            clickSound.start();
            clickSound.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    clickSound.release();
                }
            });
        }
    }

    /**
     * Draws 0 or 1 and hands it to coinEffect, which lands on tails for 0 and heads for 1. All
     * eight coin and dice controls are disabled first because both animations step shared counter
     * fields. The delayed task re-enables them and hides the coin after 3 s, well after the coin's
     * roughly 1.3 s of frames.
     */
    public void tossCoin(View view){
        coinCircle1.setEnabled(false);
        coinIcon1.setEnabled(false);
        coinCircle2.setEnabled(false);
        coinIcon2.setEnabled(false);
        diceCircle1.setEnabled(false);
        diceIcon1.setEnabled(false);
        diceCircle2.setEnabled(false);
        diceIcon2.setEnabled(false);
        tossedCoin.setVisibility(View.VISIBLE);
        Random random = new Random();
        int coinResult = random.nextInt(2);
        coinEffect(coinResult);
        flippingCoinSound();

        // Handler() with no argument posts to the calling thread's looper, here the main thread,
        // so the posted code may touch views.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                tossedCoin.setVisibility(View.GONE);
                coinCircle1.setEnabled(true);
                coinIcon1.setEnabled(true);
                coinCircle2.setEnabled(true);
                coinIcon2.setEnabled(true);
                diceCircle1.setEnabled(true);
                diceIcon1.setEnabled(true);
                diceCircle2.setEnabled(true);
                diceIcon2.setEnabled(true);
            }
        }, 3000);
    }

    /**
     * Each call bumps coinEffectCounter and posts one frame 50 ms later, heads on odd counts and
     * tails on even ones, calling itself until the count reaches result + 25. For result 0 the
     * frames run at counts 1 to 24 and the last, 24, is tails; for result 1 they run to 25 and end
     * on heads. That is about 1.25 to 1.3 s in all.
     */
    public void coinEffect(final int result){
        coinEffectCounter++;
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (coinEffectCounter < result + 25) {
                    if (coinEffectCounter % 2 == 0) {
                        tossedCoin.setImageResource(R.drawable.cointails);
                    } else {
                        tossedCoin.setImageResource(R.drawable.coinheads);
                    }
                    coinEffect(result);
                } else {
                    // Resetting here lets the next toss start from count 1; the controls tossCoin
                    // disabled stay off until well after this point.
                    coinEffectCounter = 0;
                    flippedCoinSound();
                }
            }
        }, 50);
    }

    /**
     * Picks the final face up front into diceNumber, then diceEffect plays the frames and lands on
     * it. As with the coin, all eight controls are disabled for the run, and the delayed task
     * re-enables them and hides the die after 2.5 s, past the roughly 1 s of frames. Each step
     * sits in its own try block with an empty catch, so a failure in one step does not stop the
     * later ones.
     */
    public void rollDice(View view){
        try {
            coinCircle1.setEnabled(false);
            coinIcon1.setEnabled(false);
            coinCircle2.setEnabled(false);
            coinIcon2.setEnabled(false);
            diceCircle1.setEnabled(false);
            diceIcon1.setEnabled(false);
            diceCircle2.setEnabled(false);
            diceIcon2.setEnabled(false);
            rolledDice.setVisibility(View.VISIBLE);
            diceSound();
            diceNumber = new Random().nextInt(6);
        } catch (Exception e) {}

        try {
            diceEffect();
        } catch (Exception e) {}

        try{
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    coinCircle1.setEnabled(true);
                    coinIcon1.setEnabled(true);
                    coinCircle2.setEnabled(true);
                    coinIcon2.setEnabled(true);
                    diceCircle1.setEnabled(true);
                    diceIcon1.setEnabled(true);
                    diceCircle2.setEnabled(true);
                    diceIcon2.setEnabled(true);
                    rolledDice.setVisibility(View.GONE);
                }
            }, 2500);
        }catch(Exception e){
        }
    }

    /**
     * Each call bumps diceEffectCounter and posts one frame 50 ms later. Counts 1 to 17 show
     * diceImages[1] to diceImages[17]. At count 18 the middle branch shows
     * diceImages[lastRollRound], 0 on this pass, and calls itself, which moves the count to 19, so
     * the last branch draws diceImages[diceNumber] and resets both counters. That gives 19 frames,
     * about 0.95 s; for diceNumber 3 the last two frames are dice1 and then dice4.
     */
    public void diceEffect(){
        try{
            diceEffectCounter++;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (diceEffectCounter < 18) {
                        rolledDice.setImageResource(diceImages[diceEffectCounter]);
                        diceEffect();
                    } else if (diceEffectCounter == 18 && lastRollRound <= diceNumber) {
                        rolledDice.setImageResource(diceImages[lastRollRound]);
                        lastRollRound++;
                        diceEffect();
                    } else {
                        rolledDice.setImageResource(diceImages[diceNumber]);
                        diceEffectCounter = 0;
                        lastRollRound = 0;
                    }
                }
            }, 50);
        }catch(Exception e){}

    }

    /**
     * Halves one total with integer division and records the result in the history: 8000 becomes
     * 4000 and 7 becomes 3. A total of 1 is left as is. Halving cannot end a duel, since any total
     * of 2 or more halves to at least 1. Side 1 is picked by the divide_circle_1 or divide_icon_1
     * id; the recording branches also require the side 2 ids, so any other view changes nothing,
     * though the sound still plays.
     */
    public void divideLifePoints(View view){
        subtractLifePointsSound();
        ArrayList<String> lifePointsRecorder = new ArrayList<>();
        int currentLifePoints;
        if(view.getId() == R.id.divide_circle_1 || view.getId() == R.id.divide_icon_1){
            currentLifePoints = Integer.parseInt(player1LifePoints.getText().toString());
        }else{
            currentLifePoints = Integer.parseInt(player2LifePoints.getText().toString());
        }
        int remainingLifePoints = currentLifePoints/2;
        if(currentLifePoints != 1 && (view.getId() == R.id.divide_circle_1 || view.getId() == R.id.divide_icon_1)){
            player1LifePoints.setText(Integer.toString(remainingLifePoints));
            lifePointsRecorder.add("Player 1");
            lifePointsRecorder.add(Integer.toString(remainingLifePoints));
            lifePointsTracker.add(lifePointsRecorder);
        }else if(currentLifePoints != 1 && (view.getId() == R.id.divide_circle_2 || view.getId() == R.id.divide_icon_2)){
            player2LifePoints.setText(Integer.toString(remainingLifePoints));
            lifePointsRecorder.add("Player 2");
            lifePointsRecorder.add(Integer.toString(remainingLifePoints));
            lifePointsTracker.add(lifePointsRecorder);
        }
    }

    /**
     * Opens one side's numpad in subtract or add mode. The mode is only which entry field is
     * visible, and addNumber, eraseNumber and modifyLifePoints all read it from there. The plus
     * branch ends with the subtract field invisible and the add field visible; the minus branch
     * only shows the subtract field and relies on hideNumbers1 or hideNumbers2 having left the add
     * field invisible.
     */
    public void showNumpad(View view) {
        buttonClickSound();
        if(view.getId() == R.id.minus_circle_1 || view.getId() == R.id.minus_icon_1 || view.getId() == R.id.plus_circle_1 || view.getId() == R.id.plus_icon_1){
            if (view.getId() == R.id.minus_circle_1 || view.getId() == R.id.minus_icon_1) {
                player1SubstractLifePoints.setVisibility(View.VISIBLE);
            } else {
                player1SubstractLifePoints.setVisibility(View.VISIBLE);
                numsContainer1.setVisibility(View.VISIBLE);
                player1SubstractLifePoints.setVisibility(View.INVISIBLE);
                player1AddLifePoints.setVisibility(View.VISIBLE);
            }
            // INVISIBLE keeps the total's space in the layout, unlike GONE used for the button
            // row.
            btnsContainer1.setVisibility(View.GONE);
            player1LifePoints.setVisibility(View.INVISIBLE);
            numsContainer1.setVisibility(View.VISIBLE);
        }else if(view.getId() == R.id.minus_circle_2 || view.getId() == R.id.minus_icon_2 || view.getId() == R.id.plus_circle_2 || view.getId() == R.id.plus_icon_2){
            if (view.getId() == R.id.minus_circle_2 || view.getId() == R.id.minus_icon_2) {
                player2SubstractLifePoints.setVisibility(View.VISIBLE);
            } else {
                player2SubstractLifePoints.setVisibility(View.VISIBLE);
                numsContainer2.setVisibility(View.VISIBLE);
                player2SubstractLifePoints.setVisibility(View.INVISIBLE);
                player2AddLifePoints.setVisibility(View.VISIBLE);
            }
            btnsContainer2.setVisibility(View.GONE);
            player2LifePoints.setVisibility(View.INVISIBLE);
            numsContainer2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Acts as a backspace on the visible entry field of the tapped side: it drops the last digit
     * and writes "0" back when none are left, and pressing it on "0" closes the pad. For example
     * 250 goes to 25, then 2, then 0, and the next press closes. Any id other than num_erase_1 is
     * treated as side 2.
     */
    public void eraseNumber(View view) {
        buttonCloseSound();
        if (view.getId() == R.id.num_erase_1) {
            if(player1SubstractLifePoints.getVisibility() == View.VISIBLE) {
                if(player1SubstractLifePoints.getText().toString().equals("0"))
                {
                    hideNumbers1();
                }else {
                    String currentNumber = player1SubstractLifePoints.getText().toString();
                    String newNumber = currentNumber.substring(0, currentNumber.length() - 1);
                    player1SubstractLifePoints.setText(newNumber);
                    // Cutting the only digit leaves an empty string, which Integer.parseInt in
                    // modifyLifePoints could not read, so "0" is written back.
                    if(player1SubstractLifePoints.length() == 0){
                        player1SubstractLifePoints.setText("0");
                    }
                }
            }
            // A separate if, not an else: when the subtract branch above has closed the pad,
            // hideNumbers1 has already made the add field invisible, so this block does nothing.
            if(player1AddLifePoints.getVisibility() == View.VISIBLE) {
                if(player1AddLifePoints.getText().toString().equals("0"))
                {
                    hideNumbers1();
                }else {
                    String currentNumber = player1AddLifePoints.getText().toString();
                    String newNumber = currentNumber.substring(0, currentNumber.length() - 1);
                    player1AddLifePoints.setText(newNumber);
                    if(player1AddLifePoints.length() == 0){
                        player1AddLifePoints.setText("0");
                    }

                }
            }
        }else{
            if(player2SubstractLifePoints.getVisibility() == View.VISIBLE){
                if(player2SubstractLifePoints.getText().toString().equals("0"))
                {
                    hideNumbers2();
                }else {
                    String currentNumber = player2SubstractLifePoints.getText().toString();
                    String newNumber = currentNumber.substring(0, currentNumber.length() - 1);
                    player2SubstractLifePoints.setText(newNumber);
                    if(player2SubstractLifePoints.length() == 0){
                        player2SubstractLifePoints.setText("0");
                    }
                }
            }
            if(player2AddLifePoints.getVisibility() == View.VISIBLE) {
                if(player2AddLifePoints.getText().toString().equals("0"))
                {
                    hideNumbers2();
                }else {
                    String currentNumber = player2AddLifePoints.getText().toString();
                    String newNumber = currentNumber.substring(0, currentNumber.length() - 1);
                    player2AddLifePoints.setText(newNumber);
                    if(player2AddLifePoints.length() == 0){
                        player2AddLifePoints.setText("0");
                    }
                }
            }
        }
    }

    /**
     * Closes side 1's pad and brings back its buttons and total. Leaving both entry fields
     * invisible is the closed state the other numpad methods test for.
     */
    public void hideNumbers1(){
        btnsContainer1.setVisibility(View.VISIBLE);
        player1LifePoints.setVisibility(View.VISIBLE);
        numsContainer1.setVisibility(View.GONE);
        player1SubstractLifePoints.setVisibility(View.INVISIBLE);
        player1AddLifePoints.setVisibility(View.INVISIBLE);
    }

    /**
     * Same as hideNumbers1, for side 2.
     */
    public void hideNumbers2(){
        btnsContainer2.setVisibility(View.VISIBLE);
        player2LifePoints.setVisibility(View.VISIBLE);
        numsContainer2.setVisibility(View.GONE);
        player2SubstractLifePoints.setVisibility(View.INVISIBLE);
        player2AddLifePoints.setVisibility(View.INVISIBLE);
    }

    /**
     * Appends the digit shown on the pressed key to the open entry field of the key's own side. The
     * key's label text supplies the digit, not its id. An unknown id appends "0" on side 2.
     */
    public void addNumber(View view) {
        buttonCloseSound();
        String selectedNum;
        switch (view.getId()) {
            case R.id.num_1_1:
                selectedNum = num11.getText().toString();
                break;
            case R.id.num_2_1:
                selectedNum = num21.getText().toString();
                break;
            case R.id.num_3_1:
                selectedNum = num31.getText().toString();
                break;
            case R.id.num_4_1:
                selectedNum = num41.getText().toString();
                break;
            case R.id.num_5_1:
                selectedNum = num51.getText().toString();
                break;
            case R.id.num_6_1:
                selectedNum = num61.getText().toString();
                break;
            case R.id.num_7_1:
                selectedNum = num71.getText().toString();
                break;
            case R.id.num_8_1:
                selectedNum = num81.getText().toString();
                break;
            case R.id.num_9_1:
                selectedNum = num91.getText().toString();
                break;
            case R.id.num_0_1:
                selectedNum = num01.getText().toString();
                break;
            case R.id.num_1_2:
                selectedNum = num12.getText().toString();
                break;
            case R.id.num_2_2:
                selectedNum = num22.getText().toString();
                break;
            case R.id.num_3_2:
                selectedNum = num32.getText().toString();
                break;
            case R.id.num_4_2:
                selectedNum = num42.getText().toString();
                break;
            case R.id.num_5_2:
                selectedNum = num52.getText().toString();
                break;
            case R.id.num_6_2:
                selectedNum = num62.getText().toString();
                break;
            case R.id.num_7_2:
                selectedNum = num72.getText().toString();
                break;
            case R.id.num_8_2:
                selectedNum = num82.getText().toString();
                break;
            case R.id.num_9_2:
                selectedNum = num92.getText().toString();
                break;
            case R.id.num_0_2:
                selectedNum = num02.getText().toString();
                break;
            default:
                selectedNum = "0";
                break;
        }
        // Finds the side by searching numsContainer1's subtree for the key's id, so side 1 keys
        // must stay inside that container and the two sides' keys need distinct ids.
        final boolean player1Key = numsContainer1.findViewById(view.getId()) != null;
        // A lone "0" is cleared before the append, so typing 0 on an empty entry leaves "0" and
        // typing 5 gives "5", never "05". The length check caps entries at five digits, at most
        // 99999, well inside int range for the later Integer.parseInt.
        if(player1Key && player1SubstractLifePoints.getVisibility() == View.VISIBLE){
            if(player1SubstractLifePoints.getText().toString().equals("0")) {
                player1SubstractLifePoints.setText("");
            }
            if(player1SubstractLifePoints.length() < 5) {
                player1SubstractLifePoints.append(selectedNum);
            }
        }else if(player1Key && player1AddLifePoints.getVisibility() == View.VISIBLE){
            if(player1AddLifePoints.getText().toString().equals("0")) {
                player1AddLifePoints.setText("");
            }
            if(player1AddLifePoints.length() < 5) {
                player1AddLifePoints.append(selectedNum);
            }
        }
        // Uses if rather than else if after the side 1 block; the player1Key test alone keeps the
        // two sides apart.
        if(!player1Key && player2SubstractLifePoints.getVisibility() == View.VISIBLE){
            if(player2SubstractLifePoints.getText().toString().equals("0")) {
                player2SubstractLifePoints.setText("");
            }
            if(player2SubstractLifePoints.length() < 5) {
                player2SubstractLifePoints.append(selectedNum);
            }
        }else if(!player1Key && player2AddLifePoints.getVisibility() == View.VISIBLE){
            if(player2AddLifePoints.getText().toString().equals("0")) {
                player2AddLifePoints.setText("");
            }
            if(player2AddLifePoints.length() < 5) {
                player2AddLifePoints.append(selectedNum);
            }
        }
    }

    /**
     * Applies the open entry of the side whose OK key was tapped: num_ok_1 means side 1, any other
     * id side 2. All three fields are parsed up front, which works because each entry field holds
     * digits or "0"; the visible one picks subtraction or addition. The new total is recorded
     * before the zero check, then both fields go back to "0" and the pad closes.
     */
    public void modifyLifePoints(View view) {
        ArrayList<String> lifePointsRecorder = new ArrayList<>();
        if(view.getId() == R.id.num_ok_1){
            final int lifePoints = Integer.parseInt(player1LifePoints.getText().toString());
            final int subtractLP = Integer.parseInt(player1SubstractLifePoints.getText().toString());
            final int addLP = Integer.parseInt(player1AddLifePoints.getText().toString());

            int newLPValue;
            if (player1SubstractLifePoints.getVisibility() == View.VISIBLE) {
                newLPValue = lifePoints - subtractLP;
                subtractLifePointsSound();
                lifePointsRecorder.add("Player 1");
                lifePointsRecorder.add(Integer.toString(newLPValue));
                lifePointsTracker.add(lifePointsRecorder);
            } else {
                newLPValue = lifePoints + addLP;
                addLifePointsSound();
                lifePointsRecorder.add("Player 1");
                lifePointsRecorder.add(Integer.toString(newLPValue));
                lifePointsTracker.add(lifePointsRecorder);
            }
            // A result of 0 or below ends the duel: the total shows 0, the history is cleared so
            // undo cannot reach back into the finished duel, and the other side is named winner.
            // For example 1500 minus 2000 gives -500, so side 2 wins.
            if (newLPValue <= 0) {
                player1LifePoints.setText("0");
                lifePointsTracker.clear();
                winner = "Player 2";
                victory();
            } else {
                player1LifePoints.setText(Integer.toString(newLPValue));
            }
            player1SubstractLifePoints.setText("0");
            player1AddLifePoints.setText("0");

        }else{
            final int lifePoints = Integer.parseInt(player2LifePoints.getText().toString());
            final int subtractLP = Integer.parseInt(player2SubstractLifePoints.getText().toString());
            final int addLP = Integer.parseInt(player2AddLifePoints.getText().toString());

            int newLPValue;
            if (player2SubstractLifePoints.getVisibility() == View.VISIBLE) {
                newLPValue = lifePoints - subtractLP;
                subtractLifePointsSound();
                lifePointsRecorder.add("Player 2");
                lifePointsRecorder.add(Integer.toString(newLPValue));
                lifePointsTracker.add(lifePointsRecorder);
            } else {
                newLPValue = lifePoints + addLP;
                addLifePointsSound();
                lifePointsRecorder.add("Player 2");
                lifePointsRecorder.add(Integer.toString(newLPValue));
                lifePointsTracker.add(lifePointsRecorder);
            }
            if (newLPValue <= 0) {
                player2LifePoints.setText("0");
                lifePointsTracker.clear();
                winner = "Player 1";
                victory();
            } else {
                player2LifePoints.setText(Integer.toString(newLPValue));
            }
            player2SubstractLifePoints.setText("0");
            player2AddLifePoints.setText("0");
        }

        // The pad closes on both paths, including a win.
        if(view.getId() == R.id.num_ok_1){
            hideNumbers1();
        }else{
            hideNumbers2();
        }
    }

    /**
     * Opens one side's counter box over its black cover: counter_circle_1 or counter_icon_1 means
     * side 1, any other id side 2. The visible cover then tells the add-all, remove-all, add-card
     * and delete-all handlers which side to act on.
     */
    public void showCounterBox(View view) {
        buttonClickSound();
        if(view.getId() == R.id.counter_circle_1 || view.getId() == R.id.counter_icon_1){
            blackCover1.setVisibility(View.VISIBLE);
            countersPlayer1.setVisibility(View.VISIBLE);
        }else{
            blackCover2.setVisibility(View.VISIBLE);
            countersPlayer2.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes both sides at once, so the close control does not need to know its side.
     */
    public void hideCountersBox(View view) {
        buttonCloseSound();
        blackCover1.setVisibility(View.GONE);
        countersPlayer1.setVisibility(View.GONE);
        blackCover2.setVisibility(View.GONE);
        countersPlayer2.setVisibility(View.GONE);
    }

    /**
     * Takes one from the count of the card row named by the tapped id and keeps it at 0 or above;
     * an unmatched id changes nothing.
     */
    public void removeCounter1(View view) {
        buttonCloseSound();
        int currentCounter;
        switch (view.getId()) {
            case R.id.remove_counter_1_1:
                currentCounter = Integer.parseInt(counters11.getText().toString());
                if(currentCounter >= 1){
                    counters11.setText(Integer.toString(currentCounter - 1));
                }
                break;
            case R.id.remove_counter_2_1:
                currentCounter =Integer.parseInt(counters21.getText().toString());
                if(currentCounter >= 1){
                    counters21.setText(Integer.toString(currentCounter - 1));
                }
                break;
            case R.id.remove_counter_3_1:
                currentCounter =Integer.parseInt(counters31.getText().toString());
                if(currentCounter >= 1){
                    counters31.setText(Integer.toString(currentCounter - 1));
                }
                break;
            case R.id.remove_counter_4_1:
                currentCounter =Integer.parseInt(counters41.getText().toString());
                if(currentCounter >= 1){
                    counters41.setText(Integer.toString(currentCounter - 1));
                }
                break;
            case R.id.remove_counter_5_1:
                currentCounter =Integer.parseInt(counters51.getText().toString());
                if(currentCounter >= 1){
                    counters51.setText(Integer.toString(currentCounter - 1));
                }
                break;
            case R.id.remove_counter_1_2:
                currentCounter =Integer.parseInt(counters12.getText().toString());
                if(currentCounter >= 1){
                    counters12.setText(Integer.toString(currentCounter - 1));
                }
                break;
            case R.id.remove_counter_2_2:
                currentCounter =Integer.parseInt(counters22.getText().toString());
                if(currentCounter >= 1){
                    counters22.setText(Integer.toString(currentCounter - 1));
                }
                break;
            case R.id.remove_counter_3_2:
                currentCounter =Integer.parseInt(counters32.getText().toString());
                if(currentCounter >= 1){
                    counters32.setText(Integer.toString(currentCounter - 1));
                }
                break;
            case R.id.remove_counter_4_2:
                currentCounter =Integer.parseInt(counters42.getText().toString());
                if(currentCounter >= 1){
                    counters42.setText(Integer.toString(currentCounter - 1));
                }
                break;
            case R.id.remove_counter_5_2:
                currentCounter =Integer.parseInt(counters52.getText().toString());
                if(currentCounter >= 1){
                    counters52.setText(Integer.toString(currentCounter - 1));
                }
                break;
        }
    }

    /**
     * Adds one to the count of the named row with no upper bound; an unmatched id changes nothing.
     */
    public void addCounter1(View view) {
        int currentCounter;
        buttonClickSound();
        switch (view.getId()) {
            case R.id.add_counter_1_1:
                currentCounter =Integer.parseInt(counters11.getText().toString());
                counters11.setText((Integer.toString(currentCounter + 1)));
                break;
            case R.id.add_counter_2_1:
                currentCounter =Integer.parseInt(counters21.getText().toString());
                counters21.setText((Integer.toString(currentCounter + 1)));
                break;
            case R.id.add_counter_3_1:
                currentCounter =Integer.parseInt(counters31.getText().toString());
                counters31.setText((Integer.toString(currentCounter + 1)));
                break;
            case R.id.add_counter_4_1:
                currentCounter =Integer.parseInt(counters41.getText().toString());
                counters41.setText((Integer.toString(currentCounter + 1)));
                break;
            case R.id.add_counter_5_1:
                currentCounter =Integer.parseInt(counters51.getText().toString());
                counters51.setText((Integer.toString(currentCounter + 1)));
                break;
            case R.id.add_counter_1_2:
                currentCounter =Integer.parseInt(counters12.getText().toString());
                counters12.setText((Integer.toString(currentCounter + 1)));
                break;
            case R.id.add_counter_2_2:
                currentCounter =Integer.parseInt(counters22.getText().toString());
                counters22.setText((Integer.toString(currentCounter + 1)));
                break;
            case R.id.add_counter_3_2:
                currentCounter =Integer.parseInt(counters32.getText().toString());
                counters32.setText((Integer.toString(currentCounter + 1)));
                break;
            case R.id.add_counter_4_2:
                currentCounter =Integer.parseInt(counters42.getText().toString());
                counters42.setText((Integer.toString(currentCounter + 1)));
                break;
            case R.id.add_counter_5_2:
                currentCounter =Integer.parseInt(counters52.getText().toString());
                counters52.setText((Integer.toString(currentCounter + 1)));
                break;
        }
    }

    /**
     * Hides the row and its separator and returns its count to 0 and its label to "CARD n", so
     * addCard1 can later reuse the row as if new.
     */
    public void deleteCard1(View view) {
        buttonCloseSound();
        switch (view.getId()) {
            case R.id.delete_counter_1_1:
                counter1Player1.setVisibility(View.GONE);
                countersSeparator11.setVisibility(View.GONE);
                counters11.setText("0");
                cardName11.setText("CARD 1");
                break;
            case R.id.delete_counter_2_1:
                counter2Player1.setVisibility(View.GONE);
                countersSeparator21.setVisibility(View.GONE);
                counters21.setText("0");
                cardName21.setText("CARD 2");
                break;
            case R.id.delete_counter_3_1:
                counter3Player1.setVisibility(View.GONE);
                countersSeparator31.setVisibility(View.GONE);
                counters31.setText("0");
                cardName31.setText("CARD 3");
                break;
            case R.id.delete_counter_4_1:
                counter4Player1.setVisibility(View.GONE);
                countersSeparator41.setVisibility(View.GONE);
                counters41.setText("0");
                cardName41.setText("CARD 4");
                break;
            case R.id.delete_counter_5_1:
                counter5Player1.setVisibility(View.GONE);
                countersSeparator51.setVisibility(View.GONE);
                counters51.setText("0");
                cardName51.setText("CARD 5");
                break;
            case R.id.delete_counter_1_2:
                counter1Player2.setVisibility(View.GONE);
                countersSeparator12.setVisibility(View.GONE);
                counters12.setText("0");
                cardName12.setText("CARD 1");
                break;
            case R.id.delete_counter_2_2:
                counter2Player2.setVisibility(View.GONE);
                countersSeparator22.setVisibility(View.GONE);
                counters22.setText("0");
                cardName22.setText("CARD 2");
                break;
            case R.id.delete_counter_3_2:
                counter3Player2.setVisibility(View.GONE);
                countersSeparator32.setVisibility(View.GONE);
                counters32.setText("0");
                cardName32.setText("CARD 3");
                break;
            case R.id.delete_counter_4_2:
                counter4Player2.setVisibility(View.GONE);
                countersSeparator42.setVisibility(View.GONE);
                counters42.setText("0");
                cardName42.setText("CARD 4");
                break;
            case R.id.delete_counter_5_2:
                counter5Player2.setVisibility(View.GONE);
                countersSeparator52.setVisibility(View.GONE);
                counters52.setText("0");
                cardName52.setText("CARD 5");
                break;
        }
    }

    /**
     * Takes one from every visible row of whichever side's cover is showing, each kept at 0 or
     * above. Hidden rows keep their value, which the delete handlers have already set to 0.
     */
    public void removeToAllCounters1(View view) {
        buttonCloseSound();
        int currentCounter;
        if(blackCover1.getVisibility() == View.VISIBLE){
            if (counter1Player1.getVisibility() == View.VISIBLE) {
                currentCounter =Integer.parseInt(counters11.getText().toString());
                if(currentCounter >= 1){
                    counters11.setText(Integer.toString(currentCounter - 1));
                }
            }
            if (counter2Player1.getVisibility() == View.VISIBLE) {
                currentCounter =Integer.parseInt(counters21.getText().toString());
                if(currentCounter >= 1){
                    counters21.setText(Integer.toString(currentCounter - 1));
                }
            }
            if (counter3Player1.getVisibility() == View.VISIBLE) {
                currentCounter =Integer.parseInt(counters31.getText().toString());
                if(currentCounter >= 1){
                    counters31.setText(Integer.toString(currentCounter - 1));
                }
            }
            if (counter4Player1.getVisibility() == View.VISIBLE) {
                currentCounter =Integer.parseInt(counters41.getText().toString());
                if(currentCounter >= 1){
                    counters41.setText(Integer.toString(currentCounter - 1));
                }
            }
            if (counter5Player1.getVisibility() == View.VISIBLE) {
                currentCounter =Integer.parseInt(counters51.getText().toString());
                if(currentCounter >= 1){
                    counters51.setText(Integer.toString(currentCounter - 1));
                }
            }
        }

        if(blackCover2.getVisibility() == View.VISIBLE){
            if (counter1Player2.getVisibility() == View.VISIBLE) {
                currentCounter =Integer.parseInt(counters12.getText().toString());
                if(currentCounter >= 1){
                    counters12.setText(Integer.toString(currentCounter - 1));
                }
            }
            if (counter2Player2.getVisibility() == View.VISIBLE) {
                currentCounter =Integer.parseInt(counters22.getText().toString());
                if(currentCounter >= 1){
                    counters22.setText(Integer.toString(currentCounter - 1));
                }
            }
            if (counter3Player2.getVisibility() == View.VISIBLE) {
                currentCounter =Integer.parseInt(counters32.getText().toString());
                if(currentCounter >= 1){
                    counters32.setText(Integer.toString(currentCounter - 1));
                }
            }
            if (counter4Player2.getVisibility() == View.VISIBLE) {
                currentCounter =Integer.parseInt(counters42.getText().toString());
                if(currentCounter >= 1){
                    counters42.setText(Integer.toString(currentCounter - 1));
                }
            }
            if (counter5Player2.getVisibility() == View.VISIBLE) {
                currentCounter =Integer.parseInt(counters52.getText().toString());
                if(currentCounter >= 1){
                    counters52.setText(Integer.toString(currentCounter - 1));
                }
            }
        }


    }

    /**
     * Adds one to every visible row of the side whose cover is showing; rows hidden with GONE are
     * skipped.
     */
    public void addToAllCounters1(View view) {
        buttonClickSound();
        int currentCounter;

        if(blackCover1.getVisibility() == View.VISIBLE){
            if (counter1Player1.getVisibility() == View.VISIBLE) {
                currentCounter =Integer.parseInt(counters11.getText().toString());
                counters11.setText((Integer.toString(currentCounter + 1)));
            }
            if (counter2Player1.getVisibility() == View.VISIBLE) {
                currentCounter =Integer.parseInt(counters21.getText().toString());
                counters21.setText((Integer.toString(currentCounter + 1)));
            }
            if (counter3Player1.getVisibility() == View.VISIBLE) {
                currentCounter =Integer.parseInt(counters31.getText().toString());
                counters31.setText((Integer.toString(currentCounter + 1)));
            }
            if (counter4Player1.getVisibility() == View.VISIBLE) {
                currentCounter =Integer.parseInt(counters41.getText().toString());
                counters41.setText((Integer.toString(currentCounter + 1)));
            }
            if (counter5Player1.getVisibility() == View.VISIBLE) {
                currentCounter =Integer.parseInt(counters51.getText().toString());
                counters51.setText((Integer.toString(currentCounter + 1)));
            }
        }

        if(blackCover2.getVisibility() == View.VISIBLE){
            if (counter1Player2.getVisibility() == View.VISIBLE) {
                currentCounter =Integer.parseInt(counters12.getText().toString());
                counters12.setText((Integer.toString(currentCounter + 1)));
            }
            if (counter2Player2.getVisibility() == View.VISIBLE) {
                currentCounter =Integer.parseInt(counters22.getText().toString());
                counters22.setText((Integer.toString(currentCounter + 1)));
            }
            if (counter3Player2.getVisibility() == View.VISIBLE) {
                currentCounter =Integer.parseInt(counters32.getText().toString());
                counters32.setText((Integer.toString(currentCounter + 1)));
            }
            if (counter4Player2.getVisibility() == View.VISIBLE) {
                currentCounter =Integer.parseInt(counters42.getText().toString());
                counters42.setText((Integer.toString(currentCounter + 1)));
            }
            if (counter5Player2.getVisibility() == View.VISIBLE) {
                currentCounter =Integer.parseInt(counters52.getText().toString());
                counters52.setText((Integer.toString(currentCounter + 1)));
            }
        }
    }

    /**
     * Reveals the first GONE row of the open side, in order 1 to 5; with all five showing it does
     * nothing. A row deleted from the middle is therefore refilled before any later one.
     */
    public void addCard1(View view) {
        buttonClickSound();
        if(blackCover1.getVisibility() == View.VISIBLE){
            if (counter1Player1.getVisibility() == View.GONE) {
                counter1Player1.setVisibility(View.VISIBLE);
                countersSeparator11.setVisibility(View.VISIBLE);
            }else if(counter2Player1.getVisibility() == View.GONE){
                counter2Player1.setVisibility(View.VISIBLE);
                countersSeparator21.setVisibility(View.VISIBLE);
            }else if(counter3Player1.getVisibility() == View.GONE){
                counter3Player1.setVisibility(View.VISIBLE);
                countersSeparator31.setVisibility(View.VISIBLE);
            }else if(counter4Player1.getVisibility() == View.GONE){
                counter4Player1.setVisibility(View.VISIBLE);
                countersSeparator41.setVisibility(View.VISIBLE);
            }else if(counter5Player1.getVisibility() == View.GONE) {
                counter5Player1.setVisibility(View.VISIBLE);
                countersSeparator51.setVisibility(View.VISIBLE);
            }
        }

        if(blackCover2.getVisibility() == View.VISIBLE){
            if (counter1Player2.getVisibility() == View.GONE) {
                counter1Player2.setVisibility(View.VISIBLE);
                countersSeparator12.setVisibility(View.VISIBLE);
            }else if(counter2Player2.getVisibility() == View.GONE){
                counter2Player2.setVisibility(View.VISIBLE);
                countersSeparator22.setVisibility(View.VISIBLE);
            }else if(counter3Player2.getVisibility() == View.GONE){
                counter3Player2.setVisibility(View.VISIBLE);
                countersSeparator32.setVisibility(View.VISIBLE);
            }else if(counter4Player2.getVisibility() == View.GONE){
                counter4Player2.setVisibility(View.VISIBLE);
                countersSeparator42.setVisibility(View.VISIBLE);
            }else if(counter5Player2.getVisibility() == View.GONE) {
                counter5Player2.setVisibility(View.VISIBLE);
                countersSeparator52.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns all five rows of the open side to hidden, with count 0 and the default labels.
     */
    public void deleteAllCards1(View view) {
        buttonCloseSound();
        if(blackCover1.getVisibility() == View.VISIBLE){
            counter1Player1.setVisibility(View.GONE);
            countersSeparator11.setVisibility(View.GONE);
            counters11.setText("0");
            cardName11.setText("CARD 1");
            counter2Player1.setVisibility(View.GONE);
            countersSeparator21.setVisibility(View.GONE);
            counters21.setText("0");
            cardName21.setText("CARD 2");
            counter3Player1.setVisibility(View.GONE);
            countersSeparator31.setVisibility(View.GONE);
            counters31.setText("0");
            cardName31.setText("CARD 3");
            counter4Player1.setVisibility(View.GONE);
            countersSeparator41.setVisibility(View.GONE);
            counters41.setText("0");
            cardName41.setText("CARD 4");
            counter5Player1.setVisibility(View.GONE);
            countersSeparator51.setVisibility(View.GONE);
            counters51.setText("0");
            cardName51.setText("CARD 5");
        }

        if(blackCover2.getVisibility() == View.VISIBLE){
            counter1Player2.setVisibility(View.GONE);
            countersSeparator12.setVisibility(View.GONE);
            counters12.setText("0");
            cardName12.setText("CARD 1");
            counter2Player2.setVisibility(View.GONE);
            countersSeparator22.setVisibility(View.GONE);
            counters22.setText("0");
            cardName22.setText("CARD 2");
            counter3Player2.setVisibility(View.GONE);
            countersSeparator32.setVisibility(View.GONE);
            counters32.setText("0");
            cardName32.setText("CARD 3");
            counter4Player2.setVisibility(View.GONE);
            countersSeparator42.setVisibility(View.GONE);
            counters42.setText("0");
            cardName42.setText("CARD 4");
            counter5Player2.setVisibility(View.GONE);
            countersSeparator52.setVisibility(View.GONE);
            counters52.setText("0");
            cardName52.setText("CARD 5");
        }
    }

    /**
     * Shows the banned list panel in place of the game area, turned 180 degrees when opened from
     * anything but the side 1 controls.
     */
    public void showBannedCardList(View view) {
        buttonClickSound();
        if(view.getId() == R.id.ban_list_icon_1 || view.getId() == R.id.ban_list_circle_1){
            bannedCardListContainer.setRotation(0);
        }else{
            bannedCardListContainer.setRotation(180);
        }
        bannedCardListContainer.setVisibility(View.VISIBLE);
        gameAreaContainer.setVisibility(View.GONE);
    }

    public void closeBannedCardList(View view) {
        buttonCloseSound();
        bannedCardListContainer.setVisibility(View.GONE);
        gameAreaContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Swaps the category buttons for the list text of the tapped category, taken from string
     * resources. An unmatched id leaves the previous text in place but still switches the view.
     */
    public void showBannedList(View view) {
        buttonClickSound();
        bannedList.setVisibility(View.VISIBLE);
        cardCategoriesContainer.setVisibility(View.GONE);
        backToBannedCategories.setVisibility(View.VISIBLE);
        switch (view.getId()) {
            case R.id.effect_monsters_ban_list:
                CharSequence resourceEffectMonsters = getResources().getText(R.string.effect_monsters_list);
                bannedList.setText (resourceEffectMonsters);
                break;
            case R.id.fusion_monsters_ban_list:
                CharSequence resourceFusionMonsters = getResources().getText(R.string.fusion_monsters_list);
                bannedList.setText (resourceFusionMonsters);
                break;
            case R.id.link_monsters_ban_list:
                CharSequence resourceLinkMonsters = getResources().getText(R.string.link_monsters_list);
                bannedList.setText (resourceLinkMonsters);
                break;
            case R.id.normal_monsters_ban_list:
                CharSequence resourceNormalMonsters = getResources().getText(R.string.normal_monsters_list);
                bannedList.setText (resourceNormalMonsters);
                break;
            case R.id.ritual_monsters_ban_list:
                CharSequence resourceRitualMonsters = getResources().getText(R.string.ritual_monsters_list);
                bannedList.setText (resourceRitualMonsters);
                break;
            case R.id.spells_ban_list:
                CharSequence resourceSpells = getResources().getText(R.string.spells_list);
                bannedList.setText (resourceSpells);
                break;
            case R.id.synchro_monsters_ban_list:
                CharSequence resourceSynchroMonsters = getResources().getText(R.string.synchro_monsters_list);
                bannedList.setText (resourceSynchroMonsters);
                break;
            case R.id.traps_ban_list:
                CharSequence resourceTraps = getResources().getText(R.string.traps_list);
                bannedList.setText (resourceTraps);
                break;
            case R.id.xyz_monsters_ban_list:
                CharSequence resourceXyzMonsters = getResources().getText(R.string.xyz_monsters_list);
                bannedList.setText (resourceXyzMonsters);
                break;
        }
    }

    /**
     * Returns from a list to the category buttons.
     */
    public void hideBannedList(View view) {
        buttonCloseSound();
        bannedList.setVisibility(View.GONE);
        cardCategoriesContainer.setVisibility(View.VISIBLE);
        backToBannedCategories.setVisibility(View.GONE);
    }

    /**
     * Same rotation rule as showBannedCardList, for the rulebooks panel.
     */
    public void showRulebooks(View view) {
        buttonClickSound();
        if(view.getId() == R.id.rules_icon_1 || view.getId() == R.id.rules_circle_1){
            rulebooksContainer.setRotation(0);
        }else{
            rulebooksContainer.setRotation(180);
        }
        rulebooksContainer.setVisibility(View.VISIBLE);
        gameAreaContainer.setVisibility(View.GONE);
    }

    public void hideRulebooks(View view) {
        buttonCloseSound();
        rulebooksContainer.setVisibility(View.GONE);
        gameAreaContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the page last viewed in the chosen book and tags the image view "beginner" or
     * "official"; the page buttons use that tag to pick which counter to move. Any id other than
     * beginner_guide opens the official book.
     */
    public void goToRulebookImages(View view) {
        buttonClickSound();
        if(view.getId() == R.id.beginner_guide){
            rulebookImages.setBackgroundResource(beginnerRulebookImages[beginnerGuideImageCounter]);
            rulebookImages.setTag("beginner");
        }else{
            rulebookImages.setBackgroundResource(officialRulebookImages[officialRulebookImageCounter]);
            rulebookImages.setTag("official");
        }
        rulebookImagesContainer.setVisibility(View.VISIBLE);
        rulebookCategories.setVisibility(View.GONE);
        backToRulebookCategories.setVisibility(View.VISIBLE);
    }

    public void goToRulebookCategories(View view) {
        buttonCloseSound();
        rulebookImagesContainer.setVisibility(View.GONE);
        rulebookCategories.setVisibility(View.VISIBLE);
        backToRulebookCategories.setVisibility(View.GONE);
    }

    /**
     * Moves the open book one page forward, stopping at its last page, 31 for the beginner guide
     * and 55 for the official one. The tag test keeps the other book's counter unchanged.
     */
    public void goToNextRulebookImage(View view) {
        buttonClickSound();
        if(beginnerGuideImageCounter < beginnerRulebookImages.length - 1 && rulebookImages.getTag() == "beginner"){
            beginnerGuideImageCounter ++;
            rulebookImages.setBackgroundResource(beginnerRulebookImages[beginnerGuideImageCounter]);
        }
        if(officialRulebookImageCounter < officialRulebookImages.length - 1 && rulebookImages.getTag() == "official"){
            officialRulebookImageCounter ++;
            rulebookImages.setBackgroundResource(officialRulebookImages[officialRulebookImageCounter]);
        }
    }

    /**
     * Moves the open book one page back, stopping at page 0.
     */
    public void goToPreviousRulebookImage(View view) {
        buttonClickSound();
        if(beginnerGuideImageCounter > 0 && rulebookImages.getTag() == "beginner"){
            beginnerGuideImageCounter --;
            rulebookImages.setBackgroundResource(beginnerRulebookImages[beginnerGuideImageCounter]);
        }
        if(officialRulebookImageCounter > 0 && rulebookImages.getTag() == "official"){
            officialRulebookImageCounter --;
            rulebookImages.setBackgroundResource(officialRulebookImages[officialRulebookImageCounter]);
        }
    }

    /**
     * Same rotation rule as showBannedCardList, for the settings panel.
     */
    public void showSettings(View view) {
        buttonClickSound();
        if(view.getId() == R.id.settings_icon_1 || view.getId() == R.id.settings_circle_1){
            settingsContainer.setRotation(0);
        }else{
            settingsContainer.setRotation(180);
        }
        settingsContainer.setVisibility(View.VISIBLE);
        gameAreaContainer.setVisibility(View.GONE);
    }

    public void hideSettings(View view) {
        buttonCloseSound();
        settingsContainer.setVisibility(View.GONE);
        gameAreaContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Saves the new value first. Turning tracking on starts a fresh match, so no score carries
     * over from before it was turned off; turning it off only hides the rows.
     */
    public void toggleMatchTracker (View view){
        isMatchEnabled = !isMatchEnabled;
        saveProgress();
        if(!isMatchEnabled){
            matchTracking1Container.setVisibility(View.GONE);
            matchTracking2Container.setVisibility(View.GONE);
        }else{
            resetMatch(null);
            matchTracking1Container.setVisibility(View.VISIBLE);
            matchTracking2Container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ends the current duel without scoring it: hides the victory cover, the only place that does
     * so, clears the history, and lets undoLastMovement see an empty history and set both totals
     * to newInitialLp. The match score is kept.
     */
    public void resetDuel(View view) {
        addLifePointsSound();
        blackCoverVictory.setVisibility(View.GONE);
        lifePointsTracker.clear();
        undoLastMovement(null);
        Toast.makeText(MainActivity.this, "Current duel was reset", Toast.LENGTH_LONG).show();
    }

    /**
     * Clears the match score and repaints all six duel markers to the neutral circle. Also called
     * with null from toggleMatchTracker, endMatch and endDuel, and each call plays its sound and
     * shows its toast.
     */
    public void resetMatch(View view) {
        addLifePointsSound();
        matchCounter = 1;
        player1DuelsWon = 0;
        player2DuelsWon = 0;
        duel1Player1.setBackgroundResource(R.drawable.centercircle);
        duel2Player1.setBackgroundResource(R.drawable.centercircle);
        duel3Player1.setBackgroundResource(R.drawable.centercircle);
        duel1Player2.setBackgroundResource(R.drawable.centercircle);
        duel2Player2.setBackgroundResource(R.drawable.centercircle);
        duel3Player2.setBackgroundResource(R.drawable.centercircle);
        Toast.makeText(MainActivity.this, "Current match was reset", Toast.LENGTH_LONG).show();
    }

    /**
     * Opens the starting life points box over the settings.
     */
    public void showStartingLpBox(View view){
        buttonClickSound();
        settingsBlackCover.setVisibility(View.VISIBLE);
        backToSettingsCategories.setVisibility(View.VISIBLE);
    }

    /**
     * Steps the starting life points by 500 from the value shown. Lowering only happens from 1000
     * up, so the minimum is 500: 1000 goes to 500, and 500 stays. There is no upper limit.
     * Only the shown value changes; confirmStartingLpModification makes it newInitialLp.
     */
    public void modifyStartingLp(View view){
        int startingLp = Integer.parseInt(newStartingLp.getText().toString());
        if(view.getId() == R.id.higher_lp){
            startingLp += 500;
        }else if(view.getId() == R.id.lower_lp && startingLp >= 1000){
            startingLp -=500;
        }
        newStartingLp.setText(Integer.toString(startingLp));
    }

    /**
     * Adopts the shown value as the starting total, saves it and closes the box. If any move has
     * been recorded, the duel is reset with a toast. Both totals are then set to the new value
     * whatever the history, so a duel with no moves yet picks it up too.
     */
    public void confirmStartingLpModification(View view){
        addLifePointsSound();
        newInitialLp = Integer.parseInt(newStartingLp.getText().toString());
        saveProgress();
        if(lifePointsTracker.size() != 0){
            Toast.makeText(MainActivity.this, "Current duel was reset", Toast.LENGTH_LONG).show();
            lifePointsTracker.clear();
            player1LifePoints.setText(Integer.toString(newInitialLp));
            player2LifePoints.setText(Integer.toString(newInitialLp));
        }
        settingsBlackCover.setVisibility(View.GONE);
        backToSettingsCategories.setVisibility(View.GONE);
        player1LifePoints.setText(newStartingLp.getText());
        player2LifePoints.setText(newStartingLp.getText());
    }

    /**
     * Steps the preview forward, stopping at the last of the ten images, and updates the select
     * button to match.
     */
    public void goToNextBgImage(View view){
        buttonClickSound();
        if(bgImageCounter < bgImagesList.length - 1){
            bgImageCounter ++;
            bgImages.setBackgroundResource(bgImagesList[bgImageCounter]);
            checkIfImageIsSelected();
        }
    }

    /**
     * Steps the preview back, stopping at index 0, and updates the select button.
     */
    public void goToPreviousBgImage(View view){
        buttonClickSound();
        if(bgImageCounter > 0){
            bgImageCounter --;
            bgImages.setBackgroundResource(bgImagesList[bgImageCounter]);
            checkIfImageIsSelected();
        }
    }

    /**
     * Opens the background picker. The preview keeps the index last browsed, which need not be the
     * selected one.
     */
    public void goToBgImageSelection(View view){
        buttonClickSound();
        settingsCategories.setVisibility(View.GONE);
        bgImagesContainer.setVisibility(View.VISIBLE);
        backToSettingsCategories.setVisibility(View.VISIBLE);
        checkIfImageIsSelected();
    }

    /**
     * Hides every settings sub-panel, whichever is open, so one back control serves the starting
     * points box, the picker and the about panel.
     */
    public void goToSettingsCategories(View view){
        buttonCloseSound();
        settingsCategories.setVisibility(View.VISIBLE);
        settingsBlackCover.setVisibility(View.GONE);
        bgImagesContainer.setVisibility(View.GONE);
        aboutContainer.setVisibility(View.GONE);
        backToSettingsCategories.setVisibility(View.GONE);
    }

    /**
     * Makes the previewed image the game background and saves its index. The game area takes the
     * preview's own Drawable object, which is what lets checkIfImageIsSelected see the two as
     * equal right after.
     */
    public void selectBgImage(View view){
        buttonClickSound();
        selectedBgImageCounter = bgImageCounter;
        saveProgress();
        gameAreaContainer.setBackground(bgImages.getBackground());
        checkIfImageIsSelected();
    }

    /**
     * Compares the two backgrounds as objects, not by resource: they match after selectBgImage has
     * handed the preview's Drawable to the game area and the preview has not been reloaded since.
     * A match shows the selected label in green with white text; otherwise the select label shows
     * on the link_monsters colour with black text.
     */
    public void checkIfImageIsSelected(){
        if(bgImages.getBackground() != gameAreaContainer.getBackground()){
            CharSequence resourceBtnSelectionBgImage = getResources().getText(R.string.select_image);
            btnSelectBgImage.setText (resourceBtnSelectionBgImage);
            btnSelectBgImage.setBackgroundColor(getResources().getColor(R.color.link_monsters));
            btnSelectBgImage.setTextColor(getResources().getColor(R.color.black));
        }else{
            CharSequence resourceSelectedImage = getResources().getText(R.string.selected_image);
            btnSelectBgImage.setText (resourceSelectedImage);
            btnSelectBgImage.setBackgroundColor(getResources().getColor(R.color.circleGreen));
            btnSelectBgImage.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Does nothing; a view whose clicks are sent here takes the tap without any effect.
     */
    public void preventClicks(View view){

    }

    /**
     * Opens the about panel in place of the settings categories.
     */
    public void showAboutContainer(View view){
        buttonClickSound();
        aboutContainer.setVisibility(View.VISIBLE);
        backToSettingsCategories.setVisibility(View.VISIBLE);
        settingsCategories.setVisibility(View.GONE);
    }

    /**
     * Removes the newest history entry, then gives the player that entry names the value of that
     * player's latest remaining entry, or newInitialLp when there is none. When the history is
     * empty, or becomes empty, both players return to newInitialLp.
     * resetDuel clears the history first and calls this with null to get exactly that reset.
     */
    public void undoLastMovement(View view) {
        subtractLifePointsSound();
        if(lifePointsTracker.size() > 0){
            // remove returns the dropped entry, whose label names the player to restore.
            String player = lifePointsTracker.remove(lifePointsTracker.size()- 1).get(0);
            if(lifePointsTracker.size() > 0){
                // Starts at the starting total and keeps the last match in the scan, so the newest
                // remaining entry for that player wins. With history [P1 7000, P2 6000, P1 5000],
                // one undo leaves [P1 7000, P2 6000] and side 1 shows 7000; a second undo leaves
                // [P2 6000], finds no side 1 entry and side 1 shows newInitialLp.
                String lifePointNumber = Integer.toString(newInitialLp);
                for(ArrayList<String> movement : lifePointsTracker){
                    if(movement.get(0).equals(player)){
                        lifePointNumber = movement.get(1);
                    }
                }
                if(player.equals("Player 1")){
                    player1LifePoints.setText(lifePointNumber);
                }else{
                    player2LifePoints.setText(lifePointNumber);
                }
            }
        }
        // Covers both a history that was empty on entry and one emptied by the removal, putting
        // both totals back to the start.
        if(lifePointsTracker.size() == 0){
            player1LifePoints.setText(Integer.toString(newInitialLp));
            player2LifePoints.setText(Integer.toString(newInitialLp));
        }
    }

    /**
     * Scores a finished duel one second after it is called. In match mode the slot from
     * matchCounter goes green for the winner and red for the loser; a second win ends the match,
     * and the third slot always ends it. For example, when side 1 wins duels 1 and 2, matchCounter
     * is 3 and player1DuelsWon 2, so endMatch runs and its resetMatch puts them back to 1 and 0.
     * Without match mode, endDuel shows the winner.
     */
    public void victory(){
        new Handler().postDelayed(new Runnable() {
            public void run() {
                victorySound();
                // Any winner value other than "Player 1" is scored for side 2. Both totals go back
                // to newInitialLp after either branch.
                if(winner.equals("Player 1")) {
                    if(isMatchEnabled){
                        if (matchCounter == 1 ) {
                            duel1Player1.setBackgroundResource(R.drawable.circlegreen);
                            duel1Player2.setBackgroundResource(R.drawable.circlered);
                            matchCounter ++;
                            player1DuelsWon ++;
                            if(player1DuelsWon == 2){
                                endMatch("Player 1");
                            }
                        }else if (matchCounter == 2) {
                            duel2Player1.setBackgroundResource(R.drawable.circlegreen);
                            duel2Player2.setBackgroundResource(R.drawable.circlered);
                            matchCounter ++;
                            player1DuelsWon ++;
                            if(player1DuelsWon == 2){
                                endMatch("Player 1");
                            }
                        }else {
                            duel3Player1.setBackgroundResource(R.drawable.circlegreen);
                            duel3Player2.setBackgroundResource(R.drawable.circlered);
                            matchCounter = 1;
                            player1DuelsWon++;
                            endMatch("Player 1");
                        }
                    }else{
                        endDuel("Player 1");
                    }
                }else{
                    if(isMatchEnabled) {
                        if (matchCounter == 1) {
                            duel1Player2.setBackgroundResource(R.drawable.circlegreen);
                            duel1Player1.setBackgroundResource(R.drawable.circlered);
                            matchCounter++;
                            player2DuelsWon++;
                            if (player2DuelsWon == 2) {
                                endMatch("Player 2");
                            }
                        } else if (matchCounter == 2) {
                            duel2Player2.setBackgroundResource(R.drawable.circlegreen);
                            duel2Player1.setBackgroundResource(R.drawable.circlered);
                            matchCounter++;
                            player2DuelsWon++;
                            if (player2DuelsWon == 2) {
                                endMatch("Player 2");
                            }
                        } else {
                            duel3Player2.setBackgroundResource(R.drawable.circlegreen);
                            duel3Player1.setBackgroundResource(R.drawable.circlered);
                            matchCounter = 1;
                            player2DuelsWon++;
                            endMatch("Player 2");
                        }
                    }else{
                        endDuel("Player 2");
                    }
                }
                player1LifePoints.setText(Integer.toString(newInitialLp));
                player2LifePoints.setText(Integer.toString(newInitialLp));
            }
        }, 1000);
    }

    /**
     * Sets the winner text at once, shows the victory cover after 1.3 s and the ad after 2 s.
     * resetMatch runs in both delayed tasks, so the score is cleared twice, with a sound and toast
     * each time. Counted from the OK tap that ended the match, the cover appears at about 2.3 s
     * and the ad at about 3 s; the cover stays up until resetDuel hides it.
     */
    public void endMatch(String winnerName){
        new Handler().postDelayed(new Runnable() {
            public void run() {
                resetMatch(null);
                blackCoverVictory.setVisibility(View.VISIBLE);
            }
        }, 1300);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                resetMatch(null);
                displayInterstitialAd();
            }
        }, 2000);
        victoryMainText.setText(getResources().getString(R.string.winner_player, winnerName));
    }

    /**
     * Shows the cover and winner text at once, then after 1.5 s resets the match counters and
     * shows the ad. Counted from the OK tap that ended the duel, the ad comes about 2.5 s later.
     */
    public void endDuel (String winnerName){
        blackCoverVictory.setVisibility(View.VISIBLE);
        victoryMainText.setText(getResources().getString(R.string.winner_player, winnerName));
        new Handler().postDelayed(new Runnable() {
            public void run() {
                resetMatch(null);
                displayInterstitialAd();
            }
        }, 1500);
    }

    /**
     * Shows the ad only if one has finished loading; otherwise nothing is shown until the next
     * duel or match end.
     */
    public void displayInterstitialAd(){
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Writes all five settings together, under the keys and file name onCreate reads. apply()
     * stores them in the background. Every caller stores the current value of all five, not only
     * the one it changed; for the background that is the selected image, not the previewed one.
     */
    public void saveProgress() {
        SharedPreferences sharedPreferences = getSharedPreferences("your_prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("isBgMusicOn", isBgMusicOn);
        editor.putBoolean("isBtnSoundOn", isBtnSoundOn);
        editor.putBoolean("isMatchEnabled", isMatchEnabled);
        editor.putInt("newInitialLp", newInitialLp);
        editor.putInt("bgImageCounter", selectedBgImageCounter);
        editor.apply();
    }
}
