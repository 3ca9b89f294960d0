import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A state machine advanced from paint. Update acts only in state 22, which starts a new game after
 * the resources are released.
 */
public final class StoryScene implements Renderable {
   private final GameCanvas canvas;
   private String[][] lines;
   private final TextBox dialogBox;
   private final int boxHeight;
   private final int boxWidth;
   private final int boxX;
   private final int boxY;
   private int speakerIndex;
   private String[] speakerNames = new String[]{"\u739b\u7433", "\u739b\u7433", "\u62dc\u4f26", "\u62dc\u4f26"};
   private SpriteSheet[] sprites = new SpriteSheet[2];
   private int animFrame;
   private TokenReader script;
   private int charOffset;
   private TextBox dateBox;
   private TextBox placeBox;
   private int hours;
   private int minutes;
   private int seconds;
   private int scrollY;
   private Image sceneImage;
   private Image storyImage;
   private Image overlayImage;
   private Image currentImage;
   private int state;
   private MidiPlayer music;

   public StoryScene() {
      this.canvas = GameMidlet.canvas;
      // Three text lines plus 6 px of padding. The 118 px box is centred on the 128 px width, so
      // boxX is 5, and it sits 4 px above the bottom.
      this.boxHeight = FontMetrics.lineHeight * 3 + 6;
      this.boxWidth = 118;
      this.boxX = 64 - this.boxWidth / 2;
      this.boxY = 160 - this.boxHeight - 4;
      this.dialogBox = new TextBox(this.boxWidth - 6, this.boxHeight, UiLayout.smallFont);
      this.music = MidiPlayer.load("/sound/story.mid");
   }

   public final void update() {
      if(this.state == 22) {
         // GC and a 500 ms pause come before the music stops and the new game starts.
         System.gc();

         try {
            Thread.sleep(500L);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }

         if(this.music.playing) {
            this.music.stop();
         }

         GameMidlet.newGame();
      }

   }

