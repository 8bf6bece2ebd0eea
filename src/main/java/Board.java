/*
 * Builds and runs a grid of Unit pieces: the constructor lays them out row by row from a layout
 * array and seeds level-specific power values, which moving pieces use as headings. moveAndCollide
 * tests the ball against every piece and, depending on the turn and on Config.ballSpeed (used as a
 * mode code), bounces the ball, scores a hit, attaches the piece with a -1000 signal, or ends with
 * 0. updatePieces rolls attack flags, draws pieces and steps route-following pieces one pixel per
 * call, and drawBullet drops a projectile spawned on some hits. The grid and bulletActive are
 * static and shared by every method, so a Board must be constructed before place or isSolved is
 * called.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class Board
{
	/**
	 * Static, so each new Board replaces the grid that the static place and isSolved methods work
	 * on.
	 */
	public static Unit pieces[];
	public Unit bullet;
	private Unit bulletDraw;
	public static Random random;
	public static final int startX;
	public static final int startY;
	/**
	 * Static flag that allows only one falling bullet at a time; moveAndCollide sets it and
	 * drawBullet clears it.
	 */
	public static boolean bulletActive;
	private int levelId;
	/**
	 * Per-piece counter set to 2 on a hit and decremented on each later scan in which that piece
	 * is not overlapped.
	 */
	private int hitTimers[];
	private int xPositions[];
	private int yPositions[];
	/**
	 * Pixels the bullet falls per drawBullet call; it grows as the bullet falls and is capped at
	 * 7.
	 */
	public int dropOffset;
	/**
	 * Y where the current bullet spawned; drawBullet measures fall distance from it to decide when
	 * dropOffset grows.
	 */
	public int bulletStartY;
	
	static 
	{
		// Centers a row of 8 pieces, each paddleWidth wide with 7 gaps of 2 pixels (the 7 + 7),
		// then shifts one pixel left. With a screen 176 wide and pieces 18 wide: (176 - 158) / 2 -
		// 1 = 8.
		startX = (Config.screenWidth - (8 * Unit.paddleWidth + 7 + 7)) / 2 - 1;
		startY = 45;
		bulletActive = false;
	}

	public Board(int layout[], int cols, int levelId)
	{
		int rowOffset[] = { 0, -1, 0, 1, -1, 0, 1, 0 };
		int tierOffset[] = { 0, 0, 0, -1, 1, 0, 0, 1, 0, 1, -1, 0, -1, 0, 0, -1, 0, -1 };
		dropOffset = 0;
		bulletStartY = 0;
		int unitX = startX;
		// Starts one row above startY because the first loop pass (i = 0) always adds a row step,
		// putting row 0 exactly at startY.
		int unitY = startY - (Unit.STEP_Y + 2);
		this.levelId = levelId;
		pieces = new Unit[layout.length];
		hitTimers = new int[pieces.length];
		xPositions = new int[pieces.length];
		yPositions = new int[pieces.length];
		for(int i = 0; i < pieces.length; i++)
		{
			// Every cols pieces a new row begins at startX. With cols 8, piece 8 lands at startX
			// and startY + STEP_Y + 2.
			if(i % cols == 0)
			{
				unitX = startX;
				unitY += Unit.STEP_Y + 2;
			}
			pieces[i] = new Unit(this, unitX, unitY, i, layout[i]);
			// Home coordinates are kept separately because route-following pieces change their own
			// x and y; updatePieces uses these stored grid positions as turning points.
			xPositions[i] = unitX;
			yPositions[i] = unitY;
			unitX += Unit.paddleWidth + 2;
			// For the listed levels, power is set per index to a heading (3, 6, 9 or 12), whatever
			// the piece's layout type; indices not listed keep whatever the Unit constructor gave
			// them.
			if(levelId == 12)
				if(i == 0 || i == 1 || i == 2 || i == 3 || i == 4 || i == 5 || i == 6)
					pieces[i].power = 3;
				else if(i == 7 || i == 15 || i == 23 || i == 31)
					pieces[i].power = 6;
				else if(i == 8 || i == 16 || i == 24 || i == 32)
					pieces[i].power = 12;
				else if(i == 9 || i == 17)
					pieces[i].power = 6;
				else if(i == 10 || i == 11 || i == 12 || i == 13 || i == 14)
					pieces[i].power = 9;
				else if(i == 18)
					pieces[i].power = 3;
				else if(i == 22 || i == 30)
					pieces[i].power = 12;
				else if(i == 25 || i == 26 || i == 27 || i == 28 || i == 29)
					pieces[i].power = 3;
				else if(i == 33 || i == 34 || i == 35 || i == 36 || i == 37 || i == 38 || i == 39)
					pieces[i].power = 9;
			// Level 4 sets only six headings; updatePieces moves its routed pieces along one
			// horizontal and one vertical lane.
			if(levelId == 4)
			{
				if(i == 0)
					pieces[i].power = 6;
				else if(i == 1)
					pieces[i].power = 3;
				else if(i == 14)
					pieces[i].power = 9;
				else if(i == 25)
					pieces[i].power = 3;
				else if(i == 38)
					pieces[i].power = 9;
				else if(i == 39)
					pieces[i].power = 12;
			}
			if(levelId == 5)
			{
				if(i == 3 || i == 7)
					pieces[i].power = 6;
				else if(i == 32 || i == 36)
					pieces[i].power = 12;
			}
			// Level 13 groups indices in sixes, one group per heading.
			if(levelId == 13)
				if(i == 0 || i == 1 || i == 2 || i == 29 || i == 30 || i == 31)
					pieces[i].power = 3;
				else if(i == 3 || i == 4 || i == 11 || i == 12 || i == 19 || i == 20)
					pieces[i].power = 6;
				else if(i == 5 || i == 6 || i == 7 || i == 25 || i == 26 || i == 27)
					pieces[i].power = 9;
				else if(i == 8 || i == 15 || i == 16 || i == 18 || i == 23 || i == 24)
					pieces[i].power = 12;
			if(levelId == 1)
				if(i == 0 || i == 20)
					pieces[i].power = 3;
				else if(i == 11 || i == 31)
					pieces[i].power = 9;
			if(levelId == 14)
				if(i == 2 || i == 18)
					pieces[i].power = 3;
				else if(i == 13 || i == 29)
					pieces[i].power = 9;
			if(levelId == 8)
				if(i == 11)
					pieces[i].power = 9;
				else if(i == 12)
					pieces[i].power = 3;
			if(levelId == 10)
				if(i == 0)
					pieces[i].power = 3;
				else if(i == 7)
					pieces[i].power = 9;
				else if(i == 24)
					pieces[i].power = 12;
				else if(i == 31)
					pieces[i].power = 6;
		}

	}

	/**
	 * Replaces the piece in a slot with a copy of the given unit, copies power explicitly after
	 * construction, and draws the new piece at once.
	 */
	public static void place(int index, Unit unit, Graphics graphics)
	{
		pieces[index] = new Unit(unit);
		pieces[index].power = unit.power;
		pieces[index].draw(graphics);
	}

	/**
	 * Returns the hit piece's tick result, 0 when the scan is cut short, or -1000 when a piece is
	 * attached to the ball. At most one piece is handled per call, because every handled hit
	 * returns or breaks out of the loop.
	 */
	public final int moveAndCollide(Ball ball, Graphics graphics, int turn)
	{
		int score = 0;
		for(int i = 0; i < pieces.length; i++)
		{
			Unit piece = pieces[i];
			int ballRight = ball.x + ball.width;
			int ballBottom = ball.y + ball.height;
			int pieceRight = piece.x + piece.width;
			int pieceBottom = piece.y + piece.height;
			// True when any of the ball's four corners lies inside the piece rectangle, edges
			// included. A ball at (14,10) sized 4x4 against a piece spanning x 12..30 and y 8..14
			// collides through its top-left corner.
			boolean collides = ball.x >= piece.x && ball.x <= pieceRight && ball.y >= piece.y && ball.y <= pieceBottom || ballRight >= piece.x && ballRight <= pieceRight && ball.y >= piece.y && ball.y <= pieceBottom || ball.x >= piece.x && ball.x <= pieceRight && ballBottom >= piece.y && ballBottom <= pieceBottom || ballRight >= piece.x && ballRight <= pieceRight && ballBottom >= piece.y && ballBottom <= pieceBottom;
			// A piece already flagged justHit is treated as not overlapped; only the bounce path
			// below sets this flag.
			if(piece.justHit)
				collides = false;
			// An active piece owned by the other side ends the whole scan with 0 before its
			// overlap is checked: turn 1 stops at a side-2 piece and turn 2 at a side-1 piece.
			if(piece.active)
				if(turn == 1 && piece.side == 2)
					return 0;
				else
					if(turn == 2 && piece.side == 1)
						return 0;
			if(!collides)
			{
				// Counts the hit timer down toward zero on scans where this piece is not
				// overlapped.
				if(hitTimers[i] > 0)
					hitTimers[i]--;
				continue;
			}
			if(piece.state != 0)
			{
				// On turns 3 and 4, an overlapped piece with nonzero state ends the scan: if
				// inactive it is ticked in mode 1 and the ball is moved by (-5, -5); if active, 0
				// is returned with no bounce.
				if(turn == 3)
				{
					if(!piece.active)
					{
						score += piece.tick(i, graphics, 1);
						ball.move(-5, -5);
						return score;
					} else
					{
						return 0;
					}
				}
				if(turn == 4)
					if(!piece.active)
					{
						score += piece.tick(i, graphics, 1);
						ball.move(-5, -5);
						return score;
					} else
					{
						return 0;
					}
			}
			// Config.ballSpeed selects the current mode. The cases either return, or change the
			// mode and break, which falls through to the bounce below. Unlisted values bounce
			// directly.
			switch(Config.ballSpeed)
			{
			default:
				break;

			case 110:
				return 0;

			// Mode 120 resets to 100, clears both active flags, and still bounces.
			case 120:
				Config.ballSpeed = 100;
				piece.active = false;
				ball.active = false;
				break;

			case 211:
				return 0;

			case 212:
				if(turn == 2)
				{
					Config.ballSpeed = 210;
					piece.active = false;
					ball.active = false;
					break;
				} else
				{
					return 0;
				}

			case 220:
				if(turn == 1)
				{
					Config.ballSpeed = 200;
					piece.active = false;
					ball.active = false;
				}
				if(turn == 2 && piece.state != 0)
				{
					if(piece.active)
					{
						ball.active = false;
						return 0;
					}
					ball.active = true;
					Config.ballSpeed = 221;
					if(piece.state != 5)
						Config.bonusTimer = 0;
					// State 5 pieces chain the bonus: each consecutive state-5 capture adds 1 to
					// bonusCount, while any other state resets both the count and the timer.
					Config.bonusCount = piece.state != 5 ? 0 : Config.bonusCount + 1;
					piece.active = true;
					piece.side = 2;
					piece.attacking = false;
					// -1000 tells the caller that a piece was attached rather than scored.
					return -1000;
				}
				break;

			case 221:
				if(turn == 1)
				{
					Config.ballSpeed = 201;
					piece.active = false;
					ball.active = false;
					break;
				} else
				{
					return 0;
				}

			case 222:
				if(turn == 1)
				{
					Config.ballSpeed = 202;
					piece.active = false;
					ball.active = false;
				}
				if(turn == 2)
				{
					Config.ballSpeed = 220;
					piece.active = false;
					ball.active = false;
				}
				break;

			// Mode 100 attaches any nonzero-state piece to side 1 and moves to mode 110. State-0
			// pieces return 0 without a bounce.
			case 100:
				if(piece.state != 0)
				{
					ball.active = true;
					Config.ballSpeed = 110;
					if(piece.state != 5)
						Config.bonusTimer = 0;
					Config.bonusCount = piece.state != 5 ? 0 : Config.bonusCount + 1;
					piece.active = true;
					piece.side = 1;
					piece.attacking = false;
					return -1000;
				}
				return 0;

			// In mode 200 the side that attaches the piece follows the turn: turn 1 gives side 1
			// and mode 210, turn 2 gives side 2 and mode 201. A state-0 piece bounces only on turn
			// 1.
			case 200:
				if(piece.state != 0)
				{
					if(piece.active)
					{
						ball.active = false;
						return 0;
					}
					ball.active = true;
					if(turn == 1)
					{
						Config.ballSpeed = 210;
						piece.side = 1;
					}
					if(turn == 2)
					{
						Config.ballSpeed = 201;
						piece.side = 2;
					}
					if(piece.state != 5)
						Config.bonusTimer = 0;
					Config.bonusCount = piece.state != 5 ? 0 : Config.bonusCount + 1;
					piece.active = true;
					piece.attacking = false;
					return -1000;
				}
				if(turn != 1)
					return 0;
				break;

			// Mode 202 lets turn 1 attach a piece, moving to mode 212. Turn 2 falls back to mode
			// 200 and bounces.
			case 202:
				if(turn == 1 && piece.state != 0)
				{
					if(piece.active)
					{
						ball.active = false;
						return 0;
					}
					ball.active = true;
					Config.ballSpeed = 212;
					if(piece.state != 5)
						Config.bonusTimer = 0;
					Config.bonusCount = piece.state != 5 ? 0 : Config.bonusCount + 1;
					piece.active = true;
					piece.side = 1;
					piece.attacking = false;
					return -1000;
				}
				if(turn == 2)
				{
					Config.ballSpeed = 200;
					piece.active = false;
					ball.active = false;
				}
				break;

			// Mode 210 reacts only on turn 2. A state-0 piece breaks out and bounces.
			case 210:
				if(turn == 2)
				{
					if(piece.state != 0)
					{
						if(piece.active)
						{
							ball.active = false;
							return 0;
						}
						ball.active = true;
						Config.ballSpeed = 211;
						if(piece.state != 5)
							Config.bonusTimer = 0;
						Config.bonusCount = piece.state != 5 ? 0 : Config.bonusCount + 1;
						piece.active = true;
						piece.side = 2;
						piece.attacking = false;
						return -1000;
					}
				} else
				{
					return 0;
				}
				break;
					
			// Last case, so a state-0 piece on turn 1 leaves the switch and bounces.
			case 201:
				if(turn == 1)
				{
					if(piece.state != 0)
					{
						if(piece.active)
						{
							ball.active = false;
							return 0;
						}
						ball.active = true;
						Config.ballSpeed = 211;
						if(piece.state != 5)
							Config.bonusTimer = 0;
						Config.bonusCount = piece.state != 5 ? 0 : Config.bonusCount + 1;
						piece.active = true;
						piece.side = 1;
						piece.attacking = false;
						return -1000;
					}
				} else
				{
					return 0;
				}
					
			}
			// Reached only when the switch does not return, so the bounce, bullet spawn and
			// scoring happen at most once per call.
			ball.bounceOff(piece);
			piece.justHit = true;
			// Pieces with state 6 or higher, except routed types 18 and 21, drop a bullet from
			// their own position. No bullet spawns while one is already falling or in demo mode.
			if((!bulletActive && piece.state >= 6 && piece.state != 18 && piece.state != 21) && !Config.demoMode)
			{
				bulletActive = true;
				// The bullet has no owning board and index -1; its y of 143 is overwritten on the
				// next lines with the piece's y.
				bullet = new Unit(null, piece.x, 143, -1, piece.state);
				bullet.x = piece.x;
				bullet.y = piece.y;
				bulletStartY = piece.y;
				dropOffset = 0;
			}
			// Assigned, not added: score holds only this piece's tick result.
			score = piece.tick(i, graphics, 0);
			hitTimers[i] = 2;
			break;
		}

		return score;
	}

	/**
	 * False while any piece still has one of the listed states. States outside the list, such as
	 * 0, 5 and 6, do not block completion, and an empty grid counts as solved.
	 */
	public static boolean isSolved()
	{
		for(int i = 0; i < pieces.length; i++)
			if(pieces[i].state == 1 || pieces[i].state == 2 || pieces[i].state == 3 || pieces[i].state == 4 || pieces[i].state == 11 || pieces[i].state == 13 || pieces[i].state == 7 || pieces[i].state == 9 || pieces[i].state == 12 || pieces[i].state == 8 || pieces[i].state == 14 || pieces[i].state == 16 || pieces[i].state == 17 || pieces[i].state == 18 || pieces[i].state == 21)
				return false;

		return true;
	}

	public final void updatePieces(Graphics graphics)
	{
		int roll;
		for(int i = 0; i < pieces.length; i++)
		{
			// A piece gets an attack roll only on the tick equal to its x + y, which spreads rolls
			// across pieces.
			if(Config.animTick == pieces[i].x + pieces[i].y && !pieces[i].attacking)
			{
				random = new Random();
				// The roll is the absolute remainder modulo x*y, so attacking is chosen when it
				// falls in the lower half. For x=20 and y=50, rolls run 0..999 and attack below
				// 500.
				roll = random.nextInt() % (pieces[i].x * pieces[i].y);
				if(roll < 0)
					roll *= -1;
				if(roll < (pieces[i].x * pieces[i].y) / 2)
				{
					if(pieces[i].state != 18 && pieces[i].state != 21)
						pieces[i].attacking = true;
					// Pieces whose x + y reaches 260 never stay attacking.
					if(pieces[i].x + pieces[i].y >= 260)
						pieces[i].attacking = false;
				}
			}
			pieces[i].draw(graphics);
			// Pieces of type 18 and 21 follow a route; power holds the heading (3 right, 6 down, 9 left, 12 up)
			if((pieces[i].state == 18 || pieces[i].state == 21) && !pieces[i].active && Config.screenState == 1)
				switch(pieces[i].power)
				{
				// Rightward step: the piece moves one pixel until it reaches a level-specific home
				// x, then switches heading. Levels 4 and 5 turn left at piece 6's x.
				case 3:
					if(levelId == 12)
					{
						if(pieces[i].y == yPositions[0])
						{
							if(pieces[i].x < xPositions[7])
								pieces[i].x++;
							else
								pieces[i].power = 6;
						} else
						if(i == 18)
						{
							if(pieces[i].x < xPositions[5])
								pieces[i].x++;
							else
								pieces[i].power = 9;
						} else
						if(pieces[i].x < xPositions[6])
							pieces[i].x++;
						else
							pieces[i].power = 12;
					}
					if(levelId == 4 || levelId == 5)
						if(pieces[i].x < xPositions[6])
							pieces[i].x++;
						else
							pieces[i].power = 9;
					if(levelId == 13)
						if(pieces[i].y == yPositions[0])
						{
							if(pieces[i].x < xPositions[3])
								pieces[i].x++;
							else
								pieces[i].power = 6;
						} else
						if(pieces[i].x < xPositions[7])
							pieces[i].x++;
						else
							pieces[i].power = 12;
					if(levelId == 1)
						if(pieces[i].y == yPositions[0] || pieces[i].y == yPositions[8])
						{
							if(pieces[i].x < xPositions[3])
								pieces[i].x++;
							else
								pieces[i].power = 9;
						} else
						if(pieces[i].x < xPositions[7])
							pieces[i].x++;
						else
							pieces[i].power = 9;
					if(levelId == 14)
						if(pieces[i].x < xPositions[5])
							pieces[i].x++;
						else
							pieces[i].power = 9;
					if(levelId == 8)
						if(pieces[i].y == yPositions[8])
						{
							if(pieces[i].x < xPositions[5])
								pieces[i].x++;
							else
								pieces[i].power = 6;
						} else
						if(pieces[i].y == yPositions[16])
						{
							if(pieces[i].x < xPositions[6])
								pieces[i].x++;
							else
								pieces[i].power = 6;
						} else
						if(pieces[i].x < xPositions[3])
							pieces[i].x++;
						else
							pieces[i].power = 12;
					// Level 10 uses two horizontal lanes split at piece 4's x: left of it, pieces
					// run up to piece 3's x; otherwise, up to piece 7's x.
					if(levelId == 10)
						if(pieces[i].x < xPositions[4])
						{
							if(pieces[i].x < xPositions[3])
								pieces[i].x++;
							else
								pieces[i].power = 9;
						} else
						if(pieces[i].x < xPositions[7])
							pieces[i].x++;
						else
							pieces[i].power = 9;
					break;

				// Leftward step, mirroring case 3. Levels 4 and 5 turn right at piece 1's x, so
				// those pieces shuttle between columns 1 and 6.
				case 9:
					if(levelId == 12)
					{
						if(pieces[i].y == yPositions[32])
						{
							if(pieces[i].x > xPositions[0])
								pieces[i].x--;
							else
								pieces[i].power = 12;
						} else
						if(i == 18)
						{
							if(pieces[i].x > xPositions[18])
								pieces[i].x--;
							else
								pieces[i].power = 3;
						} else
						if(pieces[i].x > xPositions[1])
							pieces[i].x--;
						else
							pieces[i].power = 6;
					}
					if(levelId == 4 || levelId == 5)
						if(pieces[i].x > xPositions[1])
							pieces[i].x--;
						else
							pieces[i].power = 3;
					if(levelId == 13)
						if(pieces[i].y == yPositions[24])
						{
							if(pieces[i].x > xPositions[0])
								pieces[i].x--;
							else
								pieces[i].power = 12;
						} else
						if(pieces[i].x > xPositions[4])
							pieces[i].x--;
						else
							pieces[i].power = 6;
					if(levelId == 1)
						if(pieces[i].y == yPositions[0] || pieces[i].y == yPositions[8])
						{
							if(pieces[i].x > xPositions[0])
								pieces[i].x--;
							else
								pieces[i].power = 3;
						} else
						if(pieces[i].x > xPositions[4])
							pieces[i].x--;
						else
							pieces[i].power = 3;
					if(levelId == 14)
						if(pieces[i].x > xPositions[2])
							pieces[i].x--;
						else
							pieces[i].power = 3;
					if(levelId == 8)
						if(pieces[i].y == yPositions[8])
						{
							if(pieces[i].x > xPositions[2])
								pieces[i].x--;
							else
								pieces[i].power = 6;
						} else
						if(pieces[i].y == yPositions[16])
						{
							if(pieces[i].x > xPositions[1])
								pieces[i].x--;
							else
								pieces[i].power = 6;
						} else
						if(pieces[i].x > xPositions[4])
							pieces[i].x--;
						else
							pieces[i].power = 12;
					if(levelId == 10)
						if(pieces[i].x < xPositions[4])
						{
							if(pieces[i].x > xPositions[0])
								pieces[i].x--;
							else
								pieces[i].power = 3;
						} else
						if(pieces[i].x > xPositions[4])
							pieces[i].x--;
						else
							pieces[i].power = 3;
					break;

				// Upward step. Levels 1 and 14 have no branch here or in case 6, so a piece given
				// heading 12 or 6 on those levels stays still.
				case 12:
					if(levelId == 12)
					{
						if(pieces[i].x == xPositions[0])
						{
							if(pieces[i].y > yPositions[0])
								pieces[i].y--;
							else
								pieces[i].power = 3;
						} else
						if(pieces[i].y > yPositions[8])
							pieces[i].y--;
						else
							pieces[i].power = 9;
					}
					if(levelId == 4 || levelId == 5)
						if(pieces[i].y > yPositions[0])
							pieces[i].y--;
						else
							pieces[i].power = 6;
					if(levelId == 13)
						if(pieces[i].x == xPositions[0])
						{
							if(pieces[i].y > yPositions[0])
								pieces[i].y--;
							else
								pieces[i].power = 3;
						} else
						if(pieces[i].y > yPositions[0])
							pieces[i].y--;
						else
							pieces[i].power = 9;
					if(levelId == 8)
						if(pieces[i].x == xPositions[3])
						{
							if(pieces[i].y > yPositions[8])
								pieces[i].y--;
							else
								pieces[i].power = 9;
						} else
						if(pieces[i].y > yPositions[8])
							pieces[i].y--;
						else
							pieces[i].power = 3;
					if(levelId == 10)
						if(pieces[i].x == xPositions[0])
						{
							if(pieces[i].y > yPositions[8])
								pieces[i].y--;
							else
								pieces[i].power = 6;
						} else
						if(pieces[i].y > yPositions[8])
							pieces[i].y--;
						else
							pieces[i].power = 6;
					break;

				// Downward step. On level 8 the stopping row and the next heading depend on which
				// home column the piece is in.
				case 6:
					if(levelId == 12)
					{
						if(pieces[i].x == xPositions[7])
						{
							if(pieces[i].y < yPositions[32])
								pieces[i].y++;
							else
								pieces[i].power = 9;
						} else
						if(pieces[i].y < yPositions[24])
							pieces[i].y++;
						else
							pieces[i].power = 3;
					}
					if(levelId == 4 || levelId == 5)
						if(pieces[i].y < yPositions[32])
							pieces[i].y++;
						else
							pieces[i].power = 12;
					if(levelId == 13)
						if(pieces[i].x == xPositions[3])
						{
							if(pieces[i].y < yPositions[24])
								pieces[i].y++;
							else
								pieces[i].power = 9;
						} else
						if(pieces[i].y < yPositions[24])
							pieces[i].y++;
						else
							pieces[i].power = 3;
					if(levelId == 8)
						if(pieces[i].x == xPositions[2])
						{
							if(pieces[i].y < yPositions[16])
								pieces[i].y++;
							else
								pieces[i].power = 9;
						} else
						if(pieces[i].x == xPositions[1])
						{
							if(pieces[i].y < yPositions[24])
								pieces[i].y++;
							else
								pieces[i].power = 3;
						} else
						if(pieces[i].x == xPositions[5])
						{
							if(pieces[i].y < yPositions[16])
								pieces[i].y++;
							else
								pieces[i].power = 3;
						} else
						if(pieces[i].y < yPositions[24])
							pieces[i].y++;
						else
							pieces[i].power = 9;
					if(levelId == 10)
						if(pieces[i].x == xPositions[0])
						{
							if(pieces[i].y < yPositions[24])
								pieces[i].y++;
							else
								pieces[i].power = 12;
						} else
						if(pieces[i].y < yPositions[24])
							pieces[i].y++;
						else
							pieces[i].power = 12;
					break;
				}
		}

	}

	public final void drawBullet(Graphics graphics)
	{
		// While the bullet is at or above the paddle's y, it falls by dropOffset. dropOffset grows
		// each time the fall distance is a multiple of 5: distance 0 gives 1, and the bullet then
		// steps 1 pixel at a time to distance 5, where dropOffset becomes 2.
		if(bulletActive)
			if(bullet.y <= Config.paddle.y)
			{
				bulletDraw = new Unit(bullet);
				if((bullet.y - bulletStartY) % 5 == 0)
					dropOffset++;
				if(dropOffset >= 7)
					dropOffset = 7;
				bullet.setPosition(bullet.x, bullet.y + dropOffset);
				bulletDraw.reset();
				bullet.drawSkill(graphics);
			} else
			{
				// Once past the paddle, the bullet moves 2 more pixels, is drawn a last time and
				// reset, and bulletActive is cleared so a new bullet can spawn.
				bulletDraw = new Unit(bullet);
				bullet.setPosition(bullet.x, bullet.y + 2);
				bulletDraw.reset();
				bullet.drawSkill(graphics);
				bullet.reset();
				bulletActive = false;
			}
	}

}
