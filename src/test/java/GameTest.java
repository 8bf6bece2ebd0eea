/*
 * Drives the game end to end through Phone: each test builds a fresh canvas on the headless
 * emulator, feeds key presses, paints frames by hand, and checks the static screen, menu and play
 * fields in Config along with fields of the game object read by reflection. Config keeps this
 * state in static fields, so each test reaches a known screen with until, atMenu or playing before
 * it asserts. Record stores written by one Phone are read back by a later Phone on the same
 * emulator, which the continue steps rely on.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.nokia.mid.sound.Sound;

/** One test a job, each through the game's keys and frames, behind the descriptor check. */
public class GameTest {
    /**
     * Canvas key codes for the number keys 2, 4 and 6, which equal their character codes; the play
     * steps below use 2 to release the ball and 4 and 6 to move the paddle.
     */
    private static final int KEY_2 = 50, KEY_4 = 52, KEY_6 = 54;

    @Test
    public void startUpShowsTheSplashThenTheCardsThenTheMainMenu() throws Exception {
        Phone phone = new Phone();
        // One painted frame moves start-up on to screen state 3; each until then paints, failing
        // after 2000 frames if the state never comes.
        phone.frames(1);
        assertEquals(3, Config.screenState);
        // Waiting for 7 before 0 checks the order as well, since until would fail if 7 were
        // skipped.
        phone.until(7);
        phone.until(0);
        assertSame(Config.mainMenuItems, Config.currentMenu);
    }

    @Test
    public void mainMenuSelectionMovesAndWrapsAndTheSoftKeyOpensIt() throws Exception {
        Phone phone = Phone.atMenu();
        // The selection moves one item per press: two RIGHTs from 0 give 2, three LEFTs from 2 go
        // 1, 0 and then wrap to 7, the last of eight items, and three RIGHTs from 7 wrap round to
        // 2 again.
        phone.press(Phone.RIGHT);
        phone.press(Phone.RIGHT);
        assertEquals(2, Config.menuSelection);
        phone.press(Phone.LEFT);
        phone.press(Phone.LEFT);
        phone.press(Phone.LEFT);
        assertEquals(7, Config.menuSelection);
        phone.press(Phone.RIGHT);
        phone.press(Phone.RIGHT);
        phone.press(Phone.RIGHT);
        // The soft key opens the selected item as SELECT does; item 2 goes through screen 3 with
        // 22 queued as the next state, as the high-score test also sees.
        phone.press(Phone.SOFT);
        assertEquals(3, Config.screenState);
        assertEquals(22, Config.pendingState);
    }

    @Test
    public void newGameKeepsTheChosenDifficultyAndStartsTheLevel() throws Exception {
        Phone phone = Phone.atMenu();
        // On screen 10, LEFT and RIGHT move the difficulty and stop at 0 and 2 rather than
        // wrapping: three RIGHTs from 0 end at 2.
        phone.choose(0);
        assertEquals(10, Config.screenState);
        phone.press(Phone.LEFT);
        phone.press(Phone.LEFT);
        phone.press(Phone.LEFT);
        assertEquals(0, phone.game.difficulty);
        phone.press(Phone.RIGHT);
        phone.press(Phone.RIGHT);
        phone.press(Phone.RIGHT);
        assertEquals(2, phone.game.difficulty);
        // The same 70 frames Phone.newGame waits before pressing the soft key here.
        phone.frames(70);
        phone.press(Phone.SOFT);
        assertEquals(4, Config.screenState);
        // Difficulty 2 sets hardMode and is stored as an int in record 1; openRecordStore with
        // false throws when the store does not exist, so this also checks that it was created.
        assertTrue(Config.hardMode);
        RecordStore store = RecordStore.openRecordStore("difficulty", false);
        assertEquals(2, new DataInputStream(new ByteArrayInputStream(store.getRecord(1))).readInt());
        // From screen 4 the game reaches screen 1, the state Phone.playing waits for, without
        // further keys.
        phone.until(1);
    }

