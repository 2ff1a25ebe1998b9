package app.state;

/**
 * Holds static state of the program. Static registers this class under index 6 and resets
 * these fields through clears and cinitclone.
 */
public class Position
{
	static int value1;
	static int value2;

	static
	{
		Static.regClass (6);
	}

	// The static initializer assigns no field, so there is nothing to copy here.
	static void cinitclone ()
	{
	}
}
