/*
 * Checks the room data: each exit code sits in one cell, every placed position lies on open floor,
 * each exit's arrival has an exit back beside it, and every exit and position can be walked to
 * from the room's first position. reach does a flood fill over open cells, optionally with cells
 * marked blocked, and positions gathers pixel positions from SpawnTable, LevelObjectTable and the
 * new game's start.
 */
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The 16 rooms as Level loads them from /map/01.mlm, 02.mlm and 03.mlm. */
public class MapsTest extends PhoneTest {
    /**
     * Indexed by room number, so slot 0 stays empty.
     */
    static final Level[] rooms = new Level[17];

    static {
        for (int k = 1; k <= 16; ++k) {
            rooms[k] = new Level(k);
        }
    }

    static boolean open(int room, int x, int y) {
        Level level = rooms[room];
        // A cell is open when it lies inside the grid and the low four bits of its flags are 0.
        return y >= 0 && x >= 0 && y < level.tileFlags.length && x < level.tileFlags[0].length
                && (level.tileFlags[y][x] & 15) == 0;
    }

    /** The pixel positions the tables place in a room: arrivals, objects and, in room 1, the new game's start. */
    static List<int[]> positions(int room) {
        List<int[]> list = new ArrayList<>();
        for (int c = 1; c <= 34; ++c) {
            if (SpawnTable.rooms[c] == room) {
                list.add(new int[]{SpawnTable.xPositions[c], SpawnTable.yPositions[c]});
            }
        }
        // The tables are private, so they are read through reflection.
        byte[] levels = (byte[]) field(LevelObjectTable.class, "levels");
        short[] xs = (short[]) field(LevelObjectTable.class, "xPositions");
        short[] ys = (short[]) field(LevelObjectTable.class, "yPositions");
        for (int i = 0; i < levels.length; ++i) {
            if (levels[i] == room) {
                list.add(new int[]{xs[i], ys[i]});
            }
        }
        if (room == 1) {
            list.add(new int[]{300, 168});
        }
        return list;
    }

    /** Open cells reachable from (x, y), the cells of blocked left out. */
    static boolean[][] reach(int room, int x, int y, boolean[][] blocked) {
        Level level = rooms[room];
        boolean[][] seen = new boolean[level.tileFlags.length][level.tileFlags[0].length];
        List<int[]> todo = new ArrayList<>();
        todo.add(new int[]{x, y});
        while (!todo.isEmpty()) {
            // Taken from the end as a stack; bounds and seen are checked on removal, so neighbours
            // outside the grid may be pushed freely.
            int[] p = todo.remove(todo.size() - 1);
            if (open(room, p[0], p[1]) && !seen[p[1]][p[0]] && (blocked == null || !blocked[p[1]][p[0]])) {
                seen[p[1]][p[0]] = true;
                todo.add(new int[]{p[0] + 1, p[1]});
                todo.add(new int[]{p[0] - 1, p[1]});
                todo.add(new int[]{p[0], p[1] + 1});
                todo.add(new int[]{p[0], p[1] - 1});
            }
        }
        return seen;
    }

    @Test
    public void eachExitOnceEachPlaceOnOpenFloorAndWalkingBackLeadsBack() {
        // Exit codes 1 to 34 index this array; codes up to 49 must all occur.
        int[][] exits = new int[35][];
        boolean[] codes = new boolean[50];
        for (int k = 1; k <= 16; ++k) {
            Level level = rooms[k];
            assertEquals(k - 1, level.index);
            for (int y = 0; y < level.tileFlags.length; ++y) {
                for (int x = 0; x < level.tileFlags[0].length; ++x) {
                    int code = level.getTileFlags(x, y);
                    assertTrue(level.tileIds[y][x] < level.tileImages.length);
                    codes[code] = true;
                    if (code >= 1 && code <= 34) {
                        assertNull("exit " + code + " twice", exits[code]);
                        exits[code] = new int[]{k, x, y};
                    }
                }
            }
            for (int[] p : positions(k)) {
                // Cells are 16 pixels, so >> 4 turns a pixel position into a cell, e.g. 300, 168
                // into 18, 10.
                assertTrue("room " + k + " at " + p[0] + ", " + p[1], open(k, p[0] >> 4, p[1] >> 4));
            }
        }
        for (int code = 1; code <= 49; ++code) {
            assertTrue("cell code " + code, codes[code]);
        }
        for (int c = 1; c <= 34; ++c) {
            int from = exits[c][0], to = SpawnTable.rooms[c];
            int x = SpawnTable.xPositions[c] >> 4, y = SpawnTable.yPositions[c] >> 4;
            boolean back = false;
            // an exit back on the arrival's cell or next to it
            for (int b = 1; b <= 34; ++b) {
                // An exit counts as the way back when it is in the arrival room, within one step
                // (Manhattan distance) of the arrival cell and leads to the room left.
                back |= exits[b][0] == to && Math.abs(exits[b][1] - x) + Math.abs(exits[b][2] - y) <= 1
                        && SpawnTable.rooms[b] == from;
            }
            assertTrue("back through exit " + c, back);
        }
    }

    @Test
    public void everyExitAndPlaceIsReachableAndRoomTwelvesDoorIsTheWayToItsTrigger() {
        for (int k = 1; k <= 16; ++k) {
            // Every other position and exit is checked against this one's fill.
            int[] start = positions(k).get(0);
            boolean[][] seen = reach(k, start[0] >> 4, start[1] >> 4, null);
            for (int[] p : positions(k)) {
                assertTrue("room " + k + " reaches " + p[0] + ", " + p[1], seen[p[1] >> 4][p[0] >> 4]);
            }
            for (int y = 0; y < seen.length; ++y) {
                for (int x = 0; x < seen[0].length; ++x) {
                    int code = rooms[k].getTileFlags(x, y);
                    assertTrue("room " + k + " reaches exit " + code, code < 1 || code > 34 || seen[y][x]);
                }
            }
        }
        // Indexed like seen, [y][x]: the door covers cells x 13 and 14 in rows 2 and 3.
        boolean[][] door = new boolean[18][18];
        door[2][13] = door[2][14] = door[3][13] = door[3][14] = true;
        // With the door blocked, cell x 6, y 10 cannot be reached from x 0, y 15.
        assertFalse(reach(12, 0, 15, door)[10][6]);
    }
}
