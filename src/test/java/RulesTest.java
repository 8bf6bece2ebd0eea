/*
 * Checks the game's rules one piece at a time on one Phone made for the whole class: Board, Unit,
 * Ball and Sprite are built directly with chosen numbers, and Config's private methods and fields
 * are reached through Phone's reflection helpers. Board's pieces and bullet flag and Config's
 * speed, screen and hit count are static, so freshRound resets them before each test, and tests
 * that change fastBall or hardMode restore them in finally.
 */
import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the jobs rest on: the board, the pieces, the sprites, the ball, the levels, the table and the key check. */
public class RulesTest {
    /**
     * Shared by every test; its Graphics is the one pieces and balls are updated with.
     */
    private static Phone phone;
    private Graphics g;

    @BeforeClass
    public static void loadGame() throws Exception {
        phone = new Phone();
    }

    @Before
    public void freshRound() {
        g = phone.g;
        // Each test expects ballSpeed 100, screen state 1, in which pieces move, no hits counted
        // and no falling gift, whatever an earlier test left.
        Config.ballSpeed = 100;
        Config.screenState = 1;
        Config.hitCount = 0;
        Board.bulletActive = false;
    }

    @Test
    public void theBoardIsSolvedWhenOnlyEmptyAndBonusPlacesAreLeft() {
        // Places of kind 0 and 5 leave the board solved; a 1 or a 21 does not.
        new Board(new int[] {0, 5, 0}, 8, 0);
        assertTrue(Board.isSolved());
        new Board(new int[] {0, 5, 1}, 8, 0);
        assertFalse(Board.isSolved());
        new Board(new int[] {0, 5, 21}, 8, 0);
        assertFalse(Board.isSolved());
    }

    @Test
    public void routePiecesMoveOnlyInPlayTurnAtTheirCornerAndTakeTwoHits() {
        // Kind 18 at place 1 makes a moving piece: it stands still on screen 0, moves one pixel a
        // call on screen 1, and stands still while active.
        int[] layout = new int[40];
        layout[1] = 18;
        Board board = new Board(layout, 8, 4);
        Unit piece = Board.pieces[1];
        int x = piece.x;
        Config.screenState = 0;
        board.updatePieces(g);
        assertEquals(x, piece.x);
        Config.screenState = 1;
        board.updatePieces(g);
        assertEquals(x + 1, piece.x);
        piece.active = true;
        board.updatePieces(g);
        assertEquals(x + 1, piece.x);
        piece.active = false;
        // Runs until power leaves 3, at most 200 calls; the piece is then at place 6's x with
        // power 9, and the next call moves it back a pixel.
        for (int i = 0; piece.power == 3 && i < 200; i++) {
            board.updatePieces(g);
        }
        assertEquals(Board.pieces[6].x, piece.x);
        assertEquals(9, piece.power);
        board.updatePieces(g);
        assertEquals(Board.pieces[6].x - 1, piece.x);

        // The first hit scores 25 and turns the piece to state 21, keeping power 9; the second
        // empties it, leaving the board solved.
        assertEquals(25, piece.tick(1, g, 0));
        assertEquals(21, Board.pieces[1].state);
        assertEquals(9, Board.pieces[1].power);
        Board.pieces[1].tick(1, g, 0);
        assertEquals(0, Board.pieces[1].state);
        assertTrue(Board.isSolved());
    }

    @Test
    public void eachHitTakesOneFromTheBrickAndScoresByWhatWasLeftAndAShotClearsIt() {
        new Board(new int[] {4}, 8, 0);
        // Kind 4 takes four hits, state 4, 3, 2, 1 down to 0, each scoring by the state before it:
        // 35, 30, 25, then 10.
        int[] points = {35, 30, 25, 10};
        for (int hit = 0; hit < 4; hit++) {
            assertEquals(4 - hit, Board.pieces[0].state);
            assertEquals(points[hit], Board.pieces[0].tick(0, g, 0));
        }
        assertEquals(0, Board.pieces[0].state);
        new Board(new int[] {13}, 8, 0);
        // With 1 as the last argument a hit clears the brick at once, for 20.
        assertEquals(20, Board.pieces[0].tick(0, g, 1));
        assertEquals(0, Board.pieces[0].state);
    }

