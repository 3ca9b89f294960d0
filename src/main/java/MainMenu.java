/*
 * Runs the start-up flow and main menu as a small state machine that update drives and paint
 * mirrors. State 0 shows two splash images once, state 3 asks about music, state 1 slides four
 * title images into place, state 2 is the menu, and state 4 leaves for the story scene or a new
 * game. The static showIntro and musicPrompt flags outlive each instance, so a menu built later
 * goes straight to state 2. The shared UiLayout.ticks counter times the animation phases.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MainMenu implements Renderable {
   private final GameCanvas display;
   /**
    * Cleared after the splash runs or in debug mode; while it is false, the constructor loads the
    * title images itself and starts in the menu state.
    */
   public static boolean showIntro;
   public static boolean musicPrompt;
   public static final String[] menuItems;
   public static final int lastItem;
   /**
    * Menu index in state 2, but reused as the animation phase 0 to 2 while state is 1.
    */
   private int selected;
   private int menuY;
   private int helpY;
   private int titleY;
   /**
    * 0 splash, 1 title animation, 2 menu, 3 music question, 4 start game.
    */
   private byte state;
   private Image[] images;
   private MidiPlayer music;

   static {
      showIntro = true;
      musicPrompt = true;
      menuItems = new String[]{"Загрузка", "Новая", "Опции", "Помощь ", "Авторы", "Выход"};
      lastItem = menuItems.length - 1;
   }

   public MainMenu() {
      this.display = GameMidlet.canvas;
      this.selected = 0;
      this.state = 0;
      this.images = new Image[4];
      if(UiLayout.debugMode) {
         showIntro = false;
      }

      if(!showIntro) {
         for(int i = 0; i < 4; ++i) {
            this.images[i] = SpriteSheet.loadImage("/img/" + (50 + i) + ".png");
         }

         this.selected = 0;
         this.state = 2;
      }

      this.music = MidiPlayer.load("/sound/menu.mid");
   }

   public final void update() {
      switch(this.state) {
      case 0:
         showIntro = false;
         this.images[0] = SpriteSheet.loadImage("/img/70.png");
         this.display.repaint();
         this.display.serviceRepaints();

         try {
            // Sleeps on the calling thread after serviceRepaints forces a paint, so each splash
            // image stays up for its full delay; the splash takes 3.5 seconds in all and runs only
            // once because showIntro is now false.
            Thread.sleep(2000L);
         } catch (InterruptedException ex) {
            ex.printStackTrace();
         }

         this.images[0] = SpriteSheet.loadImage("/img/71.png");
         this.display.repaint();
         this.display.serviceRepaints();

         try {
            Thread.sleep(1500L);
         } catch (InterruptedException ex) {
            ex.printStackTrace();
         }

         if(musicPrompt) {
            this.state = 3;
         } else {
            this.beginTitleAnimation();
         }

         this.display.clearKeys();
         break;
      case 1:
         switch(this.selected) {
         case 0:
            // Phase 0 waits six ticks before the slide begins.
            ++UiLayout.ticks;
            if(UiLayout.ticks > 5) {
               this.selected = 1;
               UiLayout.ticks = 0;
            }
            break;
         case 1:
            // menuY goes from 30 to 10 and helpY from 40 to 0 in 10 ticks each, and titleY goes
            // from its default 0 to 60 in 15 ticks; the phase lasts 31 ticks, so all three reach
            // their final spots.
            if(this.menuY > 10) {
               this.menuY -= 2;
            }

            if(this.helpY > 0) {
               this.helpY -= 4;
            }

            if(this.titleY < 60) {
               this.titleY += 4;
            }

            ++UiLayout.ticks;
            if(UiLayout.ticks > 30) {
               this.selected = 2;
               UiLayout.ticks = 0;
            }
            break;
         case 2:
            ++UiLayout.ticks;
            // After five more ticks it enters the menu with selection 0, then falls through to the
            // empty default.
            if(UiLayout.ticks >= 5) {
               this.selected = 0;
               this.state = 2;
            }
         default:
         }
         break;
      case 2:
         // Checked every tick, so a change made in the settings screen starts or stops the loop
         // once this menu updates again.
         if(UiLayout.musicOn) {
            if(!this.music.playing) {
               this.music.play(true);
            }
         } else if(this.music.playing) {
            this.music.stop();
         }

         // One key bit increments and the other decrements the selection, clamped to 0..lastItem
         // (5).
         if(this.display.consumePressed(2097152)) {
            if(this.selected < lastItem) {
               ++this.selected;
            }
         } else if(this.display.consumePressed(1048576)) {
            if(this.selected > 0) {
               --this.selected;
            }
         } else if(this.display.consumePressed(16908288)) {
            // Index 0 opens the save slot screen, 1 moves to state 4, 2 opens settings, 3 the help
            // page (mode 0), 4 the about page (mode 1) and 5 quits; the settings and page screens
            // get this menu as parent.
            switch(this.selected) {
            case 0:
               this.display.setScreen(new SaveSlotScreen(null));
               break;
            case 1:
               this.state = 4;
               break;
            case 2:
               this.display.setScreen(new SettingsScreen(this));
               break;
            case 3:
               this.display.setScreen(new HelpScreen((byte)0, this));
               break;
            case 4:
               this.display.setScreen(new HelpScreen((byte)1, this));
               break;
            case 5:
               GameMidlet.instance.quit();
            }
         }
         break;
      case 3:
         // Either answer clears musicPrompt, so the question is asked once per run; bit 262144
         // turns music off and 16908288 turns it on.
         if(this.display.consumePressed(262144)) {
            UiLayout.musicOn = false;
            musicPrompt = false;
            this.beginTitleAnimation();
         } else if(this.display.consumePressed(16908288)) {
            UiLayout.musicOn = true;
            musicPrompt = false;
            this.beginTitleAnimation();
         }
         break;
      case 4:
         // Stops the menu loop before handing over to the story scene or the new game.
         if(this.music.playing) {
            this.music.stop();
         }

         if(UiLayout.playStory) {
            this.display.setScreen(new StoryScene());
         } else {
            GameMidlet.newGame();
         }
      }

   }

   /**
    * Loads title images 50 to 53 and starts the slide at phase 0 with ticks reset; titleY is not
    * set here and keeps its default 0.
    */
   private void beginTitleAnimation() {
      this.state = 1;

      for(int i = 0; i < 4; ++i) {
         this.images[i] = SpriteSheet.loadImage("/img/" + (50 + i) + ".png");
      }

      this.selected = 0;
      UiLayout.ticks = 0;
      this.menuY = 30;
      this.helpY = 40;
   }

   public final void paint(Graphics g) {
      switch(this.state) {
      case 0:
         g.setColor(16777215);
         g.fillRect(0, 0, 128, 160);
         if(this.images[0] != null) {
            g.drawImage(this.images[0], 64, 80, 3);
         }
         break;
      case 1:
         // Phases 0 and 1 draw at the animated positions; phase 2 and state 2 draw the final ones
         // (10, 0 and 60), so nothing jumps at the hand-off.
         switch(this.selected) {
         case 0:
         case 1:
            g.drawImage(this.images[0], 0, 0, 20);
            g.drawImage(this.images[1], 0, this.menuY, 20);
            g.drawImage(this.images[2], 0, this.helpY, 20);
            g.drawImage(this.images[3], 64, this.titleY, 33);
            break;
         case 2:
            g.drawImage(this.images[0], 0, 0, 20);
            g.drawImage(this.images[1], 0, 10, 20);
            g.drawImage(this.images[2], 0, 0, 20);
            g.drawImage(this.images[3], 64, 60, 33);
         }
         break;
      case 2:
         g.drawImage(this.images[0], 0, 0, 20);
         g.drawImage(this.images[1], 0, 10, 20);
         g.drawImage(this.images[2], 0, 0, 20);
         g.drawImage(this.images[3], 64, 60, 33);
         g.setColor(16777215);
         g.fillRect(UiLayout.menuX, UiLayout.menuTop, UiLayout.menuWidth, UiLayout.menuHeight);
         g.setColor(0);
         g.setFont(UiLayout.smallFont);

         for(int i = 0; i < menuItems.length; ++i) {
            // Each item is centered at x 64, one line below the last; the selection frame uses the
            // same y, e.g. selected 2 gives menuTop + 3 + 2 * lineHeight, inset 3 pixels on each
            // side.
            g.drawString(menuItems[i], 64, UiLayout.menuTop + 3 + FontMetrics.lineHeight * i, 17);
         }

         g.drawRect(UiLayout.menuX + 3, UiLayout.menuTop + 3 + FontMetrics.lineHeight * this.selected, UiLayout.menuWidth - 6, FontMetrics.lineHeight);
         TextDraw.drawFrame(g, UiLayout.menuX, UiLayout.menuTop, UiLayout.menuWidth, UiLayout.menuHeight);
         break;
      case 3:
         g.setColor(0);
         g.fillRect(0, 0, 128, 160);
         g.setFont(UiLayout.smallFont);
         g.setColor(16777215);
         g.drawString("Музыка?", 64, 80, 33);
         TextDraw.drawLeftLabel(g, "Да ");
         TextDraw.drawRightLabel(g, "Нет ");
      }

   }

   public final void keyPressed(int code) {
   }

   public final void keyReleased(int code) {
   }

   public final void show() {
   }

   public final void hide() {
   }

   /**
    * showNotify stops the menu loop; hideNotify restarts it only when musicOn is set and it is not
    * already playing.
    */
   public final void showNotify() {
      this.music.stop();
   }

   public final void hideNotify() {
      if(UiLayout.musicOn) {
         if(!this.music.playing) {
            this.music.play(true);
         }
      }

   }
}
