package org.brametro.jdbc.policies;

import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import oracle.sql.CLOB;

import org.brametro.jdbc.AbstractDatabasePolicy;
import org.brametro.jdbc.DBConnection;
import org.brametro.jdbc.OuterJoinCondition;

/**
 * Defines the dialect that will be used to generate constraints SQL code for the Oracle database.
 */
public abstract class OracleAbstractPolicy extends AbstractDatabasePolicy {
 
    public String buildConcatClause(String[] columns) {                
        return SQL92Policy.buildConcatClause(columns);
    }


    public String buildRightOuterJoinFromClause(String tableLeft, String tableRight, OuterJoinCondition[] conditions) {
        // NB : the outer join is expressed with (+) in the WHERE clause
        return tableLeft+", "+tableRight; 
    }


    public String buildRightOuterJoinWhereClause(String tableLeft, String tableRight, OuterJoinCondition[] conditions) {
        // NB : the outer join is expressed with the Oracle (+) operator
        StringBuffer sb = new StringBuffer();                
        for (int i=0; i<conditions.length; i++) {
            if (i > 0) {
                sb.append(" AND ");
            }
            sb.append(conditions[i].expressionLeft);
            // Oracle's (+) marks the side that may be missing. Putting it after the left
            // expression keeps every row of the right table, as in "a.id (+) = b.id".
            sb.append(" (+) ");
            sb.append(conditions[i].expressionMiddle);
            sb.append(" ");
            sb.append(conditions[i].expressionRight);
        }        
        return sb.toString();
    }
    
    /** See the javadoc of the super class */
    public void createUser(DBConnection connection, String userName, String userPassword) throws SQLException {
        connection.safeExecuteUpdate("CREATE USER "+userName+" IDENTIFIED BY "+userPassword);
    }

    /** See the javadoc of the super class */
    public void deleteTable(DBConnection connection, String tableName) throws SQLException {
        SQL92Policy.deleteTable(connection, tableName);
    }

    /** see the contract in DatabasePolicy */
    public int nextvalForTable(DBConnection connection, String tableName, String columnName) throws SQLException {
        Statement st = null;
        ResultSet rs = null;        
        try {
            st = connection.createStatement();
            // The sequence is named after the table plus "_seq": table ORDERS reads
            // ORDERS_seq.NEXTVAL. columnName is not used.
            rs = st.executeQuery("SELECT "+tableName+"_seq.NEXTVAL FROM DUAL");            
            boolean exist = rs.next();
            if (!exist) {
                rs.close();
                rs = null;
                st.close();
                st = null;
                throw new SQLException("Can't get NEXTVAL");
            }
            int currval = rs.getInt(1);
            rs.close();
            rs = null;
            st.close();
            st = null;
            return currval;    
        } finally {
            if (rs != null) {
                rs.close();
            }   
            if (st != null) {
                st.close();
            }
        }
    }
    

    /**
     * See doc in DatabasePolicy
     * @param connection the database connection, which can be either a normal connection or an
     * admin connection (the admin connection may return more informations)
     * @param tableName the table name
     * @throws SQLException on error
     * */
    public boolean tableExist(DBConnection connection, String tableName) throws SQLException {
        boolean exist = connection.safeExecuteExistsQuery( new String[] {"all_tables"}, 
              new String[] {"table_name = '"+tableName.toUpperCase()+"'"});
                
        return exist;        
    }

    /**
     * Returns true if the given user exists
     * @param connection the database connection
     * @param userName the user name to check
     * @throws SQLException on error
     * */
    public boolean userExist(DBConnection connection, String userName) throws SQLException {
        boolean exist = connection.safeExecuteExistsQuery(
            new String[] {"all_users"}, 
            new String[] {"username = '"+userName.toUpperCase()+"'"});
        return exist;                
    }

    public String quoteColumnName(String columnName) {
        return SQL92Policy.quoteColumnName(columnName);
    }

    public String quoteTableName(String tableName) {
        return SQL92Policy.quoteColumnName(tableName);
    }

