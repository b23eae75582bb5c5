/*
 * Collects the nine criteria a CINDA search can filter on: material, energy, quantity, incident
 * and outgoing reaction parts, reference, lab, work type and comments. Each starts as a freshly
 * built criteria object. Getters hand out the held objects themselves and setters replace them, so
 * a caller can fill in a returned criteria in place. equals, hashCode and isEmpty combine all nine
 * fields, and toString lists only the non-empty ones. getSearchType tags the holder as CINDA200X.
 */
package janus.database.cinda200x;

import janus.database.search.DoubleCriteria;
import janus.database.search.LabCriteria;
import janus.database.search.MaterialIdCriteria;
import janus.database.search.ReferenceCriteria;
import janus.database.search.SearchParameters;
import janus.database.search.SearchType;
import janus.database.search.StringCriteria;

/**
 * Holder of parameters specific to the CINDA search interface.
 */
public class Cinda200xSearchParameters implements SearchParameters {
	public static final long serialVersionUID = 5350643909130537284L;

	/**
	 * Every criteria field starts non-null. equals, hashCode, isEmpty and toString call methods on
	 * each field without a null check, so a setter given null would make them throw.
	 */
	private MaterialIdCriteria materialCriteria = new MaterialIdCriteria();

	private DoubleCriteria energyCriteria = new DoubleCriteria();

	private StringCriteria quantityCriteria = new StringCriteria();

	private StringCriteria reactionIncidentCriteria = new StringCriteria();

	private StringCriteria reactionOutgoingCriteria = new StringCriteria();

	private ReferenceCriteria referenceCriteria = new ReferenceCriteria();

	private LabCriteria labCriteria = new LabCriteria();

	private StringCriteria workTypeCriteria = new StringCriteria();

	public Cinda200xSearchParameters() {
	}

