/**
 * Stores a table of 34 entries, indexed 1 to 34, in four parallel arrays of length 35; index 0 is
 * never set and stays zero. Each setEntry call writes, for one index, a room number from 1 to 16
 * (the values MapLoader.selectMap handles), an x and y position and a direction code from the same
 * set AnimatedSprite.draw switches on. An entry is the same index across all four arrays, so they
 * must be changed together.
 */
public final class SpawnTable {
	public static final short[] rooms;
	public static final int[] xPositions;
	public static final int[] yPositions;
	public static final int[] directions;

	static {
		rooms = new short[35];
		xPositions = new int[35];
		yPositions = new int[35];
		directions = new int[35];
		setEntry(1, 2, 264, 312, 1048576);
		setEntry(2, 16, 40, 312, 1048576);
		setEntry(3, 3, 224, 88, 4194304);
		setEntry(4, 4, 160, 304, 1048576);
		setEntry(5, 1, 80, 56, 2097152);
		setEntry(6, 2, 8, 264, 8388608);
		setEntry(7, 2, 160, 56, 2097152);
		setEntry(8, 5, 272, 312, 1048576);
		setEntry(9, 7, 56, 312, 1048576);
		setEntry(10, 4, 80, 56, 2097152);
		setEntry(11, 6, 224, 136, 4194304);
		setEntry(12, 8, 64, 408, 1048576);
		setEntry(13, 5, 8, 184, 8388608);
		setEntry(14, 8, 320, 408, 1048576);
		setEntry(15, 4, 256, 56, 2097152);
		setEntry(16, 14, 8, 248, 8388608);
		setEntry(17, 5, 272, 56, 2097152);
		setEntry(18, 7, 64, 56, 2097152);
		setEntry(19, 9, 344, 472, 1048576);
		setEntry(20, 8, 64, 56, 2097152);
		setEntry(21, 13, 312, 168, 4194304);
		setEntry(22, 11, 248, 312, 1048576);
		setEntry(23, 10, 200, 416, 1048576);
		setEntry(24, 9, 472, 136, 4194304);
		setEntry(25, 12, 8, 248, 8388608);
		setEntry(26, 9, 88, 56, 2097152);
		setEntry(27, 10, 312, 200, 4194304);
		setEntry(28, 9, 8, 248, 8388608);
		setEntry(29, 7, 632, 248, 4194304);
		setEntry(30, 15, 272, 56, 2097152);
		setEntry(31, 14, 344, 360, 1048576);
		setEntry(32, 16, 256, 56, 1048576);
		setEntry(33, 15, 72, 328, 1048576);
		setEntry(34, 1, 328, 56, 2097152);
	}

	private static final void setEntry(final int exit, final int room,
			final int x, final int y, final int dir) {
		rooms[exit] = (short) room;
		xPositions[exit] = x;
		yPositions[exit] = y;
		directions[exit] = dir;
	}
}
