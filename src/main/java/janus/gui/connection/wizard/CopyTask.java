/*
 * Copies folders, or the file sets of databases, from a source root to a target root as one wizard
 * task. execute handles the Pair list in order. A source path that exists is copied recursively;
 * otherwise it is taken as a database base name, and every sibling file "name.*" is copied under
 * the destination name with the same suffix. A missing source or a failed copy throws IOException
 * and skips the remaining pairs, leaving what was already copied in place.
 */
package janus.gui.connection.wizard;

import janus.gui.wizard.WizardTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Copies folders of the DVD to the hard disk: each pair names a folder under the source root and
 * where it goes under the target root. A pair may also name a database as its JDBC URL names it
 * (an H2 database "database/janis" is the file "database/janis.mv.db"): then the files of that
 * database are copied.
 */
public class CopyTask implements WizardTask {

    private static final Logger logger = Logger.getLogger(CopyTask.class);

    /**
     * A folder to copy: its path relative to the source root, and relative to the target root.
     */
    public static class Pair {

        private String source;

        private String destination;

        public Pair(String source, String destination) {
            this.source = source;
            this.destination = destination;
        }

        public String getSource() {
            return source;
        }

        public String getDestination() {
            return destination;
        }
    }

    private File fromRoot;

    private File toRoot;

    /**
     * Raw list: every element must be a Pair, or the cast in execute throws ClassCastException.
     */
    private List pairs;

    /**
     * @param pairs a List of Pair
     */
    public CopyTask(File fromRoot, File toRoot, List pairs) {
        this.fromRoot = fromRoot;
        this.toRoot = toRoot;
        this.pairs = pairs;
    }

    /**
     * Copies every pair, in order.
     * @throws IOException when a source folder is missing or a file cannot be copied
     */
    public void execute() throws IOException {
        for (Iterator it = pairs.iterator(); it.hasNext();) {
            Pair pair = (Pair) it.next();
            File from = new File(fromRoot, pair.getSource());
            File to = new File(toRoot, pair.getDestination());
            // Null marks a path that exists; a non-null array, possibly empty, marks the database
            // case.
            File[] databaseFiles = from.exists() ? null : databaseFiles(from);
            // When the path is missing, databaseFiles is non-null, so an empty array means nothing
            // matched and the pair fails.
            if (!from.exists() && databaseFiles.length == 0)
                throw new IOException("Missing on the DVD: " + from);
            logger.info("copy " + from + " to " + to);
            if (databaseFiles == null) {
                copy(from, to);
            } else {
                // The parent folder is created because the database files are written beside to,
                // not inside it.
                if (!to.getParentFile().isDirectory() && !to.getParentFile().mkdirs())
                    throw new IOException("Can't create directory " + to.getParentFile());
                for (int i = 0; i < databaseFiles.length; i++) {
                    // Trace: source "janis" and file "janis.mv.db" give the suffix ".mv.db", so
                    // destination "base" receives "base.mv.db".
                    String suffix = databaseFiles[i].getName().substring(from.getName().length());
                    copy(databaseFiles[i], new File(to.getParentFile(), to.getName() + suffix));
                }
            }
        }
    }

    /**
     * The files "name.*" beside a database path "name" (none if its folder is missing).
     */
    private static File[] databaseFiles(final File database) {
        // The required dot keeps "janis2.mv.db" from matching "janis"; listFiles returns null when
        // the folder is missing or unreadable, and that becomes an empty array.
        File[] files = database.getParentFile().listFiles(new java.io.FileFilter() {
            public boolean accept(File f) {
                return f.isFile() && f.getName().startsWith(database.getName() + ".");
            }
        });
        return files == null ? new File[0] : files;
    }

    private static void copy(File from, File to) throws IOException {
        // Recurses through directories, creating each target folder as it goes; FileOutputStream
        // truncates a target file that already exists.
        if (from.isDirectory()) {
            if (!to.isDirectory() && !to.mkdirs())
                throw new IOException("Can't create directory " + to);
            String[] names = from.list();
            if (names == null)
                throw new IOException("Can't read directory " + from);
            for (int i = 0; i < names.length; i++)
                copy(new File(from, names[i]), new File(to, names[i]));
        } else {
            InputStream in = new FileInputStream(from);
            try {
                OutputStream out = new FileOutputStream(to);
                try {
                    byte[] buffer = new byte[65536];
                    int n;
                    // read returns -1 at end of stream, so the loop stops on any value that is not
                    // positive.
                    while ((n = in.read(buffer)) > 0)
                        out.write(buffer, 0, n);
                } finally {
                    // The output is closed before the input; an exception during copying still
                    // closes both streams.
                    out.close();
                }
            } finally {
                in.close();
            }
        }
    }
}
