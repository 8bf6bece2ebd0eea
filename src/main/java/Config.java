/*
 * Runs a brick-breaking game on a full-screen canvas. A thread started by start calls repaint on a
 * fixed frame period, and paint dispatches on screenState to one draw method per screen: splash,
 * card intro, menus, text submenus, mission screens, level intro, gameplay and name entry. Each
 * draw method both renders and moves the game state on, reading input from the key bit masks that
 * keyPressed and keyReleased fill on the UI thread. Paddle, balls, board, power-up flags and
 * timers live in static fields shared with Board, Ball and Unit. Cleared levels, the score/lives
 * checkpoint, difficulty and the high-score table are kept in record stores.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

/**
 * Extends the Nokia FullCanvas and runs its own frame thread. keyPressed and keyReleased arrive on
 * the UI thread and reach the frame loop only through the static key bit fields and lastKeyAction.
 */
public final class Config extends FullCanvas implements Runnable {
   /**
    * Set once by the constructor. Used to read descriptor properties through getAppProperty, to
    * quit, and to destroy the application.
    */
   public static SmileVille midlet = null;
   public static RecordStore recordStore;
   /**
    * The run loop continues while this equals the thread executing it. stop ends the loop by
    * clearing it, and start replaces it with a new thread.
    */
   private volatile Thread thread = null;
   /**
    * Toggled by the 1 key during gameplay. When set, drawGameplay counts frames per wall-clock
    * second in frameCount and lastSecond.
    */
   private boolean fpsEnabled;
   private int frameCount;
   private long lastSecond;
   /**
    * The constructor fixes these at 176 x 208 instead of reading the device size. Layout
    * arithmetic and the clip in paint use these values or the same literals.
    */
   public static int screenHeight = 0;
   public static int screenWidth = 0;
   /**
    * Static monospace fonts for splash and menu text. The instance fonts below use the system face
    * and are created in the constructor.
    */
   public static final Font fontLarge = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
   public static final Font fontSmall = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
   private Font fontSmallPlain;
   private Font fontPlain;
   private Font fontBold;
   /**
    * Loaded and released on each frame of the start-up splash in drawMenuScreen, so the image does
    * not stay in memory between frames.
    */
   public static Image splashImage;
   // The last two entries act as "delete" and "done" keys on the name entry keyboard.
   public char[] alphabet = new char[]{'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '\u00fc', '\u00f6'};
   /**
    * Index into alphabet of the highlighted key on the name keyboard. Name entry keeps it between
    * 0 and 37.
    */
   public int nameCursor = 0;
   /**
    * Character taken from alphabet when fire is pressed on the name keyboard. Reset to 0 after a
    * deletion.
    */
   public char pressedChar = 0;
   /**
    * Strip of bitmap glyphs cut out by drawText. Static fields initialize in declaration order and
    * fontHeight reads this image's height, so this field must stay declared before fontHeight. A
    * missing resource leaves it null, and that read then fails during class initialization.
    */
   private static final Image fontImage = loadImage("/font_image.png");
   public static Image adamSprite;
   public static Image targetSprite;
   public static Image giftSprite;
   public static Image hammerSprite;
   public static Image shotSprite;
   public static Image kollarSprite;
   public static Image gozlerSprite;
   public static Image heroBodyImage;
   public static Image ballSprite;
   public static Image levelOkImage;
   public static Image windmillImage1;
   public static Image windmillImage2;
   public static Image yarasalarSprite;
   public static Image villageImage;
   public static Image forestImage;
   public static Image castleImage;
   public static Image missionImage;
   public static Image panelImage;
   /**
    * Mission-screen animations built by loadMissionSprites. drawAnimFrame repositions and repaints
    * one shared instance per call.
    */
   public static AnimatedSprite kollarAnim = null;
   public static AnimatedSprite gozlerAnim = null;
   public static AnimatedSprite windmillAnim1 = null;
   public static AnimatedSprite windmillAnim2 = null;
   public static AnimatedSprite yarasalarAnim = null;
   /**
    * Board of the current level, rebuilt by newLevel from levelDefinitions[currentLevelIndex].
    */
   public static Board level;
   public static Ball ball;
   /**
    * Second ball. It is parked at (200, 0), beyond the 176-pixel-wide screen, while only one ball
    * is in play.
    */
   public static Ball ball2;
   /**
    * Paddle gun shots. An x of -5 marks a shot as idle; gameplay checks this before moving a shot,
    * colliding it or firing a new volley.
    */
   public static Ball gunShot1;
   public static Ball gunShot2;
   public static Unit paddle;
   /**
    * Power-up and message flags shared with the other game classes. resetRound clears the in-round
    * ones, and resetPowerups clears the paddle power-ups.
    */
   public static boolean hitThisFrame = false;
   public static boolean magnetActive = false;
   public static boolean growthActive = false;
   public static boolean ballLost = false;
   public static boolean gunActive = false;
   public static boolean extraLife = false;
   public static boolean shortMessage = false;
   public static boolean fastBall = false;
   public static boolean twoBalls = false;
   public static boolean reverseActive = false;
   public static boolean messageActive = false;
   public static boolean hitFlash = false;
   public static boolean gunFiring = false;
   public static boolean newGameStarted = false;
   /**
    * True exactly when difficulty is 2. Set in initSprites at the start of a session.
    */
   public static boolean hardMode = false;
   public static boolean demoMode = false;
   public static int hitsAlt = 0;
   public static int bonusCount = 0;
   public static int bonusTimer = 0;
   // Encodes the ball state: hundreds = balls in play, tens/units = first/second ball flags.
   public static int ballSpeed = 100;
   /**
    * 0 easy, 1 normal, 2 hard, as labelled on the mission screen. Persisted in the difficulty
    * record store; it decides how many lives a cleared level awards.
    */
   public int difficulty = 0;
   /**
    * Selects the screen paint draws: 0 menu, 1 gameplay, 2 text submenu, 3 splash and high-score
    * screens, 4 level intro, 5 name entry, 6 mission screen between levels, 7 card intro, 10
    * difficulty choice, 100 the two-second hold after a cleared level.
    */
   public static int screenState = 0;
   /**
    * 1 while a level is played, 2 once the game has ended (lives gone or every level cleared), 3
    * for the self-playing demo.
    */
   private int gameMode;
   /**
    * Checkpoint that CONTINUE restores: score and lives after the last cleared level. Persisted by
    * saveLives in the score_lives store.
    */
   private int bestScore;
   private int bestLives;
   /**
    * Index of the level being played in levelDefinitions. It also selects the countdown levels and
    * the levels whose bricks creep down.
    */
   public static int currentLevelIndex;
   /**
    * Set by resetRound and read-and-cleared by consumeRepaintFlag. Both access it under the canvas
    * lock.
    */
   private boolean repaintRequested;
   /**
    * True while the ball rests on the paddle waiting to be launched. Set after a round reset in
    * normal play and when a magnetic paddle catches the ball.
    */
   private boolean ballStuck;
   /**
    * One-shot requests read by startLevel. A new game resets progress, and a continued game
    * reloads the saved checkpoint; restartGame clears both.
    */
   private boolean startNewGame = false;
   private boolean continueGame = false;
   /**
    * Frame counter advanced by run and wrapped at 270. It drives the countdown blink in
    * drawTimerAndScore.
    */
   public static int animTick = 0;
   /**
    * Base frame period in milliseconds. setSpeedFromLevels shortens it as more levels are cleared,
    * with a floor of 23.
    */
   public static int frameIntervalMillis = 23;
   /**
    * Level clock: elapsedSeconds = (now - startMillis) / 1000 + elapsedBase. elapsedBase carries
    * the time already counted across pauses and lost balls, while startMillis is restarted.
    */
   public long startMillis = 0L;
   public long elapsedBase = 0L;
   public long elapsedSeconds;
   /**
    * Seconds left on countdown levels. resetRound sets it to 120, and drawTimerAndScore counts it
    * down.
    */
   public long countdownSeconds = 120L;
   /**
    * Extra milliseconds added to each frame period by the slow screens: 40 on the mission screens
    * and 65 on the card intro.
    */
   private int frameDelay = 0;
   private int score;
   /**
    * Highest score reached during the current game in normal play.
    */
   private int peakScore;
   /**
    * Rank 1 to 5 where insertHighScore placed the new score. The entered name is stored at index
    * highScoreSlot - 1.
    */
   private int highScoreSlot = 7;
   private int highScore1;
   private int highScore2;
   private int highScore3;
   private int highScore4;
   private int highScore5;
   private int lives;
   /**
    * Indices of cleared levels, held as Integer objects. Its size selects the mission (under 5
    * village, under 10 forest, otherwise castle) and the range pickNextLevel draws from.
    */
   public Vector completedLevels;
   public RecordStore levelsRecordStore;
   public static Random random;
   private int lastKeyAction;
   private int introX;
   private int introY;
   /**
    * Counts down from 10 to draw the growing demo prompt box.
    */
   public static int pressBlinkTimer = 0;
   /**
    * Vertical offset of the sliding mission screens. Set to 208, then reduced by 4 per frame to 0.
    */
   public static int slideOffset = 0;
   /**
    * Horizontal scroll position of the marquee text on the mission screens.
    */
   public static int textScroll = 0;
   /**
    * Frames the paddle waits below the screen on the level intro before it starts rising.
    */
   public static int introTimer = 40;
   public static int blinkTick = 0;
   /**
    * Frames the current popup message has been shown. Compared with 32, 15 or 10 to end the
    * message.
    */
   public static int messageTimer = 0;
   /**
    * Frame counters that delay re-enabling a ball whose flag digit in ballSpeed is 1.
    */
   public static int ball1Timer = 0;
   public static int ball2Timer = 0;
   public static int hitCount = 0;
   public static int idleFrames = 0;
   /**
    * Paddle hits counted while the magnetic or growth power-up is active. Both power-ups end after
    * six hits.
    */
   public static int growthTimer = 0;
   /**
    * Gun volleys fired since the gun power-up was caught.
    */
   public static int gunShots = 0;
   public static int hitFlashTimer = 0;
   public static int gunFlashTimer = 0;
   public static int animFrame = 0;
   /**
    * x of the ball at the last paddle hit.
    */
   public static int lastHitX = 0;
   public static int shotX = 0;
   /**
    * Frame indices into the paddle sprite strip. Gameplay picks from the Center, Left and Right
    * sets by active power-up and direction of travel.
    */
   public static int slowedFrame = 36;
   public static int paddleCenter = 0;
   public static int paddleLeft = 1;
   public static int paddleRight = 2;
   public static int mediumFrame = 3;
   public static int paddleMagnetCenter = 5;
   public static int paddleMagnetLeft = 6;
   public static int paddleMagnetRight = 7;
   public static int compactFrame = 8;
   public static int paddleGunCenter = 10;
   public static int paddleGunLeft = 11;
   public static int paddleGunRight = 12;
   public static int doubleFrame = 13;
   public static int paddleGrowthCenter = 17;
   public static int paddleGrowthLeft = 19;
   public static int paddleGrowthRight = 21;
   public static int flaggedFrame = 38;
   public static int paddleReverseCenter = 40;
   public static int paddleReverseLeft = 41;
   public static int paddleReverseRight = 42;
   public static int alternateFrame = 23;
   public static int paddleTwoCenter = 25;
   public static int paddleTwoLeft = 26;
   public static int paddleTwoRight = 27;
   public static int baseFrame = 28;
   public static int multiBase = 31;
   public static int frame2 = 2;
   public static int dropFrame1Active = 5;
   public static int frame12 = 12;
   public static int frame19 = 19;
   public static int frame26 = 26;
   public static int dropFrame1Base = 0;
   public static int dropFrame2Base = 10;
   public static int dropFrame3Base = 17;
   public static int dropFrame4Base = 24;
   public static int dropFrame5 = 31;
   // Caught frames of the piece kinds, the state-5 piece's frame, and the sprite's offset above its piece.
   public static int dropFrame18Low = 15;
   public static int dropFrame3Low = 22;
   public static int dropFrame4Active = 29;
   public static int dropFrame5Low = 34;
   public static int dropFrame5Idle = 31;
   public static int spriteOffsetY = 0;
   public static int giftFrame7 = 0;
   public static int giftFrame8 = 1;
   public static int giftFrame9 = 2;
   public static int giftFrame11 = 3;
   public static int giftFrame12 = 4;
   public static int giftFrame13 = 5;
   public static int giftFrame14 = 6;
   public static int giftFrame16 = 7;
   public static int giftFrame17 = 8;
   /**
    * One int array per level, filled by the static initializer and passed to Board. Its length,
    * 15, is the number of levels a full game needs.
    */
   private static int[][] levelDefinitions;
   /**
    * How far above its final place the logo is drawn on the mission screens. It drops from 36 by 4
    * per frame and reaches exactly 0 after 9 frames.
    */
   private int cardFadeOffset = 36;
   /**
    * Time the last level was cleared. drawTimedScreen switches to the mission screen two seconds
    * after it.
    */
   public long levelEndMillis = 0L;
   /**
    * Popup text sliding across gameplay. Reset to the empty literal when the slide-out ends, which
    * stops the popup animation.
    */
   public String popupText = "";
   /**
    * Popup animation state. Phase 0 slides in from x 176 by textStep per frame to textStartX, 1
    * holds the text centred for 10 frames, 2 nudges it right by 2 per frame for 12 pixels, and 3
    * slides it off to the left.
    */
   private int textX;
   private int textY;
   private int textStep;
   private int textStartX;
   private int textHoldTimer;
   private int textPhase;
   /**
    * Set when a power-up is caught while two balls are in play. Gameplay then merges back to one
    * ball when ballSpeed is exactly 200.
    */
   private boolean paddleFlag = false;
   /**
    * Chooses what drawMenuScreen shows while screenState is 3. Values below 20 are timed splashes
    * that move on after splashDelayMillis; 20 and above wait for keys, with 22 being the
    * high-score table.
    */
   public static int pendingState;
   /**
    * Splash duration and its start time. The start is stamped on the first splash frame and
    * cleared when the splash is left.
    */
   public static long splashDelayMillis = 3000L;
   public static long splashStartMillis = 0L;
   /**
    * Selected action on the high-score screen: the <OK> or the <CLEAR> literal. drawMenuScreen
    * compares it with ==, so only these literals may be assigned.
    */
   public String scoreMessage = "<OK>";
   /**
    * 0 when currentMenu is the main menu, 1 for the pause menu.
    */
   public static int menuType = 0;
   public static final String[] mainMenuItems = new String[]{"NEW GAME", "CONTINUE", "HIGH SCORES", "Sound", "RULES", "ABOUT", "DOWNLOAD GAME", "EXIT"};
   public static final String[] pauseMenuItems = new String[]{"CONTINUE", "Sound", "MAIN MENU", "EXIT"};
   public static String[] currentMenu = null;
   /**
    * Index of the highlighted entry in currentMenu.
    */
   public static int menuSelection = 1;
   /**
    * Text submenu state. submenuType is 10 for the level bar, 11 rules, 12 about, 13 downloads;
    * itemPage is the page of currentItems being shown, itemsPerPage the lines per page, and
    * itemSpacing the pixels between lines.
    */
   public static int submenuType;
   public static int itemPage;
   public static int itemsPerPage = 12;
   public static int itemSpacing = 16;
   public static final String[] rulesItems = new String[]{"", "4- MOVE LEFT", "6- MOVE RIGHT", "2- HIT THE BALL", "5- FIRE"};
   public static final String[] aboutItems = new String[]{"", "SMILEVILLE", "\u0130S A NOVAPLAY GAME", "ALL RIGHTS RESERVED", "FOR MORE GAMES:", "NOVAPLAY.EXAMPLE"};
   public static final String[] emptyItems = new String[]{" "};
   public static String[] currentItems = null;
   /**
    * Lets paint clear the screen to black on its first call only.
    */
   public static boolean backgroundPainted = false;
   /**
    * Frames spent in screenState 12 before it changes to 11.
    */
   public static int introTicks = 0;
   // Key bits collected since the last frame, key bits currently held, and the bits read this frame.
   public static int keyPressedBits;
   public static int keyHeldBits;
   public static int keyBits;
   /**
    * Number key of the previous press. Name entry uses it to detect repeated presses of the same
    * key.
    */
   public int lastDigitKey = 0;
   /**
    * Digit key code set by keyPressed and consumed by drawNameEntry.
    */
   public int digitKey;
   /**
    * Names of the five high-score entries, loaded from and saved to the isim1 to isim5 record
    * stores.
    */
   public String[] highScoreNames = new String[5];
   /**
    * Count of presses of the same digit key in a row, reduced modulo the number of letters on that
    * key.
    */
   private int charRepeatCount = 0;
   /**
    * Characters of the name being entered. Replaced by a 7-element array when name entry starts
    * and after each deletion.
    */
   private char[] nameChars = new char[5];
   /**
    * Name being typed, at most 7 characters.
    */
   public String enteredName = new String();
   private int nameLength = 0;
   /**
    * Height of the glyph strip, used as the cell height of each drawn character.
    */
   private static final int fontHeight = fontImage.getHeight();
   /**
    * Card intro positions. cardX and cardY move by fixed steps toward cardTargetX and cardTargetY,
    * and the main menu draws the cards at their targets.
    */
   private int[] cardTargetX = new int[5];
   private int[] cardTargetY = new int[5];
   private int[] cardX = new int[5];
   private int[] cardY = new int[5];
   /**
    * Card images in drawing order, filled by loadCharImages.
    */
   public static Image[] cardImages = new Image[5];
   public static Image smileoImage;
   public static Image smileyImage;
   public static Image smilocopImage;
   public static Image smulkImage;
   public static Image spileyImage;
   public static Image generalBackImage;
   public static Image logoImage;
   /**
    * Progress counter of the card intro. It rises once per frame plus once per card still moving,
    * and each card appears once the counter passes that card's threshold.
    */
   private int cardStep = 0;
   /**
    * Logo target and current position on the card intro. The intro ends when logoY reaches
    * logoTargetY.
    */
   private int logoTargetX;
   private int logoTargetY;
   private int logoX;
   private int logoY;
   /**
    * Music resources: one MIDI stream wrapped by midiPlayer. musicLoad, musicStart and musicStop
    * are the commands playMusic accepts.
    */
   public static int midiStreamCount = 1;
   public static InputStream[] midiStreams = new InputStream[midiStreamCount];
   public static Player midiPlayer = null;
   public static int musicLoad = 2;
   public static int musicStart = 20;
   public static int musicStop = 30;
   /**
    * 1 when sound and music are on, 0 when off. Toggled from the main and pause menus.
    */
   public static int soundEnabled = 1;
   /**
    * Result of the descriptor key check: -1 not yet checked, 0 failed, 1 or 2 for the two accepted
    * application types. 1 hides DOWNLOAD GAME in the main menu, and launchDownloads requires 2.
    */
   private static int keyVerifyResult = -1;
   /**
    * Lines of the download submenu, built by launchDownloads.
    */
   public static String[] downloadItems;
   /**
    * Scratch list of the OYUN-n descriptor values, used while building downloadItems.
    */
   private static Vector appPropertyList = new Vector();
   /**
    * Nokia sound object reused for every effect. playSound reinitializes it with new data on each
    * call.
    */
   private static Sound sound = new Sound(0, 1L);

   // Brick layouts of the fifteen levels.
   static {
      // The arrays are 32 or 40 cells long and hold piece states. Gameplay treats state 0 as an
      // empty cell, and treats pieces in states 18 and 21 as fixed when bricks creep down.
      int[][] levels = new int[15][];
      int[] row0 = new int[32];
      row0[3] = 5;
      row0[4] = 9;
      row0[10] = 1;
      row0[11] = 13;
      row0[12] = 12;
      row0[13] = 1;
      row0[17] = 16;
      row0[18] = 3;
      row0[21] = 3;
      row0[22] = 2;
      row0[24] = 1;
      row0[27] = 1;
      row0[28] = 1;
      row0[31] = 9;
      levels[0] = row0;
      int[] row1 = new int[32];
      row1[0] = 18;
      row1[6] = 11;
      row1[7] = 1;
      row1[11] = 21;
      row1[12] = 14;
      row1[13] = 8;
      row1[18] = 13;
      row1[19] = 13;
      row1[20] = 21;
      row1[24] = 1;
      row1[25] = 9;
      row1[31] = 18;
      levels[1] = row1;
      int[] row2 = new int[40];
      row2[3] = 9;
      row2[4] = 9;
      row2[10] = 11;
      row2[13] = 3;
      row2[17] = 8;
      row2[22] = 13;
      row2[24] = 12;
      row2[27] = 5;
      row2[28] = 2;
      row2[31] = 14;
      row2[32] = 1;
      row2[39] = 1;
      levels[2] = row2;
      int[] row3 = new int[32];
      row3[8] = 9;
      row3[9] = 13;
      row3[10] = 12;
      row3[13] = 16;
      row3[14] = 2;
      row3[15] = 8;
      row3[18] = 13;
      row3[19] = 11;
      row3[20] = 14;
      row3[21] = 3;
      levels[3] = row3;
      int[] row4 = new int[40];
      row4[0] = 18;
      row4[1] = 18;
      row4[14] = 18;
      row4[17] = 8;
      row4[18] = 17;
      row4[19] = 13;
      row4[20] = 13;
      row4[21] = 9;
      row4[22] = 14;
      row4[25] = 18;
      row4[38] = 18;
      row4[39] = 18;
      levels[4] = row4;
      int[] row5 = new int[40];
      row5[1] = 9;
      row5[3] = 18;
      row5[6] = 12;
      row5[7] = 18;
      row5[10] = 13;
      row5[13] = 2;
      row5[17] = 17;
      row5[22] = 3;
      row5[26] = 11;
      row5[29] = 8;
      row5[32] = 18;
      row5[33] = 9;
      row5[36] = 18;
      row5[38] = 14;
      levels[5] = row5;
      int[] row6 = new int[32];
      row6[1] = 1;
      row6[2] = 9;
      row6[5] = 4;
      row6[6] = 2;
      row6[11] = 13;
      row6[12] = 13;
      row6[19] = 8;
      row6[20] = 7;
      row6[25] = 17;
      row6[26] = 14;
      row6[29] = 9;
      row6[30] = 1;
      levels[6] = row6;
      int[] row7 = new int[32];
      row7[2] = 4;
      row7[3] = 3;
      row7[4] = 3;
      row7[5] = 9;
      row7[9] = 12;
      row7[10] = 9;
      row7[13] = 4;
      row7[14] = 2;
      row7[16] = 13;
      row7[17] = 2;
      row7[22] = 8;
      row7[23] = 1;
      row7[24] = 1;
      row7[27] = 13;
      row7[28] = 5;
      row7[30] = 11;
      row7[31] = 17;
      levels[7] = row7;
      int[] row8 = new int[40];
      row8[2] = 1;
      row8[3] = 1;
      row8[4] = 1;
      row8[5] = 1;
      row8[9] = 3;
      row8[11] = 18;
      row8[12] = 18;
      row8[14] = 2;
      row8[16] = 3;
      row8[23] = 17;
      row8[24] = 9;
      row8[31] = 9;
      row8[32] = 1;
      row8[33] = 11;
      row8[34] = 1;
      row8[35] = 1;
      row8[36] = 1;
      row8[37] = 11;
      row8[38] = 1;
      row8[39] = 1;
      levels[8] = row8;
      int[] row9 = new int[32];
      row9[2] = 1;
      row9[5] = 2;
      row9[8] = 1;
      row9[9] = 3;
      row9[14] = 1;
      row9[15] = 9;
      row9[16] = 13;
      row9[18] = 2;
      row9[21] = 11;
      row9[23] = 1;
      row9[24] = 8;
      row9[25] = 2;
      row9[26] = 14;
      row9[27] = 17;
      row9[28] = 2;
      row9[29] = 1;
      row9[30] = 1;
      row9[31] = 1;
      levels[9] = row9;
      int[] row10 = new int[40];
      row10[0] = 18;
      row10[7] = 18;
      row10[9] = 4;
      row10[10] = 3;
      row10[11] = 2;
      row10[12] = 1;
      row10[13] = 1;
      row10[14] = 11;
      row10[17] = 7;
      row10[18] = 9;
      row10[19] = 1;
      row10[20] = 13;
      row10[21] = 9;
      row10[22] = 8;
      row10[24] = 21;
      row10[25] = 14;
      row10[26] = 13;
      row10[27] = 1;
      row10[28] = 1;
      row10[29] = 2;
      row10[30] = 17;
      row10[31] = 21;
      row10[32] = 5;
      row10[33] = 2;
      row10[34] = 2;
      row10[37] = 1;
      row10[38] = 1;
      row10[39] = 5;
      levels[10] = row10;
      int[] row11 = new int[40];
      row11[0] = 1;
      row11[1] = 1;
      row11[2] = 1;
      row11[3] = 1;
      row11[4] = 1;
      row11[5] = 1;
      row11[6] = 1;
      row11[7] = 1;
      row11[9] = 9;
      row11[14] = 9;
      row11[16] = 2;
      row11[18] = 1;
      row11[21] = 1;
      row11[23] = 2;
      row11[25] = 1;
      row11[27] = 5;
      row11[28] = 5;
      row11[30] = 3;
      row11[34] = 1;
      row11[37] = 1;
      levels[11] = row11;
      int[] row12 = new int[40];
      row12[0] = 18;
      row12[2] = 18;
      row12[4] = 18;
      row12[6] = 18;
      row12[10] = 21;
      row12[12] = 21;
      row12[14] = 21;
      row12[15] = 18;
      row12[16] = 18;
      row12[17] = 21;
      row12[18] = 9;
      row12[19] = 13;
      row12[20] = 7;
      row12[21] = 8;
      row12[26] = 21;
      row12[28] = 21;
      row12[30] = 21;
      row12[31] = 18;
      row12[32] = 18;
      row12[34] = 18;
      row12[36] = 18;
      row12[38] = 18;
      levels[12] = row12;
      int[] row13 = new int[32];
      row13[0] = 18;
      row13[2] = 18;
      row13[4] = 21;
      row13[6] = 21;
      row13[9] = 4;
      row13[10] = 17;
      row13[11] = 18;
      row13[13] = 13;
      row13[14] = 9;
      row13[15] = 21;
      row13[16] = 18;
      row13[17] = 8;
      row13[18] = 13;
      row13[20] = 21;
      row13[21] = 14;
      row13[22] = 11;
      row13[25] = 18;
      row13[27] = 18;
      row13[29] = 21;
      row13[31] = 21;
      levels[13] = row13;
      int[] row14 = new int[32];
      row14[1] = 17;
      row14[2] = 21;
      row14[6] = 13;
      row14[9] = 2;
      row14[13] = 18;
      row14[14] = 3;
      row14[17] = 12;
      row14[18] = 18;
      row14[22] = 9;
      row14[25] = 2;
      row14[29] = 21;
      row14[30] = 8;
      levels[14] = row14;
      levelDefinitions = levels;
   }

   public Config(SmileVille midlet) {
      // Records the MIDlet globally and fixes the layout size; the rest of the code assumes a 176
      // x 208 pixel canvas.
      Config.midlet = midlet;
      screenHeight = 208;
      screenWidth = 176;
      this.fontSmallPlain = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
      this.fontPlain = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
      this.fontBold = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
      loadHudImages();
      loadSprites();
      loadCharImages();
      loadMissionSprites();
      // Prepares the looping MIDI player. The start-up splash starts it later.
      this.playMusic(musicLoad);
      // The first paint goes to drawMenuScreen with pending state 16, which shows the start-up
      // splash and then the card intro.
      pendingState = 16;
      screenState = 3;
      this.completedLevels = new Vector();
   }

   /**
    * Resets the session and builds the paddle, both balls and the idle gun shots, then calls
    * startLevel. startLevel reads startNewGame and continueGame, so callers must set those two
    * flags before calling this.
    */
   private void initSprites(Graphics g) {
      // Clears the top 50-pixel band where the status panel is drawn.
      g.setColor(0);
      g.fillRect(0, 0, 176, 50);
      g.setColor(16777215);
      this.fpsEnabled = false;
      newGameStarted = false;
      ballStuck = false;
      ballSpeed = 100;
      this.gameMode = 1;
      hardMode = this.difficulty == 2;
      introTimer = 40;
      this.introX = 72;
      // The paddle starts 4 pixels below the 208-pixel screen and rises to y 192 during the level
      // intro.
      this.introY = 212;
      paddle = new Unit(null, 72, 192, -1, 2);
      paddle.width = 32;
      paddle.height = 16;
      // With screenWidth 176, screenWidth / 80 is 2, so the ball starts with velocity (32, -32).
      // resetRound, reached through startLevel, then replaces it with (3, 3).
      ball = new Ball(screenWidth / 2 - Unit.paddleWidth / 4, paddle.y - 2 * Ball.ballSize, 16 * Math.max(1, screenWidth / 80), -16 * Math.max(1, screenWidth / 80));
      ball2 = new Ball(screenWidth / 2 - Unit.paddleWidth / 4, paddle.y - 2 * Ball.ballSize, 16 * Math.max(1, screenWidth / 80), -16 * Math.max(1, screenWidth / 80));
      // Shots are created at (-5, -5), the idle marker that gameplay checks.
      gunShot1 = new Ball(-5, -5, 1, 1);
      gunShot2 = new Ball(-5, -5, 1, 1);
      this.startLevel();
   }

   /**
    * Sets lives, score and level for the coming level from gameMode and the pending new-game or
    * continue request, then builds the board through newLevel.
    */
   private void startLevel() {
      if(this.gameMode == 1) {
         // A new game wipes saved progress at once by writing the reset checkpoint.
         if(this.startNewGame) {
            this.completedLevels.removeAllElements();
            this.lives = 3;
            this.score = 0;
            this.bestLives = 3;
            this.bestScore = 0;
            this.saveLives();
         }

         // Continue restores the checkpoint. If every level had been cleared, progress restarts
         // from the first mission with 0 points and 3 lives.
         if(this.continueGame) {
            this.loadLives();
            if(this.completedLevels.size() == levelDefinitions.length) {
               this.completedLevels.removeAllElements();
               this.bestScore = 0;
               this.bestLives = 3;
            }

            this.lives = this.bestLives;
            this.score = this.bestScore;
         }

         // Chooses an uncleared level of the current mission and sets the frame speed for it. The
         // level clock is then zeroed.
         this.pickNextLevel();
         this.elapsedBase = 0L;
         this.elapsedSeconds = 0L;
      }

      // Demo mode plays the first layout with a fixed 3 lives and no score carried over.
      if(this.gameMode == 3) {
         currentLevelIndex = 0;
         this.lives = 3;
         this.score = 0;
      }

      this.newLevel();
   }

   /**
    * Puts paddle, balls, shots, timers and the in-round flags back to their start-of-round values.
    * Used after a lost ball and for each new board.
    */
   private void resetRound() {
      // Only normal play holds the ball on the paddle after a reset.
      if(this.gameMode == 1) {
         ballStuck = true;
      }

      synchronized(this) {
         this.repaintRequested = true;
      }

      // The paddle returns to its base width and start position, which also ends a growth
      // power-up.
      paddle.width = 32;
      paddle.height = 16;
      paddle.setPosition(72, 192);
      ball.setVelocity(4 * Math.max(1, screenWidth / 80), -4 * Math.max(1, screenWidth / 80));
      ball.setVelocity(3, 3);
      // Centres the ball over the paddle, two ball sizes above its top edge.
      ball.setPosition(paddle.x + paddle.width / 2, paddle.y - 2 * Ball.ballSize);
      ball2.setVelocity(3, 3);
      // x 200 lies beyond the right edge, which parks the second ball.
      ball2.setPosition(200, 0);
      // Shots fly straight up at 5 pixels per frame once fired.
      gunShot1.setVelocity(0, -5);
      gunShot2.setVelocity(0, -5);
      gunShot1.setPosition(-5, -5);
      gunShot2.setPosition(-5, -5);
      // Back to one ball with neither ball flagged.
      ballSpeed = 100;
      messageTimer = 0;
      hitFlashTimer = 0;
      gunFlashTimer = 0;
      gunShots = 0;
      hitCount = 0;
      idleFrames = 0;
      growthTimer = 0;
      animFrame = 0;
      this.frameDelay = 0;
      // The level clock restarts here; elapsedBase keeps any time already counted.
      this.startMillis = System.currentTimeMillis();
      this.countdownSeconds = 120L;
      hitThisFrame = false;
      messageActive = false;
      twoBalls = false;
      growthActive = false;
      magnetActive = false;
      reverseActive = false;
      ballLost = false;
      gunActive = false;
      extraLife = false;
      shortMessage = false;
      fastBall = false;
      Board.bulletActive = false;
      hitFlash = false;
      gunFiring = false;
      paddleFlag = false;
      // Unit.paddleSprite must already exist, so loadSprites has to run before the first round.
      Unit.paddleSprite.frame = paddleCenter;
   }

   /**
    * Builds a Board from the level layout, passing 8 and the level index as further arguments,
    * then resets the round.
    */
   private void newLevel() {
      level = new Board(levelDefinitions[currentLevelIndex], 8, currentLevelIndex);
      this.resetRound();
   }

   /**
    * Moves on to the next level after the mission screen. It clears both start requests so
    * progress is neither reset nor reloaded, picks a new uncleared level, restarts the paddle
    * intro and zeroes the clock.
    */
   private void restartGame() {
      this.startNewGame = false;
      this.continueGame = false;
      this.pickNextLevel();
      introTimer = 40;
      this.introX = 72;
      this.introY = 212;
      screenState = 4;
      this.elapsedBase = 0L;
      this.elapsedSeconds = 0L;
      this.newLevel();
   }

   /**
    * Returns whether a repaint was requested since the last call, clearing the request in the same
    * locked step.
    */
   private synchronized boolean consumeRepaintFlag() {
      boolean requested = this.repaintRequested;
      this.repaintRequested = false;
      return requested;
   }

   /**
    * Draws the paddle at the intro position. After introTimer reaches 0 it rises one pixel per
    * frame, so from y 212 it takes 20 frames to reach 192.
    */
   private void drawPaddle(Graphics g) {
      paddle.setPosition(this.introX, this.introY);
      paddle.draw(g);
      if(introTimer == 0) {
         --this.introY;
      }

   }

   /**
    * Draws the mission background, then the HUD panel on top, then lets the board draw and update
    * its pieces. Anchor 20 is Graphics TOP | LEFT.
    */
   private void drawStatusBar(Graphics g) {
      if(this.completedLevels.size() < 5) {
         g.drawImage(villageImage, 0, 20, 20);
      } else if(this.completedLevels.size() < 10) {
         g.drawImage(forestImage, 0, 20, 20);
      } else {
         g.drawImage(castleImage, 0, 20, 20);
      }

      g.drawImage(panelImage, 0, 0, 20);
      level.updatePieces(g);
   }

   /**
    * Game-over overlay drawn by gameplay while gameMode is 2. The 512 bit, set by key code -6,
    * returns to the main menu.
    */
   private void drawGameOver(Graphics g) {
      this.drawStatusBar(g);
      g.drawString("GAME", screenWidth / 2, 30, 17);
      g.drawString("OVER", screenWidth / 2, 55, 17);
      g.drawString("Points: " + this.score, screenWidth / 2, 80, 17);
      int key = takeKeyState();
      if((key & 512) != 0) {
         keyBits = 0;
         keyHeldBits = 0;
         keyPressedBits = 0;
         screenState = 0;
         setMenu(0);
      }
   }

   /**
    * Level intro: draws the board and the rising paddle under a LEVEL n/15 banner. Gameplay starts
    * once the paddle reaches y 192.
    */
   private void drawLevelIntro(Graphics g) {
      g.setFont(this.fontSmallPlain);
      if(this.completedLevels.size() < 5) {
         g.drawImage(villageImage, 0, 20, 20);
      } else if(this.completedLevels.size() < 10) {
         g.drawImage(forestImage, 0, 20, 20);
      } else {
         g.drawImage(castleImage, 0, 20, 20);
      }

      level.updatePieces(g);
      g.drawImage(panelImage, 0, 0, 20);
      // introTimer counts the 40 frames before the paddle begins to rise.
      if(introTimer > 0) {
         --introTimer;
      }

      this.drawPaddle(g);
      // The number shown is the count of cleared levels plus one, not the layout index.
      this.drawText(g, "LEVEL " + (this.completedLevels.size() + 1) + "/" + levelDefinitions.length, screenWidth / 2, 150, 17);
      // In normal play the board is rebuilt here, so the round starts with a fresh clock. The demo
      // instead runs startLevel, which also resets lives and score.
      if(this.introY <= 192) {
         screenState = 1;
         if(this.gameMode == 3) {
            this.startLevel();
         }

         if(this.gameMode == 1) {
            this.newLevel();
         }

         g.setClip(0, 0, screenWidth, screenHeight);
         // Clearing the key bits keeps a press made during the intro from carrying into gameplay.
         keyBits = 0;
         keyHeldBits = 0;
         keyPressedBits = 0;
      }

   }

   /**
    * Mission screen before a new game. The scene slides up while left and right choose the
    * difficulty, and a soft or fire key starts the game once the slide-in is complete.
    */
   private void drawDifficultySelect(Graphics g) {
      // Adds 40 ms to each frame; with the initial 23 ms interval a frame lasts about 63 ms.
      this.frameDelay = 40;
      // Stay on the mission screen until a soft key is pressed after the slide-in has finished.
      if((takeKeyState() & 512) == 0 && (takeKeyState() & 256) == 0 || slideOffset != 0 || this.cardFadeOffset != 0) {
         // Left (bit 4) lowers and right (bit 32) raises the difficulty, within 0 to 2.
         if(keyBits != 0 && (keyBits & 4) != 0 && this.difficulty > 0) {
            --this.difficulty;
         }

         if(keyBits != 0 && (keyBits & 32) != 0 && this.difficulty < 2) {
            ++this.difficulty;
         }

         // animFrame cycles from 0 to 39. The animations below take it modulo 20, 10, 4, 5 and 8,
         // so each runs at its own period.
         ++animFrame;
         if(animFrame >= 40) {
            animFrame = 0;
         }

         g.drawImage(missionImage, 0, slideOffset, 20);
         g.drawImage(heroBodyImage, 111, 133 + slideOffset - 12, 20);
         // The eye sprite rests on frame 0 except at steps 8 to 12 of each 20, where it plays 1,
         // 2, 3, 2, 1 as a blink.
         if(animFrame % 20 >= 8) {
            if(animFrame % 20 < 9) {
               drawAnimFrame(gozlerAnim, g, 1, 111, 155 + slideOffset - 12);
            } else if(animFrame % 20 < 10) {
               drawAnimFrame(gozlerAnim, g, 2, 111, 155 + slideOffset - 12);
            } else if(animFrame % 20 < 11) {
               drawAnimFrame(gozlerAnim, g, 3, 111, 155 + slideOffset - 12);
            } else if(animFrame % 20 < 12) {
               drawAnimFrame(gozlerAnim, g, 2, 111, 155 + slideOffset - 12);
            } else if(animFrame % 20 < 13) {
               drawAnimFrame(gozlerAnim, g, 1, 111, 155 + slideOffset - 12);
            } else if(animFrame % 20 < 20) {
               drawAnimFrame(gozlerAnim, g, 0, 111, 155 + slideOffset - 12);
            }
         } else {
            drawAnimFrame(gozlerAnim, g, 0, 111, 155 + slideOffset - 12);
         }

         // The arm sprite plays frames 1 to 6 at steps 1 to 6 of each 10 and rests on frame 0
         // otherwise.
         if(animFrame % 10 >= 1) {
            if(animFrame % 10 < 2) {
               drawAnimFrame(kollarAnim, g, 1, 58, 133 + slideOffset - 12);
            } else if(animFrame % 10 < 3) {
               drawAnimFrame(kollarAnim, g, 2, 58, 133 + slideOffset - 12);
            } else if(animFrame % 10 < 4) {
               drawAnimFrame(kollarAnim, g, 3, 58, 133 + slideOffset - 12);
            } else if(animFrame % 10 < 5) {
               drawAnimFrame(kollarAnim, g, 4, 58, 133 + slideOffset - 12);
            } else if(animFrame % 10 < 6) {
               drawAnimFrame(kollarAnim, g, 5, 58, 133 + slideOffset - 12);
            } else if(animFrame % 10 < 7) {
               drawAnimFrame(kollarAnim, g, 6, 58, 133 + slideOffset - 12);
            } else if(animFrame % 10 < 10) {
               drawAnimFrame(kollarAnim, g, 0, 58, 133 + slideOffset - 12);
            }
         } else {
            drawAnimFrame(kollarAnim, g, 0, 58, 133 + slideOffset - 12);
         }

         // Both windmills turn through four frames, one per animation step.
         if(animFrame % 4 < 1) {
            drawAnimFrame(windmillAnim1, g, 0, 41, 115 + slideOffset);
            drawAnimFrame(windmillAnim2, g, 0, 24, 114 + slideOffset);
         } else if(animFrame % 4 < 2) {
            drawAnimFrame(windmillAnim1, g, 1, 41, 115 + slideOffset);
            drawAnimFrame(windmillAnim2, g, 1, 24, 114 + slideOffset);
         } else if(animFrame % 4 < 3) {
            drawAnimFrame(windmillAnim1, g, 2, 41, 115 + slideOffset);
            drawAnimFrame(windmillAnim2, g, 2, 24, 114 + slideOffset);
         } else if(animFrame % 4 < 4) {
            drawAnimFrame(windmillAnim1, g, 3, 41, 115 + slideOffset);
            drawAnimFrame(windmillAnim2, g, 3, 24, 114 + slideOffset);
         }

         // The bat sprite cycles through five frames.
         if(animFrame % 5 < 1) {
            drawAnimFrame(yarasalarAnim, g, 0, 92, 55 + slideOffset);
         } else if(animFrame % 5 < 2) {
            drawAnimFrame(yarasalarAnim, g, 1, 92, 55 + slideOffset);
         } else if(animFrame % 5 < 3) {
            drawAnimFrame(yarasalarAnim, g, 2, 92, 55 + slideOffset);
         } else if(animFrame % 5 < 4) {
            drawAnimFrame(yarasalarAnim, g, 3, 92, 55 + slideOffset);
         } else if(animFrame % 5 < 5) {
            drawAnimFrame(yarasalarAnim, g, 4, 92, 55 + slideOffset);
         }

         // The level marker bobs on an 8-step cycle at offsets 0, 7, 10 and 7 below y 87.
         if(this.gameMode != 2) {
            if(animFrame % 8 < 2) {
               g.drawImage(levelOkImage, 38, 87 + slideOffset, 20);
            } else if(animFrame % 8 < 4) {
               g.drawImage(levelOkImage, 38, 94 + slideOffset, 20);
            } else if(animFrame % 8 < 6) {
               g.drawImage(levelOkImage, 38, 97 + slideOffset, 20);
            } else if(animFrame % 8 < 8) {
               g.drawImage(levelOkImage, 38, 94 + slideOffset, 20);
            }
         }

         // The scene slides up 4 pixels per frame, so from 208 it takes 52 frames. The logo and
         // texts appear only after that.
         if(slideOffset != 0) {
            slideOffset -= 4;
         } else {
            g.drawImage(logoImage, screenWidth / 2, 5 - this.cardFadeOffset, 17);
            if(this.cardFadeOffset != 0) {
               this.cardFadeOffset -= 4;
            }

            String scrollText = "GO TO NEW LEVEL!";
            String difficultyText = "";
            if(this.difficulty == 0) {
               difficultyText = "<Easy>";
            }

            if(this.difficulty == 1) {
               difficultyText = "<Normal>";
            }

            if(this.difficulty == 2) {
               difficultyText = "<Hard>";
            }

            this.drawText(g, difficultyText, 88, 196, 17);
            // The marquee enters from the right edge and moves 4 pixels per frame.
            this.drawText(g, scrollText, screenWidth - textScroll, 296, 20);
            this.drawText(g, "MISSION1-VILLAGE", screenWidth / 2, 50 + slideOffset, 17);
            textScroll += 4;
            // The marquee wraps after moving the screen width plus 9 pixels per character. For
            // this 16-character text that is 176 + 144 = 320 pixels, so one pass lasts 80 frames.
            if(textScroll >= screenWidth + 9 * scrollText.length()) {
               textScroll = 0;
            }
         }
      } else {
         // Confirming stores the difficulty, requests a new game and builds the first level behind
         // the level intro.
         this.saveDifficulty();
         screenState = 4;
         this.startNewGame = true;
         this.continueGame = false;
         this.playMusic(musicStop);
         this.initSprites(g);
         playSound(1, 1, true, 1);
      }

   }

   /**
    * Mission screen between levels and after the game ends, reusing the animated scene with the
    * level marker placed by mission. On confirm it goes to the next level, or after a finished
    * game to name entry or the card intro.
    */
   private void drawEndOfLevel(Graphics g) {
      this.frameDelay = 40;
      int levelX;
      int levelY;
      // Marker position per mission: village (38, 87), forest (58, 81), castle (98, 32).
      if(this.completedLevels.size() < 5) {
         levelX = 38;
         levelY = 87;
      } else if(this.completedLevels.size() < 10) {
         levelX = 58;
         levelY = 81;
      } else {
         levelX = 98;
         levelY = 32;
      }

      // takeKeyState is called twice here. The first call returns the bits pressed since the last
      // frame and reloads them with the held bits, so the second call sees only keys still held.
      if((takeKeyState() & 512) == 0 && (takeKeyState() & 256) == 0 || slideOffset != 0 || this.cardFadeOffset != 0) {
         ++animFrame;
         if(animFrame >= 40) {
            animFrame = 0;
         }

         g.drawImage(missionImage, 0, slideOffset, 20);
         g.drawImage(heroBodyImage, 111, 133 + slideOffset - 12, 20);
         if(animFrame % 20 >= 8) {
            if(animFrame % 20 < 9) {
               drawAnimFrame(gozlerAnim, g, 1, 111, 155 + slideOffset - 12);
            } else if(animFrame % 20 < 10) {
               drawAnimFrame(gozlerAnim, g, 2, 111, 155 + slideOffset - 12);
            } else if(animFrame % 20 < 11) {
               drawAnimFrame(gozlerAnim, g, 3, 111, 155 + slideOffset - 12);
            } else if(animFrame % 20 < 12) {
               drawAnimFrame(gozlerAnim, g, 2, 111, 155 + slideOffset - 12);
            } else if(animFrame % 20 < 13) {
               drawAnimFrame(gozlerAnim, g, 1, 111, 155 + slideOffset - 12);
            } else if(animFrame % 20 < 20) {
               drawAnimFrame(gozlerAnim, g, 0, 111, 155 + slideOffset - 12);
            }
         } else {
            drawAnimFrame(gozlerAnim, g, 0, 111, 155 + slideOffset - 12);
         }

         if(animFrame % 10 >= 1) {
            if(animFrame % 10 < 2) {
               drawAnimFrame(kollarAnim, g, 1, 58, 133 + slideOffset - 12);
            } else if(animFrame % 10 < 3) {
               drawAnimFrame(kollarAnim, g, 2, 58, 133 + slideOffset - 12);
            } else if(animFrame % 10 < 4) {
               drawAnimFrame(kollarAnim, g, 3, 58, 133 + slideOffset - 12);
            } else if(animFrame % 10 < 5) {
               drawAnimFrame(kollarAnim, g, 4, 58, 133 + slideOffset - 12);
            } else if(animFrame % 10 < 6) {
               drawAnimFrame(kollarAnim, g, 5, 58, 133 + slideOffset - 12);
            } else if(animFrame % 10 < 7) {
               drawAnimFrame(kollarAnim, g, 6, 58, 133 + slideOffset - 12);
            } else if(animFrame % 10 < 10) {
               drawAnimFrame(kollarAnim, g, 0, 58, 133 + slideOffset - 12);
            }
         } else {
            drawAnimFrame(kollarAnim, g, 0, 58, 133 + slideOffset - 12);
         }

         if(animFrame % 4 < 1) {
            drawAnimFrame(windmillAnim1, g, 0, 41, 115 + slideOffset);
            drawAnimFrame(windmillAnim2, g, 0, 24, 114 + slideOffset);
         } else if(animFrame % 4 < 2) {
            drawAnimFrame(windmillAnim1, g, 1, 41, 115 + slideOffset);
            drawAnimFrame(windmillAnim2, g, 1, 24, 114 + slideOffset);
         } else if(animFrame % 4 < 3) {
            drawAnimFrame(windmillAnim1, g, 2, 41, 115 + slideOffset);
            drawAnimFrame(windmillAnim2, g, 2, 24, 114 + slideOffset);
         } else if(animFrame % 4 < 4) {
            drawAnimFrame(windmillAnim1, g, 3, 41, 115 + slideOffset);
            drawAnimFrame(windmillAnim2, g, 3, 24, 114 + slideOffset);
         }

         if(animFrame % 5 < 1) {
            drawAnimFrame(yarasalarAnim, g, 0, 92, 55 + slideOffset);
         } else if(animFrame % 5 < 2) {
            drawAnimFrame(yarasalarAnim, g, 1, 92, 55 + slideOffset);
         } else if(animFrame % 5 < 3) {
            drawAnimFrame(yarasalarAnim, g, 2, 92, 55 + slideOffset);
         } else if(animFrame % 5 < 4) {
            drawAnimFrame(yarasalarAnim, g, 3, 92, 55 + slideOffset);
         } else if(animFrame % 5 < 5) {
            drawAnimFrame(yarasalarAnim, g, 4, 92, 55 + slideOffset);
         }

         if(this.gameMode != 2) {
            if(animFrame % 8 < 2) {
               g.drawImage(levelOkImage, levelX, levelY + slideOffset, 20);
            } else if(animFrame % 8 < 4) {
               g.drawImage(levelOkImage, levelX, levelY + 7 + slideOffset, 20);
            } else if(animFrame % 8 < 6) {
               g.drawImage(levelOkImage, levelX, levelY + 10 + slideOffset, 20);
            } else if(animFrame % 8 < 8) {
               g.drawImage(levelOkImage, levelX, levelY + 7 + slideOffset, 20);
            }
         }

         // In gameMode 2 the screen shows the final score as well.
         if(this.gameMode == 2) {
            this.drawText(g, "GAME OVER", screenWidth / 2, 45 + slideOffset, 17);
            this.drawText(g, "POINTS = " + this.score, screenWidth / 2, 60 + slideOffset, 17);
         }

         if(slideOffset != 0) {
            slideOffset -= 4;
         } else {
            g.drawImage(logoImage, screenWidth / 2, 5 - this.cardFadeOffset, 17);
            if(this.cardFadeOffset != 0) {
               this.cardFadeOffset -= 4;
            }

            String scrollText;
            if(this.gameMode != 2) {
               scrollText = "GO TO NEW LEVEL!";
               this.drawText(g, scrollText, screenWidth - textScroll, 196, 20);
               if(this.completedLevels.size() < 5) {
                  this.drawText(g, "MISSION1-VILLAGE", screenWidth / 2, 50 + slideOffset, 17);
               } else if(this.completedLevels.size() < 10) {
                  this.drawText(g, "MISSION 2 - FOREST", screenWidth / 2, 50 + slideOffset, 17);
               } else {
                  this.drawText(g, "MISSION3-CASTLE", screenWidth / 2, 50 + slideOffset, 17);
               }

               textScroll += 4;
               if(textScroll >= screenWidth + 9 * scrollText.length()) {
                  textScroll = 0;
               }
            } else {
               // A finished game is told apart from a lost one by whether every level was cleared.
               if(this.completedLevels.size() == levelDefinitions.length) {
                  scrollText = "CONGRATS. YOU FINISHED THE GAME";
               } else {
                  scrollText = "YOU LOST. TRY AGAIN";
               }

               this.drawText(g, scrollText, screenWidth - textScroll, 196, 20);
               textScroll += 4;
               if(textScroll >= screenWidth + 9 * scrollText.length()) {
                  textScroll = 0;
               }
            }
         }
      } else if(this.gameMode == 2) {
         if(this.completedLevels.size() == levelDefinitions.length) {
            this.completedLevels.removeAllElements();
            this.bestScore = 0;
            this.bestLives = 3;
            this.saveLives();
         }

         this.loadHighScores();
         // A score below all five entries skips name entry. A tie with an entry still enters the
         // table.
         if(this.score < this.highScore1 && this.score < this.highScore2 && this.score < this.highScore3 && this.score < this.highScore4 && this.score < this.highScore5) {
            screenState = 7;
            this.initCards();
         } else {
            // insertHighScore shifts the table and records the slot; the name typed on the next
            // screen is written into that slot.
            this.insertHighScore();
            screenState = 5;
            generalBackImage = loadImage("/generalBack.png");
            this.enteredName = "";
            // Name entry starts empty, with room for 7 characters.
            this.nameChars = new char[7];
            this.pressedChar = 0;
            this.nameLength = 0;
            this.nameCursor = 0;
         }
      } else {
         this.playMusic(musicStop);
         this.restartGame();
         playSound(1, 1, true, 1);
      }

   }

   /**
    * Holds the finished board for two seconds after a level is cleared. It then opens the mission
    * screen with its slide and logo offsets reset and saves progress.
    */
   private void drawTimedScreen(Graphics g) {
      // Whole seconds since levelEndMillis. Because of the integer division, the switch happens
      // once 2000 ms have passed.
      long elapsed = (System.currentTimeMillis() - this.levelEndMillis) / 1000L;
      if(elapsed >= 2L) {
         screenState = 6;
         this.cardFadeOffset = 36;
         slideOffset = 208;
         textScroll = 0;
         this.saveLives();
         this.playMusic(musicStart);
         g.setColor(16777215);
      }

   }

   /**
    * Sprites are shared, so each call sets the frame and position before painting, and a later
    * call on the same sprite overwrites both.
    */
   private static void drawAnimFrame(AnimatedSprite sprite, Graphics g, int frame, int x, int y) {
      sprite.frame = frame;
      sprite.setPosition(x, y);
      sprite.paint(g);
   }

   /**
    * One gameplay frame. It applies any caught item, ends messages and lost-ball rounds, moves
    * shots and balls through the board, and moves the paddle from lastKeyAction or the demo logic.
    * It then handles walls, paddle hits and level completion, and draws the HUD, balls and paddle.
    * Without a ball, paddle or board it falls back to screenState 10.
    */
   private void drawGameplay(Graphics g) {
      if(ball != null && paddle != null && level != null) {
         int collision;
         int key;
         // attack returns the state code of the item that reached the paddle, or 0. Each code
         // handled below grants a power-up or a penalty, and none applies while a lost ball is
         // being shown.
         if(level.bullet != null) {
            collision = level.bullet.attack(paddle);
            if(collision > 0) {
               // Growth: costs 30 points when the score allows, and doubles the paddle to 64
               // pixels.
               if(collision == 12 && !ballLost) {
                  // The score never drops below 0 here; with fewer than 30 points nothing is
                  // taken.
                  if(score >= 30) {
                     score -= 30;
                  }

                  if(!growthActive) {
                     messageActive = true;
                     messageTimer = 0;
                     popupText = "GROWTH!";
                  }

                  this.resetPowerups();
                  // Keeps the wider paddle inside the right margin at 174. For example, at x 120
                  // the right edge would be 184, so x becomes 110.
                  if(paddle.x + 64 > screenWidth - 2) {
                     paddle.setPosition(screenWidth - 2 - 64, paddle.y);
                  }

                  paddle.width = 64;
                  growthActive = true;
                  growthTimer = 0;
                  // With two balls in play, paddleFlag makes the next gameplay pass merge back to
                  // one ball.
                  if(twoBalls) {
                     paddleFlag = true;
                  }

                  // Popup slide-in setup. For GROWTH! (7 characters), textStartX = (176 - 63) / 2
                  // = 56 and textStep = (176 - 56) / 8 = 15, so the text arrives after 8 frames.
                  this.textX = 176;
                  this.textY = 160;
                  this.textStartX = (176 - 9 * popupText.length()) / 2;
                  this.textStep = (176 - this.textStartX) / 8;
                  this.textPhase = 0;
                  this.textHoldTimer = 0;
                  playSound(1, 4, true, 1);
               }

               // Reverse: awards 30 points and swaps the paddle's left and right controls.
               if(collision == 8 && !ballLost) {
                  score += 30;
                  if(!reverseActive) {
                     messageActive = true;
                     messageTimer = 0;
                     popupText = "REVERSE!";
                  }

                  this.resetPowerups();
                  reverseActive = true;
                  growthTimer = 0;
                  this.textX = 176;
                  this.textY = 160;
                  this.textStartX = (176 - 9 * popupText.length()) / 2;
                  this.textStep = (176 - this.textStartX) / 8;
                  this.textPhase = 0;
                  this.textHoldTimer = 0;
                  playSound(1, 4, true, 1);
               }

               // Magnetic: the paddle catches the ball on contact until six paddle hits have been
               // counted.
               if(collision == 11 && !ballLost) {
                  if(score >= 30) {
                     score -= 30;
                  }

                  if(!magnetActive) {
                     messageActive = true;
                     messageTimer = 0;
                     popupText = "MAGNETIC!";
                  }

                  this.resetPowerups();
                  magnetActive = true;
                  growthTimer = 0;
                  if(twoBalls) {
                     paddleFlag = true;
                  }

                  this.textX = 176;
                  this.textY = 160;
                  this.textStartX = (176 - 9 * popupText.length()) / 2;
                  this.textStep = (176 - this.textStartX) / 8;
                  this.textPhase = 0;
                  this.textHoldTimer = 0;
                  playSound(1, 4, true, 1);
               }

               // Gun: enables firing. gunShots restarts at 0, and the gun ends after five volleys.
               if(collision == 17 && !ballLost) {
                  if(score >= 30) {
                     score -= 30;
                  }

                  if(!gunActive) {
                     messageActive = true;
                     messageTimer = 0;
                     popupText = "GUN!";
                  }

                  gunShots = 0;
                  this.resetPowerups();
                  gunActive = true;
                  if(twoBalls) {
                     paddleFlag = true;
                  }

                  this.textX = 176;
                  this.textY = 160;
                  this.textStartX = (176 - 9 * popupText.length()) / 2;
                  this.textStep = (176 - this.textStartX) / 8;
                  this.textPhase = 0;
                  this.textHoldTimer = 0;
                  playSound(1, 4, true, 1);
               }

               // Penalty item: costs a life immediately, as a ball falling past the paddle does.
               if(collision == 9 && !ballLost) {
                  if(score >= 30) {
                     score -= 30;
                  }

                  this.resetPowerups();
                  messageActive = true;
                  ballLost = true;
                  --this.lives;
                  // Freezes the clock at its current value; resetRound restarts startMillis, so
                  // the time continues from here.
                  this.elapsedBase = this.elapsedSeconds;
                  popupText = "OOOPS!";
                  this.textX = 176;
                  this.textY = 160;
                  this.textStartX = (176 - 9 * popupText.length()) / 2;
                  this.textStep = (176 - this.textStartX) / 8;
                  this.textPhase = 0;
                  this.textHoldTimer = 0;
                  playSound(1, 2, true, 1);
               }

               // Extra life: adds one life.
               if(collision == 7 && !ballLost) {
                  if(score >= 30) {
                     score -= 30;
                  }

                  this.resetPowerups();
                  messageActive = true;
                  extraLife = true;
                  if(twoBalls) {
                     paddleFlag = true;
                  }

                  ++this.lives;
                  popupText = "LIFE!";
                  this.textX = 176;
                  this.textY = 160;
                  this.textStartX = (176 - 9 * popupText.length()) / 2;
                  this.textStep = (176 - this.textStartX) / 8;
                  this.textPhase = 0;
                  this.textHoldTimer = 0;
                  playSound(1, 4, true, 1);
               }

               // Reset: awards 20 points and clears any active paddle power-up.
               if(collision == 14 && !ballLost) {
                  score += 20;
                  if(magnetActive || growthActive || reverseActive || gunActive) {
                     this.resetPowerups();
                     messageActive = true;
                     extraLife = true;
                     if(twoBalls) {
                        paddleFlag = true;
                     }
                  }

                  popupText = "RESET!";
                  this.textX = 176;
                  this.textY = 160;
                  this.textStartX = (176 - 9 * popupText.length()) / 2;
                  this.textStep = (176 - this.textStartX) / 8;
                  this.textPhase = 0;
                  this.textHoldTimer = 0;
                  playSound(1, 4, true, 1);
               }

               // Fast ball: adds one to the size of each velocity component, keeping its sign,
               // while both are under 6. For example, (3, -3) becomes (4, -4).
               if(collision == 13 && !ballLost) {
                  score += 20;
                  fastBall = true;
                  if(Math.abs(ball.dx) < 6 && Math.abs(ball.dy) < 6) {
                     popupText = "FAST BALL!";
                     ball.setVelocity(ball.dx / Math.abs(ball.dx) * (Math.abs(ball.dx) + 1), ball.dy / Math.abs(ball.dy) * (Math.abs(ball.dy) + 1));
                  }

                  this.textX = 176;
                  this.textY = 160;
                  this.textStartX = (176 - 9 * popupText.length()) / 2;
                  this.textStep = (176 - this.textStartX) / 8;
                  this.textPhase = 0;
                  this.textHoldTimer = 0;
                  playSound(1, 4, true, 1);
               }

               // Two balls: costs 10 points when the score allows. If only one ball is in play, a
               // second starts 2 pixels beside the first moving at (3, -2), and ballSpeed gains
               // 100.
               if(collision == 16 && !ballLost) {
                  if(score >= 10) {
                     score -= 10;
                  }

                  if(!twoBalls) {
                     popupText = "TWO BALLS!";
                     this.resetPowerups();
                     messageActive = true;
                     messageTimer = 0;
                     twoBalls = true;
                     ball2.setPosition(ball.x + 2, ball.y - 2);
                     ball2.setVelocity(3, -2);
                     ballSpeed += 100;
                  }

                  this.textX = 176;
                  this.textY = 160;
                  this.textStartX = (176 - 9 * popupText.length()) / 2;
                  this.textStep = (176 - this.textStartX) / 8;
                  this.textPhase = 0;
                  this.textHoldTimer = 0;
                  playSound(1, 4, true, 1);
               }
            }
         }

         // Popups last 32 frames after a lost ball, 10 frames for the short message after a round
         // reset, and 15 frames otherwise.
         if(messageActive) {
            ++messageTimer;
            if(ballLost) {
               if(messageTimer == 32) {
                  messageActive = false;
                  messageTimer = 0;
               }
            } else if(shortMessage) {
               if(messageTimer == 10) {
                  messageActive = false;
                  messageTimer = 0;
               }
            } else if(messageTimer == 15) {
               messageActive = false;
               messageTimer = 0;
            }
         }

         // Once the lost-ball message ends, the game is over if lives fell below 0, and the round
         // restarts otherwise. A new game starts with 3 lives, so it ends on the fourth loss, when
         // lives reach -1.
         if(!messageActive && ballLost) {
            if(this.lives < 0) {
               this.drawStatusBar(g);
               // Game over goes to the mission screen in gameMode 2, which shows the score and
               // then leads into the high-score flow.
               screenState = 6;
               slideOffset = 208;
               this.cardFadeOffset = 36;
               textScroll = 0;
               this.gameMode = 2;
               currentLevelIndex = 0;
               if(soundEnabled == 1) {
                  this.playMusic(musicStart);
               }
            } else {
               screenState = 1;
               this.resetRound();
               // A brief message is shown on the restarted round.
               shortMessage = true;
               messageActive = true;
            }
         } else {
            int paddleX = paddle.x;
            int paddleLength = paddle.width;
            this.consumeRepaintFlag();
            g.setFont(this.fontSmallPlain);
            if(this.gameMode != 0) {
               if(this.gameMode == 2) {
                  this.drawGameOver(g);
               } else {
                  // Active shots move through the board first, and the points they score are added
                  // directly.
                  if(gunShot1.x != -5) {
                     collision = level.moveAndCollide(gunShot1, g, 3);
                     score = score + collision;
                  }

                  if(gunShot2.x != -5) {
                     collision = level.moveAndCollide(gunShot2, g, 4);
                     score = score + collision;
                  }

                  this.drawStatusBar(g);
                  // After a power-up caught with two balls, ball takes over ball2's position,
                  // velocity and active flag, and play returns to one ball.
                  if(paddleFlag && ballSpeed == 200) {
                     ball.setPosition(ball2.x, ball2.y);
                     ball.setVelocity(ball2.dx, ball2.dy);
                     ball.active = ball2.active;
                     ball2.setPosition(200, 0);
                     twoBalls = false;
                     paddleFlag = false;
                     ballSpeed = 100;
                  }

                  // ballSpeed digits: 211 skips both balls, a tens digit of 1 skips the first
                  // ball, and a units digit of 1 skips the second. moveAndCollide returns the
                  // points scored, or -1000 in a case that restarts the ball's delay counter and
                  // plays effect 7.
                  if(ballSpeed != 211) {
                     if(ballSpeed % 100 / 10 != 1) {
                        int hitScore;
                        if((hitScore = level.moveAndCollide(ball, g, 1)) == -1000) {
                           ball1Timer = 0;
                           playSound(1, 7, true, 1);
                        } else {
                           score += hitScore;
                        }
                     }

                     // The second ball is handled while ballSpeed / 200 is 1, that is from 200 to
                     // 399, and its units digit is not 1.
                     if(ballSpeed / 200 == 1 && ballSpeed % 10 != 1) {
                        int hitScore;
                        if((hitScore = level.moveAndCollide(ball2, g, 2)) == -1000) {
                           ball2Timer = 0;
                           playSound(1, 7, true, 1);
                        } else {
                           score += hitScore;
                        }
                     }
                  }

                  // A skipped ball stays skipped for 5 frames, then its digit moves from 1 to 2.
                  // For example, 110 becomes 120 once ball1Timer reaches 5.
                  if(ball1Timer == 5 && ballSpeed % 100 / 10 == 1) {
                     ball1Timer = 0;
                     ballSpeed += 10;
                  } else if(ballSpeed % 100 / 10 == 1) {
                     ++ball1Timer;
                  }

                  // Same delay for the second ball, using the units digit: 201 becomes 202.
                  if(ball2Timer == 5 && ballSpeed % 10 == 1) {
                     ball2Timer = 0;
                     ++ballSpeed;
                  } else if(ballSpeed % 10 == 1) {
                     ++ball2Timer;
                  }

                  // Demo mode: the paddle follows the ball on its own.
                  if(this.gameMode == 3) {
                     // The paddle stays put while the ball's centre lies within the middle half of
                     // the paddle. For width 32 the margin is 8, so the dead zone runs from paddle
                     // x + 8 to x + 24.
                     int ballCenterX = ball.x + Ball.ballSize;
                     int paddleCenterX = paddleX + Unit.paddleWidth / 2;
                     int edgeMargin = paddleLength / 4;
                     if(ballCenterX >= paddleX + edgeMargin && ballCenterX <= paddleX + paddleLength - edgeMargin) {
                        this.lastKeyAction = 0;
                     } else if(ballCenterX < paddleCenterX) {
                        this.lastKeyAction = LEFT;
                     } else {
                        this.lastKeyAction = RIGHT;
                     }
                  }

                  // Advances the popup one step per frame through its four phases. The check
                  // compares references, so clearing must use the "" literal, as phase 3 does.
                  if(popupText != "") {
                     if(this.textPhase == 0) {
                        this.textX -= this.textStep;
                        this.drawText(g, popupText, this.textX, this.textY, 20);
                        if(this.textX <= this.textStartX) {
                           this.textPhase = 1;
                           this.textHoldTimer = 10;
                           this.textX = this.textStartX;
                        }
                     }

                     // Hold phase: the text is drawn centred for 10 frames.
                     if(this.textPhase == 1) {
                        --this.textHoldTimer;
                        if(this.textHoldTimer == 0) {
                           this.textPhase = 2;
                        }

                        this.drawText(g, popupText, screenWidth / 2, this.textY, 17);
                     }

                     // Nudge phase: the text moves 2 pixels per frame until it is 12 pixels right
                     // of textStartX, which takes 6 frames.
                     if(this.textPhase == 2) {
                        this.textX += 2;
                        if(this.textX >= this.textStartX + 12) {
                           this.textPhase = 3;
                        }

                        this.drawText(g, popupText, this.textX, this.textY, 20);
                     }

                     // Exit phase: the text slides left by textStep until x reaches 0, then the
                     // state resets and the text is cleared.
                     if(this.textPhase == 3) {
                        this.textX -= this.textStep;
                        if(this.textX <= 0) {
                           this.textPhase = 0;
                           this.textHoldTimer = 0;
                           this.textX = 176;
                           popupText = "";
                        }

                        this.drawText(g, popupText, this.textX, this.textY, 20);
                     }
                  }

                  // Ball rests on the paddle until it is launched.
                  if(this.gameMode == 1 && ballStuck) {
                     // While the ball rests, the paddle moves one pixel more than paddleSpeed (at
                     // least 1) per frame and carries the ball centred on top. The sprite frame
                     // follows the active power-up in priority order: magnet, growth, reverse,
                     // gun.
                     int paddleSlideAmount = 0;
                     if(this.lastKeyAction != LEFT && this.lastKeyAction != KEY_NUM4) {
                        if(this.lastKeyAction != RIGHT && this.lastKeyAction != KEY_NUM6) {
                           paddleSlideAmount = 0;
                           if(magnetActive) {
                              Unit.paddleSprite.frame = paddleMagnetCenter;
                           } else if(growthActive) {
                              Unit.paddleSprite.frame = paddleGrowthCenter;
                           } else if(reverseActive) {
                              Unit.paddleSprite.frame = paddleReverseCenter;
                           } else if(gunActive) {
                              Unit.paddleSprite.frame = paddleGunCenter;
                           } else {
                              Unit.paddleSprite.frame = paddleCenter;
                           }
                        } else {
                           paddleSlideAmount = Math.max(1, Unit.paddleSpeed / (this.gameMode == 3?3:1));
                           ++paddleSlideAmount;
                           if(magnetActive) {
                              Unit.paddleSprite.frame = paddleMagnetRight;
                           } else if(growthActive) {
                              Unit.paddleSprite.frame = paddleGrowthRight;
                           } else if(reverseActive) {
                              Unit.paddleSprite.frame = paddleReverseRight;
                           } else if(gunActive) {
                              Unit.paddleSprite.frame = paddleGunRight;
                           } else {
                              Unit.paddleSprite.frame = paddleRight;
                           }
                        }
                     } else {
                        paddleSlideAmount = Math.min(-1, -Unit.paddleSpeed / (this.gameMode == 3?3:1));
                        --paddleSlideAmount;
                        if(magnetActive) {
                           Unit.paddleSprite.frame = paddleMagnetLeft;
                        } else if(growthActive) {
                           Unit.paddleSprite.frame = paddleGrowthLeft;
                        } else if(reverseActive) {
                           Unit.paddleSprite.frame = paddleReverseLeft;
                        } else if(gunActive) {
                           Unit.paddleSprite.frame = paddleGunLeft;
                        } else {
                           Unit.paddleSprite.frame = paddleLeft;
                        }
                     }

                     // Keeps the paddle's x between 2 and screenWidth - 2 - width. A step that
                     // would cross an edge snaps the paddle to that edge, so a width-32 paddle
                     // stops at x 142; otherwise the step is applied.
                     if((paddleSlideAmount >= 0 || paddleX + paddleSlideAmount < 2) && (paddleSlideAmount <= 0 || paddleX + paddleLength + paddleSlideAmount > screenWidth - 2)) {
                        if(paddleSlideAmount > 0 && paddleX + paddleLength + paddleSlideAmount > screenWidth - 2) {
                           paddle.setPosition(screenWidth - 2 - paddleLength, paddle.y);
                           ball.setPosition(paddle.x + paddle.width / 2, paddle.y - 2 * Ball.ballSize);
                        } else if(paddleSlideAmount < 0 && paddleX + paddleSlideAmount < 2) {
                           paddle.setPosition(2, paddle.y);
                           ball.setPosition(paddle.x + paddle.width / 2, paddle.y - 2 * Ball.ballSize);
                        }
                     } else {
                        paddle.move(paddleSlideAmount, 0);
                        ball.setPosition(paddle.x + paddle.width / 2, paddle.y - 2 * Ball.ballSize);
                     }

                     // Up, or the 2 key, launches the ball from the paddle.
                     if(this.lastKeyAction == UP || this.lastKeyAction == KEY_NUM2) {
                        ball.move();
                        ballStuck = false;
                     }
                  }

                  // Free play uses the same paddle movement, with controls swapped while
                  // reverseActive and a separate frame set for two balls. With no direction key
                  // held, the fire key shoots.
                  if((this.gameMode == 1 || this.gameMode == 3) && !ballStuck) {
                     int paddleMoveAmount = 0;
                     if(this.lastKeyAction != LEFT && this.lastKeyAction != KEY_NUM4) {
                        if(this.lastKeyAction != RIGHT && this.lastKeyAction != KEY_NUM6) {
                           paddleMoveAmount = 0;
                           if(magnetActive) {
                              Unit.paddleSprite.frame = paddleMagnetCenter;
                           } else if(growthActive) {
                              Unit.paddleSprite.frame = paddleGrowthCenter;
                           } else if(reverseActive) {
                              Unit.paddleSprite.frame = paddleReverseCenter;
                           } else if(twoBalls) {
                              Unit.paddleSprite.frame = paddleTwoCenter;
                           } else if(gunActive) {
                              Unit.paddleSprite.frame = paddleGunCenter;
                           } else {
                              Unit.paddleSprite.frame = paddleCenter;
                           }

                           // Firing needs the 256 bit, both shots idle and the gun active. The two
                           // shots start 8 pixels above the paddle's ends, each volley costs 10
                           // points when the score allows, and the gun switches off after the
                           // fifth volley.
                           if((takeKeyState() & 256) != 0 && gunShot1.x == -5 && gunShot2.x == -5 && gunActive) {
                              gunShot1.setPosition(paddle.x, paddle.y - 8);
                              gunShot2.setPosition(paddle.x + paddle.width - 7, paddle.y - 8);
                              gunFiring = true;
                              gunFlashTimer = 0;
                              ++gunShots;
                              shotX = paddle.x;
                              if(score >= 10) {
                                 score -= 10;
                              }

                              if(gunShots > 4) {
                                 gunActive = false;
                                 messageActive = true;
                                 extraLife = true;
                                 messageTimer = 0;
                                 gunShots = 0;
                              }
                           }
                        } else {
                           // Reverse flips the sign. The demo divides paddleSpeed by 3 and adds 7
                           // pixels; other play adds one more pixel in the direction of travel.
                           paddleMoveAmount = reverseActive?Math.min(-1, -Unit.paddleSpeed / (this.gameMode == 3?3:1)):Math.max(1, Unit.paddleSpeed / (this.gameMode == 3?3:1));
                           if(this.gameMode == 3) {
                              paddleMoveAmount += 7;
                           } else if(reverseActive) {
                              --paddleMoveAmount;
                           } else {
                              ++paddleMoveAmount;
                           }

                           if(magnetActive) {
                              Unit.paddleSprite.frame = paddleMagnetRight;
                           } else if(growthActive) {
                              Unit.paddleSprite.frame = paddleGrowthRight;
                           } else if(reverseActive) {
                              Unit.paddleSprite.frame = paddleReverseRight;
                           } else if(twoBalls) {
                              Unit.paddleSprite.frame = paddleTwoRight;
                           } else if(gunActive) {
                              Unit.paddleSprite.frame = paddleGunRight;
                           } else {
                              Unit.paddleSprite.frame = paddleRight;
                           }
                        }
                     } else {
                        paddleMoveAmount = reverseActive?Math.max(1, Unit.paddleSpeed / (this.gameMode == 3?3:1)):Math.min(-1, -Unit.paddleSpeed / (this.gameMode == 3?3:1));
                        if(this.gameMode == 3) {
                           paddleMoveAmount -= 7;
                        } else if(reverseActive) {
                           ++paddleMoveAmount;
                        } else {
                           --paddleMoveAmount;
                        }

                        if(magnetActive) {
                           Unit.paddleSprite.frame = paddleMagnetLeft;
                        } else if(growthActive) {
                           Unit.paddleSprite.frame = paddleGrowthLeft;
                        } else if(reverseActive) {
                           Unit.paddleSprite.frame = paddleReverseLeft;
                        } else if(twoBalls) {
                           Unit.paddleSprite.frame = paddleTwoLeft;
                        } else if(gunActive) {
                           Unit.paddleSprite.frame = paddleGunLeft;
                        } else {
                           Unit.paddleSprite.frame = paddleLeft;
                        }
                     }

                     if((paddleMoveAmount >= 0 || paddleX + paddleMoveAmount < 2) && (paddleMoveAmount <= 0 || paddleX + paddleLength + paddleMoveAmount > screenWidth - 2)) {
                        if(paddleMoveAmount > 0 && paddleX + paddleLength + paddleMoveAmount > screenWidth - 2) {
                           paddle.setPosition(screenWidth - 2 - paddleLength, paddle.y);
                        } else if(paddleMoveAmount < 0 && paddleX + paddleMoveAmount < 2) {
                           paddle.setPosition(2, paddle.y);
                        }
                     } else if(!ballLost || !messageActive) {
                        paddle.move(paddleMoveAmount, 0);
                     }

                     // With two balls, only a ball whose active flag is false is moved. With one
                     // ball, it moves only when ballSpeed is exactly 100.
                     if(twoBalls) {
                        if(!ballLost) {
                           if(!ball2.active) {
                              ball2.move();
                           }

                           if(!ball.active) {
                              ball.move();
                           }
                        }
                     } else if(ballSpeed == 100 && !ballLost) {
                        ball.move();
                     }

                     // Wall bounces: the side walls are at 2 and screenWidth - width - 2, and the
                     // ceiling is at y 23, just below the HUD panel.
                     if(ball.x <= 2 || ball.x >= screenWidth - ball.width - 2) {
                        playSound(1, 5, true, 1);
                        ball.bounceHorizontal();
                     }

                     if(ball.y <= 23) {
                        playSound(1, 5, true, 1);
                        ball.bounceVertical();
                     }

                     // A ball more than 3 pixels below the paddle top is lost, except in the demo
                     // or while a message is showing.
                     if(ball.y >= paddle.y + 3 && this.gameMode == 1 && !messageActive) {
                        // With one ball, this costs a life, clears power-ups and freezes the
                        // clock.
                        if(!twoBalls) {
                           --this.lives;
                           this.resetPowerups();
                           messageActive = true;
                           ballLost = true;
                           this.elapsedBase = this.elapsedSeconds;
                           ballSpeed = 100;
                           playSound(1, 2, true, 1);
                        } else {
                           // With two balls, the first is replaced by the second, and the second
                           // ball's skip digit moves to the tens place: 201 becomes 110 and 202
                           // becomes 120.
                           if(ballSpeed == 201) {
                              ballSpeed = 110;
                           } else if(ballSpeed == 202) {
                              ballSpeed = 120;
                           } else if(ballSpeed == 200) {
                              ballSpeed = 100;
                           }

                           ball.setPosition(ball2.x, ball2.y);
                           ball.setVelocity(ball2.dx, ball2.dy);
                           ball.active = ball2.active;
                           ball2.setPosition(200, 0);
                           twoBalls = false;
                           if(!reverseActive) {
                              messageActive = true;
                              extraLife = true;
                              Unit.paddleSprite.frame = paddleCenter;
                           }
                        }
                     }

                     if(twoBalls) {
                        if(ball2.x <= 2 || ball2.x >= screenWidth - ball2.width - 2) {
                           ball2.bounceHorizontal();
                           playSound(1, 5, true, 1);
                        }

                        if(ball2.y <= 23) {
                           playSound(1, 5, true, 1);
                           ball2.bounceVertical();
                        }

                        // Losing the second ball parks it and lowers ballSpeed by 100.
                        if(ball2.y >= paddle.y + 3 && this.gameMode == 1 && !messageActive) {
                           ball2.setPosition(200, 0);
                           twoBalls = false;
                           ballSpeed -= 100;
                           if(!reverseActive) {
                              messageActive = true;
                              extraLife = true;
                              Unit.paddleSprite.frame = paddleCenter;
                           }
                        }
                     }

                     // Either ball touching the paddle counts as a hit.
                     if(ball.intersects(paddle) || ball2.intersects(paddle)) {
                        if(!ballLost) {
                           playSound(1, 6, true, 1);
                           // On some levels the bricks creep down each time the ball hits the paddle.
                           switch(currentLevelIndex) {
                           case 2:
                           case 6:
                           case 7:
                           case 11:
                           case 14:
                              // Scans from the end for the last piece that is neither empty nor
                              // fixed. If that piece is at least 55 pixels above the paddle top (y
                              // <= 137 for a paddle at 192), every movable piece moves down 3
                              // pixels; the scan stops at that piece either way.
                              for(int lowest = Board.pieces.length - 1; lowest >= 0; --lowest) {
                                 if(Board.pieces[lowest].state != 0 && Board.pieces[lowest].state != 18 && Board.pieces[lowest].state != 21) {
                                    if(Board.pieces[lowest].y <= paddle.y - 55) {
                                       for(int piece = 0; piece < Board.pieces.length; ++piece) {
                                          if(Board.pieces[piece].state != 18 && Board.pieces[piece].state != 21) {
                                             Board.pieces[piece].y += 3;
                                          }
                                       }
                                    }

                                    break;
                                 }
                              }

                              break;
                           // Level 10 creeps two groups only: pieces 9, 10, 17, 18, 25 and 26 once
                           // pieces 33 and 34 are cleared, and 13, 14, 21, 22, 29 and 30 once 37
                           // and 38 are cleared.
                           case 10:
                              for(int lowest = Board.pieces.length - 1; lowest >= 0; --lowest) {
                                 if(Board.pieces[lowest].state != 0 && Board.pieces[lowest].state != 18 && Board.pieces[lowest].state != 21) {
                                    if(Board.pieces[lowest].y <= paddle.y - 55) {
                                       for(int piece = 0; piece < Board.pieces.length; ++piece) {
                                          if(Board.pieces[piece].state != 18 && Board.pieces[piece].state != 21) {
                                             switch(piece) {
                                             case 9:
                                             case 10:
                                             case 17:
                                             case 18:
                                             case 25:
                                             case 26:
                                                // break leaves the switch and moves the piece;
                                                // continue skips to the next piece without moving
                                                // it.
                                                if(Board.pieces[33].state == 0 && Board.pieces[34].state == 0) {
                                                   break;
                                                }

                                                continue;
                                             case 13:
                                             case 14:
                                             case 21:
                                             case 22:
                                             case 29:
                                             case 30:
                                                if(Board.pieces[37].state == 0 && Board.pieces[38].state == 0) {
                                                   break;
                                                }

                                                continue;
                                             default:
                                                continue;
                                             }

                                             Board.pieces[piece].y += 3;
                                          }
                                       }
                                    }

                                    break;
                                 }
                              }

                              break;
                           default:
                              break;
                           }
                        }

                        // hitThisFrame is raised and lowered within this block, so it ends each
                        // frame false.
                        hitThisFrame = true;
                        ++hitCount;
                        idleFrames = 0;
                        if(!ballLost) {
                           // Only the ball that touches bounces; if both touch, the first ball
                           // does.
                           Ball hitBall = ball.intersects(paddle)?ball:ball2;
                           hitBall.bounceOff(paddle);
                        }

                        if(magnetActive || growthActive) {
                           ++growthTimer;
                        }

                        // Magnet and growth wear off after the sixth counted paddle hit, restoring
                        // width 32.
                        if(growthTimer > 5) {
                           magnetActive = false;
                           growthActive = false;
                           paddle.width = 32;
                           messageActive = true;
                           extraLife = true;
                           messageTimer = 0;
                           growthTimer = 0;
                        }

                        hitFlash = true;
                        // Records the hitting ball's x, preferring the second ball when it
                        // touches.
                        lastHitX = ball.x;
                        if(ball2.intersects(paddle)) {
                           lastHitX = ball2.x;
                        }

                        hitFlashTimer = 0;
                        hitThisFrame = false;
                        // A magnetic paddle catches the ball; the demo releases it at once.
                        if(magnetActive) {
                           ballStuck = true;
                        }

                        if(this.gameMode == 3) {
                           ballStuck = false;
                        }
                     }

                     if(this.gameMode == 1 && score >= this.peakScore) {
                        this.peakScore = score;
                     }

                     // The demo loops by restarting on the first layout. In play, the cleared
                     // level is recorded and a time bonus is added.
                     if(Board.isSolved()) {
                        if(this.gameMode == 3) {
                           screenState = 4;
                           this.startLevel();
                           return;
                        }

                        this.drawStatusBar(g);
                        paddle.draw(g);
                        this.drawTimerAndScore(g);
                        ball.paint(g);
                        ball2.paint(g);
                        this.completedLevels.addElement(new Integer(currentLevelIndex));
                        // Time bonus 15000 / elapsedSeconds; for example, 60 seconds gives 250
                        // points.
                        score = (int)(score + 15000L / this.elapsedSeconds);
                        // Easy awards a life for every cleared level, normal for every fifth (at
                        // 5, 10 and 15 cleared), and hard none.
                        if(this.difficulty == 0) {
                           ++this.lives;
                        }

                        if(this.difficulty == 1 && this.completedLevels.size() % 5 == 0) {
                           ++this.lives;
                        }

                        // The checkpoint CONTINUE restores. It is written to storage when
                        // drawTimedScreen calls saveLives.
                        this.bestScore = score;
                        this.bestLives = this.lives;
                        this.resetPowerups();
                        // Clearing all 15 levels ends the game through the same gameMode 2 path as
                        // losing.
                        if(this.completedLevels.size() == levelDefinitions.length) {
                           this.gameMode = 2;
                           currentLevelIndex = 0;
                        }

                        playSound(1, 3, true, 1);
                        // State 100 shows the finished board for two seconds before the mission
                        // screen.
                        screenState = 100;
                        this.levelEndMillis = System.currentTimeMillis();
                        return;
                     }
                  }

                  // Hit and gun flashes each last 12 frames.
                  if(hitFlash) {
                     ++hitFlashTimer;
                     if(hitFlashTimer == 12) {
                        hitFlash = false;
                        hitFlashTimer = 0;
                     }
                  }

                  if(gunFiring) {
                     ++gunFlashTimer;
                     if(gunFlashTimer == 12) {
                        gunFiring = false;
                        gunFlashTimer = 0;
                     }
                  }

                  key = takeKeyState();
                  // The 512 bit pauses the game. The pause menu opens and elapsedBase keeps the
                  // time counted so far, because CONTINUE restarts startMillis.
                  if((key & 512) != 0) {
                     keyBits = 0;
                     keyHeldBits = 0;
                     keyPressedBits = 0;
                     screenState = 0;
                     newGameStarted = false;
                     setMenu(1);
                     this.elapsedBase = this.elapsedSeconds;
                     return;
                  }

                  if(this.gameMode == 1) {
                     if(gunShot1.x != -5) {
                        gunShot1.move();
                     }

                     // Shots disappear once they reach the HUD at y 20 and become idle again.
                     if(gunShot1.y <= 20) {
                        gunShot1.setPosition(-5, -5);
                     }

                     if(gunShot2.x != -5) {
                        gunShot2.move();
                     }

                     if(gunShot2.y <= 20) {
                        gunShot2.setPosition(-5, -5);
                     }

                     if(!ballLost) {
                        // The clock stops while a lost ball is shown. It is capped at 999 so it
                        // fits three digits.
                        this.elapsedSeconds = (System.currentTimeMillis() - this.startMillis) / 1000L + this.elapsedBase;
                     }

                     if(this.elapsedSeconds > 999L) {
                        this.elapsedSeconds = 999L;
                     }

                     if(this.startMillis == 0L) {
                        this.elapsedSeconds = 0L;
                     }

                     this.drawTimerAndScore(g);
                  }

                  // Balls are painted only while their active flag is false, and a ballSpeed of
                  // 110 hides the first ball.
                  if(twoBalls) {
                     if(!ball2.active) {
                        ball2.paint(g);
                     }

                     if(!ball.active) {
                        ball.paint(g);
                     }
                  } else {
                     if(ballSpeed != 110) {
                        ball.paint(g);
                     }

                     gunShot1.paint(g);
                     gunShot2.paint(g);
                  }

                  paddle.draw(g);
               }
            }

            if(fpsEnabled) {
               ++frameCount;
               long currentSecond = System.currentTimeMillis() / 1000L;
               if(currentSecond != lastSecond) {
                  (new StringBuffer()).append(frameCount).toString();
                  frameCount = 0;
                  lastSecond = currentSecond;
               }
            }

            g.setColor(16777215);
            level.drawBullet(g);
            if(this.gameMode == 3) {
               // Demo prompt. Every 50 blink ticks pressBlinkTimer restarts at 10. The box starts
               // at its base size and grows by one pixel on each side for each step the timer
               // falls, stepping on even ticks, so it lasts 20 frames.
               if(blinkTick % 50 == 0) {
                  pressBlinkTimer = 10;
               }

               if(pressBlinkTimer <= 10 && pressBlinkTimer != 0) {
                  g.setColor(16764057);
                  g.fillRect(15 - (10 - pressBlinkTimer), 120 - (10 - pressBlinkTimer), this.getWidth() - 30 + 2 * (10 - pressBlinkTimer), 20 + 2 * (10 - pressBlinkTimer));
                  g.setColor(16777164);
                  g.fillRect(17 - (10 - pressBlinkTimer), 122 - (10 - pressBlinkTimer), this.getWidth() - 34 + 2 * (10 - pressBlinkTimer), 16 + 2 * (10 - pressBlinkTimer));
                  g.setColor(0);
                  g.setFont(this.fontSmallPlain);
                  g.drawString("Press any key to start!", this.getWidth() / 2, 125, 17);
                  g.setColor(16777215);
                  if(blinkTick % 2 == 0) {
                     --pressBlinkTimer;
                  }
               }
            }
         }

      } else {
         screenState = 10;
      }
   }

   /**
    * Draws the HUD: elapsed or remaining time at x 73, the score at x 123 and lives at x 27. It
    * also charges a life when a countdown reaches 0.
    */
   private void drawTimerAndScore(Graphics g) {
      // These levels count down instead of up.
      switch(currentLevelIndex) {
      case 3:
      case 4:
      case 5:
      case 8:
      case 11:
         // Remaining time is 120 minus elapsed seconds, clamped at 0.
         this.countdownSeconds = 120L - this.elapsedSeconds;
         if(this.countdownSeconds < 0L) {
            this.countdownSeconds = 0L;
         }
         break;
      default:
         break;
      }

      String timeText = String.valueOf(this.elapsedSeconds);
      switch(currentLevelIndex) {
      case 3:
      case 4:
      case 5:
      case 8:
      case 11:
         timeText = String.valueOf(this.countdownSeconds);
         break;
      default:
         break;
      }

      int len = timeText.length();

      // Left-pads to three digits; 7 becomes 007.
      for(int i = 0; i < 3 - len; ++i) {
         timeText = "0" + timeText;
      }

      switch(currentLevelIndex) {
      case 3:
      case 4:
      case 5:
      case 8:
      case 11:
         // Under 15 seconds the countdown blinks, drawn on 10 of every 15 animTick values.
         if(this.countdownSeconds < 15L) {
            if(animTick % 15 < 10) {
               this.drawText(g, timeText, 73, 5, 20);
            }
         } else {
            this.drawText(g, timeText, 73, 5, 20);
         }
         break;
      default:
         this.drawText(g, timeText, 73, 5, 20);
      }

      String scoreText = String.valueOf(score);
      int scoreLength = scoreText.length();

      // Score padded to five digits; 350 becomes 00350.
      for(int i = 0; i < 5 - scoreLength; ++i) {
         scoreText = "0" + scoreText;
      }

      this.drawText(g, scoreText, 123, 5, 20);
      newGameStarted = false;
      // Lives are hidden once they fall below 0.
      if(this.lives >= 0) {
         this.drawText(g, (new StringBuffer()).append(this.lives).toString(), 27, 5, 20);
      }

      // Non-countdown levels keep countdownSeconds at the 120 set by resetRound, so only countdown
      // levels reach 0. Running out works like losing a ball and restarts the countdown at 120.
      if(this.countdownSeconds == 0L) {
         --this.lives;
         this.resetPowerups();
         messageActive = true;
         ballLost = true;
         this.elapsedSeconds = 0L;
         this.countdownSeconds = 120L;
      }

   }

   /**
    * Draws the screenState 3 screens chosen by pendingState: timed splashes that move on after
    * splashDelayMillis, and key-driven screens such as the high-score table. Exceptions are
    * swallowed, so a failing draw leaves the frame partly drawn.
    */
   private void drawMenuScreen(Graphics g) {
      try {
         if(splashStartMillis == 0L) {
            splashStartMillis = System.currentTimeMillis();
         }

         // Timed splashes are those below 20. After 3000 ms the state moves on, and 16 starts the
         // music and the card intro.
         if(System.currentTimeMillis() - splashStartMillis - splashDelayMillis > 0L && pendingState < 20) {
            splashStartMillis = 0L;
            screenState = pendingState;
            switch(pendingState) {
            case 1:
               screenState = 1;
               break;
            case 2:
               screenState = 1;
               clearMenuItems();
               this.initSprites(g);
               return;
            case 15:
               screenState = 1;
               break;
            case 16:
               this.playMusic(musicStart);
               this.initCards();
               screenState = 7;
               break;
            default:
               return;
            }

            return;
         }

         // Pending state 20 only restarts the splash clock on the soft key; 21 reloads the card
         // images and returns to the card intro.
         if(pendingState == 20 && (keyBits & 512) != 0) {
            splashStartMillis = 0L;
         } else if(pendingState == 21 && (keyBits & 512) != 0) {
            splashStartMillis = 0L;
            screenState = 7;
            loadCharImages();
            this.initCards();
            return;
         }

         // High-score table: a soft or fire key confirms the shown action. <CLEAR> empties the
         // table and stays on the screen; <OK> returns to the card intro.
         if(pendingState == 22 && ((keyBits & 512) != 0 || (keyBits & 256) != 0)) {
            if(this.scoreMessage == "<CLEAR>") {
               this.clearScores();
               this.loadNames();
               this.loadHighScores();
               return;
            }

            splashStartMillis = 0L;
            screenState = 7;
            this.initCards();
            return;
         }

         // Left selects <OK> and right selects <CLEAR>.
         if(pendingState == 22 && (keyBits & 4) != 0) {
            this.scoreMessage = "<OK>";
            return;
         }

         if(pendingState == 22 && (keyBits & 32) != 0) {
            this.scoreMessage = "<CLEAR>";
            return;
         }

         if(pendingState == 23 && (keyBits & 512) != 0) {
            return;
         }

         g.setFont(fontLarge);
         g.setColor(16777215);
         switch(pendingState) {
         case 1:
         case 2:
            g.setFont(fontSmall);
            g.setColor(16777215);
            g.drawString("loading", this.getWidth() / 2, this.getHeight() / 3, 17);
            break;
         case 15:
            g.drawString("MISSION FAILED", this.getWidth() / 2, this.getHeight() / 3, 17);
            g.setFont(fontSmall);
            g.setColor(16777215);
            g.drawString("Try Again", this.getWidth() / 2, this.getHeight() / 2, 17);
            break;
         case 16:
            // The descriptor check runs once. The OYUN-1, OYUN-2 ... properties are concatenated
            // until one is missing, PUBLISHERNO is appended, and verifyKey compares the result
            // with PUBLISHERKEY and APPTYPE. A result left at -1 becomes 0.
            if(keyVerifyResult == -1) {
               int name = 1;
               String mid = null;

               String pno;
               for(pno = ""; (mid = ((MIDlet)midlet).getAppProperty("OYUN-" + name)) != null; ++name) {
                  pno = pno + mid;
               }

               mid = ((MIDlet)midlet).getAppProperty("PUBLISHERNO");
               String publisherKey = ((MIDlet)midlet).getAppProperty("PUBLISHERKEY");
               String appType;
               if((appType = ((MIDlet)midlet).getAppProperty("APPTYPE")) == null) {
                  keyVerifyResult = 0;
               }

               verifyKey(pno + mid, publisherKey, appType);
               if(keyVerifyResult == -1) {
                  keyVerifyResult = 0;
               }
            }

            // The splash image is loaded on each frame and released right after drawing.
            try {
               splashImage = Image.createImage("/oynaa.png");
            } catch (Exception ignored) {
            }

            g.drawImage(splashImage, 0, 0, 20);
            splashImage = null;
            System.gc();
            break;
         case 20:
            g.drawString("MISSION COMPLETE", this.getWidth() / 2, 5, 17);
            g.setFont(fontSmall);
            g.setColor(16777215);
            g.drawString("REPORT", this.getWidth() / 2, 30, 17);
            g.drawString("Bombs Passed: ", 5, 45, 20);
            break;
         case 21:
            g.drawString("CONGRATS", this.getWidth() / 2, 5, 17);
            g.drawString("ALL", this.getWidth() / 2, 30, 17);
            g.drawString("LEVELS", this.getWidth() / 2, 55, 17);
            g.drawString("COMPLETED", this.getWidth() / 2, 80, 17);
            g.drawString("POINTS :  " + score, this.getWidth() / 2, 105, 17);
            break;
         case 22:
            g.setFont(fontLarge);
            g.setColor(16777215);
            g.drawImage(generalBackImage, 0, 0, 20);
            g.setFont(fontBold);
            g.setColor(4095);
            this.drawText(g, "HIGH SCORES", this.getWidth() / 2, 12, 17);
            g.setColor(4095);
            g.setFont(fontLarge);
            this.drawText(g, "1.", 16, 45, 20);
            this.drawText(g, "2.", 16, 73, 20);
            this.drawText(g, "3.", 16, 101, 20);
            this.drawText(g, "4.", 16, 129, 20);
            this.drawText(g, "5.", 16, 157, 20);
            g.setColor(16777215);
            this.drawText(g, (new StringBuffer()).append(highScore1).append(" ").toString(), 40, 45, 20);
            this.drawText(g, (new StringBuffer()).append(highScore2).append(" ").toString(), 40, 73, 20);
            this.drawText(g, (new StringBuffer()).append(highScore3).append(" ").toString(), 40, 101, 20);
            this.drawText(g, (new StringBuffer()).append(highScore4).append(" ").toString(), 40, 129, 20);
            this.drawText(g, (new StringBuffer()).append(highScore5).append(" ").toString(), 40, 157, 20);
            g.setColor(16777215);
            this.drawText(g, (new StringBuffer()).append(this.highScoreNames[0]).append(" ").toString(), 100, 45, 20);
            this.drawText(g, (new StringBuffer()).append(this.highScoreNames[1]).append(" ").toString(), 100, 73, 20);
            this.drawText(g, (new StringBuffer()).append(this.highScoreNames[2]).append(" ").toString(), 100, 101, 20);
            this.drawText(g, (new StringBuffer()).append(this.highScoreNames[3]).append(" ").toString(), 100, 129, 20);
            this.drawText(g, (new StringBuffer()).append(this.highScoreNames[4]).append(" ").toString(), 100, 157, 20);
            g.setColor(4095);
            this.drawText(g, this.scoreMessage, screenWidth / 2, 193, 17);
            g.setColor(1048575);
            break;
         // Level-complete card, sliding up 4 pixels per frame from slideOffset to 0.
         case 23:
            g.setColor(16764057);
            g.fillRect(0, slideOffset, screenWidth, screenHeight);
            g.setColor(16777164);
            g.fillRect(8, 25 + slideOffset, screenWidth - 16, screenHeight - 50);
            g.setFont(this.fontPlain);
            g.setColor(4095);
            g.drawString("LEVEL COMPLETE", this.getWidth() / 2, 7 + slideOffset, 17);
            g.setFont(this.fontSmallPlain);
            g.setColor(0);
            g.drawString(new StringBuffer("NEW LEVEL: ").append(this.completedLevels.size() + 1).toString(), this.getWidth() / 2, 87 + slideOffset, 17);
            g.setColor(4095);
            g.drawString("CONTINUE", screenWidth / 2, 208 + slideOffset, 17);
            if(slideOffset != 0) {
               slideOffset -= 4;
            }
            break;
         default:
            break;
         }

      } catch (Exception ignored) {
      }
   }

   /**
    * Starts the frame thread after the descriptor check. It is synchronized with stop, so the
    * thread field changes under the canvas lock.
    */
   public final synchronized void start() {
      String cc = "";

      try {
         cc = ((MIDlet)midlet).getAppProperty("CCHECKER");
      } catch (Exception ignored) {
      }

      // A missing property is treated as the empty string, so the comparison below works on a
      // non-null value.
      if(cc == null) {
         cc = "";
      }

      // The application closes itself unless its descriptor carries the expected check value.
      try {
         if(!cc.equals("AKZERG")) {
            midlet.destroyApp(true);
            ((MIDlet)midlet).notifyDestroyed();
         }
      } catch (Exception ignored) {
      }

      this.thread = new Thread(this);
      this.thread.start();
   }

   /**
    * Clearing the field makes run exit at its next loop check.
    */
   public final synchronized void stop() {
      this.thread = null;
   }

   /**
    * Frame loop: advances the global tick counters, repaints synchronously, then waits for the
    * rest of frameIntervalMillis + frameDelay. For example, a 20 ms frame with a 63 ms budget
    * waits 43 ms; a frame that overruns its budget only yields.
    */
   public final void run() {
      Thread me = Thread.currentThread();

      try {
         while(this.thread == me) {
            long frameStart = System.currentTimeMillis();
            // animTick wraps at 270 and blinkTick at 150; both are multiples of the moduli the
            // screens take of them.
            if(++animTick % 270 == 0) {
               animTick = 0;
            }

            if(++blinkTick % 150 == 0) {
               blinkTick = 0;
            }

            // serviceRepaints blocks until paint has run, so each frame's state changes finish
            // before its time is measured.
            this.repaint();
            this.serviceRepaints();
            long frameTime = System.currentTimeMillis() - frameStart;
            if(frameTime < frameIntervalMillis + this.frameDelay) {
               // wait needs the canvas monitor. Because the wait is on this canvas, a notify on it
               // would cut the pause short.
               synchronized(this) {
                  this.wait(frameIntervalMillis + this.frameDelay - frameTime);
               }
            } else {
               Thread.yield();
            }
         }
      } catch (InterruptedException ignored) {
      }

   }

   /**
    * Selects the main menu (0) or pause menu (1); other values leave currentMenu as it was. Resets
    * the highlight to the first entry.
    */
   private static void setMenu(int which) {
      if(which == 0) {
         currentMenu = mainMenuItems;
      } else if(which == 1) {
         currentMenu = pauseMenuItems;
      }

      menuType = which;
      System.gc();
      menuSelection = 0;
   }

   /**
    * Main and pause menu. Left and right step through the entries with wraparound, a soft or fire
    * key acts on the highlighted entry, and its label is drawn at the bottom.
    */
   private void drawMainMenu(Graphics g) {
      if(keyBits != 0 && (keyBits & 4) != 0) {
         // Java's % keeps the sign, so stepping left from 0 gives -1, which is then wrapped to the
         // last entry.
         menuSelection = (menuSelection - 1) % currentMenu.length;
         // With keyVerifyResult 1, the entry at length - 2 is skipped in both directions; in the
         // main menu that entry is DOWNLOAD GAME.
         if(keyVerifyResult == 1 && menuSelection == currentMenu.length - 2) {
            menuSelection = currentMenu.length - 3;
         }

         if(menuSelection < 0) {
            menuSelection = currentMenu.length - 1;
         }
      } else if(keyBits != 0 && (keyBits & 32) != 0) {
         menuSelection = (menuSelection + 1) % currentMenu.length;
         if(keyVerifyResult == 1 && menuSelection == currentMenu.length - 2) {
            menuSelection = currentMenu.length - 1;
         }
      } else if(keyBits != 0 && ((keyBits & 512) != 0 || (keyBits & 256) != 0)) {
         if(menuType == 0) {
            switch(menuSelection) {
            // NEW GAME opens the mission screen with its slide and logo offsets reset and the
            // stored difficulty loaded.
            case 0:
               screenState = 10;
               this.cardFadeOffset = 36;
               slideOffset = 208;
               textScroll = 0;
               this.loadDifficulty();
               g.setColor(16777215);
               this.gameMode = 1;
               keyBits = 0;
               keyHeldBits = 0;
               keyPressedBits = 0;
               return;
            // CONTINUE stops the music and starts a session that reloads the saved checkpoint.
            case 1:
               this.playMusic(musicStop);
               System.gc();
               screenState = 4;
               this.startNewGame = false;
               this.continueGame = true;
               this.loadDifficulty();
               this.initSprites(g);
               keyBits = 0;
               keyHeldBits = 0;
               keyPressedBits = 0;
               return;
            // HIGH SCORES opens the table with <OK> selected.
            case 2:
               this.scoreMessage = "<OK>";
               this.loadNames();
               this.loadHighScores();
               screenState = 3;
               pendingState = 22;
               return;
            // Sound toggles between 1 and 0 and starts or stops the music to match.
            case 3:
               soundEnabled = (soundEnabled + 1) % 2;
               if(soundEnabled == 0) {
                  this.playMusic(musicStop);
               } else {
                  this.playMusic(musicStart);
               }
               break;
            case 4:
               screenState = 2;
               setSubmenu(11);
               return;
            case 5:
               screenState = 2;
               setSubmenu(12);
               return;
            // DOWNLOAD GAME builds its list in launchDownloads, which may close the application
            // instead.
            case 6:
               screenState = 2;
               itemPage = 0;
               launchDownloads();
               return;
            case 7:
               midlet.quit();
               return;
            default:
               break;
            }
         } else if(menuType == 1) {
            switch(menuSelection) {
            // Pause CONTINUE resumes play. startMillis restarts while elapsedBase holds the time
            // counted before the pause.
            case 0:
               keyBits = 0;
               keyHeldBits = 0;
               keyPressedBits = 0;
               newGameStarted = true;
               screenState = 1;
               this.startMillis = System.currentTimeMillis();
               return;
            // The pause-menu toggle only flips the flag; music is neither started nor stopped
            // here.
            case 1:
               soundEnabled = (soundEnabled + 1) % 2;
               break;
            case 2:
               // MAIN MENU leaves the game through the card intro, restarting the music if sound
               // is on.
               screenState = 7;
               this.initCards();
               if(soundEnabled == 1) {
                  this.playMusic(musicStart);
               }

               return;
            case 3:
               midlet.quit();
               return;
            default:
               break;
            }
         }
      }

      g.setFont(fontSmall);
      g.setColor(16777215);
      // The main menu redraws the finished card layout. The pause menu draws the board behind a
      // black 15-pixel strip at the bottom.
      if(menuType == 0) {
         g.drawImage(generalBackImage, 0, 0, 20);

         for(int i = 0; i < 5; ++i) {
            g.drawImage(cardImages[i], this.cardTargetX[i], this.cardTargetY[i], 20);
         }

         g.drawImage(logoImage, this.logoTargetX, this.logoTargetY, 20);
      } else if(menuType == 1) {
         this.drawStatusBar(g);
         g.setColor(0);
         g.fillRect(0, screenHeight - 15, this.getWidth(), 15);
      }

      g.setColor(0);
      // The Sound entry shows its on/off state instead of its name.
      if(currentMenu[menuSelection].equals("Sound")) {
         if(soundEnabled == 0) {
            this.drawText(g, "<SOUND OFF>", screenWidth / 2, screenHeight - 14, 17);
         } else if(soundEnabled == 1) {
            this.drawText(g, "<SOUND ON>", screenWidth / 2, screenHeight - 14, 17);
         }
      } else {
         this.drawText(g, (new StringBuffer("<")).append(currentMenu[menuSelection]).append(">").toString(), screenWidth / 2, screenHeight - 14, 17);
      }

      g.setColor(16777215);
   }

   /**
    * Drops the submenu lines and resets the highlight.
    */
   private static void clearMenuItems() {
      try {
         currentItems = null;
         System.gc();
         menuSelection = 0;
      } catch (Exception ignored) {
      }

   }

   /**
    * Picks the line set for a text submenu, with 12 lines per page, or 6 for type 10. Other types
    * keep currentItems unchanged.
    */
   private static void setSubmenu(int which) {
      try {
         submenuType = which;
         itemPage = 0;
         itemsPerPage = 12;
         switch(which) {
         case 10:
            currentItems = emptyItems;
            itemsPerPage = 6;
            break;
         case 11:
            currentItems = rulesItems;
            break;
         case 12:
            currentItems = aboutItems;
            break;
         default:
            break;
         }

         System.gc();
      } catch (Exception ignored) {
      }

   }

   /**
    * Text submenus: left and right page through currentItems, and a soft or fire key returns to
    * the card intro. Type 10 also shows a level bar.
    */
   private void drawSubmenu(Graphics g) {
      if(keyBits != 0 && (keyBits & 4) != 0) {
         --itemPage;
         if(itemPage < 0) {
            itemPage = 0;
         }
      } else if(keyBits != 0 && (keyBits & 32) != 0) {
         ++itemPage;
      } else if(keyBits != 0 && ((keyBits & 512) != 0 || (keyBits & 256) != 0)) {
         // Every handled type leaves through the card intro, which ends in the main menu.
         keyBits = 0;
         switch(submenuType) {
         case 10:
            clearMenuItems();
            screenState = 7;
            this.initCards();
            return;
         case 11:
         case 12:
            clearMenuItems();
            screenState = 7;
            this.initCards();
            return;
         case 13:
            clearMenuItems();
            screenState = 7;
            this.initCards();
            return;
         default:
            break;
         }
      }

      int width = this.getWidth();
      g.drawImage(generalBackImage, 0, 0, 20);
      g.setFont(fontLarge);
      g.setColor(16711680);
      int baseY = 40;
      switch(submenuType) {
      case 10:
         g.setColor(-16777216);
         g.drawRoundRect(10, this.getHeight() / 2, this.getWidth() - 20, 10, 10, 10);
         this.drawText(g, "LEVEL", this.getWidth() / 2 + 1, this.getHeight() / 3 - 15, 17);
         this.drawText(g, (new StringBuffer()).append(currentLevelIndex).toString(), this.getWidth() / 2, this.getHeight() / 3, 17);
         g.setColor(-8664218);
         // Type 10 steps currentLevelIndex within 1 to 10 and fills the bar in proportion.
         if(keyBits != 0 && (keyBits & 4) != 0) {
            --currentLevelIndex;
            if(currentLevelIndex < 1) {
               currentLevelIndex = 1;
            }
         } else if(keyBits != 0 && (keyBits & 32) != 0) {
            ++currentLevelIndex;
            if(currentLevelIndex > 10) {
               currentLevelIndex = 10;
            }
         }

         g.fillRoundRect(11, this.getHeight() / 2 + 2, (this.getWidth() - 20) * currentLevelIndex / 10 - 2, 8, 10, 10);
         break;
      case 11:
         g.setColor(4095);
         g.setFont(fontBold);
         this.drawText(g, "RULES", width / 2, 12, 17);
         baseY = 55;
         break;
      case 12:
         g.setColor(-1);
         g.setColor(4095);
         g.setFont(fontBold);
         this.drawText(g, "ABOUT", width / 2, 12, 17);
         baseY = 50;
         break;
      case 13:
         g.setColor(4095);
         g.setFont(fontBold);
         baseY = 50;
         this.drawText(g, "DOWNLOAD GAMES", width / 2, 12, 17);
         break;
      default:
         break;
      }

      g.setFont(fontSmall);
      g.setColor(4572518);
      int items;
      if(itemPage == 0) {
         items = currentItems.length < itemsPerPage?currentItems.length:itemsPerPage;
      } else if(currentItems.length % itemsPerPage == 0) {
         itemPage = currentItems.length / itemsPerPage - 1;
         items = itemsPerPage;
      } else if(itemPage * itemsPerPage > currentItems.length - itemsPerPage) {
         itemPage = currentItems.length / itemsPerPage;
         items = currentItems.length - itemPage * itemsPerPage;
      } else {
         items = itemsPerPage;
      }

      g.setColor(0);
      g.setFont(this.fontSmallPlain);

      // Rules lines are left-aligned at x 15; the others are centred.
      for(int line = itemPage * itemsPerPage; line < itemPage * itemsPerPage + items; ++line) {
         if(submenuType == 11) {
            this.drawText(g, currentItems[line], 15, baseY + (line - itemPage * itemsPerPage) * itemSpacing, 20);
         } else {
            this.drawText(g, currentItems[line], width / 2, baseY + (line - itemPage * itemsPerPage) * itemSpacing, 17);
         }
      }

      g.setColor(4095);
      if(submenuType == 13) {
         this.drawText(g, "< o >", width / 2, 193, 17);
      } else {
         this.drawText(g, "CONTINUE", width / 2, 193, 17);
      }

   }

   /**
    * Dispatches each frame on screenState. Menu-like screens take keyBits from keyPressedBits and
    * then clear it, so a key counts once; gameplay and name entry use takeKeyState, which keeps
    * reporting held keys.
    */
   public final void paint(Graphics g2) {
      // Restores the full-screen clip at the start of each frame.
      g2.setClip(0, 0, 176, 208);
      // The screen is cleared to black only on the first paint; later screens paint their own
      // backgrounds.
      if(!backgroundPainted) {
         g2.setColor(0, 0, 0);
         g2.fillRect(0, 0, this.getWidth(), this.getHeight());
         backgroundPainted = true;
      }

      // Screens are drawn and advanced only while the canvas is shown.
      if(this.isShown()) {
         if(screenState == 0) {
            keyBits = keyPressedBits;
            this.drawMainMenu(g2);
            keyPressedBits = 0;
         } else if(screenState == 1) {
            keyBits = takeKeyState();
            this.drawGameplay(g2);
         } else if(screenState == 2) {
            keyBits = keyPressedBits;
            this.drawSubmenu(g2);
            keyPressedBits = 0;
         } else {
            if(screenState == 3) {
               keyBits = keyPressedBits;
               this.drawMenuScreen(g2);
               keyPressedBits = 0;
               return;
            }

            // The level intro reads no keys, and pending presses are dropped.
            if(screenState == 4) {
               this.drawLevelIntro(g2);
               keyPressedBits = 0;
               return;
            }

            if(screenState == 5) {
               keyBits = takeKeyState();
               this.drawNameEntry(g2);
               keyPressedBits = 0;
               return;
            }

            if(screenState == 6) {
               keyBits = keyPressedBits;
               this.drawEndOfLevel(g2);
               keyPressedBits = 0;
               return;
            }

            if(screenState == 7) {
               keyBits = keyPressedBits;
               this.drawCardIntro(g2);
               keyPressedBits = 0;
               return;
            }

            if(screenState == 10) {
               keyBits = keyPressedBits;
               this.drawDifficultySelect(g2);
               keyPressedBits = 0;
               return;
            }

            // State 12 waits 8 frames, clears the top band and switches to state 11.
            if(screenState == 12) {
               ++introTicks;
               if(introTicks == 8) {
                  screenState = 11;
                  g2.setColor(0);
                  g2.fillRect(0, 0, 176, 50);
                  g2.setColor(16777215);
                  return;
               }
            } else if(screenState == 100) {
               this.drawTimedScreen(g2);
            }
         }
      }

   }

   /**
    * Returns the bits pressed since the previous call and reloads them with the bits still held. A
    * tap released before the frame is reported once, and a held key keeps being reported. For
    * example, after tapping left, keyPressedBits is 4 and keyHeldBits 0, so the next call returns
    * 4 and the one after returns 0.
    */
   private static int takeKeyState() {
      int previous = keyPressedBits;
      keyPressedBits = keyHeldBits;
      return previous;
   }

   /**
    * Records a key press. Digit keys are stored in digitKey, then every code falls through to set
    * the pressed and held bit masks, and during gameplay lastKeyAction is updated.
    */
   public final void keyPressed(int code) {
      this.digitKey = 0;
      int gameActionKey = 0;
      switch(code) {
      case KEY_NUM1:
      case KEY_NUM2:
      case KEY_NUM3:
      case KEY_NUM4:
      case KEY_NUM5:
      case KEY_NUM6:
      case KEY_NUM7:
      case KEY_NUM8:
      case KEY_NUM9:
         // No break here: the digit cases fall through into the bit handling.
         this.digitKey = code;
      default:
         if(this.isShown()) {
            // -6 sets bit 512, and -5 sets bit 256, the same bit as the fire game action (1 << 8).
            // -7 and -8 set 1024.
            if(code == -6) {
               keyPressedBits |= 512;
               keyHeldBits |= 512;
            } else if(code == -5) {
               keyPressedBits |= 256;
               keyHeldBits |= 256;
            } else if(code != -7 && code != -8) {
               if(code != KEY_NUM7 && code != KEY_NUM9) {
                  // Other keys set 1 << getGameAction: up 2, left 4, right 32, down 64, fire 256.
                  // Keys 7 and 9 set no bit.
                  gameActionKey = 1 << this.getGameAction(code);
                  keyPressedBits |= gameActionKey;
                  keyHeldBits |= gameActionKey;
               }
            } else {
               keyPressedBits |= 1024;
               keyHeldBits |= 1024;
            }
         }

         if(screenState == 1) {
            // After the game has ended, a soft key in gameplay goes straight to the card intro.
            if(this.gameMode == 2 && (code == -6 || code == -5)) {
               keyBits = 0;
               keyHeldBits = 0;
               keyPressedBits = 0;
               screenState = 7;
               this.initCards();
               return;
            }

            if(this.gameMode != 2) {
               // Number keys 4, 6, 2 and 8 are stored as their key codes; gameplay accepts them
               // alongside the LEFT, RIGHT and UP game actions.
               if(code == KEY_NUM4) {
                  this.lastKeyAction = KEY_NUM4;
               } else if(code == KEY_NUM6) {
                  this.lastKeyAction = KEY_NUM6;
               } else if(code == KEY_NUM2) {
                  this.lastKeyAction = KEY_NUM2;
               } else if(code == KEY_NUM8) {
                  this.lastKeyAction = KEY_NUM8;
               } else {
                  this.lastKeyAction = this.getGameAction(code);
               }

               // Key 1 toggles frame counting. In normal play, up launches a resting ball at once.
               if(code == KEY_NUM1) {
                  this.fpsEnabled = !this.fpsEnabled;
               } else if(this.gameMode == 1 && this.lastKeyAction == UP) {
                  ballStuck = false;
               }
            }
         }
      }

   }

   /**
    * Clears the released key's held bit: -6 and -7 have their own bits, and other codes clear the
    * bit of their game action. Any release stops the paddle by clearing lastKeyAction.
    */
   public final void keyReleased(int keyCode) {
      if(this.isShown()) {
         if(keyCode == -6) {
            keyHeldBits &= ~512;
         } else if(keyCode == -7) {
            keyHeldBits &= ~1024;
         } else {
            keyHeldBits &= ~(1 << this.getGameAction(keyCode));
         }

         if(keyHeldBits < 0) {
            keyHeldBits = 0;
         }
      }

      this.lastKeyAction = 0;
   }

   /**
    * Clearing key state on show and hide keeps a key released while the canvas was not shown from
    * staying held.
    */
   public final void showNotify() {
      super.showNotify();
      keyPressedBits = 0;
      keyHeldBits = 0;
   }

   public final void hideNotify() {
      super.hideNotify();
      keyPressedBits = 0;
      keyHeldBits = 0;
   }

   /**
    * Reloads the cleared levels, then the score and lives checkpoint from record 1 of score_lives.
    * With no record the checkpoint is 0 points and 3 lives; on any error the previous values stay.
    */
   private void loadLives() {
      this.loadLevels();

      try {
         RecordStore store = RecordStore.openRecordStore("score_lives", true);
         if(store.getNumRecords() == 0) {
            this.bestScore = 0;
            this.bestLives = 3;
            store.closeRecordStore();
            return;
         }

         byte[] data = store.getRecord(1);
         store.closeRecordStore();
         ByteArrayInputStream bais = new ByteArrayInputStream(data);
         DataInputStream dis = new DataInputStream(bais);
         // Record layout: two ints, score then lives, as written by saveLives.
         this.bestScore = dis.readInt();
         this.bestLives = dis.readInt();
      } catch (Exception ignored) {
      }

   }

   /**
    * Record 1 holds a count followed by that many level indices. The store is opened without
    * creating it, so when it does not exist the exception is swallowed and completedLevels is left
    * as it was.
    */
   private void loadLevels() {
      try {
         RecordStore store = RecordStore.openRecordStore("gecilen_leveller", false);
         if(store.getNumRecords() == 0) {
            this.completedLevels.removeAllElements();
            store.closeRecordStore();
            return;
         }

         byte[] data = store.getRecord(1);
         store.closeRecordStore();
         ByteArrayInputStream bais = new ByteArrayInputStream(data);
         DataInputStream dis = new DataInputStream(bais);
         int count = dis.readInt();
         this.completedLevels.removeAllElements();

         for(int i = 0; i < count; ++i) {
            this.completedLevels.addElement(new Integer(dis.readInt()));
         }

         System.gc();
      } catch (Exception ignored) {
      }

   }

   /**
    * Writes the difficulty as one int, replacing record 1 or adding it on first use.
    */
   private void saveDifficulty() {
      try {
         recordStore = RecordStore.openRecordStore("difficulty", true);
         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         DataOutputStream dos = new DataOutputStream(baos);
         dos.writeInt(this.difficulty);
         byte[] data = baos.toByteArray();
         if(recordStore.getNumRecords() > 0) {
            recordStore.setRecord(1, data, 0, data.length);
         } else {
            recordStore.addRecord(data, 0, data.length);
         }
         recordStore.closeRecordStore();
      } catch (Exception ignored) {
      }

   }

   /**
    * Defaults to normal (1) when nothing is stored; an error keeps the current value.
    */
   private void loadDifficulty() {
      try {
         RecordStore store = RecordStore.openRecordStore("difficulty", true);
         if(store.getNumRecords() == 0) {
            this.difficulty = 1;
            store.closeRecordStore();
            return;
         }

         byte[] data = store.getRecord(1);
         store.closeRecordStore();
         ByteArrayInputStream bais = new ByteArrayInputStream(data);
         this.difficulty = new DataInputStream(bais).readInt();
      } catch (Exception ignored) {
      }

   }

   /**
    * Saves the cleared levels first, then the score and lives checkpoint as two ints in record 1.
    */
   private void saveLives() {
      this.saveLevels();

      try {
         recordStore = RecordStore.openRecordStore("score_lives", true);
         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         DataOutputStream dos = new DataOutputStream(baos);
         dos.writeInt(this.bestScore);
         dos.writeInt(this.bestLives);
         byte[] data = baos.toByteArray();
         if(recordStore.getNumRecords() > 0) {
            recordStore.setRecord(1, data, 0, data.length);
         } else {
            recordStore.addRecord(data, 0, data.length);
         }
         recordStore.closeRecordStore();
      } catch (Exception ignored) {
      }

   }

   /**
    * Writes the number of cleared levels followed by each index, the layout loadLevels reads.
    */
   private void saveLevels() {
      try {
         this.levelsRecordStore = RecordStore.openRecordStore("gecilen_leveller", true);
         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         DataOutputStream dos = new DataOutputStream(baos);
         dos.writeInt(this.completedLevels.size());

         for(int i = 0; i < this.completedLevels.size(); ++i) {
            dos.writeInt(((Integer)this.completedLevels.elementAt(i)).intValue());
         }

         byte[] data = baos.toByteArray();
         if(this.levelsRecordStore.getNumRecords() > 0) {
            this.levelsRecordStore.setRecord(1, data, 0, data.length);
         } else {
            this.levelsRecordStore.addRecord(data, 0, data.length);
         }
         this.levelsRecordStore.closeRecordStore();

         System.gc();
         System.gc();
      } catch (Exception ignored) {
      }

   }

   /**
    * Draws random level indices from the current mission's five until an uncleared one turns up,
    * then sets the frame speed. It loops until it succeeds, so it relies on the current mission
    * still having an uncleared level, which holds while completedLevels contains distinct indices
    * cleared mission by mission.
    */
   private void pickNextLevel() {
      random = new Random();

      while(true) {
         int levelIndex;
         random.nextInt();
         // Levels 0-4, 5-9 and 10-14 form the three missions.
         if(this.completedLevels.size() < 5) {
            // nextInt() % 5 lies between -4 and 4; the sign is removed below, giving 0 to 4.
            levelIndex = random.nextInt() % 5;
         } else if(this.completedLevels.size() < 10) {
            // Values under 5, negatives included, are drawn again, leaving 5 to 9. The castle loop
            // likewise leaves 10 to 14.
            while((levelIndex = random.nextInt() % 10) < 5) {
            }
         } else {
            while((levelIndex = random.nextInt() % 15) < 10) {
            }
         }

         if(levelIndex < 0) {
            levelIndex *= -1;
         }

         boolean alreadyPlayed = false;

         // Linear search of completedLevels; duplicates cause a redraw.
         for(int i = 0; i < this.completedLevels.size(); ++i) {
            if(levelIndex == ((Integer)this.completedLevels.elementAt(i)).intValue()) {
               alreadyPlayed = true;
            }
         }

         if(!alreadyPlayed) {
            currentLevelIndex = levelIndex;
            setSpeedFromLevels(this.completedLevels.size());
            return;
         }
      }
   }

   /**
    * Frame interval 35 - 2 * levels milliseconds, with a floor of 23: 0 cleared gives 35, 3 gives
    * 29, and 6 or more give 23.
    */
   private static void setSpeedFromLevels(int levels) {
      frameIntervalMillis = 35 - 2 * levels;
      if(frameIntervalMillis <= 23) {
         frameIntervalMillis = 23;
      }

   }

   /**
    * Writes the five scores as ints to record 1 of the int store, then each name with writeUTF to
    * record 1 of isim1 to isim5. An exception stops saving at that point.
    */
   private void saveHighScores() {
      try {
         recordStore = RecordStore.openRecordStore("int", true);
         ByteArrayOutputStream baos = new ByteArrayOutputStream();
         DataOutputStream dos = new DataOutputStream(baos);
         dos.writeInt(this.highScore1);
         dos.writeInt(this.highScore2);
         dos.writeInt(this.highScore3);
         dos.writeInt(this.highScore4);
         dos.writeInt(this.highScore5);
         byte[] scoreData = baos.toByteArray();
         if(recordStore.getNumRecords() > 0) {
            recordStore.setRecord(1, scoreData, 0, scoreData.length);
         } else {
            recordStore.addRecord(scoreData, 0, scoreData.length);
         }
         recordStore.closeRecordStore();

         RecordStore recordStore2 = RecordStore.openRecordStore("isim1", true);
         baos = new ByteArrayOutputStream();
         dos = new DataOutputStream(baos);
         dos.writeUTF(this.highScoreNames[0]);
         byte[] nameData1 = baos.toByteArray();
         if(recordStore2.getNumRecords() > 0) {
            recordStore2.setRecord(1, nameData1, 0, nameData1.length);
         } else {
            recordStore2.addRecord(nameData1, 0, nameData1.length);
         }
         recordStore2.closeRecordStore();

         RecordStore recordStore3 = RecordStore.openRecordStore("isim2", true);
         baos = new ByteArrayOutputStream();
         dos = new DataOutputStream(baos);
         dos.writeUTF(this.highScoreNames[1]);
         byte[] nameData2 = baos.toByteArray();
         if(recordStore3.getNumRecords() > 0) {
            recordStore3.setRecord(1, nameData2, 0, nameData2.length);
         } else {
            recordStore3.addRecord(nameData2, 0, nameData2.length);
         }
         recordStore3.closeRecordStore();

         RecordStore recordStore4 = RecordStore.openRecordStore("isim3", true);
         baos = new ByteArrayOutputStream();
         dos = new DataOutputStream(baos);
         dos.writeUTF(this.highScoreNames[2]);
         byte[] nameData3 = baos.toByteArray();
         if(recordStore4.getNumRecords() > 0) {
            recordStore4.setRecord(1, nameData3, 0, nameData3.length);
         } else {
            recordStore4.addRecord(nameData3, 0, nameData3.length);
         }
         recordStore4.closeRecordStore();

         RecordStore recordStore5 = RecordStore.openRecordStore("isim4", true);
         baos = new ByteArrayOutputStream();
         dos = new DataOutputStream(baos);
         dos.writeUTF(this.highScoreNames[3]);
         byte[] nameData4 = baos.toByteArray();
         if(recordStore5.getNumRecords() > 0) {
            recordStore5.setRecord(1, nameData4, 0, nameData4.length);
         } else {
            recordStore5.addRecord(nameData4, 0, nameData4.length);
         }
         recordStore5.closeRecordStore();

         RecordStore recordStore6 = RecordStore.openRecordStore("isim5", true);
         baos = new ByteArrayOutputStream();
         dos = new DataOutputStream(baos);
         dos.writeUTF(this.highScoreNames[4]);
         byte[] nameData5 = baos.toByteArray();
         if(recordStore6.getNumRecords() > 0) {
            recordStore6.setRecord(1, nameData5, 0, nameData5.length);
         } else {
            recordStore6.addRecord(nameData5, 0, nameData5.length);
         }
         recordStore6.closeRecordStore();
      } catch (Exception ignored) {
      }

   }

   /**
    * Reads five ints from record 1 of the int store. With no record the table is all zeros; on
    * error the fields keep their values.
    */
   private void loadHighScores() {
      try {
         RecordStore store = RecordStore.openRecordStore("int", true);
         if(store.getNumRecords() == 0) {
            this.highScore1 = 0;
            this.highScore2 = 0;
            this.highScore3 = 0;
            this.highScore4 = 0;
            this.highScore5 = 0;
            store.closeRecordStore();
            return;
         }

         byte[] data = store.getRecord(1);
         store.closeRecordStore();
         ByteArrayInputStream bais = new ByteArrayInputStream(data);
         DataInputStream dis = new DataInputStream(bais);
         this.highScore1 = dis.readInt();
         this.highScore2 = dis.readInt();
         this.highScore3 = dis.readInt();
         this.highScore4 = dis.readInt();
         this.highScore5 = dis.readInt();
      } catch (Exception ignored) {
      }

   }

   /**
    * Places the score at the first rank whose entry it equals or exceeds, shifting lower scores
    * and names down one and dropping the fifth. The new slot gets an empty name, and highScoreSlot
    * its rank. For example, 500, 400, 300, 200, 100 with 350 gives 500, 400, 350, 300, 200 and
    * slot 3.
    */
   private void insertHighScore() {
      // Names are reloaded first so they shift together with the scores.
      this.loadNames();
      if(this.score >= this.highScore1) {
         this.highScore5 = this.highScore4;
         this.highScore4 = this.highScore3;
         this.highScore3 = this.highScore2;
         this.highScore2 = this.highScore1;
         this.highScore1 = this.score;
         this.highScoreNames[4] = this.highScoreNames[3];
         this.highScoreNames[3] = this.highScoreNames[2];
         this.highScoreNames[2] = this.highScoreNames[1];
         this.highScoreNames[1] = this.highScoreNames[0];
         this.highScoreNames[0] = "";
         this.highScoreSlot = 1;
      } else if(this.score >= this.highScore2) {
         this.highScore5 = this.highScore4;
         this.highScore4 = this.highScore3;
         this.highScore3 = this.highScore2;
         this.highScore2 = this.score;
         this.highScoreNames[4] = this.highScoreNames[3];
         this.highScoreNames[3] = this.highScoreNames[2];
         this.highScoreNames[2] = this.highScoreNames[1];
         this.highScoreNames[1] = "";
         this.highScoreSlot = 2;
      } else if(this.score >= this.highScore3) {
         this.highScore5 = this.highScore4;
         this.highScore4 = this.highScore3;
         this.highScore3 = this.score;
         this.highScoreNames[4] = this.highScoreNames[3];
         this.highScoreNames[3] = this.highScoreNames[2];
         this.highScoreNames[2] = "";
         this.highScoreSlot = 3;
      } else if(this.score >= this.highScore4) {
         this.highScore5 = this.highScore4;
         this.highScore4 = this.score;
         this.highScoreNames[4] = this.highScoreNames[3];
         this.highScoreNames[3] = "";
         this.highScoreSlot = 4;
      } else if(this.score >= this.highScore5) {
         this.highScore5 = this.score;
         this.highScoreNames[4] = "";
         this.highScoreSlot = 5;
      }

   }

   /**
    * Reads each name from record 1 of isim1 to isim5, using an empty string where a store has no
    * record.
    */
   private void loadNames() {
      try {
         RecordStore recordStore = RecordStore.openRecordStore("isim1", true);
         if(recordStore.getNumRecords() > 0) {
            byte[] data = recordStore.getRecord(1);
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            this.highScoreNames[0] = dis.readUTF();
         } else {
            this.highScoreNames[0] = "";
         }
         recordStore.closeRecordStore();

         RecordStore recordStore1 = RecordStore.openRecordStore("isim2", true);
         if(recordStore1.getNumRecords() > 0) {
            byte[] data = recordStore1.getRecord(1);
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            this.highScoreNames[1] = dis.readUTF();
         } else {
            this.highScoreNames[1] = "";
         }
         recordStore1.closeRecordStore();

         RecordStore recordStore2 = RecordStore.openRecordStore("isim3", true);
         if(recordStore2.getNumRecords() > 0) {
            byte[] data = recordStore2.getRecord(1);
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            this.highScoreNames[2] = dis.readUTF();
         } else {
            this.highScoreNames[2] = "";
         }
         recordStore2.closeRecordStore();

         RecordStore recordStore3 = RecordStore.openRecordStore("isim4", true);
         if(recordStore3.getNumRecords() > 0) {
            byte[] data = recordStore3.getRecord(1);
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            this.highScoreNames[3] = dis.readUTF();
         } else {
            this.highScoreNames[3] = "";
         }
         recordStore3.closeRecordStore();

         RecordStore recordStore4 = RecordStore.openRecordStore("isim5", true);
         if(recordStore4.getNumRecords() > 0) {
            byte[] data = recordStore4.getRecord(1);
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            this.highScoreNames[4] = dis.readUTF();
         } else {
            this.highScoreNames[4] = "";
         }
         recordStore4.closeRecordStore();
      } catch (Exception ignored) {
      }

   }

   /**
    * Blanks all five names and scores and writes them back.
    */
   private void clearScores() {
      int i = 0;

      while(true) {
         if(i < 5) {
            this.highScoreNames[i] = "";
            ++i;
            continue;
         }

         this.highScore1 = 0;
         this.highScore2 = 0;
         this.highScore3 = 0;
         this.highScore4 = 0;
         this.highScore5 = 0;
         this.saveHighScores();
         return;
      }
   }

   /**
    * Name entry. Digit keys jump the cursor to phone-style letters, arrows move it over a 9-column
    * keyboard, fire types the highlighted key, and the 512 soft key saves the name into the
    * high-score slot.
    */
   private void drawNameEntry(Graphics g) {
      g.drawImage(generalBackImage, 0, 0, 20);
      g.setColor(4095);
      g.setFont(fontBold);
      this.drawText(g, "ENTER NAME", screenWidth / 2, 5, 17);
      this.drawText(g, "FOR RECORD", screenWidth / 2, 17, 17);
      int digit;
      if(this.digitKey != 0) {
         // Phone-style text entry: repeated presses of a digit key cycle through its letters.
         switch(this.digitKey) {
         case KEY_NUM2:
            // Where each key's letters start in alphabet: 2 A, 3 D, 4 G, 5 J, 6 M, 7 P, 8 T, 9 W.
            this.nameCursor = 0;
            break;
         case KEY_NUM3:
            this.nameCursor = 3;
            break;
         case KEY_NUM4:
            this.nameCursor = 6;
            break;
         case KEY_NUM5:
            this.nameCursor = 9;
            break;
         case KEY_NUM6:
            this.nameCursor = 12;
            break;
         case KEY_NUM7:
            this.nameCursor = 15;
            break;
         case KEY_NUM8:
            this.nameCursor = 19;
            break;
         case KEY_NUM9:
            this.nameCursor = 22;
            break;
         default:
            break;
         }

         // A different key restarts the count; the same key advances it.
         if(this.lastDigitKey == 0) {
            this.lastDigitKey = this.digitKey;
         } else if(this.lastDigitKey != this.digitKey) {
            this.charRepeatCount = 0;
            this.lastDigitKey = this.digitKey;
         } else {
            ++this.charRepeatCount;
         }

         switch(this.digitKey) {
         case KEY_NUM7:
            // Keys 7 and 9 cycle through four letters and the rest through three. For example,
            // pressing 7 three times gives index 15 + 2, the letter R.
            this.charRepeatCount %= 4;
            if(this.charRepeatCount == 4) {
               this.nameCursor = 22;
            } else {
               this.nameCursor += this.charRepeatCount;
            }
            break;
         case KEY_NUM9:
            this.charRepeatCount %= 4;
            this.nameCursor += this.charRepeatCount;
            break;
         default:
            this.charRepeatCount %= 3;
            this.nameCursor += this.charRepeatCount;
         }

         // A digit press only moves the cursor; fire adds the letter.
         keyPressedBits = 0;
         this.digitKey = 0;
      } else {
         // Cursor moves: left and right by one within 0 to 37, up and down by a 9-key row, with
         // down capped at 37.
         if((keyBits & 4) != 0 || lastKeyAction == KEY_NUM4) {
            if(this.nameCursor > 0) {
               --this.nameCursor;
            }
         } else if((keyBits & 32) != 0 || lastKeyAction == KEY_NUM6) {
            if(this.nameCursor < 37) {
               ++this.nameCursor;
            }
         } else if((keyBits & 2) != 0 || lastKeyAction == KEY_NUM2) {
            if(this.nameCursor > 8) {
               this.nameCursor -= 9;
            }
         } else if((keyBits & 64) != 0 || lastKeyAction == KEY_NUM8) {
            if(this.nameCursor < 36) {
               this.nameCursor += 9;
            }

            if(this.nameCursor > 37) {
               this.nameCursor = 37;
            }
         } else if((takeKeyState() & 512) != 0 && this.enteredName.length() > 0) {
            keyBits = 0;
            keyHeldBits = 0;
            keyPressedBits = 0;
            this.highScoreNames[this.highScoreSlot - 1] = this.enteredName;
            this.saveHighScores();
            screenState = 3;
            pendingState = 22;
         } else if((takeKeyState() & 256) != 0) {
            this.pressedChar = this.alphabet[this.nameCursor];
            // The last key, index 37, finishes entry when the name is not empty.
            if(this.pressedChar == '\u00f6' && this.enteredName.length() > 0) {
               keyBits = 0;
               keyHeldBits = 0;
               keyPressedBits = 0;
               this.highScoreNames[this.highScoreSlot - 1] = this.enteredName;
               this.saveHighScores();
               loadCharImages();
               screenState = 3;
               pendingState = 22;
               return;
            }

            // Index 36 deletes the last character, and nameChars is rebuilt from the shortened
            // name.
            if(this.pressedChar == '\u00fc') {
               this.pressedChar = 0;
               if(this.enteredName.length() > 0) {
                  --this.nameLength;
                  if(this.enteredName.length() == 1) {
                     this.enteredName = "";
                  } else {
                     this.enteredName = this.enteredName.substring(0, this.enteredName.length() - 1);
                  }

                  this.nameChars = new char[7];

                  for(digit = 0; digit < this.enteredName.length(); ++digit) {
                     this.nameChars[digit] = this.enteredName.charAt(digit);
                  }
               }
            } else if(this.enteredName.length() < 7 && this.pressedChar != '\u00f6') {
               this.nameChars[this.enteredName.length()] = this.pressedChar;
               ++this.nameLength;
               this.enteredName = this.enteredName + this.nameChars[this.enteredName.length()];
            }
         } else if((keyBits & 1024) != 0) {
            this.pressedChar = 0;
            if(this.enteredName.length() > 0) {
               --this.nameLength;
               if(this.enteredName.length() == 1) {
                  this.enteredName = "";
               } else {
                  this.enteredName = this.enteredName.substring(0, this.enteredName.length() - 1);
               }

               this.nameChars = new char[7];

               for(digit = 0; digit < this.enteredName.length(); ++digit) {
                  this.nameChars[digit] = this.enteredName.charAt(digit);
               }
            }

            this.nameCursor = 36;
         }
      }

      this.drawKeyboard(g);
      // All key state is cleared after each frame, so a held key acts once.
      keyBits = 0;
      keyHeldBits = 0;
      keyPressedBits = 0;
      g.setColor(0);

      // Seven dashes 8 pixels apart mark the name's slots under the text.
      for(digit = 0; digit < 7; ++digit) {
         this.drawText(g, "-", 58 + digit * 8, 88, 20);
      }

      this.drawText(g, this.enteredName, 58, 80, 20);
      g.setColor(16777215);
      g.setFont(this.fontSmallPlain);
   }

   /**
    * Clears the paddle power-ups, restores width 32 and releases a resting ball.
    */
   private void resetPowerups() {
      paddle.width = 32;
      magnetActive = false;
      growthActive = false;
      reverseActive = false;
      gunActive = false;
      ballStuck = false;
   }

   // Draws text with the bitmap font; each glyph is 8 pixels wide and 9 pixels apart in the font strip.
   private static void drawText(Graphics g, String text, int x, int y, int anchor) {
      // Lowercase i and ? are drawn as I, and the text is uppercased, so lowercase input uses
      // uppercase glyphs.
      String text2 = text.replace('i', 'I');
      text2 = text2.replace('?', 'I');
      text2 = text2.toUpperCase();
      char[] c = text2.toCharArray();
      int len = text2.length();
      // Right anchoring subtracts 9 pixels per character and centring subtracts half of 8 per
      // character; the characters themselves advance by 8.
      if((anchor & Graphics.RIGHT) != 0) {
         x -= len * 9;
      } else if((anchor & Graphics.HCENTER) != 0) {
         x -= len * 8 / 2;
      }

      if((anchor & Graphics.BOTTOM) != 0) {
         y -= fontHeight;
      } else if((anchor & Graphics.VCENTER) != 0) {
         y -= fontHeight / 2;
      }

      int clipX = g.getClipX();
      int clipY = g.getClipY();
      int clipWidth = g.getClipWidth();
      int clipHeight = g.getClipHeight();

      // Each character is drawn by clipping to one 8-pixel cell and offsetting the whole strip so
      // the glyph lands in it. Glyph ch - 33 sits 9 * glyph pixels into the strip; for example, A
      // (65) is glyph 32 at offset 288.
      for(int i = 0; i < len; ++i) {
         g.setClip(x, y, 8, fontHeight);
         int ch = c[i];
         int glyph;
         // Characters above 127 map to fixed glyphs at 58 to 63 and 90 to 95.
         switch(ch) {
         case 199:
            glyph = 58;
            break;
         case 214:
            glyph = 61;
            break;
         case 220:
            glyph = 63;
            break;
         case 231:
            glyph = 90;
            break;
         case 246:
            glyph = 93;
            break;
         case 252:
            glyph = 95;
            break;
         case 286:
            glyph = 59;
            break;
         case 287:
            glyph = 91;
            break;
         case 304:
            glyph = 60;
            break;
         case 305:
            glyph = 92;
            break;
         case 350:
            glyph = 62;
            break;
         case 351:
            glyph = 94;
            break;
         default:
            glyph = ch - 33;
            break;
         }

         // On the name-entry screen, 220 and 214 use offsets 576 and 585, which are glyphs 64 and
         // 65, instead of 63 and 61.
         if(screenState == 5) {
            if(ch == 220) {
               g.drawImage(fontImage, x - 576, y, 20);
            } else if(ch == 214) {
               g.drawImage(fontImage, x - 585, y, 20);
            } else {
               g.drawImage(fontImage, x - 9 * glyph, y, 20);
            }
         } else {
            g.drawImage(fontImage, x - 9 * glyph, y, 20);
         }

         x += 8;
      }

      // Restores the caller's clip after the per-glyph clips.
      g.setClip(clipX, clipY, clipWidth, clipHeight);
   }

   /**
    * Loads the panel, the mission backgrounds, the ball and the item strips. It wraps the strips
    * in AnimatedSprite objects with their frame sizes for Unit, then drops the raw references and
    * runs the collector repeatedly.
    */
   private static void loadSprites() {
      try {
         panelImage = loadImage("/panel.png");
         adamSprite = loadImage("/SpriteAdam.png");
         targetSprite = loadImage("/SpriteHedef.png");
         giftSprite = loadImage("/SpriteHediye.png");
         hammerSprite = loadImage("/SpriteCarpma.png");
         shotSprite = loadImage("/SpriteAtes.png");
         ballSprite = loadImage("/ball.png");
         villageImage = loadImage("/village.png");
         forestImage = loadImage("/forest.png");
         castleImage = loadImage("/castle.png");
      } catch (Exception ignored) {
      }

      Unit.paddleSprite = new AnimatedSprite(adamSprite, 32, 16);
      Unit.targetSprite = new AnimatedSprite(targetSprite, 16, 16);
      Unit.giftSprite = new AnimatedSprite(giftSprite, 12, 12);
      Unit.hammerSprite = new AnimatedSprite(hammerSprite, 24, 10);
      Unit.shotSprite = new AnimatedSprite(shotSprite, 8, 8);
      adamSprite = null;
      targetSprite = null;
      giftSprite = null;
      hammerSprite = null;
      shotSprite = null;

      for(int i = 0; i < 40; ++i) {
         System.gc();
      }

   }

   private static void loadHudImages() {
      missionImage = loadImage("/mission.png");
      heroBodyImage = loadImage("/hero_body.png");
      levelOkImage = loadImage("/level_ok.png");
      logoImage = loadImage("/logo.png");
   }

   /**
    * Builds the mission-screen animations, then drops the raw strips and runs the collector.
    */
   private static void loadMissionSprites() {
      kollarSprite = loadImage("/SpriteKollar.png");
      gozlerSprite = loadImage("/SpriteGozler.png");
      windmillImage1 = loadImage("/SpriteDegirmen1.png");
      windmillImage2 = loadImage("/SpriteDegirmen2.png");
      yarasalarSprite = loadImage("/SpriteYarasalar.png");
      kollarAnim = new AnimatedSprite(kollarSprite, 53, 87);
      gozlerAnim = new AnimatedSprite(gozlerSprite, 28, 24);
      windmillAnim1 = new AnimatedSprite(windmillImage1, 26, 32);
      windmillAnim2 = new AnimatedSprite(windmillImage2, 16, 23);
      yarasalarAnim = new AnimatedSprite(yarasalarSprite, 32, 32);
      kollarSprite = null;
      gozlerSprite = null;
      windmillImage1 = null;
      windmillImage2 = null;
      yarasalarSprite = null;

      for(int i = 0; i < 40; ++i) {
         System.gc();
      }

   }

   /**
    * Loads the five card images and the shared background. It runs again after name entry and on
    * the congratulations screen.
    */
   private static void loadCharImages() {
      smileoImage = loadImage("/smileo.png");
      smileyImage = loadImage("/smiley.png");
      smilocopImage = loadImage("/smilocop.png");
      smulkImage = loadImage("/smulk.png");
      spileyImage = loadImage("/spiley.png");
      generalBackImage = loadImage("/generalBack.png");
      // Card drawing order, which the positions in initCards follow.
      cardImages[0] = smileoImage;
      cardImages[1] = spileyImage;
      cardImages[2] = smulkImage;
      cardImages[3] = smilocopImage;
      cardImages[4] = smileyImage;
   }

   /**
    * Returns null when the resource cannot be loaded, then runs the collector.
    */
   private static final Image loadImage(String path) {
      Image image = null;

      try {
         image = Image.createImage(path);
      } catch (Exception ignored) {
      }

      System.gc();
      return image;
   }

   /**
    * Lays out the 38 alphabet entries as four rows of 9 plus two keys on the last row. Each cell
    * is 10 pixels wide and 12 high, starting at (45, 117), and the cursor's cell is filled before
    * its letter is drawn.
    */
   private void drawKeyboard(Graphics g) {
      g.setFont(fontSmall);
      int letterIndex = 0;

      for(int row = 0; row < 5; ++row) {
         // The last row holds only the two editing keys.
         for(int col = 0; col < 9 && (row != 4 || col != 2); ++col) {
            if(this.nameCursor == letterIndex) {
               g.setColor(255);
               g.fillRect(45 + col * 10, 117 + row * 12, 10, fontHeight + 1);
            }

            String keyText = (new StringBuffer()).append(this.alphabet[letterIndex]).toString();
            // The second key of the last row is shifted one pixel right.
            if(row == 4 && col == 1) {
               this.drawText(g, keyText, 47 + col * 10, 118 + row * 12, 20);
            } else {
               this.drawText(g, keyText, 46 + col * 10, 118 + row * 12, 20);
            }

            ++letterIndex;
         }
      }

      g.setColor(16777215);
   }

   /**
    * Sets start and target positions for the five cards and the logo. Each start is exactly six
    * fixed steps from its target; for example, card 0 goes from (176, 127) by (-29, -14) to (2,
    * 43). drawCardIntro stops a card only on an exact x match, so any new values must keep the
    * distance a multiple of the step.
    */
   private void initCards() {
      this.cardTargetX[0] = 2;
      this.cardTargetY[0] = 43;
      this.cardX[0] = 176;
      this.cardY[0] = 127;
      this.cardTargetX[1] = 76;
      this.cardTargetY[1] = 30;
      this.cardX[1] = 154;
      this.cardY[1] = -54;
      this.cardTargetX[2] = 27;
      this.cardTargetY[2] = 79;
      this.cardX[2] = 177;
      this.cardY[2] = 157;
      this.cardTargetX[3] = 2;
      this.cardTargetY[3] = 123;
      this.cardX[3] = 116;
      this.cardY[3] = 219;
      this.cardTargetX[4] = 56;
      this.cardTargetY[4] = 82;
      this.cardX[4] = -64;
      this.cardY[4] = 154;
      this.logoTargetX = 1;
      this.logoTargetY = 1;
      this.logoX = 1;
      this.logoY = -35;
      this.cardStep = 0;
   }

   /**
    * Card intro: draws the background and brings the cards in one by one, each starting once
    * cardStep reaches 3, 7, 11, 15 or 19. At 23 the logo drops 6 pixels per frame from y -35 to 1,
    * and the screen switches to the main menu.
    */
   private void drawCardIntro(Graphics g) {
      // Slows frames by 65 ms; reset when the intro ends.
      this.frameDelay = 65;
      g.drawImage(generalBackImage, 0, 0, 20);
      if(this.cardStep >= 0) {
         ++this.cardStep;
      }

      if(this.cardStep >= 3) {
         g.drawImage(cardImages[0], this.cardX[0], this.cardY[0], 20);
         if(this.cardX[0] != this.cardTargetX[0]) {
            this.cardX[0] -= 29;
            this.cardY[0] -= 14;
            ++this.cardStep;
         }
      }

      if(this.cardStep >= 7) {
         g.drawImage(cardImages[1], this.cardX[1], this.cardY[1], 20);
         if(this.cardX[1] != this.cardTargetX[1]) {
            this.cardX[1] -= 13;
            this.cardY[1] += 14;
            ++this.cardStep;
         }
      }

      if(this.cardStep >= 11) {
         g.drawImage(cardImages[2], this.cardX[2], this.cardY[2], 20);
         if(this.cardX[2] != this.cardTargetX[2]) {
            this.cardX[2] -= 25;
            this.cardY[2] -= 13;
            ++this.cardStep;
         }
      }

      if(this.cardStep >= 15) {
         g.drawImage(cardImages[3], this.cardX[3], this.cardY[3], 20);
         if(this.cardX[3] != this.cardTargetX[3]) {
            this.cardX[3] -= 19;
            this.cardY[3] -= 16;
            ++this.cardStep;
         }
      }

      if(this.cardStep >= 19) {
         g.drawImage(cardImages[4], this.cardX[4], this.cardY[4], 20);
         if(this.cardX[4] != this.cardTargetX[4]) {
            this.cardX[4] += 20;
            this.cardY[4] -= 12;
            ++this.cardStep;
         }
      }

      if(this.cardStep >= 23) {
         g.drawImage(logoImage, this.logoX, this.logoY, 20);
         // Reaching the target ends the intro and resets frameDelay.
         if(this.logoY == this.logoTargetY) {
            screenState = 0;
            this.frameDelay = 0;
            setMenu(0);
            return;
         }

         if(this.logoY != this.logoTargetY) {
            this.logoY += 6;
            ++this.cardStep;
         }
      }

   }

   /**
    * Controls background music. musicLoad (2) opens /genel.midi, loops it indefinitely and
    * prepares it; musicStart (20) starts it if sound is on; musicStop (30) stops it; 11 drops the
    * stream reference.
    */
   private void playMusic(int which) {
      try {
         if(which == musicLoad) {
            midiStreams[0] = this.getClass().getResourceAsStream("/genel.midi");
            midiPlayer = Manager.createPlayer(midiStreams[0], "audio/midi");
            // A loop count of -1 means loop indefinitely.
            midiPlayer.setLoopCount(-1);
            midiPlayer.prefetch();
            midiPlayer.realize();
         } else if(which == 11) {
            midiStreams[0] = null;
         } else if(which == musicStart && soundEnabled == 1) {
            midiPlayer.start();
         } else if(which == musicStop) {
            midiPlayer.stop();
         }
      } catch (MediaException e) {
         System.out.println("me = " + e.toString());
      } catch (IOException e) {
         System.out.println("ioe = " + e.toString());
      }

   }

   // Compares every second character of the descriptor keys against hashes of the publisher data.
   private static void verifyKey(String pno, String pKey, String appType) {
      // Any missing property gives 0. The key must be 16 characters long. The 8 characters at even
      // positions 0 to 14 are compared with the same positions of hashString(pno), which hold the
      // checksum digits, since the odd positions are random filler.
      if(pno != null && pKey != null && appType != null) {
         if(pKey.length() != 16) {
            keyVerifyResult = 0;
         } else {
            String hashPart = "";
            String pKyKey = "";
            String hashNo = hashString(pno);
            String currentKey = "";
            String currentNo = "";

            int i;
            for(i = 0; i < 15; i += 2) {
               currentKey = currentKey + pKey.charAt(i);
               currentNo = currentNo + hashNo.charAt(i);
            }

            // A matching key then selects the type: APPTYPE matching the hash of pno followed by 1
            // gives 1, followed by 2 gives 2, and anything else gives 0.
            if(currentNo.equals(currentKey)) {
               pKyKey = "";
               hashPart = "";
               // pno + 1 is string concatenation and appends the character 1.
               currentNo = hashString(pno + 1);

               for(i = 0; i < 15; i += 2) {
                  pKyKey = pKyKey + appType.charAt(i);
                  hashPart = hashPart + currentNo.charAt(i);
               }

               if(pKyKey.equals(hashPart)) {
                  keyVerifyResult = 1;
               } else {
                  pKyKey = "";
                  hashPart = "";
                  currentNo = hashString(pno + 2);

                  for(i = 0; i < 15; i += 2) {
                     pKyKey = pKyKey + appType.charAt(i);
                     hashPart = hashPart + currentNo.charAt(i);
                  }

                  if(pKyKey.equals(hashPart)) {
                     keyVerifyResult = 2;
                  } else {
                     keyVerifyResult = 0;
                  }
               }
            } else {
               keyVerifyResult = 0;
            }

         }
      } else {
         keyVerifyResult = 0;
      }
   }

   // CRC-32 of the message as eight hex digits, each followed by a random filler digit.
   private static String hashString(String message) {
      // Builds the 256-entry table for the reflected polynomial 0xedb88320, folds each byte of the
      // message into checksum starting from 0, and formats the result.
      int checksum = 0;
      int index = 0;
      String hashedMessage = "";
      int[] table = new int[256];

      for(int n = 0; n < 256; ++n) {
         int entry = n;
         int bit = 8;
         while(--bit >= 0) {
            entry = (entry & 1) != 0 ? 0xedb88320 ^ entry >>> 1 : entry >>> 1;
         }

         table[n] = entry;
      }

      // getBytes uses the platform's default encoding.
      byte[] byteArray = message.getBytes();
      int remaining = byteArray.length;
      while(--remaining >= 0) {
         checksum = table[(checksum ^ byteArray[index++]) & 0xff] ^ checksum >>> 8;
      }

      int value = checksum & ~0;
      // The sign is dropped so the hex text has no minus sign.
      if(value < 0) {
         value *= -1;
      }

      Random noise = new Random();

      String tempString;
      // Uppercase hex, padded on the right to 8 characters by appending the character 1; for
      // example, 1A2B becomes 1A2B1111.
      for(tempString = Integer.toString(value, 16).toUpperCase(); tempString.length() < 8; tempString = tempString + 1) {
      }

      // Each checksum digit is followed by one random lowercase hex digit, giving 16 characters of
      // which only the even positions are stable.
      for(int i = 0; i < 8; ++i) {
         int digit = noise.nextInt() % 16;
         if(digit < 0) {
            digit *= -1;
         }

         String randomHex = Integer.toString(digit, 16);
         hashedMessage = hashedMessage + tempString.charAt(i) + randomHex;
      }

      return hashedMessage;
   }

   /**
    * Builds the download list. It requires keyVerifyResult 2 and otherwise closes the application.
    * Each OYUN-n property, in the form title/code, yields six lines: the title, instruction lines
    * containing the code and PUBLISHERNO, and a blank. The submenu then shows 6 lines per page.
    */
   private static void launchDownloads() {
      if(keyVerifyResult != 2) {
         try {
            midlet.destroyApp(true);
            ((MIDlet)midlet).notifyDestroyed();
            return;
         } catch (Exception ignored) {
         }
      }

      int i = 1;
      String key = null;
      String publisherKey = "";
      appPropertyList.removeAllElements();

      while((key = ((MIDlet)midlet).getAppProperty("OYUN-" + i)) != null) {
         publisherKey = publisherKey + key;
         appPropertyList.addElement(key);
         ++i;
      }

      String publisherNo = ((MIDlet)midlet).getAppProperty("PUBLISHERNO");
      Vector tempDownloadItems = new Vector();

      // Each entry has the form "title/code".
      for(i = 0; i < appPropertyList.size(); ++i) {
         String entry = (String)appPropertyList.elementAt(i);
         int separator = entry.indexOf("/");
         String title = entry.substring(0, separator);
         String code = entry.substring(separator + 1);
         tempDownloadItems.addElement(title);
         tempDownloadItems.addElement("Kisa mesajla");
         tempDownloadItems.addElement(code + " yaz");
         tempDownloadItems.addElement(publisherNo + " no\'ya gonder");
         tempDownloadItems.addElement("oyun cebine gelsin");
         tempDownloadItems.addElement("");
      }

      // Drops the blank after the last entry, so two entries give 11 lines.
      tempDownloadItems.removeElementAt(tempDownloadItems.size() - 1);
      appPropertyList.removeAllElements();
      downloadItems = new String[tempDownloadItems.size()];

      for(i = 0; i < tempDownloadItems.size(); ++i) {
         downloadItems[i] = tempDownloadItems.elementAt(i).toString();
      }

      tempDownloadItems.removeAllElements();
      System.gc();
      currentItems = downloadItems;
      // These settings take the place of setSubmenu for the download list.
      itemsPerPage = 6;
      submenuType = 13;
   }

   // Plays one of the built-in Nokia ringtone sound effects.
   private static void playSound(int gameMode, int soundType, boolean stopExisting, int loopCount) {
      // Does nothing while sound is off or when the first argument is 0 or less. Otherwise it
      // stops a playing effect if asked, loads the byte data for soundType, and plays it at gain
      // 200 with the given loop count. An unknown soundType leaves data null, and any exception is
      // swallowed.
      if(soundEnabled != 0) {
         if(gameMode > 0) {
            try {
               if(stopExisting && sound.getState() != 0) {
                  sound.stop();
               }

               byte[] data = null;
               if(soundType == 0) {
                  data = new byte[17];
                  data[0] = 2;
                  data[1] = 74;
                  data[2] = 58;
                  data[3] = -128;
                  data[4] = 64;
                  data[5] = 1;
                  data[6] = 17;
                  data[7] = -52;
                  data[8] = 81;
                  data[9] = 24;
                  data[10] = 36;
                  data[11] = -60;
                  data[12] = 10;
                  data[13] = -64;
                  data[14] = -117;
               } else if(soundType == 1) {
                  data = new byte[17];
                  data[0] = 2;
                  data[1] = 74;
                  data[2] = 58;
                  data[3] = -128;
                  data[4] = 64;
                  data[5] = 1;
                  data[6] = 17;
                  data[7] = -20;
                  data[8] = -74;
                  data[9] = 70;
                  data[10] = 5;
                  data[11] = 96;
                  data[12] = 98;
                  data[13] = 10;
                  data[14] = 34;
                  data[15] = -128;
               } else if(soundType == 2) {
                  data = new byte[17];
                  data[0] = 2;
                  data[1] = 74;
                  data[2] = 58;
                  data[3] = -128;
                  data[4] = 64;
                  data[5] = 1;
                  data[6] = 17;
                  data[7] = -52;
                  data[8] = 81;
                  data[9] = 24;
                  data[10] = 36;
                  data[11] = -60;
                  data[12] = 10;
                  data[13] = -64;
                  data[14] = -117;
               } else if(soundType == 3) {
                  data = new byte[21];
                  data[0] = 2;
                  data[1] = 74;
                  data[2] = 58;
                  data[3] = -128;
                  data[4] = 64;
                  data[5] = 1;
                  data[6] = 114;
                  data[7] = -124;
                  data[8] = 88;
                  data[9] = 89;
                  data[10] = -122;
                  data[11] = -104;
                  data[12] = -94;
                  data[13] = 44;
                  data[14] = 32;
                  data[15] = -60;
                  data[16] = -102;
                  data[17] = 98;
                  data[18] = -120;
                  data[19] = -112;
               } else if(soundType == 4) {
                  data = new byte[35];
                  data[0] = 2;
                  data[1] = 74;
                  data[2] = 58;
                  data[3] = -128;
                  data[4] = 64;
                  data[5] = 3;
                  data[6] = 50;
                  data[7] = 44;
                  data[8] = -86;
                  data[9] = 70;
                  data[10] = -118;
                  data[11] = 35;
                  data[12] = 68;
                  data[13] = -109;
                  data[14] = -94;
                  data[15] = -119;
                  data[16] = -47;
                  data[17] = 37;
                  data[18] = 104;
                  data[19] = -94;
                  data[20] = -76;
                  data[21] = 73;
                  data[22] = -118;
                  data[23] = 40;
                  data[24] = -59;
                  data[25] = 8;
                  data[26] = -47;
                  data[27] = 100;
                  data[28] = 104;
                  data[29] = -94;
                  data[30] = 116;
                  data[31] = 89;
                  data[32] = 58;
               } else if(soundType == 5) {
                  data = new byte[21];
                  data[0] = 2;
                  data[1] = 74;
                  data[2] = 58;
                  data[3] = -128;
                  data[4] = 64;
                  data[5] = 1;
                  data[6] = 83;
                  data[7] = -20;
                  data[8] = 35;
                  data[9] = 68;
                  data[10] = 28;
                  data[11] = -95;
                  data[12] = -70;
                  data[13] = 26;
                  data[14] = -95;
                  data[15] = -102;
                  data[16] = 24;
                  data[17] = -95;
                  data[18] = 122;
               } else if(soundType == 6) {
                  data = new byte[14];
                  data[0] = 2;
                  data[1] = 74;
                  data[2] = 58;
                  data[3] = -128;
                  data[4] = 64;
                  data[6] = -51;
                  data[7] = -89;
                  data[8] = 40;
                  data[9] = -109;
                  data[10] = 16;
                  data[11] = 35;
               } else if(soundType == 7) {
                  data = new byte[15];
                  data[0] = 2;
                  data[1] = 74;
                  data[2] = 58;
                  data[3] = -128;
                  data[4] = 64;
                  data[6] = -13;
                  data[7] = -84;
                  data[8] = 81;
                  data[9] = 42;
                  data[10] = 36;
                  data[11] = -43;
                  data[12] = 13;
                  data[13] = 80;
               }

               sound.init(data, 1);
               sound.setGain(200);
               sound.play(loopCount);
            } catch (Exception ignored) {
            }
         }
      }

   }
}
