package app.state;

/**
 * Holds static state of the program. Static registers this class under index 19 and resets
 * these fields through clears and cinitclone.
 */
public class Link
{
	static String ref1;

	static
	{
		Static.regClass (19);
	}

	// The static initializer assigns no field, so there is nothing to copy here.
	static void cinitclone ()
	{
	}
}