   public final void paint(Graphics graphics) {
      switch(this.state) {
      // One black frame is shown before state 1 does the slow image and script loading.
      case 0:
         graphics.setColor(0);
         graphics.fillRect(0, 0, 128, 160);
         this.state = 1;
         return;
      case 1:
         this.storyImage = Image.createImage(128, 160);
         Graphics imageGraphics = this.storyImage.getGraphics();
         imageGraphics.setColor(0);
         imageGraphics.drawRect(0, 0, 128, 160);
         imageGraphics.drawImage(SpriteSheet.loadImage("/img/50.png"), 0, 0, 20);
         imageGraphics.drawImage(SpriteSheet.loadImage("/img/51.png"), 0, 30, 20);
         this.sceneImage = SpriteSheet.loadImage("/img/49.png");
         this.overlayImage = SpriteSheet.loadImage("/img/52.png");
         this.sprites[0] = SpriteSheet.fromPath("/img/19.png", 2, 16, 38);
         this.sprites[1] = SpriteSheet.fromPath("/img/17.png", 1, 10, 40);
         script = TokenReader.open("/story1.txt");
         if(UiLayout.musicOn) {
            this.music.play(true);
         }

         this.state = 2;
         return;
      case 2:
         try {
            this.speakerIndex = this.script.nextInt();
            switch(this.speakerIndex) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
               int lineNumber = this.script.getLineNumber();
               String[] words = new String[3];

               // collect the tokens that share the current script line
               int count;
               for(count = 0; this.script.getLineNumber() == lineNumber; ++count) {
                  words[count] = this.script.nextToken();
               }

               this.lines = new String[1][count];
               System.arraycopy(words, 0, this.lines[0], 0, count);
               this.dialogBox.setText(this.lines[0]);
               this.state = 3;
               UiLayout.ticks = 0;
               return;
            case 5:
            case 10:
            default:
               this.state = 20;
               return;
            case 6:
               int totalSeconds = this.script.nextInt();
               // An example: 3725 seconds gives 1:02:05.
               this.seconds = totalSeconds % 60;
               this.minutes = totalSeconds / 60 % 60;
               this.hours = totalSeconds / 3600;
               String[] dateLines = new String[]{"2010\u5e747\u670814\u65e5"};
               this.dateBox = new TextBox(240, FontMetrics.lineHeight + 4, UiLayout.smallFont);
               this.dateBox.setText(dateLines);
               String[] placeLines = new String[]{"\u7f57\u9a6c\u5c3c\u4e9a"};
               this.placeBox = new TextBox(240, FontMetrics.lineHeight + 4, UiLayout.smallFont);
               this.placeBox.setText(placeLines);
               UiLayout.ticks = 0;
               this.state = 4;
               return;
            case 7:
               this.currentImage = this.sceneImage;
               this.scrollY = 0;
               UiLayout.ticks = 0;
               this.state = 5;
               return;
            case 8:
               this.state = 6;
               UiLayout.ticks = 0;
               return;
            case 9:
               this.currentImage = this.storyImage;
               this.scrollY = 0;
               // Cases 9 and 11 stay in state 2, so the next command is read on the following
               // paint.
               return;
            case 11:
               UiLayout.autoPlay = true;
               this.animFrame = 0;
               return;
            }
         } catch (NumberFormatException e) {
            System.out.println("AUTO PLAY :FILE EXCEPTION");
            e.printStackTrace();
            // After a read error the state stays 2, so the read is retried on the next frame.
            return;
         } catch (IOException e) {
            System.out.println("AUTO PLAY :FILE EXCEPTION");
            e.printStackTrace();
            return;
         }
      case 3:
         // In auto play a finished box advances once ticks, reset when the line was read, passes
         // 20.
         if(UiLayout.autoPlay && this.dialogBox.finished) {
            ++UiLayout.ticks;
            if(UiLayout.ticks > 20 && !this.dialogBox.isEmpty()) {
               this.dialogBox.update();
            }
         } else if(this.canvas.consumePressed(17170432) && !this.dialogBox.isEmpty()) {
            this.dialogBox.update();
         }

         if(this.dialogBox.isEmpty()) {
            this.state = 2;
            // Nothing is drawn this frame, and the next paint reads the next script command.
            break;
         }

         if(UiLayout.autoPlay) {
            // animFrame cycles 0 to 3 to index the shake offset tables.
            this.animFrame = (this.animFrame + 1) % 4;
            if(this.currentImage != null) {
               graphics.drawImage(this.currentImage, UiLayout.shakeX[this.animFrame], UiLayout.shakeY[this.animFrame] - this.scrollY, 20);
            }

            this.sprites[1].drawFrame(graphics, 0, UiLayout.shakeX[this.animFrame] + 64 - 30, UiLayout.shakeY[this.animFrame] + 160 - this.scrollY - 30);
            this.sprites[0].drawFrame(graphics, this.charOffset, UiLayout.shakeX[this.animFrame] + 64 + 30, UiLayout.shakeY[this.animFrame] + 160 - this.scrollY - 30);
            // The overlay moves at half the scroll speed, because of scrollY >> 1.
            graphics.drawImage(this.overlayImage, UiLayout.shakeX[this.animFrame], UiLayout.shakeY[this.animFrame] + 40 - (this.scrollY >> 1), 20);
         } else {
            if(this.currentImage != null) {
               graphics.drawImage(this.currentImage, 0, -this.scrollY, 20);
            }

            this.sprites[1].drawFrame(graphics, 0, 34, 160 - this.scrollY - 30);
            this.sprites[0].drawFrame(graphics, this.charOffset, 94, 160 - this.scrollY - 30);
            graphics.drawImage(this.overlayImage, 0, 40 - (this.scrollY >> 1), 20);
         }

         graphics.setColor(16777215);
         graphics.fillRect(this.boxX, this.boxY, this.boxWidth, this.boxHeight);
         graphics.setColor(0);
         this.dialogBox.paint(graphics, this.boxX + 4, this.boxY + 3);
         TextDraw.drawFrame(graphics, this.boxX, this.boxY, this.boxWidth - 1, this.boxHeight - 1);
         graphics.setClip(0, 0, 240, 320);
         if(this.speakerIndex < 4) {
            TextDraw.drawOutlinedText(graphics, this.speakerNames[this.speakerIndex], this.boxX + 6, this.boxY, 36);
         }

         if(this.dialogBox.finished) {
            TextDraw.drawRightLabelAlt(graphics, "\u7ee7\u7eed");
         }

         return;
      case 4:
         // Drawing happens only on even ticks. The clock advances at tick 70, and after that the
         // first even tick above 80 with the place text finished leaves this state, typically at
         // tick 82.
         ++UiLayout.ticks;
         if(UiLayout.ticks % 2 == 0) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, 128, 160);
            graphics.setColor(16777215);
            this.dateBox.paint(graphics, UiLayout.dateX, UiLayout.dateY);
            if(this.dateBox.finished) {
               this.placeBox.paint(graphics, UiLayout.placeX, UiLayout.placeY);
            }

