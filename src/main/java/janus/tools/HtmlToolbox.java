/*
 * Replaces the four characters that have special meaning in HTML text and double-quoted attributes
 * with their entity references, copying every other character as is.
 */
package janus.tools;

/**
 * HTML helpers.
 */
public class HtmlToolbox {

    private HtmlToolbox() {
    }

    /** Escapes &amp; &lt; &gt; and &quot;. */
    public static String escape(String s) {
        // Capacity starts at the input length and grows as entities lengthen the text; a null
        // argument throws here.
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '&':
                sb.append("&amp;");
                break;
            case '<':
                sb.append("&lt;");
                break;
            case '>':
                sb.append("&gt;");
                break;
            case '"':
                sb.append("&quot;");
                break;
            default:
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
