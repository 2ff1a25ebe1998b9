package app.state;

import java.util.Hashtable;

/**
 * Holds static state of the program. Static registers this class under index 9 and resets
 * these fields through clears and cinitclone.
 */
public class Element
{
	static Hashtable ref1;

	static
	{
		Static.regClass (9);
	}

	// The static initializer assigns no field, so there is nothing to copy here.
	static void cinitclone ()
	{
	}
}
