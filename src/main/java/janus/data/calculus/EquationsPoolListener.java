/*
 * Callbacks for an EquationsPoolEntry that is added, removed, or whose auto-apply setting changes;
 * EquationsPoolEventSender calls them.
 */
package janus.data.calculus;

import java.util.EventListener;

/**
 * Observer of the {@link EquationsPool}.
 */
public interface EquationsPoolListener extends EventListener
{
	void entryAdded(EquationsPool.EquationsPoolEntry entry);

	void entryRemoved(EquationsPool.EquationsPoolEntry entry);

	void entryAutoApplyChanged(EquationsPool.EquationsPoolEntry entry);
}
