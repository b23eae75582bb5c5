/*
 * Records what happens during one import in an XML file and in log4j. The constructor opens the
 * file and writes the header. Warnings, errors and exceptions are written and flushed at once,
 * while statistics, extrema and sums build up in memory until close writes them and the closing
 * tags. All public methods are synchronized, so several threads may share one logger. After a
 * failed open, or after close, entries are dropped without error.
 */
package janus.format.tools;

import janus.format.FormatRefs;
import janus.format.Position;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

/**
 * Import log written as an XML file "import_yyyyMMdd_HHmmss.xml" in the log directory of the
 * base: one element per warning, error and exception as they come, then the statistics when
 * the log is closed. If the file can't be created the log goes to log4j only.
 */
public class ImportFileLoggerXML extends ImportLogger {

    /**
     * log4j logger that receives the summary at close, exception stack traces at debug level, and
     * any failure to open the file.
     */
    private static final Logger logger = Logger.getLogger(ImportFileLoggerXML.class);

    private File logFile = null;

    /**
     * Null when the file could not be opened or after close; entry checks it before writing.
     */
    private PrintWriter out = null;

    /** label -> int[1] (number of occurrences) */
    private Map statistics = new TreeMap();

    /** name -> double[2] (min, max) */
    private Map extrema = new TreeMap();

    /** label -> long[1] (total) */
    private Map sums = new TreeMap();

    private int nbWarnings = 0;

    private int nbErrors = 0;

    public ImportFileLoggerXML(File logDirectory) {
        String name = "import_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".xml";
        try {
            // A null directory is left alone, and new File(null, name) then places the log in the
            // working directory.
            if (logDirectory != null && !logDirectory.exists()) {
                logDirectory.mkdirs();
            }
            logFile = new File(logDirectory, name);
            // The encoding is set to match the UTF-8 declared in the header; flushing after the
            // opening tag leaves a readable start even if the import stops before close.
            out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(logFile), "UTF-8"));
            out.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            out.println("<import date=\"" + new Date() + "\">");
            out.flush();
        } catch (IOException e) {
            logger.warn("Can't create import log " + logFile + " : " + e.getMessage());
            out = null;
            logFile = null;
        }
    }

    /** @return the log file, or null if it couldn't be created. */
    public File getLogFile() {
        return logFile;
    }

    /**
     * Builds one line such as <warning refs="..." position="...">text</warning>. Each attribute is
     * added only when its value is given, every value is escaped, and the line is flushed so the
     * file stays current during a long import.
     */
    private void entry(String element, String message, FormatRefs refs, Position position, Throwable t) {
        if (out == null) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("  <").append(element);
        if (refs != null) {
            sb.append(" refs=\"").append(escape(refs.toString())).append("\"");
        }
        if (position != null) {
            sb.append(" position=\"").append(escape(position.toString())).append("\"");
        }
        if (t != null) {
            sb.append(" class=\"").append(escape(t.getClass().getName())).append("\"");
        }
        sb.append(">");
        // A null message gives an empty element, which covers exceptions that have no message.
        sb.append(escape(message == null ? "" : message));
        sb.append("</").append(element).append(">");
        out.println(sb.toString());
        out.flush();
    }

    public synchronized void exception(Throwable t, FormatRefs refs, Position position) {
        // Exceptions count as errors in the totals printed at close.
        nbErrors++;
        logger.debug("exception " + refs + " " + position, t);
        entry("exception", t.getMessage(), refs, position, t);
    }

    public synchronized void exception(Throwable t) {
        exception(t, null, null);
    }

    public synchronized void warning(String warning, FormatRefs refs, Position position) {
        nbWarnings++;
        entry("warning", warning, refs, position, null);
    }

    public synchronized void error(String error, FormatRefs refs, Position position) {
        nbErrors++;
        entry("error", error, refs, position, null);
    }

    public synchronized void statistic(String label, FormatRefs refs) {
        int[] count = (int[]) statistics.get(label);
        if (count == null) {
            count = new int[1];
            statistics.put(label, count);
        }
        // Counts are held in int[1] boxes, so an existing entry is incremented in place with no
        // second put.
        count[0]++;
    }

    public synchronized void extrema(String name, double v, FormatRefs refs) {
        double[] minMax = (double[]) extrema.get(name);
        if (minMax == null) {
            // The first value sets both min and max, e.g. values 3, then 1, then 5 leave {1, 5}.
            extrema.put(name, new double[] { v, v });
        } else {
            minMax[0] = Math.min(minMax[0], v);
            minMax[1] = Math.max(minMax[1], v);
        }
    }

    public synchronized void sum(String label, int v) {
        long[] total = (long[]) sums.get(label);
        if (total == null) {
            total = new long[1];
            sums.put(label, total);
        }
        // The total is a long, so summing many int values does not overflow an int.
        total[0] += v;
    }

    public synchronized void close() {
        // The summary goes to log4j even when no file was written; a second close logs it again
        // but writes nothing more.
        logger.info("Import log : " + nbWarnings + " warning(s), " + nbErrors + " error(s)"
                + (logFile == null ? "" : " in " + logFile));
        if (out == null) {
            return;
        }
        out.println("  <statistics warnings=\"" + nbWarnings + "\" errors=\"" + nbErrors + "\">");
        // The TreeMap keys make each block come out sorted by label or name.
        for (Iterator it = statistics.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            out.println("    <statistic label=\"" + escape((String) e.getKey()) + "\" count=\""
                    + ((int[]) e.getValue())[0] + "\"/>");
        }
        for (Iterator it = extrema.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            double[] minMax = (double[]) e.getValue();
            out.println("    <extrema name=\"" + escape((String) e.getKey()) + "\" min=\"" + minMax[0]
                    + "\" max=\"" + minMax[1] + "\"/>");
        }
        for (Iterator it = sums.entrySet().iterator(); it.hasNext();) {
            Map.Entry e = (Map.Entry) it.next();
            out.println("    <sum label=\"" + escape((String) e.getKey()) + "\" total=\""
                    + ((long[]) e.getValue())[0] + "\"/>");
        }
        out.println("  </statistics>");
        out.println("</import>");
        out.close();
        out = null;
    }

    /**
     * Makes text usable in element content and in double-quoted attributes. The four markup
     * characters become entities. Other control characters below 0x20, except tab, newline and
     * carriage return, become '?', since XML 1.0 does not allow them.
     */
    private static String escape(String s) {
        StringBuffer sb = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '&': sb.append("&amp;"); break;
            case '"': sb.append("&quot;"); break;
            default:
                if (c < 0x20 && c != '\t' && c != '\n' && c != '\r') {
                    sb.append('?');
                } else {
                    sb.append(c);
                }
            }
        }
        return sb.toString();
    }
}
