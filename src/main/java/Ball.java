import javax.microedition.lcdui.Graphics;

public final class Ball	extends Sprite {

	public int dx;
	public int dy;
	private int wobbleDx = 0;
	private int wobbleDy = 0;
	/**
	 * This is half the ball's side and is at least 2. A 240-pixel screen gives 4, so the ball is
	 * 8x8.
	 */
	public static final int ballSize = Math.max(2, Config.screenWidth/55);
	private int timer = 0;
	private int frame = 0;

	public boolean active = false;
	
    public Ball(int x, int y, int dx, int dy)
	{
		super();
		this.setPosition(x,y);
		this.setVelocity(dx, dy);
		frame = 0;
		
		// An x of -5 marks a magnet. Its width of 1 is what paint checks.
		if (x == -5)
		{ // magnet
			this.width = 1;
			this.height = 4;
		}
		else 
		{ // normal
			this.width = 2*ballSize;
			this.height = 2*ballSize;
		}

		this.dx = dx;
		this.dy = dy;
		wobbleDy = 0;
		wobbleDx = 0;
	}
	
	public final void setVelocity(int dx, int dy)
	{
		this.dx = dx;
		this.dy = dy;
		
	}
    public final void move()
    {
		this.x += (dx + wobbleDx);
		this.y += (dy + wobbleDy);
        // Wobble nudges the ball for a single step only, then is cleared.
        wobbleDy = 0;
        wobbleDx = 0;
           
    }
    public final void bounceHorizontal()
	{		
		// Clearing justHit on every piece after any bounce lets pieces register a hit again.
		for (int i = 0; i < Board.pieces.length; i++)
		{
			Board.pieces[i].justHit = false;
		}
		
		dx = -dx;
		// Rolls below 70 in the 0..1000 range add a one-pixel wobble in the new direction.
		if (RandomUtil.randomRange(0, 1000) < 70)
			wobbleDx = (dx < 0) ? -1 : 1; // wobble
		
		// Clamp x so the next step cannot leave the screen on either side.
		if (this.x + dx + wobbleDx <= 0) 
            this.x = 1;
        if (this.x + dx + wobbleDx >= Config.screenWidth - width - 1) 
            this.x = Config.screenWidth -  width - 2;

	}

	public final void bounceVertical()
	{
		for (int i = 0; i < Board.pieces.length; i++)
		{
			Board.pieces[i].justHit = false;
		}	
		
		dy = -dy;
		if (RandomUtil.randomRange(0, 1000) < 70)
        	wobbleDy = (dy < 0) ? -1 : 1;
	}
	
	public final void bounceOff(Unit unit)
	{
		for (int i = 0; i < Board.pieces.length; i++)
		{
			Board.pieces[i].justHit = false;
		}
		// State 0 is the magnet. Its velocity is left unchanged.
		if (unit.state == 0)
		{ // hit magnet
			return; // nothing
		}
		
		// hit anywhere on paddle surface with leftish side, first bounce to left
		int ballmiddle = this.getCenterX();
		int ballCenterY = this.getCenterY();
		int unitmiddle = unit.x + unit.width/2;
		int unitCenterY = unit.y + unit.height/2;

		if (ballmiddle <= unitmiddle)
		{
			this.dx = -Math.abs(this.dx);
			
			if (Config.fastBall)
			{
				// Once the counter exceeds 5, the side rule is reversed for this bounce and the
				// counter resets.
				if (Config.hitsAlt > 5)
				{
					this.dx = -this.dx;
					Config.hitsAlt = 0;
				}
			}
			else {
				if (Config.hitCount > 5)
				{
					this.dx = -this.dx;
					Config.hitCount = 0;
				}
			}
		}
		else
		{
			// hit anywhere on paddle surface with rightish side, first bounce to right
			this.dx = Math.abs(this.dx);
			
			if (Config.fastBall)
			{
				if (Config.hitsAlt > 5)
				{
					this.dx = -this.dx;
					Config.hitsAlt = 0;
				}
			}
			else {
				if (Config.hitCount > 5)
				{
					this.dx = -this.dx;
					Config.hitCount = 0;
				}
			}
		}
		if (Config.fastBall) {
			// in fast mode the part of the paddle that was hit sets the new speed
			final int stage1 = unit.width/8; 	// width of the leftmost and rightmost parts of paddle
			final int stage2 = 2*stage1; 		// distance from the paddle edge to the end of the inner parts
			
			// A center past x+width matches no zone and keeps its old speeds before being sent
			// upward.
			if (ballmiddle <= unit.x + stage1)
			{ // unit leftmost part
				if (Config.hardMode)
				{
					this.dy = 3;
					// dx / |dx| keeps the sign chosen above, so only the speed changes.
					this.dx = 5 * (this.dx / Math.abs(this.dx));
				} else {
					this.dy = 2;
					this.dx = 4 * (this.dx / Math.abs(this.dx));
				}
			}
			else if (ballmiddle <= unit.x + stage2)
			{ // unit inner left part
				if (Config.hardMode)
				{
					this.dy = 4;
					this.dx = 5 * (this.dx / Math.abs(this.dx));
				} else {
					this.dy = 3;
					this.dx = 4 * (this.dx / Math.abs(this.dx));
				}
			}
			else if (ballmiddle <= unit.x + unit.width - stage2)
			{ // unit middle part
				if (!Config.hardMode)
				{
					this.dy = 3;
					this.dx = 3 * (this.dx / Math.abs(this.dx));
				} else {
					this.dy = 4;
					this.dx = 4 * (this.dx / Math.abs(this.dx));
				}

			}
			else if (ballmiddle <= unit.x + unit.width - stage1)
			{ // unit inner right part
				if (Config.hardMode)
				{
					this.dy = 4;
					this.dx = 5 * (this.dx / Math.abs(this.dx));
				} else {
					this.dy = 3;
					this.dx = 4 * (this.dx / Math.abs(this.dx));
				}
			}
			else if (ballmiddle <= unit.x + unit.width)
			{ // unit rightmost part
				if (Config.hardMode)
				{
					this.dy = 3;
					this.dx = 5 * (this.dx / Math.abs(this.dx));
				} else {
					this.dy = 2;
					this.dx = 4 * (this.dx / Math.abs(this.dx));
				}
			}
			// finally go always up on contact
			this.dy = -Math.abs(this.dy);
		}
		else
		{ // bounce away from the paddle's vertical middle
			if (ballCenterY <= unitCenterY)
			{
				this.dy = -Math.abs(this.dy); 
			}
			else this.dy = Math.abs(this.dy);
		}
		
		if (RandomUtil.randomRange(0, 1000) < 70)
			wobbleDx = (dx < 0) ? -1 : 1; // wobble
		if (RandomUtil.randomRange(0, 1000) < 70)
        	wobbleDy = (dy < 0) ? -1 : 1;
	}
	
	public final void paint(Graphics g)
	{
		timer++;
		// Toggles frame between 0 and 1 every 6 paint calls.
		if (timer == 6)
		{
			timer = 0;
			frame = (1 - frame);

		}
		if (width == 1)
		{
			// magnet
			Unit.shotSprite.frame = 2;
			Unit.shotSprite.setPosition(this.x,  this.y);
			Unit.shotSprite.paint(g);			
		}
		else 
		{ 
			// normal ball
			g.drawImage(Config.ballSprite, this.x, this.y, Graphics.TOP|Graphics.LEFT);
		}
	}
}
