/*
 * Lets a component name the help page shown for it and for the components inside it.
 */
package janus.help;

/**
 * A component that names its help page.
 */
public interface HelpBroker {

    String getHelpId();
}
