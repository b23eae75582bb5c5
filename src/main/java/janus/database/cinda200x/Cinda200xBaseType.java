package janus.database.cinda200x;

import janus.connection.JanisConnectionTypeVisitor;
import janus.database.BaseId;
import janus.database.BaseType;
import janus.database.BaseTypeVisitor;

import org.brametro.jdbc.JDBCConnectionProperties;

/**
 * <B>Cinda200xBaseType</B> this is an implementation of the BaseType interface for dealing with a DB that
 * supports the CINDA200X schema.
 */
public class Cinda200xBaseType extends BaseType {

	/**
	 * The only instance, since the constructor is private.
	 */
	public static final BaseType instance=new Cinda200xBaseType();
	
	private Cinda200xBaseType()
	{
		
	}
	
	/* (non-Javadoc)
	 * @see janus.connection.JanisConnectionType#accept(janus.connection.JanisConnectionTypeVisitor)
	 */
	public void accept(JanisConnectionTypeVisitor visitor) {
		visitor.visitCinda200xBaseType(this);
	}

	/* (non-Javadoc)
	 * @see janus.database.BaseType#accept(janus.database.BaseTypeVisitor)
	 */
	public void accept(BaseTypeVisitor visitor) {
			visitor.visitCinda200xBaseType(this);
	}

	/* (non-Javadoc)
	 * @see janus.database.BaseType#buildNewBaseId()
	 */
	public BaseId buildNewBaseId() {
		// New ids start from empty JDBC connection properties and no label.
		return new Cinda200xBaseId(new JDBCConnectionProperties());
	}

	/**
	 * Not supported
	 */
	public boolean isWritable() {
		// Bases of this type are read-only.
		return false;
	}

	/* (non-Javadoc)
	 * @see janus.connection.JanisConnectionType#toExternalForm()
	 */
	public String toExternalForm() {
		// The external form is the same CINDA200X prefix used by Cinda200xBaseId.
		return toString();
	}

	public String toString() {
		return Cinda200xBaseId.CINDA200X_PREFIX;
	}

}
