/*
 * Groups the information lines that share one pointer character under a BIB keyword, keeping them
 * in insertion order. EXFOR_BIBKeyword collects these objects, and toString renders the pointer in
 * angle brackets followed by its lines.
 */
package janus.format.exfor.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * An object to represent a pointer in the EXFOR BIB section.
 * 
 *
 */
public class EXFOR_BIBPointer implements Serializable {

    public static final long serialVersionUID = 5350643909130537284L;

    /**
     * One-character pointer reference 
     */
    private Character pointer;
    
    private List informationLines;
    
    /**
     * reactionPointer may be null; toString then shows a blank in its place.
     */
    public EXFOR_BIBPointer(Character reactionPointer) {
        super();
        pointer = reactionPointer;
        informationLines = new ArrayList();
    }
    
    public void addInformationLine(EXFOR_BIBInformationLine informationLine) {
        this.informationLines.add(informationLine);
    }

    public List getInformationLines() {
        return Collections.unmodifiableList(informationLines);
    }
    
    public Character getPointer() {
        return pointer;
    }
    
    /**
     * String representation of this pointer 
     * @return String representation
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("<");
        // For example, pointer '1' with one line prints as <1> followed by that line's text, while
        // a null pointer prints as < >.
        sb.append((pointer == null) ? " " : pointer.toString());
        sb.append(">");
        Iterator it = informationLines.iterator();
        while (it.hasNext()) {
            EXFOR_BIBInformationLine informationLine = (EXFOR_BIBInformationLine) it.next(); 
            sb.append(informationLine.toString());
            if (it.hasNext()) {
                // This six-space continuation indents lines further than the three spaces
                // EXFOR_BIBKeyword puts between pointers, so the nesting stays visible when a
                // whole keyword is printed.
                sb.append("\n      ");
            }
        }
        return sb.toString();
    }
    
}
