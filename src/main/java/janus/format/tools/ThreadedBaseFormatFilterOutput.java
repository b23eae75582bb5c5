/*
 * put, called by the parsing thread, appends to a bounded FIFO under this object's monitor and
 * blocks while 256 items are waiting. writeLoop, on the ImportWriter daemon thread, takes items
 * one at a time and calls the wrapped output outside the monitor. Both threads share the queue and
 * the writing and closed flags, and touch them only while holding the monitor. Every change is
 * followed by notifyAll so that each waiter rechecks its own condition. drain waits for an empty
 * queue with no put in progress; close sets closed only after draining, which lets writeLoop
 * return.
 */
package janus.format.tools;

import janus.data.Data;
import janus.data.dictionaries.ArcDicProvider;
import janus.database.BaseException;
import janus.database.BaseFormatFilterOutput;
import janus.db.AbsoluteRefs;
import janus.db.RelativesRefs;
import janus.format.FormatFilterOutputException;
import janus.format.FormatRefs;
import janus.format.Location;

import java.io.File;
import java.util.LinkedList;

/**
 * Writes to a base on a thread of its own, so that parsing and writing run side by side: put
 * only queues (waiting while the queue is full), the writer thread does the real puts. A put
 * that fails on the writer thread is reported to the import log and to the import listeners.
 * commit, rollback, close and setOverwriteRelativesRefs wait for the queue to be written first.
 */
public class ThreadedBaseFormatFilterOutput implements BaseFormatFilterOutput {

    /**
     * Bounds the memory used by queued items. When the limit is reached, put waits for the writer
     * to take one.
     */
    private static final int QUEUE_CAPACITY = 256;

    private ImportEventSender eventSender;

    private BaseFormatFilterOutput out;

    private ImportLogger importLogger;

    /** Queued puts (Object[4]: refs, data, format refs, location). */
    private LinkedList queue = new LinkedList();

    /** true while the writer thread is doing a put. */
    private boolean writing = false;

    private boolean closed = false;

    private Thread writer;

    public ThreadedBaseFormatFilterOutput(ImportEventSender eventSender, BaseFormatFilterOutput out,
            ImportLogger importLogger) {
        this.eventSender = eventSender;
        this.out = out;
        this.importLogger = importLogger;
        // The writer starts right away and idles in wait until the first put or close.
        writer = new Thread(new Runnable() {
            public void run() {
                writeLoop();
            }
        }, "ImportWriter");
        writer.setDaemon(true);
        writer.start();
    }

    public int getQueueCapacity() {
        return QUEUE_CAPACITY;
    }

    public synchronized int getQueueUsed() {
        return queue.size();
    }

    public void put(AbsoluteRefs refs, Data data, FormatRefs formatRefs, Location location)
            throws FormatFilterOutputException {
        synchronized (this) {
            if (closed) {
                throw new FormatFilterOutputException("Output closed");
            }
            // A loop, not an if: notifyAll wakes every waiter, so the freed slot may already be
            // taken by the time this thread runs again.
            while (queue.size() >= QUEUE_CAPACITY) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    throw new FormatFilterOutputException(e);
                }
            }
            // the filter goes on changing its format refs (ENDF MF/MT) once put returns: queue a copy
            queue.addLast(new Object[] { refs, data, formatRefs == null ? null : formatRefs.clone(), location });
            // Wakes the writer if it was waiting on an empty queue.
            notifyAll();
        }
    }

    private void writeLoop() {
        while (true) {
            Object[] item;
            synchronized (this) {
                // The writer exits only on interrupt, or when closed with nothing left; items
                // still queued at close are written first.
                while (queue.isEmpty() && !closed) {
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                if (queue.isEmpty()) {
                    return; // closed
                }
                item = (Object[]) queue.removeFirst();
                // Set before leaving the monitor. drain checks the queue and this flag together,
                // so it never sees an empty queue while the last item is still being written.
                writing = true;
                // Frees a slot for a put that is waiting on a full queue.
                notifyAll();
            }
            try {
                out.put((AbsoluteRefs) item[0], (Data) item[1], (FormatRefs) item[2], (Location) item[3]);
            } catch (Throwable t) {
                importLogger.exception(t, (FormatRefs) item[2], (Location) item[3]);
                eventSender.exception(t, (FormatRefs) item[2], (Location) item[3]);
            } finally {
                synchronized (this) {
                    writing = false;
                    notifyAll();
                }
            }
        }
    }

    /** Waits until every queued put is written. */
    private synchronized void drain() {
        while (!queue.isEmpty() || writing) {
            try {
                wait();
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void commit() throws BaseException {
        drain();
        out.commit();
    }

    public void rollback() throws BaseException {
        drain();
        out.rollback();
    }

    public void close() throws BaseException {
        drain();
        synchronized (this) {
            closed = true;
            notifyAll();
        }
        out.close();
    }

    public File getLogPath() {
        return out.getLogPath();
    }

    public void setOverwriteRelativesRefs(RelativesRefs relativesRefs) {
        drain();
        out.setOverwriteRelativesRefs(relativesRefs);
    }

    public ArcDicProvider getDicProvider() {
        return out.getDicProvider();
    }
}
