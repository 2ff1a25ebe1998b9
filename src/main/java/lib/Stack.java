package lib;

import java.util.Vector;

/**
 * Puts the program's registered classes back to their start. Each class adds its index to the
 * shared list when it is loaded; the subclass maps an index onto the class's reset.
 */
public abstract class Stack
{
	private Vector classes;

	protected Stack (Vector classes)
	{
		this.classes = classes;
	}

	// Resets the static fields of the class registered under the given index to their defaults.
	public abstract void clears (int cn);

	// Runs the static initializer copy of the class registered under the given index.
	public abstract void cinitclones (int cn);

	// Clears every registered class first, then runs their static initializer copies.
	public void reset ()
	{
		int n = classes.size ();
		for (int i = 0; i < n; i++)
		{
			clears (((Integer) classes.elementAt (i)).intValue ());
		}
		for (int i = 0; i < n; i++)
		{
			cinitclones (((Integer) classes.elementAt (i)).intValue ());
		}
	}
}
