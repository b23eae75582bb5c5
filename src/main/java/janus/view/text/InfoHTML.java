package janus.view.text;

import janus.tools.HtmlToolbox;

/**
 * Builds an HTML document in memory: the constructor writes the head and opens the body, and
 * close() writes the end tags.
 */
public class InfoHTML extends Info {

    private StringBuffer htmlBuffer = new StringBuffer();

    /**
     * Inserted as given inside the style element of every document built with the one-argument
     * constructor.
     */
    private static String defaultCss =
            "    body  {" +
                    "font-size: 14pt;" +
                    "font-family: arial,serif}\n" +
                    ".heading {" +
                    "    background-color:#88FFFF;" +
                    "}\n" +
                    ".odd {" +
                    "    background-color:#FFFF88;" +
                    "}\n" +
                    ".even {" +
                    "    background-color:#FFFFCC;" +
                    "}\n" +
                    ".errorMessage {" +
                    "    font-weight: bold;" +
                    "    font-size: 14pt;" +
                    "    color: red; " +
                    "    font-family: arial,serif;" +
                    "    text-align: center" +
                    "}\n" +
                    "table {" +
                    "    border-collapse: collapse;" +
                    "}\n" +
                    "td {   " +
                    "    border-style:  solid;" +
                    "    border-width: 1px;" +
                    "    border-color: #CCCCCC;" +
                    "    padding: 2px;" +
                    "    vertical-align: top;" +
                    "}\n";

    public InfoHTML(String title) {
        this(title, defaultCss);
    }

    /**
     * The css string is written unescaped; only the title text is escaped.
     */
    public InfoHTML(String title, String css) {
        // Add a short title with no markup, that may be used for flexibly displaying infos.
        super(title);

        add("<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" \"http://www.w3.org/TR/html4/loose.dtd\">");
        add("<html>");
        add("<head>");
        add("<style type='text/css'>");
        add(css);
        add("</style>");

        addMarkup("title", title);
        add("</head>");
        add("<body>");


    }

    /**
     * Add an html markup.
     * @param htmlCode html markup
     */
    public void add(String htmlCode) {
        // Writes the text as given, so plain text must be escaped by the caller.
        htmlBuffer.append(htmlCode);
        htmlBuffer.append('\n');
    }


    private void addMarkup(String markup, String raw) {
        // Only the content is escaped; the markup name is written as given.
        htmlBuffer.append("<" + markup + ">" + escapeHtml(raw) + "</" + markup + ">");
        htmlBuffer.append('\n');
    }

    /**
     * Adds the given String as preformatted text.
     *
     * @param raw The text.
     */
    public void addPre(String raw) {
        addMarkup("pre", raw);
    }


    /**
     * Adds the given String, and set it as a header.
     *
     * @param raw The title.
     * @param level Number from 1 to 6.
     */
    public void addHeader(String raw, int level) {
        // HTML defines header elements h1 to h6 only.
        if (level < 1 || level > 6)
            throw new IllegalArgumentException("HTML header level [" + level + "] not between 1 and 6");
        addMarkup("h" + level, raw);
    }

    /**
     * Adds the given String, with correct style and with correct markup :
     * &lt etc, almost equivalent than to the method add(html), but allows
     * additionnal style.
     *
     * @param stringToAdd String, raw string to store in HTML.
     * @param style "bold", "italic", "fixedWidth", or anything else for plain text
     */
    public void addString(String stringToAdd, String style) {
        if ("bold".equals(style)) {
            addMarkup("b", stringToAdd);
        } else if ("italic".equals(style)) {
            addMarkup("i", stringToAdd);
        } else if ("fixedWidth".equals(style)) {
            addMarkup("pre", stringToAdd);
        } else {
            // Plain text is escaped here because add writes its argument as given.
            add(escapeHtml(stringToAdd));
        }
        // Every string, whatever its style, is followed by a line break.
        addSpace();
    }

    /**
     * Adds a line break (&lt;br&gt;).
     */
    public void addSpace() {
        htmlBuffer.append("<br>");
        htmlBuffer.append('\n');
    }


    public void addTable(String [][]cells) {
        add("<table width='100%'>");

        // Rows may have different lengths; each cell's text is escaped.
        for (int r = 0; r < cells.length; r++) {
            add("  <tr>");
            for (int c = 0; c < cells[r].length; c++) {
                int iLine = 0;
                   add("    <td>");
                    
                    add(escapeHtml(cells[r][c] ) );

                  add("    </td>");
            }

            add("  </tr>");
        }
        add("</table>");
    }

    /**
     * Add html close markup needed.
     */
    public void close() {

        // Anything added after this call comes after the closing html tag.
        add("</body>");
        add("</html>");

    }

    /**
     * Returns the current contents; the end tags appear only after close().
     */
    public String getHtml() {
        return htmlBuffer.toString();
    }

    private String escapeHtml(String raw) {
        return HtmlToolbox.escape(raw);
    }

}
