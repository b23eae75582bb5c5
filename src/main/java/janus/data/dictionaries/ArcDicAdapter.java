package janus.data.dictionaries;

import java.util.Iterator;

/**
 * Base class for Dictionary adapter classes.
 * An adapter converts the raw dictionary into the user representation using StringCode.
 */
public abstract class ArcDicAdapter {
    /**
     * All lookups delegate to this raw dictionary. Subclasses only supply the entry adapter.
     */
    private ArcDic arcDic;

    public ArcDicAdapter(ArcDic arcDic) {
        this.arcDic = arcDic;
    }

    public ArcDicEntry getEntry(String key) {
        return arcDic.getEntry(key);
    }

    public abstract ArcDicEntryAdapter getEntryAdapter(String key);

    public boolean containsKey(String key) {
        return arcDic.containsKey(key);
    }

    /**
     * Keys come in the order the raw dictionary's keysIterator yields them.
     */
    public Iterator keyIterator() {
        return arcDic.keysIterator();
    }
}
