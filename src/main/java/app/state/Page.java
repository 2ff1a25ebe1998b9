package app.state;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Holds static state of the program. Static registers this class under index 2 and resets
 * these fields through clears and cinitclone.
 */
public class Page
{
	static Vector ref1;
	static Image ref2[];
	static boolean flag3;
	static Object ref4[];
	static int value5;
	static String ref6;
	static boolean flag7;
	static int value8;
	static int ref9[];
	static int ref10[];
	static int ref11[];
	static int value12;

	static
	{
		Static.regClass (2);
	}

	// The static initializer assigns no field, so there is nothing to copy here.
	static void cinitclone ()
	{
	}
}
