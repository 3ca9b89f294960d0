/*
 * Reveals paragraphs of text into a fixed page of lines, one character per paint call: advance
 * pulls the next character, turning each paragraph end into a line break, and starts a new line
 * when the character would pass maxWidth. A full page sets filled and update clears it for the
 * next page; calling update before then completes the page at once. setText loads new text and
 * isEmpty reports whether any is loaded.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextBox
{
    /** Формированный текст */
    private String[] lines;
    /** Исходный */
    private String[] text = null;
    private short maxWidth;
    private short lineHeight;
    private short lineCount;
    private Font font;
    /** Абзац */
    private int paragraph = 0;
    /** Символ в абзаце */
    private int charIndex = 0;
    /** Последний полученный символ */
    private char pending;
    /** Текущая строка */
    private int currentLine = 0;
    /** Заполнился ли текстовый массив */
    public boolean filled;
    /** Закончился ли текст */
    public boolean finished;

    public TextBox(int w, int h, Font f)
    {
        maxWidth = (short)w;
        font = f;
        lineHeight = (short)this.font.getHeight();
        // Number of lines that fit the height: h = 60 with a 14-pixel font gives 4.
        lineCount = (short)(h / lineHeight);
        lines = new String[lineCount];
        filled = false;
        // No text is loaded yet, so the box starts out finished.
        finished = true;
    }

    public final void setText(String[] s)
    {
        text = s;
        pending = '\0';
        for (int n = 0 ; n < lineCount ; n++)
        {
            lines[n] = null;
        }
        currentLine = 0;
        filled = false;
        finished = false;
        paragraph = 0;
        charIndex = 0;
    }

    public final void paint(Graphics g, int x, int y)
    {
        // Each repaint reveals at most one more character.
        advance();
        g.setFont(font);
        for (short n = 0 ; n < lineCount ; n++)
        {
            try
            {
                g.drawString(lines[n], x, y + (lineHeight * n),
                             Graphics.LEFT | Graphics.TOP);
            }
            catch (Exception e)
            {
                // Unused lines are null, so drawString throws and drawing stops at the first empty
                // line.
                break;
            }
        }
    }

    /** * Запихиваем в массив, по символу. * Требует оптимизации. */
    private void advance()
    {
        if (text == null)
        {
            System.out.println("[TextBox.step]:Null Pointer - text");
            return;
        } 
        // A zero character means nothing is waiting; a character held back when a wrap filled the
        // page is reused here instead of reading a new one.
        if (pending == '\0')
        {
            if (paragraph < text.length) //если не последний абзац
            {
                if (charIndex >= text[paragraph].length())
                {
                    paragraph++;
                    charIndex = 0;
                    // The paragraph end becomes a line break, and charIndex restarts for the next
                    // paragraph.
                    pending = '\n';
                }
                else
                {
                    pending = text[paragraph].charAt(charIndex);
                    charIndex++;
                }
            }
        }
        if (!filled)
        {
            if (lines[currentLine] == null)
            {
                lines[currentLine] = "";
            }
            if (pending == '\n')
            {
                currentLine++;
                if (currentLine == lineCount)
                {
                    filled = true;
                }
                // The line break after the last paragraph ends the text and marks the page full.
                if (paragraph >= text.length)
                {
                    finished = true;
                    filled = true;
                }
            }
            else {
                // Wraps by character: if appending would pass maxWidth, the character starts the
                // next line.
                if ((font.stringWidth(lines[currentLine]) +
                                       font.charWidth(pending)) > maxWidth)
                {
                    currentLine++;
                    if (currentLine == lineCount)
                    {
                        filled = true;
                        // Returns before pending is cleared, so this character opens the next
                        // page.
                        return;
                    }
                    lines[currentLine] = String.valueOf(pending);
                }
                else {
                    lines[currentLine] += pending;
                }
            }
            pending = '\0';
        }
    }

    public final void update()
    {
        // Wipes a full page; if the text also ended, it is dropped and isEmpty becomes true.
        if (filled)
        {
            for (int n = 0 ; n < lineCount ; n++)
            {
                lines[n] = null;
            }
            currentLine = 0;
            filled = false;
            if (finished)
            {
                text = null;
                paragraph = 0;
                charIndex = 0;
            }
        }
        else {
            // Page not yet full: the rest of it is revealed immediately.
            while ((filled == false) && (text != null))
            {
                advance();
            }
        }
    }

    public final boolean isEmpty()
    {
        if (text == null) return true;
        return false;
    }
    /**
     * Height of the lines completed so far on the current page.
     */
    public final int getTextHeight() {return lineHeight * currentLine;}
}
