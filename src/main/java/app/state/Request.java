package app.state;

/**
 * Holds static state of the program. Static registers this class under index 22 and resets
 * these fields through clears and cinitclone.
 */
public class Request
{
	static String ref1;
	static int value2;
	static boolean flag3;
	static boolean flag4;
	static String ref5[];
	static String ref6;
	static int value7;
	static boolean flag8;
	static int value9;

	static
	{
		Static.regClass (22);
	}

	// The static initializer assigns no field, so there is nothing to copy here.
	static void cinitclone ()
	{
	}
}
