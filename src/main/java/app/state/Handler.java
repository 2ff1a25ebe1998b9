package app.state;

import java.util.Timer;

/**
 * Holds static state of the program. Static registers this class under index 23 and resets
 * these fields through clears and cinitclone.
 */
public class Handler
{
	static TimerJob ref1;
	static Timer ref2;
	static Handler ref3;
	static boolean flag4;

	static
	{
		Static.regClass (23);
	}

	// The static initializer assigns no field, so there is nothing to copy here.
	static void cinitclone ()
	{
	}
}
