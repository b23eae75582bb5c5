/*
 * Singleton that describes the EVA base type to visitors. It reports the type as not writable. New
 * ids it builds start with empty JDBC properties and an empty file root.
 */
package janus.database.nea.eva;

import janus.connection.JanisConnectionTypeVisitor;
import janus.database.BaseId;
import janus.database.BaseType;
import janus.database.BaseTypeVisitor;

import org.brametro.jdbc.JDBCConnectionProperties;

public class EvaBaseType extends BaseType {

	/**
	 * The private constructor keeps this the only instance.
	 */
	public final static BaseType instance = new EvaBaseType();
	
	private EvaBaseType() {
		super();
	}

	public void accept(JanisConnectionTypeVisitor visitor) {
		visitor.visitEvaBaseType(this);
	}

	public void accept(BaseTypeVisitor visitor) {
		visitor.visitEvaBaseType(this);
	}

	public BaseId buildNewBaseId() {
		return new EvaBaseId( new JDBCConnectionProperties(), "");
	}

	public boolean isWritable() {
		return false;
	}

	/**
	 * The external form is the display string "NEA - EVA".
	 */
	public String toExternalForm() {
		return toString();
	}

	public String toString() {
		return "NEA - " + EvaBaseId.EVA_PREFIX;
	}


}