    @Test
    public void playLaunchesTheBallMovesThePaddleScoresBricksAndLosesALife() throws Exception {
        Phone phone = Phone.playing();
        Unit paddle = Config.paddle;
        Ball ball = Config.ball;
        // While the ball is stuck it follows the paddle's centre; three frames at 6 pixels each
        // take the paddle from 72 to 54.
        phone.hold(KEY_4, 3);
        assertEquals(72 - 3 * 6, paddle.x);
        assertEquals(paddle.x + paddle.width / 2, ball.x);
        // After KEY_2 releases the ball, RIGHT moves the paddle at the same 6 pixels a frame, 12
        // over two frames.
        phone.press(KEY_2);
        assertFalse(((Boolean) phone.value("ballStuck")).booleanValue());
        int x = paddle.x;
        phone.hold(Phone.RIGHT, 2);
        assertEquals(x + 2 * 6, paddle.x);

        int lives = phone.get("lives");
        // Each press paints one frame and nudges the paddle toward the ball, so play goes on until
        // a brick scores; the 3000-press limit ends a game that never scores, and the assertion
        // then fails.
        for (int i = 0; phone.get("score") == 0 && i < 3000; i++) {
            phone.press(ball.getCenterX() < paddle.getCenterX() ? KEY_4 : KEY_6);
        }
        assertTrue(phone.get("score") > 0);
        assertEquals(lives, phone.get("lives"));

        // A ball placed on the far side from the paddle, x 10 when the paddle is right of 88 and
        // 160 otherwise, at 8 below the paddle's top, is lost on the next frame.
        Config.ballSpeed = 100;
        ball.setPosition(paddle.x > 88 ? 10 : 160, paddle.y + 8);
        phone.frames(1);
        assertEquals(lives - 1, phone.get("lives"));
        // Within 40 frames play returns to screen 1 with the ball stuck on the paddle again.
        phone.frames(40);
        assertEquals(1, Config.screenState);
        assertTrue(((Boolean) phone.value("ballStuck")).booleanValue());
    }

    @Test
    public void giftsKnockedOutOfBricksTakeEffectWhenThePaddleCatchesThem() throws Exception {
        Phone phone = Phone.playing();
        Unit paddle = Config.paddle;
        // Gift 12 doubles the paddle from 32 to 64 and shows its popup.
        phone.catchGift(12);
        assertTrue(Config.growthActive);
        assertEquals(64, paddle.width);
        assertEquals("GROWTH!", phone.game.popupText);

        // Gift 8 reverses the controls and cancels growth, bringing the width back to 32, so a new
        // gift replaces the last effect rather than adding to it; KEY_4 now moves the paddle
        // right.
        phone.catchGift(8);
        assertTrue(Config.reverseActive);
        assertFalse(Config.growthActive);
        assertEquals(32, paddle.width);
        int x = paddle.x;
        phone.hold(KEY_4, 2);
        assertTrue(paddle.x > x);

        phone.catchGift(11);
        assertTrue(Config.magnetActive);
        assertFalse(Config.reverseActive);

        // With gift 17, SELECT fires two shots, one at the paddle's left edge and one 7 pixels in
        // from its right edge.
        phone.catchGift(17);
        assertTrue(Config.gunActive);
        phone.press(Phone.SELECT);
        assertTrue(Config.gunFiring);
        assertEquals(paddle.x, Config.gunShot1.x);
        assertEquals(paddle.x + paddle.width - 7, Config.gunShot2.x);

        phone.catchGift(14);
        assertFalse(Config.gunActive);
        assertEquals("RESET!", phone.game.popupText);

        int lives = phone.get("lives");
        phone.catchGift(7);
        assertEquals(lives + 1, phone.get("lives"));

        // Gift 13 adds one to the ball's horizontal step; gift 16 adds a second ball and sets
        // ballSpeed to 200.
        int speed = Math.abs(Config.ball.dx);
        phone.catchGift(13);
        assertTrue(Config.fastBall);
        assertEquals(speed + 1, Math.abs(Config.ball.dx));

        phone.catchGift(16);
        assertTrue(Config.twoBalls);
        assertEquals(200, Config.ballSpeed);

        // Gift 9 takes a life, undoing gift 7's, and marks the ball lost.
        phone.catchGift(9);
        assertEquals(lives, phone.get("lives"));
        assertTrue(Config.ballLost);
        assertEquals("OOOPS!", phone.game.popupText);
    }

