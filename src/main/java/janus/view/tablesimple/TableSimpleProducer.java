package janus.view.tablesimple;

import janus.view.Producer;
import janus.view.table.Table;

/**
 * Defines the additional abstract methods of Producer for a Table,
 * meaning a Producer that returns a Table and its title.
 *
 */
public interface TableSimpleProducer extends Producer {

    /**
     * Returns the title of the table.
     *
     * @return the title
     */
    String getTitle();

    /**
     * Returns the table that getTitle names.
     */
    Table getTable();

}
