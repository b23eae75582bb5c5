/*
 * Carries X4C parsing state: the input stream and a mutable reference record that the base context
 * exposes as the current refs and position. newWorkSubwork announces a new part, prefixed "WS=",
 * only when a notification listener is set.
 */
package janus.format.x4c;

import janus.format.FormatFilterContext;
import janus.format.FormatRefs;
import janus.format.Position;
import janus.format.x4c.filters.X4C_InputStream;

public class X4C_FilterContext extends FormatFilterContext{
	public X4C_InputStream in;
	public X4C_Refs currentX4CRefs = new X4C_Refs();
	
	
	@Override
	public FormatRefs getCurrentFormatRefs() {
		return currentX4CRefs;
	}

	@Override
	public Position getCurrentFormatStreamPosition() {
		return in.getCurrentPosition();
	}
	
	@Override
	public void newWorkSubwork(String newWorkSubwork) 
	{
	  if(notification!= null)
	    {
	      this.notification.newPart("WS="+newWorkSubwork);
	    }
	}

}
