/*
 * Accepts directories so the chooser can still be navigated, and files whose text after the last
 * dot equals one of the given extensions, ignoring case.
 */
package janus.tools;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter on extensions: all strings but the last are the accepted extensions
 * (any case), the last is the description.
 */
public class JanusFileFilter extends FileFilter {

    private final String[] extensions;

    private final String description;

    public JanusFileFilter(String[] extsThenDescription) {
        // The array needs at least one element, the description; for {"txt", "csv", "Text files"}
        // the extensions become txt and csv.
        extensions = new String[extsThenDescription.length - 1];
        System.arraycopy(extsThenDescription, 0, extensions, 0, extensions.length);
        description = extsThenDescription[extsThenDescription.length - 1];
    }

    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        String name = f.getName();
        // Only the last dot counts, so archive.tar.gz yields gz.
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return false;
        }
        String ext = name.substring(dot + 1);
        for (int i = 0; i < extensions.length; i++) {
            if (extensions[i].equalsIgnoreCase(ext)) {
                return true;
            }
        }
        return false;
    }

    public String getDescription() {
        return description;
    }
}
