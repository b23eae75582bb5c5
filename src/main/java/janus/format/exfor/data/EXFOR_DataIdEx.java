/*
 * Extends the data id with a point count, first reference year and first author, which feed only
 * the display labels and the producer check; equals and hashCode are inherited, so these fields do
 * not affect identity. toString and toShortString each build their text once and cache it in a
 * transient field. With no points, isProducer refuses plot and table producers before deferring to
 * the inherited check.
 */
package janus.format.exfor.data;

import janus.format.exfor.data.codes.EXFOR_Author;

public class EXFOR_DataIdEx extends EXFOR_DataId
{
	public static final long serialVersionUID = 5350643909130537284L;

	private int nbPoints;
	private Integer firstReferenceYear;
	private String firstAuthor;
	
	/**
	 * Separate from the inherited cache of the same name, so the plain and the extended labels are
	 * cached independently.
	 */
	private transient String label = null;
	private transient String shortLabel = null;
	
	public EXFOR_DataIdEx
		(
			String accessionNumber, int subaccessionNumber, Character pointer,
			int nbPoints, Integer firstReferenceYear, String firstAuthor
		)
	{
		super(accessionNumber, subaccessionNumber, pointer);
		
		this.nbPoints = nbPoints;
		this.firstReferenceYear = firstReferenceYear;
		this.firstAuthor = firstAuthor;
	}
	
	public String toString()
	{
		// Appends to the inherited label, e.g. "A.002.1, " then the year, ", " then the author
		// with initial capitals, then " (5 pts)"; one point gives " (1 pt)" and a count of zero or
		// less adds nothing.
		if (label == null)
		{
			StringBuffer sb = new StringBuffer();
			sb.append(super.toString());
			if (firstReferenceYear != null)
			{
				sb.append(", ");
				sb.append(firstReferenceYear);
			}
			if (firstAuthor != null)
			{
				sb.append(", ");
				sb.append(EXFOR_Author.initCap(firstAuthor));
			}
		
			if (nbPoints > 0)
			{
				sb.append(" (");
				sb.append(nbPoints);
				sb.append(" pt");
				if (nbPoints > 1)
					sb.append('s');
				sb.append(')');
			}
			
			label = sb.toString();
		}
		
		return label;
	}
	
	public String toShortString()
	{
		if (shortLabel == null)
		{
			StringBuffer sb = new StringBuffer();
		
			if (firstAuthor != null)
				sb.append(EXFOR_Author.initCap(firstAuthor));
				
			if (firstReferenceYear != null)
			{
				sb.append((sb.length() > 0 ? ", " : ""));
				sb.append(firstReferenceYear);
			}

			// The author comes first, then the year, separated by a comma only when both are
			// present; with neither, the inherited short string is used.
			shortLabel = sb.length() > 0 ? sb.toString() : super.toShortString();
		}
		
		return shortLabel;
	}

	
	static Class plotProducerClass, tableProducerClass; 
	
	public boolean isProducer(Class producerInterface)
	{
		// Without points there is nothing to plot or tabulate, so those two producer classes,
		// loaded by name once and cached, are refused; any other interface goes to the inherited
		// check.
		if (nbPoints <= 0)
		{
			if (producerInterface.equals(
					plotProducerClass == null 
						? plotProducerClass = classForName("janus.view.plot.PlotProducer")
						: plotProducerClass
					) || 
				producerInterface.equals(
					tableProducerClass == null 
						? tableProducerClass = classForName("janus.view.table.TableProducer")
						: tableProducerClass
					)
				)
			{
				return false;
			}
		}
		
		return super.isProducer(producerInterface);
	}

	/**
	 * Static, so it hides the inherited method of the same name instead of overriding it; its
	 * behaviour is identical.
	 */
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException cnfe)
		{
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}

}
