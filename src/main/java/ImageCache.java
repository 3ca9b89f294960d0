/*
 * Maps numeric image IDs to PNG resources under /img and keeps some loaded images in a 40-entry
 * static array. getImage decides for each ID whether to load a fresh image on every call or to go
 * through the cache. loadImage turns the ID into a two-digit file name and passes the path to
 * SpriteSheet.loadImage.
 */
import javax.microedition.lcdui.Image;

public final class ImageCache {
    /**
     * Indexed directly by image ID; a null entry means the image has not been loaded yet.
     */
    public static Image[] images = new Image[40];

    /**
     * Replacing the array makes every cached ID load again on its next request; the old images are
     * no longer referenced from here.
     */
    public static void clear() {
        ImageCache.images = new Image[40];
    }

    /**
     * IDs 0 to 2 and 10 to 22 bypass the cache and are loaded again on every call, so callers that
     * reuse those images must keep their own reference. Every other ID goes through
     * getCachedImage; of those, only 3 to 9 and 23 to 26 have a file.
     */
    public static Image getImage(final int id) {
        switch (id) {
            case 0:
            case 1:
            case 2:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
            case 22:
                return loadImage((byte) id);
            default:
                return getCachedImage((byte) id);
        }
    }

    /**
     * Loads on the first request and returns the stored image after that. If loadImage returns
     * null, null is stored, so the load is tried again on the next call.
     */
    private static Image getCachedImage(final byte id) {
        if (ImageCache.images[id] == null) {
            ImageCache.images[id] = loadImage(id);
        }
        return ImageCache.images[id];
    }

    private static Image loadImage(final byte id) {
        String name = null;
        switch (id) {
            case 0: {
                name = "01";
                break;
            }
            case 1: {
                name = "02";
                break;
            }
            case 2: {
                name = "03";
                break;
            }
            case 3: {
                name = "04";
                break;
            }
            case 4: {
                name = "05";
                break;
            }
            case 5: {
                name = "06";
                break;
            }
            // IDs 4 and 6 both map to file 05, so the same picture is loaded into two separate
            // cache entries.
            case 6: {
                name = "05";
                break;
            }
            case 7: {
                name = "07";
                break;
            }
            case 8: {
                name = "08";
                break;
            }
            case 9: {
                name = "09";
                break;
            }
            case 10: {
                name = "10";
                break;
            }
            case 11: {
                name = "30";
                break;
            }
            case 12: {
                name = "31";
                break;
            }
            case 13: {
                name = "32";
                break;
            }
            case 14: {
                name = "33";
                break;
            }
            case 15: {
                name = "34";
                break;
            }
            case 16: {
                name = "35";
                break;
            }
            case 17: {
                name = "36";
                break;
            }
            case 18: {
                name = "37";
                break;
            }
            case 19: {
                name = "38";
                break;
            }
            case 21: {
                name = "39";
                break;
            }
            case 22: {
                name = "40";
                break;
            }
            case 23: {
                name = "41";
                break;
            }
            case 24: {
                name = "45";
                break;
            }
            case 25: {
                name = "46";
                break;
            }
            case 26: {
                name = "17";
                break;
            }
            // Unknown IDs print a message and return null instead of throwing, so callers receive
            // a null image.
            default: {
                System.out.println("Illeagel imageID");
                return null;
            }
        }
        return SpriteSheet.loadImage("/img/" + name + ".png");
    }
}
