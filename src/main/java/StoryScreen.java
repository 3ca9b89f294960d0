/*
 * Plays a text sequence read token by token from /story9.txt over looping music, fading each line
 * in and out on a black screen. It then shows a closing text and returns to MainMenu on a key
 * press. update advances a state machine in state: 0 opens the file and music, 1 steps through the
 * tokens, and 2 waits on the closing text. paint draws the text and fadeColor that update leaves
 * behind.
 */
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class StoryScreen implements Renderable {
    private byte state;
    private final GameCanvas canvas = GameMidlet.canvas;
    private int frameCounter;
    private TokenReader storyReader;
    private String text = "";
    private int fadeColor;
    private MidiPlayer music;

    public final void update() {
        switch (this.state) {
            case 0: {
                this.storyReader = TokenReader.open("/story9.txt");
                // Starting far above 60 makes the first state-1 update read a token at once
                // instead of waiting a full cycle.
                this.frameCounter = 99999;
                this.canvas.frameDelay = 100;
                this.music = MidiPlayer.load("/sound/story.mid");
                this.music.play(true);
                this.state = 1;
                return;
            }
            case 1: {
                ++this.frameCounter;
                // A token is read every 61 updates: a read resets the counter to 0, and the next
                // read happens when the counter passes 60.
                if (this.frameCounter > 60) {
                    try {
                        this.text = this.storyReader.nextToken();
                        this.frameCounter = 0;
                    }
                    catch (NumberFormatException e) {
                        System.out.println("AUTO PLAY :FILE EXCEPTION");
                        e.printStackTrace();
                    }
                    catch (EOFException e2) {
                        this.storyReader.close();
                        this.storyReader = null;
                        this.text = "\u5b8c\u7ed3";
                        this.state = 2;
                        this.frameCounter = 0;
                        return;
                    }
                    catch (IOException e3) {
                        System.out.println("AUTO PLAY :FILE EXCEPTION");
                        e3.printStackTrace();
                    }
                }
                // fade in: the same grey level in each colour channel
                if (this.frameCounter < 16) {
                    // Each channel is frameCounter * 0x11: frame 0 gives black, frame 8 gives
                    // 0x888888 and frame 15 gives white, 0xFFFFFF.
                    this.fadeColor = (this.frameCounter << 4 | this.frameCounter) << 16 | (this.frameCounter << 4 | this.frameCounter) << 8 | (this.frameCounter << 4 | this.frameCounter);
                }
                // fade out
                if (this.frameCounter >= 32 && this.frameCounter < 48) {
                    // 1118481 is 0x111111, so frame 32 gives 15 * 0x111111, which is white, and
                    // frame 47 gives black. Frames 16 to 31 keep the white from frame 15, and
                    // frames 48 to 60 keep black.
                    this.fadeColor = 1118481 * (47 - this.frameCounter);
                    return;
                }
                return;
            }
            case 2: {
                ++this.frameCounter;
                if (this.frameCounter < 16) {
                    this.fadeColor = (this.frameCounter << 4 | this.frameCounter) << 16 | (this.frameCounter << 4 | this.frameCounter) << 8 | (this.frameCounter << 4 | this.frameCounter);
                }
                // The first 20 updates ignore input so the closing text has time to fade in; mask
                // -1 has every bit set.
                if (this.frameCounter > 20 && this.canvas.consumePressed(-1)) {
                    this.music.stop();
                    MainMenu.showIntro = true;
                    this.canvas.setScreen(new MainMenu());
                    return;
                }
                return;
            }
            case 3: {
                return;
            }
            default: {
                this.state = 0;
                return;
            }
        }
    }

    public final void paint(final Graphics g) {
        switch (this.state) {
            case 0: {
                g.setColor(0);
                g.fillRect(0, 0, 128, 160);
                return;
            }
            case 1: {
                g.setColor(0);
                g.fillRect(0, 0, 128, 160);
                g.setFont(UiLayout.smallFont);
                g.setColor(this.fadeColor);
                g.drawString(this.text, 64, 80, 65);
                return;
            }
            case 2: {
                g.setColor(0);
                g.fillRect(0, 0, 128, 160);
                g.setFont(UiLayout.largeFont);
                g.setColor(this.fadeColor);
                // Anchor 40 is RIGHT plus BOTTOM, so the closing text sits in the bottom right
                // corner of the 128 by 160 area.
                g.drawString(this.text, 128, 160, 40);
                return;
            }
            case 3: {}
            default:
        }
    }

    @Override
    public final void keyPressed(final int keyCode) {
    }

    @Override
    public final void keyReleased(final int keyCode) {
    }

    @Override
    public final void show() {
    }

    @Override
    public final void hide() {
    }

    @Override
    public final void showNotify() {
    }

    @Override
    public final void hideNotify() {
    }
}
