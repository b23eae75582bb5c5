/*
 * Holds the field count, data line count and free text of a DATA line as parseDATA returns them.
 * The constructor stores the values exactly as read, without any checks.
 */
package janus.format.exfor.records;

/**
 * The DATA record: N1 = number of fields (columns), N2 = number of data lines (rows).
 */
public class EXFOR_DATA extends EXFOR_SystemIdentifierRecord {

    private int fieldsNumber;

    private int dataLinesNumber;

    public EXFOR_DATA(int fieldsNumber, int dataLinesNumber, String freeText) {
        super(freeText);
        this.fieldsNumber = fieldsNumber;
        this.dataLinesNumber = dataLinesNumber;
    }

    public int getFieldsNumber() {
        return fieldsNumber;
    }

    public int getDataLinesNumber() {
        return dataLinesNumber;
    }
}