    /**
     * The two-minute bound covers three games and many painted frames, including 20 ms sleeps in
     * until on screen 3.
     */
    @Test(timeout = 120000)
    public void aCompleteLevelLeadsToTheNextOfTheMissionAndContinueBringsItBack() throws Exception {
        Phone phone = Phone.playing();
        int first = Config.currentLevelIndex;
        // Moving startMillis ten seconds back and resetting every piece lets the next frame find
        // the level finished, on screen 100.
        phone.press(KEY_2);
        phone.game.startMillis -= 10000;
        phone.frames(1);
        for (int i = 0; i < Board.pieces.length; i++) {
            Board.pieces[i].reset();
        }
        phone.frames(1);
        assertEquals(100, Config.screenState);
        // levelEndMillis moved two seconds back shortens the wait on screen 100 before the game
        // reaches screen 6.
        phone.game.levelEndMillis -= 2000;
        phone.until(6);
        // Kept to check that Continue restores them.
        int score = phone.get("score");
        int lives = phone.get("lives");
        phone.frames(70);
        phone.press(Phone.SOFT);
        assertEquals(4, Config.screenState);
        // The next level, like the first, comes from indices 0 to 4.
        assertTrue(Config.currentLevelIndex != first && Config.currentLevelIndex < 5);

        // A new Phone reads back what the first saved: item 1 continues straight to screen 4 with
        // the first level as the only finished one, and the same score and lives.
        Phone again = Phone.atMenu();
        again.choose(1);
        assertEquals(4, Config.screenState);
        assertEquals(1, again.game.completedLevels.size());
        assertEquals(new Integer(first), again.game.completedLevels.elementAt(0));
        assertEquals(score, again.get("score"));
        assertEquals(lives, again.get("lives"));
        again.until(1);

        // Overwrites record 1 of the finished-level store with a count of 15 followed by 0 to 14,
        // marking every level done; setRecord needs the store to exist already.
        ByteArrayOutputStream levels = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(levels);
        out.writeInt(15);
        for (int i = 0; i < 15; i++) {
            out.writeInt(i);
        }
        RecordStore.openRecordStore("gecilen_leveller", false).setRecord(1, levels.toByteArray(), 0, levels.size());
        // With everything done, Continue starts afresh: no finished levels, a level from 0 to 4,
        // score 0 and 3 lives.
        Phone finished = Phone.atMenu();
        finished.choose(1);
        assertEquals(0, finished.game.completedLevels.size());
        assertTrue(Config.currentLevelIndex < 5);
        assertEquals(0, finished.get("score"));
        assertEquals(3, finished.get("lives"));
    }

    @Test
    public void thePauseMenuContinuesTogglesSoundLeavesForTheMenuAndExits() throws Exception {
        Phone phone = Phone.playing();
        // During play the soft key opens the pause menu, on screen 0 like the main menu but with
        // pauseMenuItems.
        phone.press(Phone.SOFT);
        assertEquals(0, Config.screenState);
        assertSame(Config.pauseMenuItems, Config.currentMenu);
        phone.choose(0);
        assertEquals(1, Config.screenState);

        phone.press(Phone.SOFT);
        // Item 1 flips soundEnabled between 0 and 1, and SELECT flips it back, since choose leaves
        // the selection on the same item.
        int sound = Config.soundEnabled;
        phone.choose(1);
        assertEquals(1 - sound, Config.soundEnabled);
        phone.press(Phone.SELECT);
        assertEquals(sound, Config.soundEnabled);
        phone.choose(2);
        assertEquals(7, Config.screenState);
        phone.until(0);
        assertSame(Config.mainMenuItems, Config.currentMenu);

        // Continue resumes play so that pause item 3 can be checked; it ends the MIDlet, which
        // destroyed sees as its context being gone.
        phone.choose(1);
        phone.until(1);
        phone.press(Phone.SOFT);
        phone.choose(3);
        assertTrue(phone.destroyed());
    }

    @Test
    public void gameOverTakesANameForTheHighScoreTableWhichCanBeCleared() throws Exception {
        Phone phone = Phone.playing();
        // A top score and no lives left make the next lost ball end the game, and name entry opens
        // on screen 5.
        phone.set("score", new Integer(99999));
        phone.set("lives", new Integer(0));
        phone.press(KEY_2);
        Config.ball.setPosition(Config.paddle.x > 88 ? 10 : 160, Config.paddle.y + 8);
        phone.until(6);
        phone.frames(70);
        phone.press(Phone.SOFT);
        assertEquals(5, Config.screenState);

        // These keys enter ABC; four DOWNs and LEFT then reach an entry that deletes the last
        // letter, and RIGHT with SELECT finishes, saving AB as the top entry.
        phone.press(KEY_2);
        phone.press(Phone.SELECT);
        phone.press(KEY_2);
        phone.press(Phone.SELECT);
        phone.press(Phone.RIGHT);
        phone.press(Phone.SELECT);
        assertEquals("ABC", phone.game.enteredName);
        for (int i = 0; i < 4; i++) {
            phone.press(Phone.DOWN);
        }
        phone.press(Phone.LEFT);
        phone.press(Phone.SELECT);
        assertEquals("AB", phone.game.enteredName);
        phone.press(Phone.RIGHT);
        phone.press(Phone.SELECT);
        assertEquals(3, Config.screenState);
        assertEquals(22, Config.pendingState);
        assertEquals(99999, phone.get("highScore1"));
        assertEquals("AB", phone.game.highScoreNames[0]);

        // RIGHT switches the table's message to <CLEAR> and the soft key then empties the top
        // entry; LEFT goes back, and the soft key leaves through screen 7.
        phone.press(Phone.RIGHT);
        assertEquals("<CLEAR>", phone.game.scoreMessage);
        phone.press(Phone.SOFT);
        assertEquals(0, phone.get("highScore1"));
        assertEquals("", phone.game.highScoreNames[0]);
        phone.press(Phone.LEFT);
        phone.press(Phone.SOFT);
        assertEquals(7, Config.screenState);
        phone.until(0);

        phone.choose(2);
        assertEquals(22, Config.pendingState);
        assertEquals("<OK>", phone.game.scoreMessage);
        phone.press(Phone.SOFT);
        assertEquals(7, Config.screenState);
    }

