/*
 * Wraps an image cut into equal frames laid out row by row and draws one frame at a time. The
 * constructor checks that the image divides exactly into frames and that the grid holds exactly
 * frameCount frames; of and fromPath are the two ways to build one.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SpriteSheet {
	private final Image image;
	private final short frameCount;
	private final short frameWidth;
	private final short frameHeight;
	private final short columns;

	private SpriteSheet(final Image image, final int frameCount,
			final int frameWidth, final int frameHeight) {
		// Each check prints and throws IllegalArgumentException: an 18x38 frame size with 25
		// frames needs, for instance, a 90x190 image of 5 columns by 5 rows.
		if (image.getWidth() % frameWidth != 0) {
			System.out.println("[Width not match] Frame: " + frameWidth
					+ " TOTAL: " + image.getWidth());
			throw new IllegalArgumentException();
		}
		if (image.getHeight() % frameHeight != 0) {
			System.out.println("[Height not match] Frame: " + frameHeight
					+ " TOTAL: " + image.getHeight());
			throw new IllegalArgumentException();
		}
		final int columns = image.getWidth() / frameWidth;
		final int rows = image.getHeight() / frameHeight;
		if (columns * rows != frameCount) {
			System.out.println("Illeagal frame Number.");
			throw new IllegalArgumentException();
		}
		this.image = image;
		this.frameCount = (short) frameCount;
		this.frameWidth = (short) frameWidth;
		this.frameHeight = (short) frameHeight;
		this.columns = (short) columns;
	}

	public static SpriteSheet of(final Image image, final int frameCount,
			final int frameWidth, final int frameHeight) {
		return new SpriteSheet(image, frameCount, frameWidth, frameHeight);
	}

	public static SpriteSheet fromPath(final String imagePath,
			final int frameCount, final int frameWidth, final int frameHeight) {
		final Image image = loadImage(imagePath);
		return new SpriteSheet(image, frameCount, frameWidth, frameHeight);
	}

	public static Image loadImage(final String imagePath) {
		Image image = null;
		try {
			image = Image.createImage(imagePath);
		} catch (IOException e) {
			System.out.println("Excepiton on creating image: [" + imagePath
					+ "]");
			e.printStackTrace();
		}
		return image;
	}

	public final void drawFrame(final Graphics g, final int frameIndex,
			final int x, final int y) {
		// Frame 7 with 5 columns of 18x38 frames starts at (2 * 18, 1 * 38) = (36, 38).
		final int mx = frameIndex % this.columns * this.frameWidth;
		final int my = frameIndex / this.columns * this.frameHeight;
		g.drawRegion(this.image, mx, my, this.frameWidth, this.frameHeight, 0,
				x, y, 20);
	}

	public final short getAttribute(final byte attr) {
		// Attribute codes are 0 for count, 1 for frame width and 2 for frame height; any other
		// code gives 0.
		final byte frameCount = 0;
		final byte frameWidth = 1;
		final byte frameHeight = 2;
		switch (attr) {
		case frameCount:
			return this.frameCount;
		case frameWidth:
			return this.frameWidth;
		case frameHeight:
			return this.frameHeight;
		default:
			return 0;
		}
	}
}
