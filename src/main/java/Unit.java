import java.util.Random;

import javax.microedition.lcdui.Graphics;

public final class Unit extends Sprite {
    public static final int paddleWidth = Game.screenWidth / 11;
    public static final int paddleSpeed = Game.screenWidth / 30;
    public static final int STEP_Y = Game.screenWidth / 11;
    private Board stage;
    public int state;
    private int kind;
    public int side = 1;
    public int power = 0;
    public boolean active = false;
    public boolean attacking = false;
    public boolean isBoss = false;

    public static AnimatedSprite paddleSprite = null;
    public static AnimatedSprite targetSprite = null;
    public static AnimatedSprite giftSprite = null;
    public static AnimatedSprite hammerSprite = null;
    public static AnimatedSprite shotSprite = null;

    private int lastFrame;
    private int facing;
    public static Random random;
    private int timer;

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
            timer = 0;
        }
    }

    public Unit(Unit other) {
        kind = other.kind;
        stage = other.stage;
        setPosition(other.x, other.y);
        isBoss = other.isBoss;
        attacking = false;
        state = other.state;
        if (state == 5) {
            targetSprite.frame = Game.bf;
        }
        width = other.width;
        height = other.height;
        timer = other.timer;
    }

    public final void reset() {
        state = 0;
        width = 0;
        height = 0;
    }

    public final int tick(int direction, Graphics g, int i) {
        if (i == 1) {
            reset();
            timer = 20;
            return timer;
        }
        if (state == 18) {
            Unit spacing = new Unit(this.stage, x, y, direction, 21);
            if (isBoss) {
                spacing.isBoss = true;
            }
            spacing.power = power;
            Board.place(direction, spacing, g);
            timer = 25;
            return timer;
        }

        switch (state % 5) {
            case 1:
                reset();
                timer += 10;
                break;

            case 2:
                Unit t = new Unit(this.stage, x, y, direction, 1);
                if (isBoss) {
                    t.isBoss = true;
                }
                Board.place(direction, t, g);
                timer += 25;
                break;

            case 3:
                t = new Unit(this.stage, x, y, direction, 2);
                if (isBoss) {
                    t.isBoss = true;
                }
                Board.place(direction, t, g);
                timer += 30;
                break;

            case 4:
                t = new Unit(this.stage, x, y, direction, 3);
                if (isBoss) {
                    t.isBoss = true;
                }
                Board.place(direction, t, g);
                timer += 35;
                break;
        }
        return timer;
    }

    public final void draw(Graphics g) {
        if (state == 0) {
            return;
        }

        if (state == 5) {
            int diff;

            if ((Game.ballSpeed % 100) / 10 == 1 || Game.ballSpeed % 10 == 1) {
                if (active) {
                    diff = side == 1 ? Game.sideOneLevel : Game.sideTwoLevel;
                    if (diff != 0) {
                        if (diff < 3) {
                            targetSprite.frame = Game.dropFrame5Low;
                        } else if (diff <= 5) {
                            targetSprite.frame = Game.dropFrame5Low + 1;
                        }

                        this.lastFrame = targetSprite.frame;
                        targetSprite.setPosition(this.x, this.y - Game.spriteOffsetY);
                        targetSprite.paint(g);
                    }
                }
            }

            if (!active) {
                if (attacking) {
                    if (Game.animTick < this.x + this.y + 3) {
                        targetSprite.frame = Game.dropFrame5 + 1;
                        this.lastFrame = targetSprite.frame;
                        targetSprite.setPosition(this.x, this.y - Game.spriteOffsetY);
                        targetSprite.paint(g);
                    } else if (Game.animTick < this.x + this.y + 6) {
                        targetSprite.frame = Game.dropFrame5 + 2;
                        this.lastFrame = targetSprite.frame;
                        targetSprite.setPosition(this.x, this.y - Game.spriteOffsetY);
                        targetSprite.paint(g);
                    } else if (Game.animTick < this.x + this.y + 9) {
                        targetSprite.frame = Game.dropFrame5 + 1;
                        this.lastFrame = targetSprite.frame;
                        targetSprite.setPosition(this.x, this.y - Game.spriteOffsetY);
                        targetSprite.paint(g);
                        if (Game.animTick == this.x + this.y + 8) {
                            attacking = false;
                            targetSprite.frame = Game.dropFrame5;
                        }
                    } else {
                        targetSprite.frame = Game.dropFrame5;
                        active = false;
                        this.lastFrame = targetSprite.frame;
                        targetSprite.setPosition(this.x, this.y - Game.spriteOffsetY);
                        targetSprite.paint(g);
                    }
                } else {
                    targetSprite.frame = Game.dropFrame5;
                    active = false;
                    this.lastFrame = targetSprite.frame;
                    targetSprite.setPosition(this.x, this.y - Game.spriteOffsetY);
                    targetSprite.paint(g);
                }
            }

            if ((Game.ballSpeed % 100) / 10 != 1 && Game.ballSpeed % 10 != 1) {
                if (active) {
                    targetSprite.frame = this.lastFrame;
                    targetSprite.setPosition(this.x, this.y - Game.spriteOffsetY);
                    targetSprite.paint(g);
                }
            }
            return;
        }

        int diff;
        if (state == 18) {
            if ((Game.ballSpeed % 100) / 10 == 1 || Game.ballSpeed % 10 == 1) {
                if (active) {
                    diff = side == 1 ? Game.sideOneLevel : Game.sideTwoLevel;

                    if (diff < 3) {
                        targetSprite.frame = Game.dropFrame18Low;
                    } else if (diff <= 5) {
                        targetSprite.frame = Game.dropFrame18Low + 1;
                    }

                    this.lastFrame = targetSprite.frame;
                    targetSprite.setPosition(this.x, this.y - Game.spriteOffsetY);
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
                    if (x + y == Game.animTick) {
                        facing = n == 0 ? Game.dropFrame2Base : (Game.dropFrame2Base + 2);
                    }

                    // the alternate animation holds its middle frame longer
                    diff = facing == (Game.dropFrame2Base + 2) ? 14 : 0;
                    if (Game.animTick < x + y + 3) {
                        targetSprite.frame = facing + 1;
                    } else if (Game.animTick < x + y + 6 + diff) {
                        targetSprite.frame = facing + 2;
                    } else if (Game.animTick < x + y + 9 + diff) {
                        targetSprite.frame = facing + 1;
                        this.lastFrame = targetSprite.frame;
                        targetSprite.setPosition(this.x, this.y - Game.spriteOffsetY);
                        targetSprite.paint(g);
                        if (Game.animTick == x + y + 8 + diff) {
                            attacking = false;
                            targetSprite.frame = Game.dropFrame2Base;
                        }
                        return;
                    } else {
                        targetSprite.frame = Game.dropFrame2Base;
                    }
                } else {
                    targetSprite.frame = Game.dropFrame2Base;
                }
                this.lastFrame = targetSprite.frame;
                targetSprite.setPosition(this.x, this.y - Game.spriteOffsetY);
                targetSprite.paint(g);
            }

            if ((Game.ballSpeed % 100) / 10 != 1 && Game.ballSpeed % 10 != 1) {
                if (active) {
                    targetSprite.frame = this.lastFrame;
                    targetSprite.setPosition(this.x, this.y - Game.spriteOffsetY);
                    targetSprite.paint(g);
                }
            }
            return;
        }

        switch (state % 5) {
            case 1:
                if ((Game.ballSpeed % 100) / 10 == 1 || Game.ballSpeed % 10 == 1) {
                    if (active) {
                        diff = side == 1 ? Game.sideOneLevel : Game.sideTwoLevel;
                        if (diff != 0) {
                            targetSprite.frame = Game.dropFrame1Active + diff - 1;
                        } else {
                            targetSprite.frame = Game.dropFrame1Active;
                        }
                        this.lastFrame = targetSprite.frame;
                        targetSprite.setPosition(this.x, this.y - Game.spriteOffsetY);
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
                        if (x + y == Game.animTick) {
                            if (n == 0) {
                                facing = Game.dropFrame1Base;
                            }
                            if (n == 1) {
                                facing = Game.dropFrame1Base + 2;
                            }
                        }
                        diff = facing == (Game.dropFrame1Base + 2) ? 14 : 0;
                        if (Game.animTick < x + y + 3) {
                            targetSprite.frame = facing + 1;
                        } else if (Game.animTick < x + y + 6 + diff) {
                            targetSprite.frame = facing + 2;
                        } else if (Game.animTick < x + y + 9 + diff) {
                            targetSprite.frame = facing + 1;
                            this.lastFrame = targetSprite.frame;
                            targetSprite.setPosition(this.x, this.y - Game.spriteOffsetY);
                            targetSprite.paint(g);
                            if (Game.animTick == x + y + 8 + diff) {
                                attacking = false;
                                targetSprite.frame = Game.dropFrame1Base;
                            }
                            return;
                        } else {
                            targetSprite.frame = Game.dropFrame1Base;
                        }
                    } else {
                        targetSprite.frame = Game.dropFrame1Base;
                    }
                    this.lastFrame = targetSprite.frame;
                    targetSprite.setPosition(this.x, this.y - Game.spriteOffsetY);
                    targetSprite.paint(g);
                }

                if ((Game.ballSpeed % 100) / 10 != 1 && Game.ballSpeed % 10 != 1) {
                    if (active) {
                        targetSprite.frame = this.lastFrame;
                        targetSprite.setPosition(this.x, this.y - Game.spriteOffsetY);
                        targetSprite.paint(g);
                    }
                }
                break;

            case 2:
                if (kind == -1) {
                    drawEffects(g);
                    break;
                }
                if ((Game.ballSpeed % 100) / 10 == 1 || Game.ballSpeed % 10 == 1) {
                    if (active) {
                        diff = side == 1 ? Game.sideOneLevel : Game.sideTwoLevel;

                        if (diff < 3) {
                            targetSprite.frame = Game.dropFrame18Low;
                        } else if (diff <= 5) {
                            targetSprite.frame = Game.dropFrame18Low + 1;
                        }

                        this.lastFrame = targetSprite.frame;
                        targetSprite.setPosition(this.x, this.y - Game.spriteOffsetY);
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
                        if (x + y == Game.animTick) {
                            facing = n == 0 ? Game.dropFrame2Base : (Game.dropFrame2Base + 2);
                        }
                        diff = facing == (Game.dropFrame2Base + 2) ? 14 : 0;
                        if (Game.animTick < x + y + 3) {
                            targetSprite.frame = facing + 1;
                        } else if (Game.animTick < x + y + 6 + diff) {
                            targetSprite.frame = facing + 2;
                        } else if (Game.animTick < x + y + 9 + diff) {
                            targetSprite.frame = facing + 1;
                            this.lastFrame = targetSprite.frame;
                            targetSprite.setPosition(this.x, this.y - Game.spriteOffsetY);
                            targetSprite.paint(g);
                            if (Game.animTick == x + y + 8 + diff) {
                                attacking = false;
                                targetSprite.frame = Game.dropFrame2Base;
                            }
                            return;
                        } else {
                            targetSprite.frame = Game.dropFrame2Base;
                        }
                    } else {
                        targetSprite.frame = Game.dropFrame2Base;
                    }
                    this.lastFrame = targetSprite.frame;
                    targetSprite.setPosition(this.x, this.y - Game.spriteOffsetY);
                    targetSprite.paint(g);
                }

                if ((Game.ballSpeed % 100) / 10 != 1 && Game.ballSpeed % 10 != 1) {
                    if (active) {
                        targetSprite.frame = this.lastFrame;
                        targetSprite.setPosition(this.x, this.y - Game.spriteOffsetY);
                        targetSprite.paint(g);
                    }
                }
                break;

            case 3:
                if ((Game.ballSpeed % 100) / 10 == 1 || Game.ballSpeed % 10 == 1) {
                    if (active) {
                        diff = side == 1 ? Game.sideOneLevel : Game.sideTwoLevel;
                        if (diff < 3) {
                            targetSprite.frame = Game.dropFrame3Low;
                        } else if (diff <= 5) {
                            targetSprite.frame = Game.dropFrame3Low + 1;
                        }

                        this.lastFrame = targetSprite.frame;
                        targetSprite.setPosition(this.x, this.y - Game.spriteOffsetY);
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
                        if (x + y == Game.animTick) {
                            facing = n == 0 ? Game.dropFrame3Base : (Game.dropFrame3Base + 2);
                        }
                        diff = facing == (Game.dropFrame3Base + 2) ? 14 : 0;
                        if (Game.animTick < x + y + 3) {
                            targetSprite.frame = facing + 1;
                        } else if (Game.animTick < x + y + 6 + diff) {
                            targetSprite.frame = facing + 2;
                        } else if (Game.animTick < x + y + 9 + diff) {
                            targetSprite.frame = facing + 1;
                            this.lastFrame = targetSprite.frame;
                            targetSprite.setPosition(this.x, this.y - Game.spriteOffsetY);
                            targetSprite.paint(g);
                            if (Game.animTick == x + y + 8 + diff) {
                                attacking = false;
                                targetSprite.frame = Game.dropFrame3Base;
                            }
                            return;
                        } else {
                            targetSprite.frame = Game.dropFrame3Base;
                        }
                    } else {
                        targetSprite.frame = Game.dropFrame3Base;
                    }
                    this.lastFrame = targetSprite.frame;
                    targetSprite.setPosition(this.x, this.y - Game.spriteOffsetY);
                    targetSprite.paint(g);
                }
                if ((Game.ballSpeed % 100) / 10 != 1 && Game.ballSpeed % 10 != 1) {
                    if (active) {
                        targetSprite.frame = this.lastFrame;
                        targetSprite.setPosition(this.x, this.y - Game.spriteOffsetY);
                        targetSprite.paint(g);
                    }
                }
                break;

            case 4:
                if ((Game.ballSpeed % 100) / 10 == 1 || Game.ballSpeed % 10 == 1) {
                    if (active) {
                        diff = side == 1 ? Game.sideOneLevel : Game.sideTwoLevel;
                        if (diff < 3) {
                            targetSprite.frame = Game.dropFrame4Active;
                        } else if (diff <= 5) {
                            targetSprite.frame = Game.dropFrame4Active + 1;
                        }

                        this.lastFrame = targetSprite.frame;
                        targetSprite.setPosition(this.x, this.y - Game.spriteOffsetY);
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
                        if (x + y == Game.animTick) {
                            facing = n == 0 ? Game.dropFrame4Base : (Game.dropFrame4Base + 2);
                        }
                        diff = facing == (Game.dropFrame4Base + 2) ? 14 : 0;
                        if (Game.animTick < x + y + 3) {
                            targetSprite.frame = facing + 1;
                        } else if (Game.animTick < x + y + 6 + diff) {
                            targetSprite.frame = facing + 2;
                        } else if (Game.animTick < x + y + 9 + diff) {
                            targetSprite.frame = facing + 1;
                            this.lastFrame = targetSprite.frame;
                            targetSprite.setPosition(this.x, this.y - Game.spriteOffsetY);
                            targetSprite.paint(g);
                            if (Game.animTick == x + y + 8 + diff) {
                                attacking = false;
                                targetSprite.frame = Game.dropFrame4Base;
                            }
                            return;
                        } else {
                            targetSprite.frame = Game.dropFrame4Base;
                        }
                    } else {
                        targetSprite.frame = Game.dropFrame4Base;
                    }
                    this.lastFrame = targetSprite.frame;
                    targetSprite.setPosition(this.x, this.y - Game.spriteOffsetY);
                    targetSprite.paint(g);
                }

                if ((Game.ballSpeed % 100) / 10 != 1 && Game.ballSpeed % 10 != 1) {
                    if (active) {
                        targetSprite.frame = this.lastFrame;
                        targetSprite.setPosition(this.x, this.y - Game.spriteOffsetY);
                        targetSprite.paint(g);
                    }
                }
                break;

            default:

                if (kind == -1) {
                    drawEffects(g);
                }
                break;
        }
    }

    private void drawEffects(Graphics g) {

        if (Game.hasHammer) {
            if (Game.hammerTick % 12 < 3) {
                hammerSprite.frame = 0;
            } else if (Game.hammerTick % 12 < 6) {
                hammerSprite.frame = 1;
            } else if (Game.hammerTick % 12 < 9) {
                hammerSprite.frame = 2;
            } else {
                hammerSprite.frame = 3;
            }
            hammerSprite.setPosition(Game.hammerX, this.y - 10);
            hammerSprite.paint(g);
        }

        if (Game.hasShot) {
            if (Game.shotTick % 12 < 6) {
                shotSprite.frame = 0;
            } else {
                shotSprite.frame = 1;
            }

            shotSprite.setPosition(Game.shotX, this.y - 8);
            shotSprite.paint(g);
            shotSprite.setPosition((Game.shotX + this.width - 7), this.y - 8);
            shotSprite.paint(g);
        }

        if (Game.hasMain) {
            int mainFrameIndex;

            if (Game.hasDouble) {
                if (Game.mainTick % 15 < 3) {
                    mainFrameIndex = Game.baseFrame;
                } else if (Game.mainTick % 15 < 6) {
                    mainFrameIndex = Game.baseFrame + 1;
                } else if (Game.mainTick % 15 < 9) {
                    mainFrameIndex = Game.baseFrame + 2;
                } else if (Game.mainTick % 15 < 12) {
                    mainFrameIndex = Game.doubleFrame;
                } else {
                    mainFrameIndex = Game.doubleFrame + 2;
                }

                paddleSprite.frame = mainFrameIndex;
                paddleSprite.setPosition(this.x, this.y);
                paddleSprite.paint(g);
                if (paddleSprite.frame == Game.doubleFrame || paddleSprite.frame == Game.doubleFrame + 2) {
                    paddleSprite.nextFrame();
                    paddleSprite.setPosition(this.x + 32, this.y);
                    paddleSprite.paint(g);
                }
                return;
            } else if (Game.hasMedium) {
                if (Game.mainTick % 15 < 3) {
                    mainFrameIndex = Game.baseFrame;
                } else if (Game.mainTick % 15 < 6) {
                    mainFrameIndex = Game.baseFrame + 1;
                } else if (Game.mainTick % 15 < 9) {
                    mainFrameIndex = Game.baseFrame + 2;
                } else if (Game.mainTick % 15 < 12) {
                    mainFrameIndex = Game.mediumFrame;
                } else {
                    mainFrameIndex = Game.mediumFrame + 1;
                }

                paddleSprite.frame = mainFrameIndex;
                paddleSprite.setPosition(this.x, this.y);
                paddleSprite.paint(g);
                return;
            } else if (Game.hasCompact) {
                if (Game.mainTick % 15 < 3) {
                    mainFrameIndex = Game.baseFrame;
                } else if (Game.mainTick % 15 < 6) {
                    mainFrameIndex = Game.baseFrame + 1;
                } else if (Game.mainTick % 15 < 9) {
                    mainFrameIndex = Game.baseFrame + 2;
                } else if (Game.mainTick % 15 < 12) {
                    mainFrameIndex = Game.compactFrame;
                } else {
                    mainFrameIndex = Game.compactFrame + 1;
                }

                paddleSprite.frame = mainFrameIndex;
                paddleSprite.setPosition(this.x, this.y);
                paddleSprite.paint(g);
                return;
            } else if (Game.hasFlagged) {
                if (Game.mainTick % 15 < 3) {
                    mainFrameIndex = Game.baseFrame;
                } else if (Game.mainTick % 15 < 6) {
                    mainFrameIndex = Game.baseFrame + 1;
                } else if (Game.mainTick % 15 < 9) {
                    mainFrameIndex = Game.baseFrame + 2;
                } else if (Game.mainTick % 15 < 12) {
                    mainFrameIndex = Game.flaggedFrame;
                } else {
                    mainFrameIndex = Game.flaggedFrame + 1;
                }

                paddleSprite.frame = mainFrameIndex;
                paddleSprite.setPosition(this.x, this.y);
                paddleSprite.paint(g);
                return;
            } else if (Game.hasMulti) {
                if (Game.mainTick % 32 < 7) {
                    mainFrameIndex = Game.multiBase;
                } else if (Game.mainTick % 32 < 14) {
                    mainFrameIndex = Game.multiBase + 1;
                } else if (Game.mainTick % 32 < 21) {
                    mainFrameIndex = Game.multiBase + 2;
                } else if (Game.mainTick % 32 < 28) {
                    mainFrameIndex = Game.multiBase + 3;
                } else {
                    mainFrameIndex = Game.multiBase + 4;
                }

                paddleSprite.frame = mainFrameIndex;
                paddleSprite.setPosition(this.x, this.y);
                paddleSprite.paint(g);
                return;
            } else if (Game.hasAlternate) {
                if (Game.mainTick % 15 < 3) {
                    mainFrameIndex = Game.baseFrame;
                } else if (Game.mainTick % 15 < 6) {
                    mainFrameIndex = Game.baseFrame + 1;
                } else if (Game.mainTick % 15 < 9) {
                    mainFrameIndex = Game.baseFrame + 2;
                } else if (Game.mainTick % 15 < 12) {
                    mainFrameIndex = Game.alternateFrame;
                } else {
                    mainFrameIndex = Game.alternateFrame + 1;
                }

                paddleSprite.frame = mainFrameIndex;
                paddleSprite.setPosition(this.x, this.y);
                paddleSprite.paint(g);
                return;
            } else if (Game.hasSlowed) {
                if (Game.mainTick % 15 < 3) {
                    mainFrameIndex = Game.baseFrame;
                } else if (Game.mainTick % 15 < 6) {
                    mainFrameIndex = Game.baseFrame + 1;
                } else if (Game.mainTick % 15 < 9) {
                    mainFrameIndex = Game.baseFrame + 2;
                } else if (Game.mainTick % 15 < 12) {
                    mainFrameIndex = Game.slowedFrame;
                } else {
                    mainFrameIndex = Game.slowedFrame + 1;
                }

                paddleSprite.frame = mainFrameIndex;
                paddleSprite.setPosition(this.x, this.y);
                paddleSprite.paint(g);
                return;
            } else if (Game.hasPulse) {
                if (Game.mainTick % 10 < 5) {
                    mainFrameIndex = Game.slowedFrame;
                } else {
                    mainFrameIndex = Game.slowedFrame + 1;
                }

                paddleSprite.frame = mainFrameIndex;
                paddleSprite.setPosition(this.x, this.y);
                paddleSprite.paint(g);
                return;
            }
        }

        if (Game.ballSpeed % 100 / 10 == 1 || Game.ballSpeed % 10 == 1) {
            if (Game.hasDouble) {
                paddleSprite.frame = Game.pulseFrameActive;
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
            paddleSprite.setPosition(this.x, this.y);
            paddleSprite.paint(g);

            if (Game.hasDouble) {
                paddleSprite.nextFrame();
                paddleSprite.setPosition(this.x + 32, this.y);
                paddleSprite.paint(g);
            }
        }
    }

    public final void drawSkill(Graphics g) {
        switch (state) {
            case 7:
                giftSprite.frame = Game.giftFrame7;
                break;

            case 8:
                giftSprite.frame = Game.giftFrame8;
                break;

            case 9:
                giftSprite.frame = Game.giftFrame9;
                break;

            case 11:
                giftSprite.frame = Game.giftFrame11;
                break;

            case 12:
                giftSprite.frame = Game.giftFrame12;
                break;

            case 13:
                giftSprite.frame = Game.giftFrame13;
                break;

            case 14:
                giftSprite.frame = Game.giftFrame14;
                break;

            case 16:
                giftSprite.frame = Game.giftFrame16;
                break;

            case 17:
                giftSprite.frame = Game.giftFrame17;
                break;

            default:
                break;
        }
        giftSprite.setPosition(this.x, this.y);
        giftSprite.paint(g);
    }

    public final int attack(Unit other) {

        boolean n;

        if (n = this.intersects(other)) {
            int tBlock = state;

            reset();

            Board.bulletActive = false;
            return tBlock;
        }
        return -1;
    }

}
