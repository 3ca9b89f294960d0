/*
 * Draws a map object as an animated character: moveOnMap marks it walking, and draw picks a
 * frameTable row from the direction code and that flag, then cycles through the row with the
 * global tick.
 */
import javax.microedition.lcdui.Graphics;

public final class AnimatedSprite extends MapObject {
	public int direction;
	public boolean walking = false;
	/**
	 * Rows 0 to 3 serve the four directions while walking; draw adds 4 to reach rows 4 to 7
	 * otherwise.
	 */
	private static final byte[][] frameTable;

	static {
		final byte[][] bs = new byte[8][];
		final byte[] row0 = {
				(byte) 1, 4, 0, 3, 2, 0
		};
		bs[0] = row0;
		final byte[] row1 = {
				(byte) 6, 9, 5, 8, 7, 5
		};
		bs[1] = row1;
		final byte[] row2 = {
				(byte) 11, 14, 10, 13, 12, 10
		};
		bs[2] = row2;
		final byte[] row3 = {
				(byte) 16, 19, 15, 18, 17, 15
		};
		bs[3] = row3;
		final byte[] row4 = {
				(byte) 21, 22, 23, 24
		};
		bs[4] = row4;
		final byte[] row5 = {
				(byte) 5
		};
		bs[5] = row5;
		final byte[] row6 = {
				(byte) 10
		};
		bs[6] = row6;
		final byte[] row7 = {
				(byte) 20
		};
		bs[7] = row7;
		frameTable = bs;
	}

	public AnimatedSprite() {
		this.sprite = new Sprite(SpriteSheet.fromPath("/img/00.png", 25, 18,
				38), (short) (-7), (short) (-29), (short) 6, (short) 6);
		this.priority = 3;
		this.depth = 100;
	}

	@Override
	public final void moveOnMap(final int newX, final int newY) {
		super.moveOnMap(newX, newY);
		this.walking = true;
	}

	public final void draw(final Graphics g, final int rx, final int ry) {
		// Position is fixed point with 10 fractional bits: x = 51200 gives 50 pixels before rx is
		// added.
		final int sx = (this.x >> 10) + rx;
		final int sy = (this.y >> 10) + ry;
		int row = 0;
		// A direction matching no case keeps row 0.
		switch (this.direction) {
		case 1048576: {
			row = 3;
			break;
		}
		case 2097152: {
			row = 0;
			break;
		}
		case 4194304: {
			row = 1;
			break;
		}
		case 8388608: {
			row = 2;
			break;
		}
		}
		if (!this.walking) {
			row += 4;
		}
		// The frame advances every 4 ticks and wraps by row length: tick 22 on row 0 gives 5 % 6 =
		// 5, which is frame 0.
		this.sprite.drawSprite(g,
				AnimatedSprite.frameTable[row][(GameEngine.tick >> 2)
						% AnimatedSprite.frameTable[row].length], sx, sy);
	}
}