	/**
	 * Test if two <code>Cinda200xSearchParameters</code> instances
	 * are equal, by comparing each member variable.
	 *
	 * @param o <code>Object</code> to compare with
	 * @return <code>boolean</code> <code>true</code> if equal, <code>false</code> otherwise
	 */
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}

		// instanceof is false for null, so equals(null) returns false here.
		if (!(o instanceof Cinda200xSearchParameters)) {
			return false;
		}

		Cinda200xSearchParameters other = (Cinda200xSearchParameters) o;

		// && stops at the first differing criteria. hashCode mixes exactly these nine fields, so
		// equal holders produce equal hash codes.
		return this.materialCriteria.equals(other.materialCriteria) &&
			this.energyCriteria.equals(other.energyCriteria) &&
			this.quantityCriteria.equals(other.quantityCriteria) &&
			this.reactionIncidentCriteria.equals(other.reactionIncidentCriteria) &&
			this.reactionOutgoingCriteria.equals(other.reactionOutgoingCriteria) &&
			this.referenceCriteria.equals(other.referenceCriteria) &&
			this.labCriteria.equals(other.labCriteria) &&
			this.workTypeCriteria.equals(other.workTypeCriteria) &&
			this.commentsCriteria.equals(other.commentsCriteria);
	}

	public StringCriteria getCommentsCriteria() {
		return commentsCriteria;
	}

	public ReferenceCriteria getReferenceCriteria() {
		return referenceCriteria;
	}

	public DoubleCriteria getEnergyCriteria() {
		return energyCriteria;
	}

	public LabCriteria getLabCriteria() {
		return labCriteria;
	}

	public MaterialIdCriteria getMaterialCriteria() {
		return materialCriteria;
	}

	public StringCriteria getQuantityCriteria() {
		return quantityCriteria;
	}

	public StringCriteria getReactionIncidentCriteria() {
		return reactionIncidentCriteria;
	}

	public StringCriteria getReactionOutgoingCriteria() {
		return reactionOutgoingCriteria;
	}

	/**
	 * @see janus.database.search.SearchParameters#getSearchType()
	 */
	public SearchType getSearchType() {
		return SearchType.CINDA200X;
	}

	public StringCriteria getWorkTypeCriteria() {
		return workTypeCriteria;
	}

	/**
	 * Compute a hashCode() from the hashCodes of each member variable.
	 */
	public int hashCode() {
		// Horner-style mix: each step multiplies the running value by 27 and adds the next field's
		// hash, so the first field ends up weighted by 27 to the eighth power. For example, with
		// material hashing to 2 and energy to 3, result is 2*27+3 = 57 once the energy term is
		// added. Products beyond int range wrap around silently, which changes the value but not
		// its consistency.
		int result = 0;
		result  = this.materialCriteria.hashCode();
		result *= 27;
		result += this.energyCriteria.hashCode();
		result *= 27;
		result += this.quantityCriteria.hashCode();
		result *= 27;
		result += this.reactionIncidentCriteria.hashCode();
		result *= 27;
		result += this.reactionOutgoingCriteria.hashCode();
		result *= 27;
		result += this.referenceCriteria.hashCode();
		result *= 27;
		result += this.labCriteria.hashCode();
		result *= 27;
		result += this.workTypeCriteria.hashCode();
		result *= 27;
		result += this.commentsCriteria.hashCode();

		return result;
	}

	public boolean isEmpty() {
		// True only when all nine criteria report empty; a single non-empty criteria makes the
		// whole holder non-empty.
		return
			this.materialCriteria.isEmpty() &&
			this.energyCriteria.isEmpty() &&
			this.quantityCriteria.isEmpty() &&
			this.reactionIncidentCriteria.isEmpty() &&
			this.reactionOutgoingCriteria.isEmpty() &&
			this.referenceCriteria.isEmpty() &&
			this.labCriteria.isEmpty() &&
			this.workTypeCriteria.isEmpty() &&
			this.commentsCriteria.isEmpty();
	}

	/**
	 * Setters store the argument as given, with no copy and no null check.
	 */
	public void setCommentsCriteria(StringCriteria newCommentsCriteria) {
		this.commentsCriteria = newCommentsCriteria;
	}

	public void setReferenceCriteria(ReferenceCriteria newReferenceCriteria) {
		this.referenceCriteria = newReferenceCriteria;
	}

	public void setEnergyCriteria(DoubleCriteria newEnergyCriteria) {
		this.energyCriteria = newEnergyCriteria;
	}

	public void setLabCriteria(LabCriteria newLabCriteria) {
		this.labCriteria = newLabCriteria;
	}

	public void setMaterialCriteria(MaterialIdCriteria newMaterialCriteria) {
		this.materialCriteria = newMaterialCriteria;
	}

	public void setQuantityCriteria(StringCriteria newQuantityCriteria) {
		this.quantityCriteria = newQuantityCriteria;
	}

	public void setReactionIncidentCriteria(StringCriteria newReactionIncidentCriteria) {
		this.reactionIncidentCriteria = newReactionIncidentCriteria;
	}

	public void setReactionOutgoingCriteria(StringCriteria newReactionOutgoingCriteria) {
		this.reactionOutgoingCriteria = newReactionOutgoingCriteria;
	}

	public void setWorkTypeCriteria(StringCriteria newWorkTypeCriteria) {
		this.workTypeCriteria = newWorkTypeCriteria;
	}

	/**
	 * Returns a human readable representation of the criteria
	 */
	public String toString() {
		// Each non-empty criteria is appended in field order. A separator ", " is written only
		// when something is already in the buffer, so an empty holder yields an empty string and
		// there is never a leading separator.
		StringBuffer sb = new StringBuffer();

		if (!this.materialCriteria.isEmpty()) {
			if (sb.length() > 0) {
				sb.append(", ");
			}

			sb.append(this.materialCriteria.toString());
		}

		if (!this.energyCriteria.isEmpty()) {
			if (sb.length() > 0) {
				sb.append(", ");
			}

			// Energy renders itself with the label E passed in. Quantity, reference, work type and
			// comments get their label prefixed here, and material and lab are printed with no
			// prefix.
			sb.append(this.energyCriteria.toString("E"));
		}

		if (!this.quantityCriteria.isEmpty()) {
			if (sb.length() > 0) {
				sb.append(", ");
			}

			sb.append("Q=");
			sb.append(this.quantityCriteria.toString());
		}

		// Setting either reaction part emits the entry, and an unset part is shown as *. For
		// example, an incident that renders as X with no outgoing part gives Reaction=(X, *).
		if (!this.reactionIncidentCriteria.isEmpty() ||
		    !this.reactionOutgoingCriteria.isEmpty())
		{
			if (sb.length() > 0) {
				sb.append(", ");
			}

			sb.append("Reaction=(");

			if (!this.reactionIncidentCriteria.isEmpty()) {
				sb.append(this.reactionIncidentCriteria.toString());
			} else {
				sb.append('*');
			}

			sb.append(", ");

			if (!reactionOutgoingCriteria.isEmpty()) {
				sb.append(this.reactionOutgoingCriteria.toString());
			} else {
				sb.append('*');
			}

			sb.append(')');
		}

		if (!this.referenceCriteria.isEmpty()) {
			if (sb.length() > 0) {
				sb.append(", ");
			}

			sb.append("Reference=");
			sb.append(this.referenceCriteria.toString());
		}

		if (!this.labCriteria.isEmpty()) {
			if (sb.length() > 0) {
				sb.append(", ");
			}

			sb.append(this.labCriteria.toString());
		}

		if (!this.workTypeCriteria.isEmpty()) {
			if (sb.length() > 0) {
				sb.append(", ");
			}

			sb.append("WorkType=");
			sb.append(this.workTypeCriteria.toString());
		}

		if (!this.commentsCriteria.isEmpty()) {
			if (sb.length() > 0) {
				sb.append(", ");
			}

			sb.append("Comments=");
			sb.append(this.commentsCriteria.toString());
		}

		return sb.toString();
	}

	/**
	 * Declared after the methods but still initialized during construction, before any method can
	 * run, like the other criteria fields.
	 */
	private StringCriteria commentsCriteria = new StringCriteria();

}
