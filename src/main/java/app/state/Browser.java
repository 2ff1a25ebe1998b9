package app.state;

import lib.Display;

/**
 * Holds static state of the program. Static registers this class under index 7 and resets
 * these fields through clears and cinitclone.
 */
public class Browser
{
	static boolean flag1;
	static Browser ref2;
	static Engine ref3;
	static Display ref4;
	static boolean flag5;
	static boolean flag6;

	static
	{
		Static.regClass (7);
	}

	// The static initializer assigns no field, so there is nothing to copy here.
	static void cinitclone ()
	{
	}
}
