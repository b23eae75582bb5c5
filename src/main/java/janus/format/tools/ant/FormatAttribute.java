package janus.format.tools.ant;

import janus.format.tools.AvailableFormatIds;

import org.apache.tools.ant.types.EnumeratedAttribute;

/**
 * Attribute option wrapper that ensures the user enters a string from a list of valid legal values.
 * This class is a direct subclass of EnumeratedAttribute.
 * @see org.apache.tools.ant.types.EnumeratedAttribute
 */
public class FormatAttribute extends EnumeratedAttribute {
    /**
     * The legal values are the codes from AvailableFormatIds. Ant rejects any other attribute
     * value.
     */
    public String[] getValues() {
        return AvailableFormatIds.getFormatIdsCodes();
    }
}
