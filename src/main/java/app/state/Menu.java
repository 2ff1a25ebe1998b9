package app.state;

/**
 * Holds static state of the program. Static registers this class under index 5 and resets
 * these fields through clears and cinitclone.
 */
public class Menu
{
	static byte ref1[];

	static
	{
		Static.regClass (5);
	}

	// The static initializer assigns no field, so there is nothing to copy here.
	static void cinitclone ()
	{
	}
}
