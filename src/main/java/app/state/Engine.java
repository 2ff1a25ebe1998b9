/*
 * Declares static fields only: flags, counters, strings, images, graphics contexts, a sprite,
 * timer jobs, vectors and arrays. All are package-private and none is assigned in this class, so
 * each starts at its default of false, 0 or null until another class of the package sets it.
 */
package app.state;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Holds static state of the program. Static registers this class under index 1 and resets
 * these fields through clears and cinitclone.
 */
public class Engine
{
	static boolean flag1;
	static int value2;
	static boolean flag3;
	static Item ref4;
	static boolean flag5;
	static String ref6;
	static boolean flag7;
	static boolean flag8;
	static String ref9;
	static String ref10;
	static int value11;
	static TimerJob ref12;
	static boolean flag13;
	static int value14;
	static boolean flag15;
	static int value16;
	static int value17;
	static int value18;
	static int value19;
	static int value20;
	/**
	 * An array of vectors: the array starts as null, and once made its elements also start as
	 * null.
	 */
	static Vector ref21[];
	static int value22;
	static int value23;
	static boolean flag24;
	static int value25;
	static int value26;
	static int value27;
	static int value28;
	static int value29;
	static boolean flag30;
	static boolean flag31;
	static boolean flag32;
	static Image ref33;
	static Image ref34;
	static Image ref35;
	static Image ref36;
	static Image ref37;
	static boolean flag38;
	static boolean flag39;
	static Image ref40;
	static boolean flag41;
	static int ref42[];
	static int ref43[];
	static int ref44[];
	static int ref45[];
	static int ref46[];
	static byte ref47[];
	static boolean flag48;
	static short value49;
	static short value50;
	static long longValue51;
	static int value52;
	static int value53;
	static int value54;
	static boolean flag55;
	/**
	 * Typed as Object[], so whatever it holds must be cast by its readers.
	 */
	static Object ref56[];
	static TimerJob ref57;
	static int value58;
	static Graphics ref59;
	static Graphics ref60;
	static int value61;
	static long longValue62;
	static long longValue63;
	static boolean flag64;
	static Sprite ref65;
	static boolean flag66;
	static boolean flag67;
	static boolean flag68;
	static int value69;
	static boolean flag70;
	static String ref71;

	/**
	 * The first read or write of any field above initializes the class and runs this block, so the
	 * registration with Static happens before that field is used.
	 */
	static
	{
		Static.regClass (1);
	}

	// The static initializer assigns no field, so there is nothing to copy here.
	static void cinitclone ()
	{
	}
}
