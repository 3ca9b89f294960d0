import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The first constructor sets no image or sheet, so both draw methods only print a message. The
 * other two take width and height from the source and the region from the arguments.
 */
public class Sprite {
   public SpriteSheet sprite = null;
   public Image image = null;
   public final short offsetX;
   public final short offsetY;
   public final short width;
   public final short height;
   public final short regionWidth;
   public final short regionHeight;

   public Sprite(short offsetX, short offsetY, short width, short height) {
      this.offsetX = offsetX;
      this.offsetY = offsetY;
      this.width = width;
      this.regionWidth = width;
      this.height = height;
      this.regionHeight = height;
   }

   public Sprite(SpriteSheet sheet, short offsetX, short offsetY, short regionWidth, short regionHeight) {
      this.sprite = sheet;
      this.width = sheet.getAttribute((byte)1);
      this.height = sheet.getAttribute((byte)2);
      this.offsetX = offsetX;
      this.offsetY = offsetY;
      this.regionHeight = regionHeight;
      this.regionWidth = regionWidth;
   }

   public Sprite(Image img, short offsetX, short offsetY, short regionWidth, short regionHeight) {
      this.image = img;
      this.width = (short)img.getWidth();
      this.height = (short)img.getHeight();
      this.offsetX = offsetX;
      this.offsetY = offsetY;
      this.regionHeight = regionHeight;
      this.regionWidth = regionWidth;
   }

   /**
    * The offsets are added to every draw position, and the anchor goes unchanged to drawImage.
    */
   public void drawAt(Graphics graphics, int x, int y, int anchor) {
      if(this.image != null) {
         graphics.drawImage(this.image, x + this.offsetX, y + this.offsetY, anchor);
      } else {
         System.out.println("null skin");
      }

   }

   /**
    * Only sprites built from a SpriteSheet draw here. Image-based ones take the null branch.
    */
   public void drawSprite(Graphics graphics, int frame, int x, int y) {
      if(this.sprite != null) {
         this.sprite.drawFrame(graphics, frame, x + this.offsetX, y + this.offsetY);
      } else {
         System.out.println("null skin");
      }

   }
}
