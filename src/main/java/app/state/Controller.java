package app.state;

import java.util.Timer;
import java.util.Vector;

/**
 * Holds static state of the program. Static registers this class under index 10 and resets
 * these fields through clears and cinitclone.
 */
public class Controller
{
	static int value1;
	static boolean flag2;
	static boolean flag3;
	static boolean flag4;
	static boolean flag5;
	static boolean flag6;
	static boolean flag7;
	static boolean flag8;
	static boolean flag9;
	static String ref10;
	static String ref11;
	static String ref12;
	static String ref13;
	static long longValue14;
	static boolean flag15;
	static boolean flag16;
	static Vector ref17;
	static Vector ref18;
	static Link ref19;
	static boolean flag20;
	static long longValue21;
	static boolean flag22;
	static boolean flag23;
	static String ref24;
	static boolean flag25;
	static int value26;
	static boolean flag27;
	static int value28;
	static int value29;
	static String ref30;
	static String ref31;
	static String ref32;
	static String ref33;
	static String ref34;
	static String ref35;
	static int value36;
	static Request ref37;
	static boolean flag38;
	static byte value39;
	static boolean flag40;
	static TimerJob ref41;
	static Timer ref42;
	static boolean flag43;

	static
	{
		Static.regClass (10);
	}

	// The static initializer assigns no field, so there is nothing to copy here.
	static void cinitclone ()
	{
	}
}
