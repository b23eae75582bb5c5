/*
 * Decides how help is shown, either for a given component or as the index.
 */
package janus.help;

import java.awt.Component;

/**
 * Help display strategy.
 */
public interface HelpViewer {

    void showHelp(Component component);

    void showHelpIndex();
}
