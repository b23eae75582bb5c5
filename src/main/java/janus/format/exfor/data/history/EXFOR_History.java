/*
 * Holds one parsed HISTORY entry: the raw EXFOR string kept by the base class, the date and the
 * history code, both set once at construction. accept routes it to visitHistory.
 */
package janus.format.exfor.data.history;

import janus.data.dictionaries.codes.HistoryCode;
import janus.format.exfor.data.EXFOR_BIBAbstractCodedInformation;
import janus.format.exfor.data.EXFOR_BIBAbstractCodedInformationVisitor;

import java.util.Date;

/**
 * HISTORY coded information: a date and an optional history code.
 */
public class EXFOR_History extends EXFOR_BIBAbstractCodedInformation {

    public static final long serialVersionUID = 5350643909130537284L;

    /** null when the history has only a date. */
    private HistoryCode historyCode;

    /**
     * The Date passed in is stored as is, so changing that Date afterwards also changes this
     * history.
     */
    private Date date;

    public EXFOR_History(String exforString, HistoryCode historyCode, Date date) {
        super(exforString);
        this.historyCode = historyCode;
        this.date = date;
    }

    public HistoryCode getHistoryCode() {
        return historyCode;
    }

    public Date getDate() {
        return date;
    }

    public void accept(EXFOR_BIBAbstractCodedInformationVisitor visitor) {
        visitor.visitHistory(this);
    }
}