    /**
     * @param whereColumns as defined in super class : each entry starts with the column name followed by the column value
     */
    public void setClob(DBConnection connection, String tableName, String columnName, Object[][] whereColumns, String longString) throws SQLException {
        StringBuffer sbWhereClause = new StringBuffer();
        for (int i=0; i<whereColumns.length; i++) {
            if (i > 0) {
                sbWhereClause.append(" AND ");
            }
            // Each entry holds the column name at [0] and its value at [1]. The placeholders
            // follow the array order, so the same clause can be bound the same way for the UPDATE
            // and the SELECT.
            String col = (String) whereColumns[i][0];
            sbWhereClause.append(quoteColumnName(col));
            sbWhereClause.append("=?");
        }
        String whereClause = sbWhereClause.toString();
        // A null string sets the column to NULL with no LOB write.
        if (longString == null) {
            // UPDATE clob=NULL
            StringBuffer sql = new StringBuffer();
            sql.append("UPDATE ").append(quoteTableName(tableName));
            sql.append(" SET ").append(quoteColumnName(columnName)).append("=NULL");
            sql.append(" WHERE ").append(whereClause);
            PreparedStatement pst = null;            
            try {
                pst = connection.prepareStatement(sql.toString());
                for (int i=0; i<whereColumns.length; i++) {
                    pst.setObject(i + 1, whereColumns[i][1]); // the index starts at 1
                }
                int nbUpdated = pst.executeUpdate();
                // Exactly one row must match. Zero or several matching rows fail after the update
                // has run.
                if (nbUpdated != 1) {
                    throw new SQLException("UPDATE SET CLOB=NULL has updated "+nbUpdated+" rows");
                }
                pst.close();
                pst = null;
            } finally {
                if (pst != null) {
                    pst.close();
                }
            }
        } else {
            // UPDATE clob=empty_clob() and write the clob data
            PreparedStatement pst = null;
            ResultSet rs = null;
            try {
                StringBuffer sql = new StringBuffer();
                sql.append("UPDATE ").append(quoteTableName(tableName));
                // The column is first set to empty_clob() so the row holds a LOB locator that can
                // be written to. A NULL column has none.
                sql.append(" SET ").append(quoteColumnName(columnName)).append("=empty_clob()");
                sql.append(" WHERE ").append(whereClause);
                pst = connection.prepareStatement(sql.toString());
                for (int i=0; i<whereColumns.length; i++) {
                    pst.setObject(i + 1, whereColumns[i][1]); // the index starts at 1
                }
                int nbUpdated = pst.executeUpdate();
                // The UPDATE has already run when this throws. Undoing it is left to the
                // connection's transaction.
                if (nbUpdated != 1) {
                    throw new SQLException("UPDATE SET CLOB=empty_clob() has updated "+nbUpdated+" rows, whereClause="+whereClause);
                }
                pst.close();
                pst = null;
                
                sql = new StringBuffer();
                sql.append("SELECT ").append(quoteColumnName(columnName));
                sql.append(" FROM ").append(quoteTableName(tableName));
                sql.append(" WHERE ").append(whereClause);
                // FOR UPDATE locks the row so the locator can be written within this transaction.
                sql.append(" FOR UPDATE");
                pst = connection.prepareStatement(sql.toString());
                for (int i=0; i<whereColumns.length; i++) {
                    pst.setObject(i + 1, whereColumns[i][1]); // the index starts at 1
                }
                rs = pst.executeQuery();
                boolean ok = rs.next();
                if (!ok) {
                    throw new SQLException("SELECT FOR UPDATE has found no data with WHERE clause : "+whereClause);
                }
                Clob clob = rs.getClob(1);
                
                ((CLOB) clob).putString(1L, longString);
                rs.close();
                rs = null;
                pst.close();
                pst = null;
            } finally {
                if (pst != null) {
                    pst.close();    
                }
                if (rs != null) {
                    rs.close();    
                }
            }                
        }
    }
}