    @Test
    public void musicAndSoundEffectsFollowTheSoundSetting() throws Exception {
        // Sound is on before the Phone is made, so the menu music has already started.
        Config.soundEnabled = 1;
        Phone phone = Phone.atMenu();
        assertEquals(Player.STARTED, Config.midiPlayer.getState());
        // Item 3 turns sound off, which brings the MIDI player back to PREFETCHED; SELECT turns it
        // on and restarts it.
        phone.choose(3);
        assertEquals(0, Config.soundEnabled);
        assertEquals(Player.PREFETCHED, Config.midiPlayer.getState());
        phone.press(Phone.SELECT);
        assertEquals(Player.STARTED, Config.midiPlayer.getState());

        phone.newGame();
        // The effect player's getState is 1 after play and 0 after stop.
        Sound effects = (Sound) Phone.field(Config.class, "sound").get(null);
        // Pause item 1 then item 0 turns sound off and resumes; stop clears any earlier effect,
        // and no effect plays in five frames after the launch.
        phone.press(Phone.SOFT);
        phone.choose(1);
        phone.choose(0);
        effects.stop();
        phone.press(KEY_2);
        phone.frames(5);
        assertEquals(0, effects.getState());
        phone.press(Phone.SOFT);
        // Sound back on, frames run until an effect plays, at most 300.
        phone.choose(1);
        phone.choose(0);
        for (int i = 0; effects.getState() == 0 && i < 300; i++) {
            phone.frames(1);
        }
        assertTrue(effects.getState() != 0);
    }

    @Test
    public void rulesAndAboutPagesLeadBackToTheMenu() throws Exception {
        Phone phone = Phone.atMenu();
        // Item 4 shows the rules on screen 2 and the soft key returns; item 5 shows the about
        // items, and SELECT leaves through screen 7.
        phone.choose(4);
        assertEquals(2, Config.screenState);
        assertSame(Config.rulesItems, Config.currentItems);
        phone.press(Phone.SOFT);
        phone.until(0);
        phone.choose(5);
        assertSame(Config.aboutItems, Config.currentItems);
        phone.press(Phone.SELECT);
        assertEquals(7, Config.screenState);
        phone.until(0);
    }

    @Test
    public void downloadGameClosesWithoutAPublisherKeyAndListsTheDescriptorGames() throws Exception {
        Phone phone = Phone.atMenu();
        // With no descriptor entries the download item ends the MIDlet.
        phone.choose(6);
        assertTrue(phone.destroyed());

        Object emulator = MIDletBridge.getMicroEmulator();
        // The emulator's descriptor is reached by reflection and given two games, each as
        // name/code, and a publisher number.
        Attributes descriptor = ((Manifest) Phone.field(emulator, "jad").get(emulator)).getMainAttributes();
        descriptor.putValue("OYUN-1", "Smile Run/SR");
        descriptor.putValue("OYUN-2", "Smile Jump/SJ");
        descriptor.putValue("PUBLISHERNO", "5555");
        try {
            Phone behind = Phone.atMenu();
            // With keyVerifyResult at 2, the item instead opens submenu 13, listing each game as
            // its name, four lines with its code and the number, and a blank line between games.
            Phone.field(Config.class, "keyVerifyResult").set(null, new Integer(2));
            behind.choose(6);
            assertFalse(behind.destroyed());
            assertEquals(13, Config.submenuType);
            assertArrayEquals(new String[] {"Smile Run", "Kisa mesajla", "SR yaz", "5555 no'ya gonder", "oyun cebine gelsin", "",
                "Smile Jump", "Kisa mesajla", "SJ yaz", "5555 no'ya gonder", "oyun cebine gelsin"}, Config.currentItems);
        } finally {
            // The descriptor and keyVerifyResult are shared, so they are emptied and reset even
            // when an assertion fails.
            descriptor.clear();
            Phone.field(Config.class, "keyVerifyResult").set(null, new Integer(0));
        }
    }

    @Test
    public void exitClosesTheGame() throws Exception {
        Phone phone = Phone.atMenu();
        phone.choose(7);
        assertTrue(phone.destroyed());
    }
}
