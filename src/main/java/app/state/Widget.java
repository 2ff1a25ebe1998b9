package app.state;

/**
 * Holds static state of the program. Static registers this class under index 17 and resets
 * these fields through clears and cinitclone.
 */
public class Widget
{
	static boolean flag1;

	static
	{
		Static.regClass (17);
	}

	// The static initializer assigns no field, so there is nothing to copy here.
	static void cinitclone ()
	{
	}
}
