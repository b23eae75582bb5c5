/*
 * Declares an abstract class with no fields or methods of its own.
 */
package janus.database.local;

public abstract class AbstractLocalSchema
{
}
