/*
 * An empty public class with no members and no static initializer.
 */
package app.state;

public class Config
{
}