    @Test
    public void theBallHoldsTheBrickItHitsThenLetsGoScoresAndKnocksOutItsGift() {
        Board board = new Board(new int[] {12}, 8, 0);
        Unit brick = Board.pieces[0];
        // The ball starts inside the brick moving 3, -3; the first call returns -1000, raises
        // speed from 100 to 110 and marks both active, and the held ball's next call returns 0.
        Ball ball = new Ball(brick.x + 2, brick.y + 2, 3, -3);
        assertEquals(-1000, board.moveAndCollide(ball, g, 1));
        assertEquals(110, Config.ballSpeed);
        assertTrue(brick.active && ball.active);
        assertEquals(0, board.moveAndCollide(ball, g, 1));
        Config.ballSpeed = 120;
        // At speed 120 the third call frees the ball, scores 25, drops speed to 100, leaves the
        // brick at state 1 and starts its kind-12 gift falling.
        assertEquals(25, board.moveAndCollide(ball, g, 1));
        assertEquals(100, Config.ballSpeed);
        assertFalse(ball.active);
        assertEquals(1, Board.pieces[0].state);
        assertTrue(Board.bulletActive);
        assertEquals(12, board.bullet.state);

        Config.ballSpeed = 200;
        // At speed 200 with argument 2, the free ball misses first; with dx reversed it is caught
        // again, speed rises by one to 201 and the brick's side becomes 2.
        assertEquals(0, board.moveAndCollide(ball, g, 2));
        ball.bounceHorizontal();
        assertEquals(-1000, board.moveAndCollide(ball, g, 2));
        assertEquals(201, Config.ballSpeed);
        assertEquals(2, Board.pieces[0].side);
    }

    @Test
    public void aGiftCountsOnlyWhenItFallsOnThePaddle() {
        Unit paddle = new Unit((Board) null, 72, 192, -1, 2);
        Unit gift = new Unit((Board) null, 20, 180, -1, 9);
        Board.bulletActive = true;
        // At x 20 the gift misses the paddle at 72 and keeps falling; at x 80 it returns its kind
        // 9, empties itself and clears bulletActive.
        assertEquals(-1, gift.attack(paddle));
        assertTrue(Board.bulletActive);
        gift.x = 80;
        assertEquals(9, gift.attack(paddle));
        assertEquals(0, gift.state);
        assertFalse(Board.bulletActive);
    }

    @Test
    public void spritesMeetWhenTheyOverlapOrTouch() {
        Sprite a = sprite(0, 0, 10, 10);
        // Touching edges count: a 10-wide box at 0 meets one at 10 but not at 11, and containment
        // and crossing meet either way round.
        assertTrue(a.intersects(sprite(5, 5, 10, 10)));
        assertTrue(a.intersects(sprite(10, 0, 10, 10)));
        assertFalse(a.intersects(sprite(11, 0, 10, 10)));
        assertTrue(sprite(0, 0, 40, 40).intersects(sprite(10, 10, 5, 5)));
        assertTrue(sprite(10, 10, 5, 5).intersects(sprite(0, 0, 40, 40)));
        assertTrue(sprite(0, 10, 40, 5).intersects(sprite(10, 0, 5, 40)));
    }

    @Test
    public void anAnimatedSpriteDrawsAFrameOfItsSecondRowAndKeepsTheCallersClip() {
        // An 8 by 8 red sheet with a green lower-left quarter, cut into 4 by 4 frames, two to a
        // row; frame 2 is the first of the second row, so drawn at (4,4) it turns screen pixel
        // (5,5) green.
        Image sheet = Image.createImage(8, 8);
        Graphics s = sheet.getGraphics();
        s.setColor(0xFF0000);
        s.fillRect(0, 0, 8, 8);
        s.setColor(0x00FF00);
        s.fillRect(0, 4, 4, 4);
        AnimatedSprite sprite = new AnimatedSprite(sheet, 4, 4);
        Image screen = Image.createImage(20, 20);
        Graphics onScreen = screen.getGraphics();
        onScreen.setClip(2, 2, 10, 10);
        sprite.frame = 2;
        sprite.setPosition(4, 4);
        sprite.paint(onScreen);
        int[] pixel = new int[1];
        screen.getRGB(pixel, 0, 1, 5, 5, 1, 1);
        assertEquals(0x00FF00, pixel[0] & 0xFFFFFF);
        assertArrayEquals(new int[] {2, 2, 10, 10}, new int[] {onScreen.getClipX(), onScreen.getClipY(), onScreen.getClipWidth(), onScreen.getClipHeight()});
    }

    @Test
    public void inFastModeThePartOfThePaddleHitSetsTheBallsNewSpeed() {
        Unit paddle = paddle();
        // Rows are ball x, then dx and dy after hitting a 32-wide paddle at 72 on its left, middle
        // and right part; each hard speed is one more than the normal one.
        int[][] normal = {{72, -4, -2}, {85, -3, -3}, {99, 4, -2}};
        int[][] hard = {{72, -5, -3}, {85, -4, -4}, {99, 5, -3}};
        Config.fastBall = true;
        try {
            Config.hardMode = false;
            bounces(paddle, normal);
            Config.hardMode = true;
            bounces(paddle, hard);
        } finally {
            Config.fastBall = false;
            Config.hardMode = false;
        }
    }

