/*
 * Wraps a single Image as a Sprite whose two drawing methods ignore frame and anchor and center
 * the image on the point.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageSprite extends Sprite {
   public ImageSprite(Image img) {
      super(img, (short)0, (short)0, (short)8, (short)8);
   }

   public final void drawAt(Graphics g, int px, int py, int anchor) {
      g.drawImage(super.image, px, py, 3);
   }

   public final void drawSprite(Graphics g, int frame, int px, int py) {
      g.drawImage(super.image, px, py, 3);
   }
}
