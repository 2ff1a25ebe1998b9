package app.state;

/**
 * Holds static state of the program. Static registers this class under index 18 and resets
 * these fields through clears and cinitclone.
 */
public class Style
{
	static int ref1[];

	static
	{
		Static.regClass (18);
	}

	// The static initializer assigns no field, so there is nothing to copy here.
	static void cinitclone ()
	{
	}
}
