package app.state;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

/**
 * Holds static state of the program. Static registers this class under index 15 and resets
 * these fields through clears and cinitclone.
 */
public class Storage
{
	static Request ref1;
	static boolean flag2;
	static Link ref3;
	static boolean flag4;
	static Vector ref5;
	static String ref6;
	static int value7;
	static String ref8;
	static String ref9;
	static boolean flag10;
	static boolean flag11;
	static boolean flag12;
	static byte ref13[];
	static String ref14;
	static lib.Thread ref15;
	static int value16;
	static int value17;
	static int value18;
	static Command ref19;
	static Command ref20;
	static boolean flag21;
	static String ref22;
	static int value23;
	static Vector ref24;
	static String ref25;
	static String ref26;
	static Image ref27;

	static
	{
		Static.regClass (15);
	}

	// The static initializer assigns no field, so there is nothing to copy here.
	static void cinitclone ()
	{
	}
}
