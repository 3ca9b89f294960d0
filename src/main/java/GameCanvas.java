import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Runs the frame loop on its own thread and passes input to the current screen. It keeps two key
 * bitmasks: heldKeys is set while a key is down, and pressedKeys is also set on press but is
 * cleared once consumed or on release.
 */
public final class GameCanvas extends Canvas implements Runnable {
   private Renderable screen;
   public boolean running = false;
   public int frameDelay = 50;
   private int heldKeys = 0;
   private int pressedKeys = 0;

   public GameCanvas() {
      this.setFullScreenMode(true);
      this.running = false;
   }

   public final void paint(Graphics graphics) {
      if(this.screen != null) {
         this.screen.paint(graphics);
      }

   }

   public final void run() {
      this.running = true;

      // The flag is checked once per frame, so clearing running stops the loop only after the
      // current frame finishes.
      while(this.running) {
         long frameStart = System.currentTimeMillis();
         if(this.screen != null) {
            this.screen.update();
         } else {
            System.out.println("Current Screen is Null");
         }

         // serviceRepaints blocks until paint returns, so update and paint never overlap and state
         // changed inside paint is seen by the next update.
         this.repaint();
         this.serviceRepaints();
         long remaining;
         // frameDelay is the target frame period in ms, and only the remainder is slept: a frame
         // that took 30 ms sleeps 20. A frame longer than the period starts the next one at once,
         // with no catch-up.
         if((remaining = frameStart + (long)this.frameDelay - System.currentTimeMillis()) > 0L) {
            try {
               Thread.sleep(remaining);
            } catch (InterruptedException e) {
               e.printStackTrace();
            }
         }
      }

   }

   public final void keyPressed(int keyCode) {
      // The bitmask is updated before the screen handler runs, so the handler already sees the key
      // as held.
      this.pressKey(keyCode);
      if(this.screen != null) {
         this.screen.keyPressed(keyCode);
      }

   }

   public final void keyReleased(int keyCode) {
      this.releaseKey(keyCode);
      if(this.screen != null) {
         this.screen.keyReleased(keyCode);
      }

   }

   /**
    * The field is replaced before the old screen's hide runs. newScreen must not be null, or show
    * throws after the screen has already been swapped. The return value may be null.
    */
   public final Renderable setScreen(Renderable newScreen) {
      Renderable previous = this.screen;
      this.screen = newScreen;
      if(previous != null) {
         previous.hide();
      }

      newScreen.show();
      return previous;
   }

   /**
    * Tests the held bit but clears only the pressed bit, so this stays true on every call while
    * the key is down. If the mask combines several keys, any one of them counts.
    */
   public final boolean consumeHeld(int mask) {
      if((this.heldKeys & mask) != 0) {
         this.pressedKeys &= ~mask;
         return true;
      } else {
         return false;
      }
   }

   /**
    * True once per press: all masked pressed bits are cleared, so a second call returns false
    * until the key is pressed again.
    */
   public final boolean consumePressed(int mask) {
      if((this.pressedKeys & mask) != 0) {
         this.pressedKeys &= ~mask;
         return true;
      } else {
         return false;
      }
   }

   /**
    * Clears held state too, so a key still physically down is not seen again until it is
    * re-pressed.
    */
   public final void clearKeys() {
      this.heldKeys = 0;
      this.pressedKeys = 0;
   }

   /**
    * Maps both the d-pad codes -1 to -5 and the digit keys 2, 4, 5, 6 and 8 to game actions. Every
    * other code gives 0.
    */
   public final int getGameAction(int keyCode) {
      switch(keyCode) {
      case -5:
      case 53:
         return FIRE;
      case -4:
      case 54:
         return RIGHT;
      case -3:
      case 52:
         return LEFT;
      case -2:
      case 56:
         return DOWN;
      case -1:
      case 50:
         return UP;
      default:
         return 0;
      }
   }

