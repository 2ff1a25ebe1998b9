/*
 * An empty public class, declaring no fields, methods or initializer.
 */
package app.state;

public class Buffer
{
}
