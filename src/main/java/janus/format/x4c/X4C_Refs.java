/*
 * Records where in X4C data a parse step is: work, subwork, reaction pointer, target Z and A, lab
 * and year, each null until set. Setters box their primitive arguments, and setYear widens the
 * year through Y2KToolbox. clone produces an independent copy, and toString renders a fixed-layout
 * line for logs.
 */
package janus.format.x4c;

import janus.format.FormatRefs;
import janus.format.FormatRefsVisitor;
import janus.tools.StringToolbox;
import janus.tools.Y2KToolbox;

public class X4C_Refs extends FormatRefs {

	private String work = null;
	private Integer subwork = null;
	private Character reactionPointer = null;
	private Integer Z = null;
	private String A = null;
	private String lab = null;
  private Integer year = null;
	
	@Override
	public void accept(FormatRefsVisitor visitor) {
		visitor.visitX4C(this);
	}

	@Override
	public Object clone() {
		// Each field is copied into a new object, so later setter calls on either object leave the
		// other unchanged. Null fields stay null.
		X4C_Refs result = new X4C_Refs();
	
		result.A = A == null ? null : new String(A);
		result.lab = lab == null ? null : new String(lab);
		result.reactionPointer = reactionPointer == null ? null : new Character(reactionPointer.charValue());
		result.subwork = subwork == null ? null : new Integer(subwork);
		result.work = work == null ? null : new String(work);
    result.year = year == null ? null : new Integer(year);
		result.Z = Z == null ? null : new Integer(Z);
	
		return result;
	}

	public String getA() 
	{
		return A;
	}

	public String getLab() 
	{
		return lab;
	}

	public Character getReactionPointer() 
	{
		return reactionPointer;
	}

	public Integer getSubwork() 
	{
		return subwork;
	}

	public String getWork() 
	{
		return work;
	}
	
	public Integer getYear()
	{
	  return year;
	}

	public Integer getZ() 
	{
		return Z;
	}

	public void setA(String newA) 
	{
		this.A = newA;
	 }

	public void setLab(String newLab) 
	{
		this.lab = newLab;
	}

	public void setReactionPointer(char newReactionPointer)
	{
	  this.reactionPointer = new Character(newReactionPointer);
	}
  
	public void setSubwork(int newSubwork) 
	{
	  this.subwork = new Integer(newSubwork);
	}

	public void setWork(String newWork) 
	{
	  this.work = newWork;
	}

	public void setYear(int newYear) 
	{
	  // The year is stored after twoToFourDigits, so getYear returns the converted value, not the
	  // raw argument.
	  this.year = new Integer(Y2KToolbox.twoToFourDigits(newYear));
	}

	public void setZ(int newZ) 
	{
	  this.Z = new Integer(newZ);
	}

	@Override
	public String toString()
	{
	    // Each unset field prints "<null>". Subwork is justified to width 3 with '0' fill, while
	    // Z, A and lab are justified to widths 2, 3 and 3, which keeps log lines aligned. The
	    // capacity 45 is only a sizing hint.
	    StringBuffer sb = new StringBuffer(45);
	    
	    sb.append("WSrp=");
	    sb.append(this.work==null ? "<null>" : this.work);
	    sb.append(".");
	    sb.append(this.subwork==null ? "<null>" : StringToolbox.rightJustisfy(this.subwork.toString(),3,'0'));
	    sb.append(".");
	    sb.append(this.reactionPointer==null ? "<null>" : this.reactionPointer.toString());
	    sb.append(",");    
	    sb.append("Z=");
	    sb.append(this.Z==null ? "<null>" : StringToolbox.leftJustisfy(this.Z.toString(),2));
	    sb.append(",");
	    sb.append("A=");
	    sb.append(this.A==null ? "<null>" : StringToolbox.leftJustisfy(this.A,3));
	    sb.append(",");
	    sb.append("Lab=");
	    sb.append(this.lab==null ? "<null>" : StringToolbox.leftJustisfy(this.lab,3));
	    sb.append(",");
	    sb.append("Year=");
	    sb.append(this.year==null ? "<null>" : this.year.toString());
	   
	    return sb.toString();
	}
}
