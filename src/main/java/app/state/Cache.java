package app.state;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Holds static state of the program. Static registers this class under index 0 and resets
 * these fields through clears and cinitclone.
 */
public class Cache
{
	static int value1;
	static Image ref2;
	static Image ref3;
	static char ref4[];
	static int value5;
	static Vector ref6;
	static Vector ref7;
	static int value8;

	static
	{
		Static.regClass (0);
	}

	// The static initializer assigns no field, so there is nothing to copy here.
	static void cinitclone ()
	{
	}
}