   // Direction and fire keys also set a shared bit so that the d-pad and the digit keys 2/4/5/6/8 act alike.
   private void pressKey(int keyCode) {
      // Bit layout: digit d is 1 << d, * is 1024 and # is 2048. D-pad up, down, left, right and
      // fire are 4096 to 65536, and -6 and -7 are 131072 and 262144. The shared up, down, left,
      // right and fire bits are 1048576 to 16777216.
      switch(keyCode) {
      case -7:
         this.heldKeys |= 262144;
         this.pressedKeys |= 262144;
         break;
      case -6:
         this.heldKeys |= 131072;
         this.pressedKeys |= 131072;
         break;
      case -5:
         this.heldKeys |= 65536;
         this.pressedKeys |= 65536;
         this.heldKeys |= 16777216;
         this.pressedKeys |= 16777216;
         break;
      case -4:
         this.heldKeys |= 32768;
         this.pressedKeys |= 32768;
         this.heldKeys |= 8388608;
         this.pressedKeys |= 8388608;
         break;
      case -3:
         this.heldKeys |= 16384;
         this.pressedKeys |= 16384;
         this.heldKeys |= 4194304;
         this.pressedKeys |= 4194304;
         break;
      case -2:
         this.heldKeys |= 8192;
         this.pressedKeys |= 8192;
         this.heldKeys |= 2097152;
         this.pressedKeys |= 2097152;
         break;
      case -1:
         this.heldKeys |= 4096;
         this.pressedKeys |= 4096;
         this.heldKeys |= 1048576;
         this.pressedKeys |= 1048576;
         break;
      case 35:
         this.heldKeys |= 2048;
         this.pressedKeys |= 2048;
         break;
      case 42:
         this.heldKeys |= 1024;
         this.pressedKeys |= 1024;
         break;
      case 48:
         this.heldKeys |= 1;
         this.pressedKeys |= 1;
         break;
      case 49:
         this.heldKeys |= 2;
         this.pressedKeys |= 2;
         break;
      case 50:
         this.heldKeys |= 4;
         this.pressedKeys |= 4;
         this.heldKeys |= 1048576;
         this.pressedKeys |= 1048576;
         break;
      case 51:
         this.heldKeys |= 8;
         this.pressedKeys |= 8;
         break;
      case 52:
         this.heldKeys |= 16;
         this.pressedKeys |= 16;
         this.heldKeys |= 4194304;
         this.pressedKeys |= 4194304;
         break;
      case 53:
         this.heldKeys |= 32;
         this.pressedKeys |= 32;
         this.heldKeys |= 16777216;
         this.pressedKeys |= 16777216;
         break;
      case 54:
         this.heldKeys |= 64;
         this.pressedKeys |= 64;
         this.heldKeys |= 8388608;
         this.pressedKeys |= 8388608;
         break;
      case 55:
         this.heldKeys |= 128;
         this.pressedKeys |= 128;
         break;
      case 56:
         this.heldKeys |= 256;
         this.pressedKeys |= 256;
         this.heldKeys |= 2097152;
         this.pressedKeys |= 2097152;
         break;
      case 57:
         this.heldKeys |= 512;
         this.pressedKeys |= 512;
      }

   }

   // The shared direction bit is cleared only when its twin key is not still down.
   private void releaseKey(int keyCode) {
      // Each negative literal is the complement of the press bit, for example -262145 == ~262144.
      switch(keyCode) {
      case -7:
         this.heldKeys &= -262145;
         this.pressedKeys &= -262145;
         break;
      case -6:
         this.heldKeys &= -131073;
         this.pressedKeys &= -131073;
         break;
      case -5:
         this.heldKeys &= -65537;
         this.pressedKeys &= -65537;
         if((this.heldKeys & 32) == 0) {
            this.heldKeys &= -16777217;
            this.pressedKeys &= -16777217;
         }
         break;
      case -4:
         this.heldKeys &= -32769;
         this.pressedKeys &= -32769;
         if((this.heldKeys & 64) == 0) {
            this.heldKeys &= -8388609;
            this.pressedKeys &= -8388609;
         }
         break;
      case -3:
         this.heldKeys &= -16385;
         this.pressedKeys &= -16385;
         if((this.heldKeys & 16) == 0) {
            this.heldKeys &= -4194305;
            this.pressedKeys &= -4194305;
         }
         break;
      case -2:
         this.heldKeys &= -8193;
         this.pressedKeys &= -8193;
         if((this.heldKeys & 256) == 0) {
            this.heldKeys &= -2097153;
            this.pressedKeys &= -2097153;
         }
         break;
      case -1:
         this.heldKeys &= -4097;
         this.pressedKeys &= -4097;
         if((this.heldKeys & 4) == 0) {
            this.heldKeys &= -1048577;
            this.pressedKeys &= -1048577;
         }
         break;
      case 35:
         this.heldKeys &= -2049;
         this.pressedKeys &= -2049;
         break;
      case 42:
         this.heldKeys &= -1025;
         this.pressedKeys &= -1025;
         break;
      case 48:
         this.heldKeys &= -2;
         this.pressedKeys &= -2;
         break;
      case 49:
         this.heldKeys &= -3;
         this.pressedKeys &= -3;
         break;
      case 50:
         this.heldKeys &= -5;
         this.pressedKeys &= -5;
         if((this.heldKeys & 4096) == 0) {
            this.heldKeys &= -1048577;
            this.pressedKeys &= -1048577;
         }
         break;
      case 51:
         this.heldKeys &= -9;
         this.pressedKeys &= -9;
         break;
      case 52:
         this.heldKeys &= -17;
         this.pressedKeys &= -17;
         if((this.heldKeys & 16384) == 0) {
            this.heldKeys &= -4194305;
            this.pressedKeys &= -4194305;
         }
         break;
      case 53:
         this.heldKeys &= -33;
         this.pressedKeys &= -33;
         if((this.heldKeys & 65536) == 0) {
            this.heldKeys &= -16777217;
            this.pressedKeys &= -16777217;
         }
         break;
      case 54:
         this.heldKeys &= -65;
         this.pressedKeys &= -65;
         if((this.heldKeys & 32768) == 0) {
            this.heldKeys &= -8388609;
            this.pressedKeys &= -8388609;
         }
         break;
      case 55:
         this.heldKeys &= -129;
         this.pressedKeys &= -129;
         break;
      case 56:
         this.heldKeys &= -257;
         this.pressedKeys &= -257;
         if((this.heldKeys & 8192) == 0) {
            this.heldKeys &= -2097153;
            this.pressedKeys &= -2097153;
         }
         break;
      case 57:
         this.heldKeys &= -513;
         this.pressedKeys &= -513;
      }

   }

   /**
    * Visibility changes go to the current screen only, and not to the loop, which keeps running.
    */
   public final void hideNotify() {
      if(this.screen != null) {
         this.screen.hideNotify();
      }

   }

   public final void showNotify() {
      if(this.screen != null) {
         this.screen.showNotify();
      }

   }
}
