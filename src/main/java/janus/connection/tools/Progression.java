/*
 * Counts the children visited at one walk level. The walk calls next before returning each child,
 * so the first child reads 1/total.
 */
package janus.connection.tools;

/**
 * Position among the children of one level of a walk : "i/n".
 */
public class Progression
{
    private final int total;
    private int current;

    public Progression(int total)
    {
        this.total = total;
        this.current = 0;
    }

    /** Moves to the next child */
    public void next()
    {
        current++;
    }

    public String toString()
    {
        return current + "/" + total;
    }
}
