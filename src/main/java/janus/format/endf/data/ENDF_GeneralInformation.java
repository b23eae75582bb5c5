/*
 * Holds the records of an MF1/MT451 section and presents them. getInfoHTML builds an HTML page
 * with a table of HEAD and CONT values under readable labels, followed by the TEXT lines as
 * preformatted text. getText joins those lines, and toString names the material. The nested Id
 * identifies this leaf type: all Ids are equal, and it says whether a producer interface is
 * implemented by this class.
 */
package janus.format.endf.data;

import janus.data.DataLeaf;
import janus.data.DataLeafId;
import janus.database.MaterialId;
import janus.format.endf.records.ENDF_CONT;
import janus.format.endf.records.ENDF_HEAD;
import janus.format.endf.records.ENDF_TEXT;
import janus.view.text.Info;
import janus.view.text.InfoHTML;
import janus.view.text.InfoProducer;

import javax.swing.JPanel;

/**
 * General information of an ENDF material (MF1/MT451): the values of its HEAD and 3 CONT records
 * and its NWD descriptive TEXT lines.
 */
public class ENDF_GeneralInformation extends DataLeaf implements InfoProducer {
    public static final long serialVersionUID = 5350643909130537284L;

    /**
     * A single shared id is passed to DataLeaf. Since all Ids compare equal, any new Id matches
     * it.
     */
    public static final Id ID = new Id();

    private MaterialId materialId;

    /** Name of the library of NLIB. */
    private String libraryName;

    /** HEAD (ZA, AWR, LRP, LFI, NLIB, NMOD). */
    private ENDF_HEAD head;

    /** CONTs (ELIS, STA, LIS, LISO, 0, NFOR), (AWI, EMAX, LREL, 0, NSUB, NVER), (TEMP, 0, LDRV, 0, NWD, NXC). */
    private ENDF_CONT cont1, cont2, cont3;

    /** The NWD descriptive lines. */
    private ENDF_TEXT[] text;

    /**
     * The records and the array are stored as given, not copied. text must not be null, since
     * getText loops over it.
     */
    public ENDF_GeneralInformation(MaterialId materialId, String libraryName, ENDF_HEAD head, ENDF_CONT cont1,
            ENDF_CONT cont2, ENDF_CONT cont3, ENDF_TEXT[] text) {
        super(ID);
        this.materialId = materialId;
        this.libraryName = libraryName;
        this.head = head;
        this.cont1 = cont1;
        this.cont2 = cont2;
        this.cont3 = cont3;
        this.text = text;
    }

    /** The descriptive lines, one per TEXT record. */
    public String getText() {
        StringBuffer sb = new StringBuffer();
        // Every record ends with '\n', including the last one. An empty array gives an empty
        // string.
        for (int i = 0; i < text.length; i++) {
            sb.append(text[i]).append('\n');
        }
        return sb.toString();
    }

    public Info getInfoHTML() {
        InfoHTML info = new InfoHTML(materialId + " general information");
        // Each row pairs a label with the record slot listed in the field comments; for example,
        // NVER comes from the N2 of cont2 and NMOD from the N2 of head. ZA is cast to int, so
        // 1001.0 shows as 1001.
        info.addTable(new String[][] {
            { "ZA", String.valueOf((int) head.getZA()) },
            { "Mass relative to the neutron (AWR)", String.valueOf(head.getAWR()) },
            { "Excitation energy (ELIS)", cont1.getC1() + " eV" },
            { "State (LIS), isomer (LISO)", cont1.getL1() + ", " + cont1.getL2() },
            { "Library (NLIB)", head.getN1() + " : " + libraryName },
            { "Version (NVER), release (LREL), modification (NMOD)", cont2.getN2() + ", " + cont2.getL1() + ", " + head.getN2() },
            { "Sub-library (NSUB)", String.valueOf(cont2.getN1()) },
            { "Format (NFOR)", String.valueOf(cont1.getN2()) },
            { "Projectile mass (AWI)", String.valueOf(cont2.getC1()) },
            { "Upper energy limit (EMAX)", cont2.getC2() + " eV" },
            { "Temperature (TEMP)", cont3.getC1() + " K" },
            { "Resonance parameters (LRP), fission (LFI), derived (LDRV)", head.getL1() + ", " + head.getL2() + ", " + cont3.getL1() }
        });
        // The descriptive text follows the table and keeps its spacing as preformatted text.
        info.addPre(getText());
        info.close();
        return info;
    }

    public JPanel getPropertyEditor() {
        return null;
    }

    public String toString() {
        return materialId + " general information";
    }

    public static class Id extends DataLeafId {
        public static final long serialVersionUID = 5350643909130537284L;

        /**
         * True when the given interface is ENDF_GeneralInformation or one it implements, such as
         * InfoProducer.
         */
        public boolean isProducer(Class producerInterface) {
            return producerInterface.isAssignableFrom(ENDF_GeneralInformation.class);
        }

        /**
         * Every Id equals every other Id, so all instances stand for the same leaf type.
         */
        public boolean equals(Object o) {
            return o instanceof Id;
        }

        public String toString() {
            return "General information";
        }
    }
}
