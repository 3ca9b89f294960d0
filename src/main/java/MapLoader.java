/*
 * Loads a room's tiles, tile map and bounds grid from bundled resources. Each public method first
 * calls selectMap, which stores the map file and variant for the room number in static fields, so
 * each read relies on the room set by the call just before it. Map files hold blocks made of a UTF
 * tag, two ints and a grid of shorts; the readers skip blocks until the tag for the variant is
 * found.
 */
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class MapLoader {
	private static String mapPath = "/tile1.mlm";
	private static int mapVariant;

	private static void selectMap(final int room) {
		switch (room) {
		case 1: {
			MapLoader.mapPath = "/01.mlm";
			MapLoader.mapVariant = 4;
			break;
		}
		case 2: {
			MapLoader.mapPath = "/01.mlm";
			MapLoader.mapVariant = 1;
			break;
		}
		case 3: {
			MapLoader.mapPath = "/01.mlm";
			MapLoader.mapVariant = 2;
			break;
		}
		case 4: {
			MapLoader.mapPath = "/02.mlm";
			MapLoader.mapVariant = 1;
			break;
		}
		case 5: {
			MapLoader.mapPath = "/02.mlm";
			MapLoader.mapVariant = 3;
			break;
		}
		case 6: {
			MapLoader.mapPath = "/02.mlm";
			MapLoader.mapVariant = 2;
			break;
		}
		case 7: {
			MapLoader.mapPath = "/02.mlm";
			MapLoader.mapVariant = 4;
			break;
		}
		case 8: {
			MapLoader.mapPath = "/03.mlm";
			MapLoader.mapVariant = 1;
			break;
		}
		case 9: {
			MapLoader.mapPath = "/03.mlm";
			MapLoader.mapVariant = 2;
			break;
		}
		case 10: {
			MapLoader.mapPath = "/03.mlm";
			MapLoader.mapVariant = 5;
			break;
		}
		case 11: {
			MapLoader.mapPath = "/03.mlm";
			MapLoader.mapVariant = 4;
			break;
		}
		case 12: {
			MapLoader.mapPath = "/03.mlm";
			MapLoader.mapVariant = 6;
			break;
		}
		case 13: {
			MapLoader.mapPath = "/03.mlm";
			MapLoader.mapVariant = 3;
			break;
		}
		case 14: {
			MapLoader.mapPath = "/02.mlm";
			MapLoader.mapVariant = 5;
			break;
		}
		case 15: {
			MapLoader.mapPath = "/02.mlm";
			MapLoader.mapVariant = 6;
			break;
		}
		case 16: {
			MapLoader.mapPath = "/01.mlm";
			MapLoader.mapVariant = 3;
			break;
		}
		}
		// The file name is prefixed here, giving for example /map/02.mlm for rooms 4 to 7, 14 and
		// 15.
		MapLoader.mapPath = "/map" + MapLoader.mapPath;
	}

	public static Image[] loadTiles(final int room) {
		selectMap(room);
		Image sheet;
		int tileCount;
		if (MapLoader.mapPath.equals("/map/01.mlm")) {
			sheet = ImageCache.getImage(0);
			tileCount = 42;
		} else if (MapLoader.mapPath.equals("/map/02.mlm")) {
			sheet = ImageCache.getImage(1);
			tileCount = 45;
		} else {
			sheet = ImageCache.getImage(2);
			tileCount = 52;
		}
		final Image[] tiles = new Image[tileCount];
		for (int i = 0; i < tileCount; i++) {
			// Tiles are stacked vertically in the sheet; drawing it at y = -16 * i puts tile i
			// into the 16x16 image, so tile 3 takes sheet rows 48 to 63.
			tiles[i] = Image.createImage(16, 16);
			tiles[i].getGraphics().drawImage(sheet, 0, -16 * i, 20);
		}
		return tiles;
	}

	public static short[][] loadMap(final int room) {
		selectMap(room);
		return readMap(MapLoader.mapVariant);
	}

	public static short[][] loadBounds(final int room) {
		selectMap(room);
		return readBounds(MapLoader.mapVariant);
	}

	private static short[][] readMap(final int roomId) {
		short[][] rows = null;
		final InputStream in = new Object().getClass().getResourceAsStream(
				MapLoader.mapPath);
		final DataInputStream data = new DataInputStream(in);
		try {
			String tag = data.readUTF();
			// Each skipped block is height * width shorts of 2 bytes each. Reaching the Sequence
			// tag stops the search, and rows stays null.
			while (!tag.equals("Map" + roomId)) {
				final int height = data.readInt();
				final int width = data.readInt();
				data.skipBytes(2 * width * height);
				if ((tag = data.readUTF()).equals("Sequence")) {
					break;
				}
			}
			if (tag.equals("Map" + roomId)) {
				final int rowCount = data.readInt();
				final int columnCount = data.readInt();
				rows = new short[rowCount][columnCount];
				for (int y = 0; y < rowCount; ++y) {
					for (int x = 0; x < columnCount; ++x) {
						// Stored tile numbers are shifted down by one, so a stored 0 becomes -1
						// and a stored 1 becomes tile 0.
						rows[y][x] = (short) (data.readShort() - 1);
					}
				}
				// Reads the tag that follows the block.
				data.readUTF();
				data.close();
			}
		} catch (EOFException eof) {
			eof.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		// Null when the block is missing or a read fails.
		return rows;
	}

	private static short[][] readBounds(final int id) {
		short[][] m = null;
		final InputStream in = new Object().getClass().getResourceAsStream(
				MapLoader.mapPath);
		final DataInputStream data = new DataInputStream(in);
		try {
			String tag = data.readUTF();
			// Same block walk as readMap, looking for Bound plus the variant.
			while (!tag.equals("Bound" + id)) {
				final int height = data.readInt();
				final int width = data.readInt();
				data.skipBytes(2 * width * height);
				if ((tag = data.readUTF()).equals("Sequence")) {
					System.out.println("OK");
					break;
				}
			}
			if (tag.equals("Bound" + id)) {
				final int rowCount = data.readInt();
				final int columnCount = data.readInt();
				m = new short[rowCount][columnCount];
				for (int y = 0; y < rowCount; ++y) {
					for (int x = 0; x < columnCount; ++x) {
						// Bounds values are kept as stored, without the shift readMap applies.
						m[y][x] = data.readShort();
					}
				}
				data.readUTF();
				data.close();
			}
		} catch (EOFException eof) {
			System.out.println("Illeagal MapID");
			eof.printStackTrace();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
		return m;
	}
}
