/*
 * Breaks text into lines using a caller-supplied measure, so the same code can wrap by pixels or
 * by character count.
 */
package janus.tools;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Word wrapping by measured length.
 */
public class TextWrapper {

    /** Measures a string (pixels, characters...). */
    public interface StringLengthFactory {
        int getLength(String str);
    }

    private TextWrapper() {
    }

    /**
     * Splits s into lines no longer than maxWidth, breaking at spaces; '\n' always breaks. A
     * word longer than maxWidth stands alone on its line.
     */
    public static String[] wrapString(String s, StringLengthFactory lf, int maxWidth) {
        List lines = new ArrayList();
        // Returning the delimiters lets the loop see each newline. With lastWasBreak starting
        // true, a blank line between paragraphs and a leading newline each give an empty line,
        // while a trailing newline gives none.
        StringTokenizer paragraphs = new StringTokenizer(s, "\n", true);
        boolean lastWasBreak = true;
        while (paragraphs.hasMoreTokens()) {
            String paragraph = paragraphs.nextToken();
            if (paragraph.equals("\n")) {
                if (lastWasBreak) lines.add("");
                lastWasBreak = true;
                continue;
            }
            lastWasBreak = false;
            StringBuffer line = new StringBuffer();
            StringTokenizer words = new StringTokenizer(paragraph, " ");
            while (words.hasMoreTokens()) {
                String word = words.nextToken();
                // The first word of a line goes in unmeasured, which is how an overlong word ends
                // up alone. Measured in characters with maxWidth 10, the text the quick brown fox
                // becomes the quick and brown fox.
                if (line.length() == 0) {
                    line.append(word);
                } else if (lf.getLength(line + " " + word) <= maxWidth) {
                    line.append(' ').append(word);
                } else {
                    lines.add(line.toString());
                    line = new StringBuffer(word);
                }
            }
            lines.add(line.toString());
        }
        return (String[]) lines.toArray(new String[lines.size()]);
    }
}
