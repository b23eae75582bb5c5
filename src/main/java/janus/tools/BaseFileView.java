/*
 * Overrides nothing, so each FileView query returns null and the chooser uses its defaults.
 */
package janus.tools;

import javax.swing.filechooser.FileView;

/**
 * File view for base directories: the look and feel's own names and icons.
 */
public class BaseFileView extends FileView {

    public BaseFileView() {
    }
}