    @Test
    public void outOfFastModeTheBallLeavesByTheSideItHitAndTurnsAfterSixHits() {
        Unit paddle = paddle();
        Ball ball = new Ball(99, 202, -3, -3);
        // Out of fast mode a ball at 99 moving -3, -3 leaves with both signs flipped, 3 and 3.
        ball.bounceOff(paddle);
        assertEquals(3, ball.dx);
        assertEquals(3, ball.dy);
        ball = new Ball(72, 186, 3, 3);
        // At hitCount 6 the bounce resets the count; dx stays 3 here and on the next bounce off a
        // kind-0 unit.
        Config.hitCount = 6;
        ball.bounceOff(paddle);
        assertEquals(3, ball.dx);
        assertEquals(-3, ball.dy);
        assertEquals(0, Config.hitCount);
        ball.bounceOff(new Unit((Board) null, 72, 192, -1, 0));
        assertEquals(3, ball.dx);
    }

    @Test
    public void theNextLevelIsOneNotPlayedYetFromTheMissionInProgress() throws Exception {
        // With 0, 1, 3 and 4 done the only open level of 0 to 4 is 2, at a 27 ms interval; with
        // all five done the pick comes from 5 to 9; with all of 0 to 14 but 13 done it is 13, at
        // 23.
        phone.game.completedLevels = levels(new int[] {0, 1, 3, 4});
        pickNextLevel();
        assertEquals(2, Config.currentLevelIndex);
        assertEquals(27, Config.frameIntervalMillis);
        phone.game.completedLevels = levels(new int[] {0, 1, 2, 3, 4});
        pickNextLevel();
        assertTrue(Config.currentLevelIndex >= 5 && Config.currentLevelIndex < 10);
        phone.game.completedLevels = levels(new int[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 14});
        pickNextLevel();
        assertEquals(13, Config.currentLevelIndex);
        assertEquals(23, Config.frameIntervalMillis);
    }

    @Test
    public void aNewHighScoreTakesItsPlaceAndPushesTheLowerOnesDown() throws Exception {
        // A score of 300 equal to the third entry goes in at slot 3, counted from 1, pushing 300
        // and 200 down and dropping 100; its name starts empty.
        int[] table = {500, 400, 300, 200, 100};
        for (int i = 0; i < 5; i++) {
            phone.set("highScore" + (i + 1), new Integer(table[i]));
        }
        phone.set("score", new Integer(300));
        phone.call("insertHighScore", new Class[0], new Object[0]);
        assertEquals(3, phone.get("highScoreSlot"));
        int[] expected = {500, 400, 300, 300, 200};
        for (int i = 0; i < 5; i++) {
            assertEquals(expected[i], phone.get("highScore" + (i + 1)));
        }
        assertEquals("", phone.game.highScoreNames[2]);
    }

    @Test
    public void aWrongPublisherKeyIsRefused() throws Exception {
        // A null key, a 10-character key and a 16-character key are each refused; keyVerifyResult
        // starts at -1 each time so the 0 afterwards comes from the call.
        String[][] keys = {{"5555", null, "0123456789ABCDEF"}, {"5555", "0123456789", "0123456789ABCDEF"},
            {"5555", "0123456789ABCDEF", "0123456789ABCDEF"}};
        for (int i = 0; i < keys.length; i++) {
            Phone.field(Config.class, "keyVerifyResult").set(null, new Integer(-1));
            phone.call("verifyKey", new Class[] {String.class, String.class, String.class}, keys[i]);
            assertEquals(0, Phone.field(Config.class, "keyVerifyResult").getInt(null));
        }
    }

    /** The paddle as initSprites sets it up, over a board for the ball to clear its pieces' marks on. */
    private static Unit paddle() {
        new Board(new int[] {0}, 8, 0);
        Unit paddle = new Unit((Board) null, 72, 192, -1, 2);
        paddle.width = 32;
        paddle.height = 16;
        return paddle;
    }

    private static void bounces(Unit paddle, int[][] parts) {
        for (int i = 0; i < parts.length; i++) {
            // Each ball starts at y 186 moving 3, 3, so only x decides the part of the paddle it
            // meets.
            Ball ball = new Ball(parts[i][0], 186, 3, 3);
            ball.bounceOff(paddle);
            assertEquals("dx at x=" + parts[i][0], parts[i][1], ball.dx);
            assertEquals("dy at x=" + parts[i][0], parts[i][2], ball.dy);
        }
    }

    private static Sprite sprite(int x, int y, int width, int height) {
        Sprite sprite = new Sprite();
        sprite.setPosition(x, y);
        sprite.width = width;
        sprite.height = height;
        return sprite;
    }

    private static Vector levels(int[] done) {
        Vector levels = new Vector();
        for (int i = 0; i < done.length; i++) {
            levels.addElement(new Integer(done[i]));
        }
        return levels;
    }

    private static void pickNextLevel() throws Exception {
        phone.call("pickNextLevel", new Class[0], new Object[0]);
    }
}
