package app.state;

/**
 * Holds static state of the program. Static registers this class under index 20 and resets
 * these fields through clears and cinitclone.
 */
public class Form
{
	static int value1;
	static String ref2[];

	static
	{
		Static.regClass (20);
	}

	// The static initializer assigns no field, so there is nothing to copy here.
	static void cinitclone ()
	{
	}
}
