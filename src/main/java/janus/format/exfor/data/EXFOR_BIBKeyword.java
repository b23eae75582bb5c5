/*
 * Represents one BIB keyword and the pointers grouped under it, kept in the order addPointer is
 * called. Callers read the pointers only through a read-only view, and toString prints the keyword
 * followed by the text of each pointer.
 */
package janus.format.exfor.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Class describing a keyword of the EXFOR BIB section (i.e. the very first
 * column of the BIB section)
 * 
 *
 */
public class EXFOR_BIBKeyword implements Serializable {
    
    public static final long serialVersionUID = 5350643909130537284L;

    private String keyword;
    
    private List pointers;
    
    public EXFOR_BIBKeyword(String keyword) {
        super();
        this.keyword = keyword;
        // Starts empty, so a keyword with no pointers prints as just its name.
        pointers = new ArrayList();
    }
    
    public void addPointer(EXFOR_BIBPointer pointer) {
        this.pointers.add(pointer);
    }

    public String getKeyword() {
        return keyword;
    }

    public List getPointers() {
        return Collections.unmodifiableList(pointers);
    }
    
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(keyword);
        Iterator it = pointers.iterator();
        while (it.hasNext()) {
            EXFOR_BIBPointer pointer = (EXFOR_BIBPointer) it.next(); 
            sb.append(pointer.toString());
            // The separator goes only between pointers, never after the last, so the pointers line
            // up indented under the keyword.
            if (it.hasNext()) {
                sb.append("\n   ");
            }
        }
        return sb.toString();
    }
}
