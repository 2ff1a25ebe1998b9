package app.state;

/**
 * Holds static state of the program. Static registers this class under index 16 and resets
 * these fields through clears and cinitclone.
 */
public class Viewport
{
	static int value1;
	static boolean flag2;
	static int value3;
	static int value4;
	static int value5;
	static int value6;
	static short ref7[];
	static short ref8[];
	static short ref9[];
	static int ref10[];
	static int ref11[];

	static
	{
		Static.regClass (16);
	}

	// The static initializer assigns no field, so there is nothing to copy here.
	static void cinitclone ()
	{
	}
}