            if(this.placeBox.finished) {
               // clock shown as hh:mm:ss with zero padding
               String hourPart = (this.hours < 10 ? new StringBuffer("0").append(this.hours) : new StringBuffer(String.valueOf(this.hours))).append(":").toString();
               String minutePart = (this.minutes < 10 ? new StringBuffer(hourPart).append("0") : new StringBuffer(hourPart)).append(this.minutes).append(":").toString();
               graphics.drawString((this.seconds < 10 ? new StringBuffer(minutePart).append("0") : new StringBuffer(minutePart)).append(this.seconds).toString(), UiLayout.clockX, UiLayout.clockY, 20);
               if(UiLayout.ticks > 50 && UiLayout.ticks % 20 == 10) {
                  ++this.seconds;
                  if(this.seconds >= 60) {
                     this.seconds = 0;
                     ++this.minutes;
                     if(this.minutes >= 60) {
                        this.minutes = 0;
                        ++this.hours;
                     }
                  }
               } else if(UiLayout.ticks > 80) {
                  this.placeBox = null;
                  this.dateBox = null;
                  this.state = 2;
                  break;
               }
            }

            return;
         } else {
            return;
         }
      case 5:
         ++UiLayout.ticks;
         // After a 25-tick pause the view scrolls 1 px per frame up to 40 px, reached at tick 65.
         // State 2 resumes at tick 81. currentImage is set by command 7.
         if(UiLayout.ticks > 25) {
            if(this.scrollY < 40) {
               ++this.scrollY;
            } else if(UiLayout.ticks > 80) {
               this.state = 2;
            }

            graphics.setColor(0);
            graphics.fillRect(0, 0, 128, 160);
            graphics.drawImage(this.currentImage, 0, -this.scrollY, 20);
            this.sprites[1].drawFrame(graphics, 0, 34, 160 - this.scrollY - 40);
            this.sprites[0].drawFrame(graphics, this.charOffset, 94, 160 - this.scrollY - 40);
            graphics.drawImage(this.overlayImage, 0, 40 - (this.scrollY >> 1), 20);
            return;
         }

         return;
      case 6:
         ++UiLayout.ticks;
         // A black pause of about 15 frames.
         if(UiLayout.ticks > 15) {
            this.state = 2;
         }

         graphics.setColor(0);
         graphics.fillRect(0, 0, 128, 160);
         return;
      // States 20 and 21 show one black frame and then drop the images, sprites and script. State
      // 22 is then handled in update.
      case 20:
         graphics.setColor(0);
         graphics.fillRect(0, 0, 128, 160);
         this.state = 21;
         break;
      case 21:
         this.storyImage = null;
         this.sceneImage = null;
         this.overlayImage = null;
         this.sprites[0] = null;
         this.sprites[1] = null;
         this.script.close();
         this.script = null;
         this.state = 22;
         break;
      default:
         return;
      }
   }

   public final void keyPressed(int keyCode) {}

   public final void keyReleased(int keyCode) {}

   public final void show() {}

   public final void hide() {}

   /**
    * On return to view, music resumes only if it is enabled and not already playing.
    */
   public final void showNotify() {
      if(!this.music.playing && UiLayout.musicOn) {
         this.music.play(true);
      }

   }

   public final void hideNotify() {
      if(this.music.playing) {
         this.music.stop();
      }

   }
}
