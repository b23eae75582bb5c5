/*
 * Delivers changes of an EquationsPool to registered EquationsPoolListeners. The typed add and
 * remove methods accept only that interface. Each fire method iterates over a fresh copy of the
 * listener list, so a listener may add or remove listeners during delivery without disturbing the
 * loop.
 */
package janus.data.calculus;

import janus.events.JanusEventSender;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Tells the {@link EquationsPoolListener}s of the changes of an {@link EquationsPool}.
 */
public class EquationsPoolEventSender extends JanusEventSender
{
	public EquationsPoolEventSender(EquationsPool pool)
	{
		super(pool);
	}

	public void addListener(EquationsPoolListener listener)
	{
		super.addListener(listener);
	}

	public void removeListener(EquationsPoolListener listener)
	{
		super.removeListener(listener);
	}

	/**
	 * The copy is taken while holding this sender's lock, and the callbacks run after the lock is
	 * released.
	 */
	private synchronized ArrayList copyListeners()
	{
		return new ArrayList(listeners);
	}

	public void fireEntryAdded(EquationsPool.EquationsPoolEntry entry)
	{
		for (Iterator it = copyListeners().iterator(); it.hasNext();)
			((EquationsPoolListener) it.next()).entryAdded(entry);
	}

	public void fireEntryRemoved(EquationsPool.EquationsPoolEntry entry)
	{
		for (Iterator it = copyListeners().iterator(); it.hasNext();)
			((EquationsPoolListener) it.next()).entryRemoved(entry);
	}

	public void fireEntryAutoApplyChanged(EquationsPool.EquationsPoolEntry entry)
	{
		for (Iterator it = copyListeners().iterator(); it.hasNext();)
			((EquationsPoolListener) it.next()).entryAutoApplyChanged(entry);
	}
}
