package app.state;

/**
 * Holds static state of the program. Static registers this class under index 13 and resets
 * these fields through clears and cinitclone.
 */
public class Metrics
{
	static int value1;
	static int value2;
	static int value3;
	static int value4;
	static int value5;
	static int value6;
	static int value7;

	static
	{
		Static.regClass (13);
	}

	// The static initializer assigns no field, so there is nothing to copy here.
	static void cinitclone ()
	{
	}
}
