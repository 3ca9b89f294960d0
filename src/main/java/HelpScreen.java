/*
 * Shows a scrollable page of text loaded from the help or the about resource, chosen by the mode
 * byte, and returns to the screen that opened it. The constructor reads and lays out all the text
 * at once. update then moves a pixel scroll offset, and paint draws the clipped text with arrows
 * that mark more text above or below.
 */
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class HelpScreen implements Renderable {
   private final GameCanvas display = GameMidlet.canvas;
   private Renderable parent;
   private TextBox scrollText;
   private int maxScroll;
   /**
    * Height in pixels of the visible text window: paint uses it as the clip height, and the
    * constructor subtracts it from the text height.
    */
   private int viewHeight = 130;
   private int scrollOffset = 0;

   public HelpScreen(byte mode, Renderable screen) {
      this.scrollText = new TextBox(118, 1000, UiLayout.smallFont);
      this.parent = screen;
      String path = mode == 0?"/help.txt":"/about.txt";
      TokenReader tr = TokenReader.open(path);
      // The buffer has 100 slots, so the resource must hold at most 100 tokens; the loop ends only
      // on EOFException.
      String[] tokens = new String[100];
      int count = 0;
      boolean reading = true;

      while(reading) {
         try {
            String token = tr.nextToken();
            tokens[count++] = token;
         } catch (EOFException e) {
            reading = false;
         } catch (IOException e) {
            e.printStackTrace();
         }
      }

      String[] all = new String[count];
      System.arraycopy(tokens, 0, all, 0, count);
      this.scrollText.setText(all);

      // Lays out the whole text first, so getTextHeight is final before maxScroll is computed.
      while(!this.scrollText.finished) {
         this.scrollText.update();
      }

      // This is negative when the text is shorter than the window, which keeps scrolling down and
      // the lower arrow off.
      this.maxScroll = this.scrollText.getTextHeight() - this.viewHeight;
   }

   public final void update() {
      if(this.display.consumeHeld(1048576)) {
         if(this.scrollOffset > 0) {
            this.scrollOffset -= 6;
         }
      } else if(this.display.consumeHeld(2097152)) {
         // Steps of 6 from 0 can pass maxScroll by up to 5, e.g. with maxScroll 100 the offset
         // goes from 96 to 102, and the lower arrow then disappears.
         if(this.scrollOffset < this.maxScroll) {
            this.scrollOffset += 6;
         }
      } else if(this.display.consumePressed(262144)) {
         this.display.setScreen(this.parent);
      }

   }

   public final void paint(Graphics g) {
      g.setColor(0);
      g.fillRect(0, 0, 128, 160);
      if(this.scrollText != null && !this.scrollText.isEmpty()) {
         g.setColor(16777215);
         if(this.scrollOffset > 0) {
            g.fillTriangle(64, 2, 70, 8, 58, 8);
         }

         if(this.scrollOffset < this.maxScroll) {
            g.fillTriangle(64, 158, 70, 152, 58, 152);
         }

         g.setClip(4, 11, 120, this.viewHeight);
         this.scrollText.paint(g, 5, 12 - this.scrollOffset);
      }

      // Widens the clip again so the back label can draw outside the text window.
      g.setClip(0, 0, 320, 320);
      TextDraw.drawRightLabel(g, "Назад");
   }

   public final void keyPressed(int code) {
   }

   public final void keyReleased(int code) {
   }

   public final void show() {
   }

   public final void hide() {
   }

   public final void showNotify() {
   }

   public final void hideNotify() {
   }
}
