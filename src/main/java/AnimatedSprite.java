/*
 * Draws one cell of a sprite sheet at a position, with cells numbered left to right, then top to
 * bottom. The sequence holds 1-based cell numbers, nextFrame steps an index through it, and paint
 * clips to one cell and shifts the whole image so that cell lands at x, y.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class AnimatedSprite {
	

	private int[] sequence = null;
	private int framewidth;
	private int frameheight;
	private int cols;
	
	private int frameCount;

	public int frame = 0;
	private int orientation=0;
	
	private Image imgSprite = null;
	private int imgwidth;
	private int imgheight;

	public int x, y;

	
	
	public AnimatedSprite(Image img,int w, int h ) {
		init(img, w, h);
	}
	
	private void init(Image img, int w, int h) {
		framewidth = w;
		frameheight = h;
		set_image(img);
	}
	
	private void set_image(Image img) {
		System.gc();
		try {
			imgSprite = img;
			imgwidth = imgSprite.getWidth();
			imgheight = imgSprite.getHeight();
			cols = imgSprite.getWidth() / framewidth;
			// A 64x32 image with 16x16 frames gives 4*2 = 8 frames; partial cells are dropped.
			frameCount = (imgwidth / framewidth) * (imgheight / frameheight);
			setFrameSequence(null);
		} 
		catch (Exception ex) {
		}
		System.gc();
	}

	private void setFrameSequence(int[] frames) {
		if (frames == null) {
			// The default sequence is 1..frameCount, so paint subtracts 1 to get the sheet index.
			sequence = new int[frameCount];
			for (int i = 0; i < frameCount; i++)
				sequence[i] = i + 1;
		} else {
			sequence = new int[frames.length];
			System.arraycopy(frames, 0, sequence, 0, frames.length);
		}
	}
	
	public final int nextFrame() {
		if (imgSprite == null) {
			return 0;
		}

		frame++;

		if (frame >= sequence.length) {
			frame = 0;
		}

		return frame;
	}

	public final void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public final void paint(Graphics g) {
		int clipx = g.getClipX();
		int clipy = g.getClipY();
		int clipw = g.getClipWidth();
		int cliph = g.getClipHeight();
		
		int sheetFrame = sequence[frame] - 1;
		// A nonzero orientation mirrors the index: with 8 frames, sheet frame 1 becomes 6.
		if (orientation != 0)
			sheetFrame = sequence.length - sheetFrame - 1 ;
		
		// With cols 4, sheet frame 5 is col 1, row 1, so the image is drawn at x-16, y-16 and only
		// that cell falls inside the clip.
		int col = sheetFrame % cols;
		int row = sheetFrame / cols;
		// clipRect intersects the caller's clip rather than replacing it, so the old clip saved
		// above is restored afterwards.
		g.clipRect(x, y,  framewidth, frameheight);

		g.drawImage(imgSprite, x - col * framewidth, y - row * frameheight, Graphics.TOP | Graphics.LEFT);
		g.setClip(clipx, clipy, clipw, cliph);
	}
}
