package app.state;

import java.util.Vector;

/**
 * Holds static state of the program. Static registers this class under index 8 and resets
 * these fields through clears and cinitclone.
 */
public class Item
{
	static String ref1;
	static Vector ref2;
	static String ref3;
	static int value4;
	static boolean flag5;
	static int value6;
	static int value7;

	static
	{
		Static.regClass (8);
	}

	// The static initializer assigns no field, so there is nothing to copy here.
	static void cinitclone ()
	{
	}
}
