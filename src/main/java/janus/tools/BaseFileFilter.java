/*
 * Lets a file chooser show only directories, since a serialized base is stored as a directory;
 * ordinary files never pass.
 */
package janus.tools;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Chooser filter for serialized base roots, which are directories.
 */
public class BaseFileFilter extends FileFilter {

    public BaseFileFilter() {
    }

    public boolean accept(File f) {
        return f.isDirectory();
    }

    public String getDescription() {
        return "Serialized bases (directories)";
    }
}
