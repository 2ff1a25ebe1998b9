package app.state;

import java.util.Vector;

/**
 * Holds static state of the program. Static registers this class under index 14 and resets
 * these fields through clears and cinitclone.
 */
public class Renderer
{
	static boolean flag1;
	static boolean flag2;
	static String ref3;
	static Vector ref4;
	static boolean flag5;

	static
	{
		Static.regClass (14);
	}

	// The static initializer assigns no field, so there is nothing to copy here.
	static void cinitclone ()
	{
	}
}
