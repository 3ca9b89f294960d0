/*
 * Map object whose kind, fixed at construction, sets its priority and depth and decides how draw
 * renders it: timed kinds pick frames from the shared static tick, kinds 5 and 6 draw the frame in
 * variant, and any other kind draws its sprite as a single image.
 */
import javax.microedition.lcdui.Graphics;

public final class MapObject2 extends MapObject {
    public String label;
    public int id;
    public int keyItem;
    public int item;
    public int variant;
    /**
     * Shared by every instance, so all timed objects switch in step.
     */
    public static int tick;
    public int mask;
    public int phaseOffset;
    public int period;
    public int activeLength;

    public MapObject2(byte k) {
        kind = k;
        switch (k) {
            case 6:
                priority = 4;
                depth = 30;
                break;
            case 3:
                priority = 4;
                depth = 30;
                break;
            case 2:
                priority = 4;
                depth = 50;
                break;
            case 1:
                priority = 2;
                depth = 10;
                break;
            case 4:
                priority = 4;
                depth = 80;
                break;
            case 7:
                priority = 4;
                depth = 70;
                break;
            // Other kinds keep whatever priority and depth MapObject gives them.
            default:
                break;
        }
    }

    public final boolean isActive() {
        // Example: tick 35, phaseOffset 20, period 50 gives 55 % 50 = 5, below 10, so active; a
        // period of 0 throws ArithmeticException.
        return (tick + phaseOffset) % period < activeLength;
    }

    public final void draw(Graphics g, int viewX, int viewY) {
        // Converts the 10-bit fixed-point position to pixels, then shifts by the view offset.
        int sx = (x >> 10) + viewX;
        int sy = (y >> 10) + viewY;

        switch (kind) {
            case 3:
                try {
                    // Frame 0 while active, frame 1 otherwise.
                    if (isActive()) {
                        sprite.drawSprite(g, 0, sx, sy);
                    } else {
                        sprite.drawSprite(g, 1, sx, sy);
                    }
                } catch (ArithmeticException e) {
                    System.out.println("spCycle = 0 !!!!!");
                }
                break;

            case 6:
            case 5:
                sprite.drawSprite(g, variant, sx, sy);
                break;
            case 7:
                // Moves one frame every two ticks through frames 0, 1, 2; tick 5 gives frame 2.
                sprite.drawSprite(g, (tick >> 1) % 3, sx, sy);
                break;
            default:
                sprite.drawAt(g, sx, sy, Graphics.TOP | Graphics.LEFT);
                break;
        }
    }

}
