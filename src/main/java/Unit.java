/*
 * Models one board cell whose integer state decides how a hit is scored, what replaces the cell,
 * and which frame of the shared sprites is painted for it. tick resolves a hit: it clears the
 * cell, or builds a Unit one tier lower at the same spot and hands it to Board.place, and returns
 * points. draw reads the unit's own flags plus global timers and flags in Config to choose a
 * frame, then paints. For kind -1 it delegates to drawEffects, which paints paddle and overlay
 * animations. drawSkill paints pickup frames and attack tests overlap with another unit. All
 * instances share the static sprites, so each paint sets frame and position just before painting,
 * and the sprites must be assigned before any draw.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class Unit extends Sprite {
    /**
     * Integer division, so the size follows the screen: a 176-pixel-wide screen gives 176 / 11 =
     * 16 pixels.
     */
    public static final int paddleWidth = Config.screenWidth / 11;
    /**
     * Truncates too: with 176 pixels, 176 / 30 gives 5 pixels.
     */
    public static final int paddleSpeed = Config.screenWidth / 30;
    /**
     * Same divisor as paddleWidth, so a non-empty unit's box is square: 16 by 16 on a 176-pixel
     * screen.
     */
    public static final int STEP_Y = Config.screenWidth / 11;
    private Board stage;
    /**
     * 0 marks an empty cell. tick and draw handle 18 (and, in draw, 5) first, then use state % 5
     * as the tier. drawSkill reads 7 to 9, 11 to 14, 16 and 17 as pickup states.
     */
    public int state;
    /**
     * tick passes its index argument as the kind of each replacement it builds. draw treats kind
     * -1 as the paddle-and-effects unit.
     */
    private int kind;
    /**
     * Chooses which ball timer drives an active unit's frame: 1 reads Config.ball1Timer, any other
     * value reads Config.ball2Timer.
     */
    public int side = 1;
    /**
     * Carried over only when a state-18 unit is replaced. The tier replacements in tick leave it
     * at 0.
     */
    public int power = 0;
    /**
     * While true, the frame comes from the ball timer or from lastFrame. The attack animation runs
     * only while this is false.
     */
    public boolean active = false;
    /**
     * Set from outside the shown code. Cleared by draw when the attack animation reaches its last
     * tick, and forced false by the copy constructor.
     */
    public boolean attacking = false;
    /**
     * Each replacement built in tick inherits it, so the flag survives a chain of tier drops.
     */
    public boolean justHit = false;

    /**
     * Shared by every Unit. A frame set by one unit stays set until the next unit overwrites it.
     * Any branch that paints without setting a frame shows whatever frame was left there.
     */
    public static AnimatedSprite paddleSprite = null;
    public static AnimatedSprite targetSprite = null;
    public static AnimatedSprite giftSprite = null;
    public static AnimatedSprite hammerSprite = null;
    public static AnimatedSprite shotSprite = null;

    /**
     * Frame this unit painted most recently. An active unit repaints it when the ball-speed test
     * in draw fails.
     */
    private int lastFrame;
    /**
     * Base frame of the current attack animation. It is picked only on the tick where animTick
     * equals x + y, and kept across later draws.
     */
    private int facing;
    /**
     * Static and replaced by a fresh Random each time an attacking unit is drawn.
     */
    public static Random random;
    /**
     * Score kept by this unit. The tier branches of tick add to it, while a destroy or the
     * state-18 branch overwrites it.
     */
    private int points;

    /**
     * A state of 0 builds an empty cell with no size. Any other state gets a paddleWidth by STEP_Y
     * box at (x, y).
     */
    public Unit(Board scene, int x, int y, int kind, int state) {
        this.kind = kind;
        this.stage = scene;
        setPosition(x, y);
        if (state == 0) {
            width = 0;
            height = 0;
        } else {
            width = paddleWidth;
            height = STEP_Y;
        }
        this.state = state;
        if (state == 1) {
            points = 0;
        }
    }

    /**
     * Copies position, size, kind, stage, state, justHit and points. active, side, power,
     * lastFrame and facing keep their field defaults. attacking is forced false, so a copy never
     * resumes an attack animation.
     */
    public Unit(Unit other) {
        kind = other.kind;
        stage = other.stage;
        setPosition(other.x, other.y);
        justHit = other.justHit;
        attacking = false;
        state = other.state;
        // Resets the shared targetSprite, not just this unit's view, so the idle frame holds for
        // every unit until the next frame assignment.
        if (state == 5) {
            targetSprite.frame = Config.dropFrame5Idle;
        }
        width = other.width;
        height = other.height;
        points = other.points;
    }

    /**
     * Zero size and state 0 make draw skip the cell and tick treat it as tier 0. Position, kind
     * and points are kept.
     */
    public final void reset() {
        state = 0;
        width = 0;
        height = 0;
    }

    /**
     * Returns this unit's points after handling one event. index becomes the kind of any
     * replacement, and g is handed to Board.place with it. In the tier branches the new unit
     * starts with 0 points; this one keeps its running total.
     */
    public final int tick(int index, Graphics g, int destroy) {
        // A destroy discards the running total: the cell empties and exactly 20 is returned,
        // whatever the state was.
        if (destroy == 1) {
            reset();
            points = 20;
            return points;
        }
        // Checked before the modulo, since 18 % 5 is 3 and would otherwise drop to state 2. The
        // replacement has state 21, which later counts as tier 1 (21 % 5 == 1). Unlike the tier
        // branches, power is copied and points is set to 25 rather than added.
        if (state == 18) {
            Unit replacement = new Unit(this.stage, x, y, index, 21);
            if (justHit) {
                replacement.justHit = true;
            }
            replacement.power = power;
            Board.place(index, replacement, g);
            points = 25;
            return points;
        }

        // Each tier drops one step and adds a larger bonus the higher it started. For example, a
        // state-4 unit with 0 points places a state-3 unit at the same spot and returns 35. A
        // state-1 unit empties itself and adds 10. Tier 0 (states 0, 5, 10, 15, 20) matches no
        // case and returns points unchanged.
        switch (state % 5) {
            case 1:
                reset();
                points += 10;
                break;

            case 2:
                Unit t = new Unit(this.stage, x, y, index, 1);
                if (justHit) {
                    t.justHit = true;
                }
                Board.place(index, t, g);
                points += 25;
                break;

            case 3:
                t = new Unit(this.stage, x, y, index, 2);
                if (justHit) {
                    t.justHit = true;
                }
                Board.place(index, t, g);
                points += 30;
                break;

            case 4:
                t = new Unit(this.stage, x, y, index, 3);
                if (justHit) {
                    t.justHit = true;
                }
                Board.place(index, t, g);
                points += 35;
                break;
        }
        return points;
    }

    /**
     * State 0 paints nothing. States 5 and 18 have their own blocks that return early. Other
     * states go by state % 5, and tier 0 paints only the effects of a kind -1 unit.
     */
    public final void draw(Graphics g) {
        if (state == 0) {
            return;
        }

        if (state == 5) {
            int diff;

            // True when the tens digit of ballSpeed % 100 is 1 or the units digit is 1. For
            // example, 112 gives 12 (tens 1), 31 has units 1, and 23 fails both. The opposite test
            // further down makes an active unit take exactly one of the two active paths per call.
            if ((Config.ballSpeed % 100) / 10 == 1 || Config.ballSpeed % 10 == 1) {
                if (active) {
                    diff = side == 1 ? Config.ball1Timer : Config.ball2Timer;
                    // With a timer of 0 a state-5 unit paints nothing at all on this path.
                    if (diff != 0) {
                        // Timers 1 and 2 pick the low frame and 3 to 5 the next one. A timer above
                        // 5 sets no frame, so whatever frame the shared sprite already holds is
                        // painted.
                        if (diff < 3) {
                            targetSprite.frame = Config.dropFrame5Low;
                        } else if (diff <= 5) {
                            targetSprite.frame = Config.dropFrame5Low + 1;
                        }

                        this.lastFrame = targetSprite.frame;
                        targetSprite.setPosition(this.x, this.y - Config.spriteOffsetY);
                        targetSprite.paint(g);
                    }
                }
            }

            // Adding x + y to the global tick offsets each cell's animation by its position. With
            // x + y = 40, ticks below 43 show dropFrame5 + 1, 43 to 45 show + 2, and 46 to 48 show
            // + 1 again. Tick 48 ends the attack, and later ticks show the idle frame. Unlike the
            // other states, this frame does not depend on facing.
            if (!active) {
                if (attacking) {
                    if (Config.animTick < this.x + this.y + 3) {
                        targetSprite.frame = Config.dropFrame5 + 1;
                        this.lastFrame = targetSprite.frame;
                        targetSprite.setPosition(this.x, this.y - Config.spriteOffsetY);
                        targetSprite.paint(g);
                    } else if (Config.animTick < this.x + this.y + 6) {
                        targetSprite.frame = Config.dropFrame5 + 2;
                        this.lastFrame = targetSprite.frame;
                        targetSprite.setPosition(this.x, this.y - Config.spriteOffsetY);
                        targetSprite.paint(g);
                    } else if (Config.animTick < this.x + this.y + 9) {
                        targetSprite.frame = Config.dropFrame5 + 1;
                        this.lastFrame = targetSprite.frame;
                        targetSprite.setPosition(this.x, this.y - Config.spriteOffsetY);
                        targetSprite.paint(g);
                        if (Config.animTick == this.x + this.y + 8) {
                            attacking = false;
                            targetSprite.frame = Config.dropFrame5;
                        }
                    } else {
                        targetSprite.frame = Config.dropFrame5;
                        active = false;
                        this.lastFrame = targetSprite.frame;
                        targetSprite.setPosition(this.x, this.y - Config.spriteOffsetY);
                        targetSprite.paint(g);
                    }
                } else {
                    targetSprite.frame = Config.dropFrame5;
                    active = false;
                    this.lastFrame = targetSprite.frame;
                    targetSprite.setPosition(this.x, this.y - Config.spriteOffsetY);
                    targetSprite.paint(g);
                }
            }

            // The inverse of the timer test above, so an active unit outside those speeds is
            // redrawn with its remembered frame instead of a timer-driven one.
            if ((Config.ballSpeed % 100) / 10 != 1 && Config.ballSpeed % 10 != 1) {
                if (active) {
                    targetSprite.frame = this.lastFrame;
                    targetSprite.setPosition(this.x, this.y - Config.spriteOffsetY);
                    targetSprite.paint(g);
                }
            }
            return;
        }

        int diff;
        // Like state 5, but a timer of 0 still paints: 0 < 3 selects dropFrame18Low.
        if (state == 18) {
            if ((Config.ballSpeed % 100) / 10 == 1 || Config.ballSpeed % 10 == 1) {
                if (active) {
                    diff = side == 1 ? Config.ball1Timer : Config.ball2Timer;

                    if (diff < 3) {
                        targetSprite.frame = Config.dropFrame18Low;
                    } else if (diff <= 5) {
                        targetSprite.frame = Config.dropFrame18Low + 1;
                    }

                    this.lastFrame = targetSprite.frame;
                    targetSprite.setPosition(this.x, this.y - Config.spriteOffsetY);
                    targetSprite.paint(g);
                }
            }

            if (!active) {
                if (attacking) {
                    // n is nextInt() % 2, which lies in -1..1; the sign flip leaves 0 or 1. The
                    // pick only lands in facing on the tick where animTick equals x + y, so one
                    // direction holds for the whole animation.
                    random = new Random();
                    int n = random.nextInt() % 2;
                    if (n < 0) {
                        n *= -1;
                    }
                    if (x + y == Config.animTick) {
                        facing = n == 0 ? Config.dropFrame2Base : (Config.dropFrame2Base + 2);
                    }

                    // the alternate animation holds its middle frame longer
                    diff = facing == (Config.dropFrame2Base + 2) ? 14 : 0;
                    // With x + y = 40 and the alternate facing, diff is 14. The middle frame lasts
                    // from tick 43 to 59, the first frame returns for ticks 60 to 62, and the
                    // attack flag clears at tick 62. With the plain facing, the same steps fall at
                    // 43, 46 and 48.
                    if (Config.animTick < x + y + 3) {
                        targetSprite.frame = facing + 1;
                    } else if (Config.animTick < x + y + 6 + diff) {
                        targetSprite.frame = facing + 2;
                    } else if (Config.animTick < x + y + 9 + diff) {
                        targetSprite.frame = facing + 1;
                        this.lastFrame = targetSprite.frame;
                        targetSprite.setPosition(this.x, this.y - Config.spriteOffsetY);
                        targetSprite.paint(g);
                        if (Config.animTick == x + y + 8 + diff) {
                            attacking = false;
                            targetSprite.frame = Config.dropFrame2Base;
                        }
                        // Returns because this branch has already painted. It is inside the
                        // inactive branch, so skipping the active repaint below changes nothing.
                        return;
                    } else {
                        targetSprite.frame = Config.dropFrame2Base;
                    }
                } else {
                    targetSprite.frame = Config.dropFrame2Base;
                }
                // All non-returning inactive cases meet here, so exactly one paint happens for
                // them and lastFrame stays in step.
                this.lastFrame = targetSprite.frame;
                targetSprite.setPosition(this.x, this.y - Config.spriteOffsetY);
                targetSprite.paint(g);
            }

            if ((Config.ballSpeed % 100) / 10 != 1 && Config.ballSpeed % 10 != 1) {
                if (active) {
                    targetSprite.frame = this.lastFrame;
                    targetSprite.setPosition(this.x, this.y - Config.spriteOffsetY);
                    targetSprite.paint(g);
                }
            }
            return;
        }

        // The tier cases below repeat the state-18 pattern with their own frame constants. Each
        // checks the timer path when active, runs the attack animation when inactive, and repaints
        // lastFrame when active outside the timer speeds.
        switch (state % 5) {
            case 1:
                if ((Config.ballSpeed % 100) / 10 == 1 || Config.ballSpeed % 10 == 1) {
                    if (active) {
                        diff = side == 1 ? Config.ball1Timer : Config.ball2Timer;
                        if (diff != 0) {
                            // The frame moves with the timer one-for-one: a timer of 3 gives
                            // dropFrame1Active + 2, and 0 falls back to dropFrame1Active itself.
                            targetSprite.frame = Config.dropFrame1Active + diff - 1;
                        } else {
                            targetSprite.frame = Config.dropFrame1Active;
                        }
                        this.lastFrame = targetSprite.frame;
                        targetSprite.setPosition(this.x, this.y - Config.spriteOffsetY);
                        targetSprite.paint(g);
                    }
                }

                if (!active) {
                    if (attacking) {
                        random = new Random();
                        int n = random.nextInt() % 2;
                        if (n < 0) {
                            n *= -1;
                        }
                        // Same random choice as the other tiers, written as two ifs. n is only 0
                        // or 1 here, so exactly one of them assigns.
                        if (x + y == Config.animTick) {
                            if (n == 0) {
                                facing = Config.dropFrame1Base;
                            }
                            if (n == 1) {
                                facing = Config.dropFrame1Base + 2;
                            }
                        }
                        diff = facing == (Config.dropFrame1Base + 2) ? 14 : 0;
                        if (Config.animTick < x + y + 3) {
                            targetSprite.frame = facing + 1;
                        } else if (Config.animTick < x + y + 6 + diff) {
                            targetSprite.frame = facing + 2;
                        } else if (Config.animTick < x + y + 9 + diff) {
                            targetSprite.frame = facing + 1;
                            this.lastFrame = targetSprite.frame;
                            targetSprite.setPosition(this.x, this.y - Config.spriteOffsetY);
                            targetSprite.paint(g);
                            if (Config.animTick == x + y + 8 + diff) {
                                attacking = false;
                                targetSprite.frame = Config.dropFrame1Base;
                            }
                            return;
                        } else {
                            targetSprite.frame = Config.dropFrame1Base;
                        }
                    } else {
                        targetSprite.frame = Config.dropFrame1Base;
                    }
                    this.lastFrame = targetSprite.frame;
                    targetSprite.setPosition(this.x, this.y - Config.spriteOffsetY);
                    targetSprite.paint(g);
                }

                if ((Config.ballSpeed % 100) / 10 != 1 && Config.ballSpeed % 10 != 1) {
                    if (active) {
                        targetSprite.frame = this.lastFrame;
                        targetSprite.setPosition(this.x, this.y - Config.spriteOffsetY);
                        targetSprite.paint(g);
                    }
                }
                break;

            case 2:
                // A kind -1 unit in tier 2 paints the paddle effects instead of a cell, then
                // leaves the switch.
                if (kind == -1) {
                    drawEffects(g);
                    break;
                }
                // Tier 2 uses the same frame constants as state 18: dropFrame18Low on the timer
                // path and dropFrame2Base for the animation.
                if ((Config.ballSpeed % 100) / 10 == 1 || Config.ballSpeed % 10 == 1) {
                    if (active) {
                        diff = side == 1 ? Config.ball1Timer : Config.ball2Timer;

                        if (diff < 3) {
                            targetSprite.frame = Config.dropFrame18Low;
                        } else if (diff <= 5) {
                            targetSprite.frame = Config.dropFrame18Low + 1;
                        }

                        this.lastFrame = targetSprite.frame;
                        targetSprite.setPosition(this.x, this.y - Config.spriteOffsetY);
                        targetSprite.paint(g);
                    }
                }

                if (!active) {
                    if (attacking) {
                        random = new Random();
                        int n = random.nextInt() % 2;
                        if (n < 0) {
                            n *= -1;
                        }
                        if (x + y == Config.animTick) {
                            facing = n == 0 ? Config.dropFrame2Base : (Config.dropFrame2Base + 2);
                        }
                        diff = facing == (Config.dropFrame2Base + 2) ? 14 : 0;
                        if (Config.animTick < x + y + 3) {
                            targetSprite.frame = facing + 1;
                        } else if (Config.animTick < x + y + 6 + diff) {
                            targetSprite.frame = facing + 2;
                        } else if (Config.animTick < x + y + 9 + diff) {
                            targetSprite.frame = facing + 1;
                            this.lastFrame = targetSprite.frame;
                            targetSprite.setPosition(this.x, this.y - Config.spriteOffsetY);
                            targetSprite.paint(g);
                            if (Config.animTick == x + y + 8 + diff) {
                                attacking = false;
                                targetSprite.frame = Config.dropFrame2Base;
                            }
                            return;
                        } else {
                            targetSprite.frame = Config.dropFrame2Base;
                        }
                    } else {
                        targetSprite.frame = Config.dropFrame2Base;
                    }
                    this.lastFrame = targetSprite.frame;
                    targetSprite.setPosition(this.x, this.y - Config.spriteOffsetY);
                    targetSprite.paint(g);
                }

                if ((Config.ballSpeed % 100) / 10 != 1 && Config.ballSpeed % 10 != 1) {
                    if (active) {
                        targetSprite.frame = this.lastFrame;
                        targetSprite.setPosition(this.x, this.y - Config.spriteOffsetY);
                        targetSprite.paint(g);
                    }
                }
                break;

            case 3:
                // Tier 3 keeps its own pair of timer frames. Timers above 5 leave the shared frame
                // as it was, as in the other tiers.
                if ((Config.ballSpeed % 100) / 10 == 1 || Config.ballSpeed % 10 == 1) {
                    if (active) {
                        diff = side == 1 ? Config.ball1Timer : Config.ball2Timer;
                        if (diff < 3) {
                            targetSprite.frame = Config.dropFrame3Low;
                        } else if (diff <= 5) {
                            targetSprite.frame = Config.dropFrame3Low + 1;
                        }

                        this.lastFrame = targetSprite.frame;
                        targetSprite.setPosition(this.x, this.y - Config.spriteOffsetY);
                        targetSprite.paint(g);
                    }
                }
                if (!active) {
                    if (attacking) {
                        random = new Random();
                        int n = random.nextInt() % 2;
                        if (n < 0) {
                            n *= -1;
                        }
                        if (x + y == Config.animTick) {
                            facing = n == 0 ? Config.dropFrame3Base : (Config.dropFrame3Base + 2);
                        }
                        diff = facing == (Config.dropFrame3Base + 2) ? 14 : 0;
                        if (Config.animTick < x + y + 3) {
                            targetSprite.frame = facing + 1;
                        } else if (Config.animTick < x + y + 6 + diff) {
                            targetSprite.frame = facing + 2;
                        } else if (Config.animTick < x + y + 9 + diff) {
                            targetSprite.frame = facing + 1;
                            this.lastFrame = targetSprite.frame;
                            targetSprite.setPosition(this.x, this.y - Config.spriteOffsetY);
                            targetSprite.paint(g);
                            if (Config.animTick == x + y + 8 + diff) {
                                attacking = false;
                                targetSprite.frame = Config.dropFrame3Base;
                            }
                            return;
                        } else {
                            targetSprite.frame = Config.dropFrame3Base;
                        }
                    } else {
                        targetSprite.frame = Config.dropFrame3Base;
                    }
                    this.lastFrame = targetSprite.frame;
                    targetSprite.setPosition(this.x, this.y - Config.spriteOffsetY);
                    targetSprite.paint(g);
                }
                if ((Config.ballSpeed % 100) / 10 != 1 && Config.ballSpeed % 10 != 1) {
                    if (active) {
                        targetSprite.frame = this.lastFrame;
                        targetSprite.setPosition(this.x, this.y - Config.spriteOffsetY);
                        targetSprite.paint(g);
                    }
                }
                break;

            case 4:
                // Tier 4's timer frames start at dropFrame4Active, and its animation is based on
                // dropFrame4Base.
                if ((Config.ballSpeed % 100) / 10 == 1 || Config.ballSpeed % 10 == 1) {
                    if (active) {
                        diff = side == 1 ? Config.ball1Timer : Config.ball2Timer;
                        if (diff < 3) {
                            targetSprite.frame = Config.dropFrame4Active;
                        } else if (diff <= 5) {
                            targetSprite.frame = Config.dropFrame4Active + 1;
                        }

                        this.lastFrame = targetSprite.frame;
                        targetSprite.setPosition(this.x, this.y - Config.spriteOffsetY);
                        targetSprite.paint(g);
                    }
                }
                if (!active) {
                    if (attacking) {
                        random = new Random();
                        int n = random.nextInt() % 2;
                        if (n < 0) {
                            n *= -1;
                        }
                        if (x + y == Config.animTick) {
                            facing = n == 0 ? Config.dropFrame4Base : (Config.dropFrame4Base + 2);
                        }
                        diff = facing == (Config.dropFrame4Base + 2) ? 14 : 0;
                        if (Config.animTick < x + y + 3) {
                            targetSprite.frame = facing + 1;
                        } else if (Config.animTick < x + y + 6 + diff) {
                            targetSprite.frame = facing + 2;
                        } else if (Config.animTick < x + y + 9 + diff) {
                            targetSprite.frame = facing + 1;
                            this.lastFrame = targetSprite.frame;
                            targetSprite.setPosition(this.x, this.y - Config.spriteOffsetY);
                            targetSprite.paint(g);
                            if (Config.animTick == x + y + 8 + diff) {
                                attacking = false;
                                targetSprite.frame = Config.dropFrame4Base;
                            }
                            return;
                        } else {
                            targetSprite.frame = Config.dropFrame4Base;
                        }
                    } else {
                        targetSprite.frame = Config.dropFrame4Base;
                    }
                    this.lastFrame = targetSprite.frame;
                    targetSprite.setPosition(this.x, this.y - Config.spriteOffsetY);
                    targetSprite.paint(g);
                }

                if ((Config.ballSpeed % 100) / 10 != 1 && Config.ballSpeed % 10 != 1) {
                    if (active) {
                        targetSprite.frame = this.lastFrame;
                        targetSprite.setPosition(this.x, this.y - Config.spriteOffsetY);
                        targetSprite.paint(g);
                    }
                }
                break;

            // Reached for tier 0 states other than 0, 5 and 18, for example 10 or 15. Only kind -1
            // paints anything here.
            default:

                if (kind == -1) {
                    drawEffects(g);
                }
                break;
        }
    }

    /**
     * Paints the overlays first, then either a message animation that returns early or the plain
     * paddle. Every choice is read from static Config flags and timers, so all of it is driven
     * from outside this class.
     */
    private void drawEffects(Graphics g) {

        // Four 3-tick frames in a 12-tick cycle. A hitFlashTimer of 14 gives 14 % 12 = 2, which
        // shows frame 0. The hammer is drawn at lastHitX, 10 pixels above the unit.
        if (Config.hitFlash) {
            if (Config.hitFlashTimer % 12 < 3) {
                hammerSprite.frame = 0;
            } else if (Config.hitFlashTimer % 12 < 6) {
                hammerSprite.frame = 1;
            } else if (Config.hitFlashTimer % 12 < 9) {
                hammerSprite.frame = 2;
            } else {
                hammerSprite.frame = 3;
            }
            hammerSprite.setPosition(Config.lastHitX, this.y - 10);
            hammerSprite.paint(g);
        }

        // Draws two shots 8 pixels above the unit, at shotX and at shotX + width - 7, switching
        // frame every 6 ticks of a 12-tick cycle.
        if (Config.gunFiring) {
            if (Config.gunFlashTimer % 12 < 6) {
                shotSprite.frame = 0;
            } else {
                shotSprite.frame = 1;
            }

            shotSprite.setPosition(Config.shotX, this.y - 8);
            shotSprite.paint(g);
            shotSprite.setPosition((Config.shotX + this.width - 7), this.y - 8);
            shotSprite.paint(g);
        }

        // The flags are checked in a fixed order: growth, magnet, gun, reverse, ballLost,
        // twoBalls, extraLife, shortMessage. Only the first true one animates, and it returns, so
        // the plain paddle is not painted after it. If none is true, drawing falls through to the
        // plain paddle.
        if (Config.messageActive) {
            int mainFrameIndex;

            if (Config.growthActive) {
                // A 15-tick cycle: three 3-tick base frames, then a feature frame for ticks 9 to
                // 11 and its partner for 12 to 14. A messageTimer of 37 gives 37 % 15 = 7, which
                // is baseFrame + 2.
                if (Config.messageTimer % 15 < 3) {
                    mainFrameIndex = Config.baseFrame;
                } else if (Config.messageTimer % 15 < 6) {
                    mainFrameIndex = Config.baseFrame + 1;
                } else if (Config.messageTimer % 15 < 9) {
                    mainFrameIndex = Config.baseFrame + 2;
                } else if (Config.messageTimer % 15 < 12) {
                    mainFrameIndex = Config.doubleFrame;
                } else {
                    mainFrameIndex = Config.doubleFrame + 2;
                }

                paddleSprite.frame = mainFrameIndex;
                paddleSprite.setPosition(this.x, this.y);
                paddleSprite.paint(g);
                // The doubled frames need a second half. nextFrame advances the shared sprite,
                // which is painted 32 pixels to the right, and the frame is not set back
                // afterwards.
                if (paddleSprite.frame == Config.doubleFrame || paddleSprite.frame == Config.doubleFrame + 2) {
                    paddleSprite.nextFrame();
                    paddleSprite.setPosition(this.x + 32, this.y);
                    paddleSprite.paint(g);
                }
                return;
            } else if (Config.magnetActive) {
                if (Config.messageTimer % 15 < 3) {
                    mainFrameIndex = Config.baseFrame;
                } else if (Config.messageTimer % 15 < 6) {
                    mainFrameIndex = Config.baseFrame + 1;
                } else if (Config.messageTimer % 15 < 9) {
                    mainFrameIndex = Config.baseFrame + 2;
                } else if (Config.messageTimer % 15 < 12) {
                    mainFrameIndex = Config.mediumFrame;
                } else {
                    mainFrameIndex = Config.mediumFrame + 1;
                }

                paddleSprite.frame = mainFrameIndex;
                paddleSprite.setPosition(this.x, this.y);
                paddleSprite.paint(g);
                return;
            } else if (Config.gunActive) {
                if (Config.messageTimer % 15 < 3) {
                    mainFrameIndex = Config.baseFrame;
                } else if (Config.messageTimer % 15 < 6) {
                    mainFrameIndex = Config.baseFrame + 1;
                } else if (Config.messageTimer % 15 < 9) {
                    mainFrameIndex = Config.baseFrame + 2;
                } else if (Config.messageTimer % 15 < 12) {
                    mainFrameIndex = Config.compactFrame;
                } else {
                    mainFrameIndex = Config.compactFrame + 1;
                }

                paddleSprite.frame = mainFrameIndex;
                paddleSprite.setPosition(this.x, this.y);
                paddleSprite.paint(g);
                return;
            } else if (Config.reverseActive) {
                if (Config.messageTimer % 15 < 3) {
                    mainFrameIndex = Config.baseFrame;
                } else if (Config.messageTimer % 15 < 6) {
                    mainFrameIndex = Config.baseFrame + 1;
                } else if (Config.messageTimer % 15 < 9) {
                    mainFrameIndex = Config.baseFrame + 2;
                } else if (Config.messageTimer % 15 < 12) {
                    mainFrameIndex = Config.flaggedFrame;
                } else {
                    mainFrameIndex = Config.flaggedFrame + 1;
                }

                paddleSprite.frame = mainFrameIndex;
                paddleSprite.setPosition(this.x, this.y);
                paddleSprite.paint(g);
                return;
            } else if (Config.ballLost) {
                // A 32-tick cycle in 7-tick steps, so the last frame, multiBase + 4, only covers
                // ticks 28 to 31.
                if (Config.messageTimer % 32 < 7) {
                    mainFrameIndex = Config.multiBase;
                } else if (Config.messageTimer % 32 < 14) {
                    mainFrameIndex = Config.multiBase + 1;
                } else if (Config.messageTimer % 32 < 21) {
                    mainFrameIndex = Config.multiBase + 2;
                } else if (Config.messageTimer % 32 < 28) {
                    mainFrameIndex = Config.multiBase + 3;
                } else {
                    mainFrameIndex = Config.multiBase + 4;
                }

                paddleSprite.frame = mainFrameIndex;
                paddleSprite.setPosition(this.x, this.y);
                paddleSprite.paint(g);
                return;
            } else if (Config.twoBalls) {
                if (Config.messageTimer % 15 < 3) {
                    mainFrameIndex = Config.baseFrame;
                } else if (Config.messageTimer % 15 < 6) {
                    mainFrameIndex = Config.baseFrame + 1;
                } else if (Config.messageTimer % 15 < 9) {
                    mainFrameIndex = Config.baseFrame + 2;
                } else if (Config.messageTimer % 15 < 12) {
                    mainFrameIndex = Config.alternateFrame;
                } else {
                    mainFrameIndex = Config.alternateFrame + 1;
                }

                paddleSprite.frame = mainFrameIndex;
                paddleSprite.setPosition(this.x, this.y);
                paddleSprite.paint(g);
                return;
            } else if (Config.extraLife) {
                if (Config.messageTimer % 15 < 3) {
                    mainFrameIndex = Config.baseFrame;
                } else if (Config.messageTimer % 15 < 6) {
                    mainFrameIndex = Config.baseFrame + 1;
                } else if (Config.messageTimer % 15 < 9) {
                    mainFrameIndex = Config.baseFrame + 2;
                } else if (Config.messageTimer % 15 < 12) {
                    mainFrameIndex = Config.slowedFrame;
                } else {
                    mainFrameIndex = Config.slowedFrame + 1;
                }

                paddleSprite.frame = mainFrameIndex;
                paddleSprite.setPosition(this.x, this.y);
                paddleSprite.paint(g);
                return;
            } else if (Config.shortMessage) {
                // Alternates the two slowed frames every 5 ticks of a 10-tick cycle, with no base
                // frames first.
                if (Config.messageTimer % 10 < 5) {
                    mainFrameIndex = Config.slowedFrame;
                } else {
                    mainFrameIndex = Config.slowedFrame + 1;
                }

                paddleSprite.frame = mainFrameIndex;
                paddleSprite.setPosition(this.x, this.y);
                paddleSprite.paint(g);
                return;
            }
        }

        // Same ball-speed test as in draw. With growth on, the frame is forced to
        // paddleGrowthCenter before both halves are painted; without growth, whatever frame the
        // sprite holds is painted unchanged.
        if (Config.ballSpeed % 100 / 10 == 1 || Config.ballSpeed % 10 == 1) {
            if (Config.growthActive) {
                paddleSprite.frame = Config.paddleGrowthCenter;
                paddleSprite.setPosition(this.x, this.y);
                paddleSprite.paint(g);
                paddleSprite.nextFrame();
                paddleSprite.setPosition(this.x + 32, this.y);
                paddleSprite.paint(g);
            } else {
                paddleSprite.setPosition(this.x, this.y);
                paddleSprite.paint(g);
            }
        } else {
            // Paints the current frame as it stands. With growth on, the right half uses the frame
            // after it, so its look depends on the frame left by earlier calls.
            paddleSprite.setPosition(this.x, this.y);
            paddleSprite.paint(g);

            if (Config.growthActive) {
                paddleSprite.nextFrame();
                paddleSprite.setPosition(this.x + 32, this.y);
                paddleSprite.paint(g);
            }
        }
    }

    /**
     * Only the listed pickup states set a frame. Any other state, such as 10 or 15, still paints
     * giftSprite at this unit's position with its current frame.
     */
    public final void drawSkill(Graphics g) {
        switch (state) {
            case 7:
                giftSprite.frame = Config.giftFrame7;
                break;

            case 8:
                giftSprite.frame = Config.giftFrame8;
                break;

            case 9:
                giftSprite.frame = Config.giftFrame9;
                break;

            case 11:
                giftSprite.frame = Config.giftFrame11;
                break;

            case 12:
                giftSprite.frame = Config.giftFrame12;
                break;

            case 13:
                giftSprite.frame = Config.giftFrame13;
                break;

            case 14:
                giftSprite.frame = Config.giftFrame14;
                break;

            case 16:
                giftSprite.frame = Config.giftFrame16;
                break;

            case 17:
                giftSprite.frame = Config.giftFrame17;
                break;

            default:
                break;
        }
        giftSprite.setPosition(this.x, this.y);
        giftSprite.paint(g);
    }

    /**
     * On overlap, returns the state the unit had before the hit, empties the cell and clears
     * Board.bulletActive. Otherwise returns -1, which lies outside the non-negative states the
     * code assigns.
     */
    public final int attack(Unit other) {

        if (this.intersects(other)) {
            int type = state;

            reset();

            Board.bulletActive = false;
            return type;
        }
        return -1;
    }

}
