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
 * where it goes under the target root.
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
            if (!from.exists())
                throw new IOException("Missing on the DVD: " + from);
            logger.info("copy " + from + " to " + to);
            copy(from, to);
        }
    }

    private static void copy(File from, File to) throws IOException {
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
                    while ((n = in.read(buffer)) > 0)
                        out.write(buffer, 0, n);
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        }
    }
}
