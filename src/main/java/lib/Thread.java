/*
 * Declares an empty public class, used as the type of a static field in Storage.
 */
package lib;

public class Thread
{
}
