package app.state;

/**
 * Holds static state of the program. Static registers this class under index 12 and resets
 * these fields through clears and cinitclone.
 */
public class TimerJob
{
	static TimerJob ref1;
	static TimerJob ref2;
	static boolean flag3;
	static boolean flag4;
	static boolean flag5;
	static boolean flag6;

	static
	{
		Static.regClass (12);
	}

	// The static initializer assigns no field, so there is nothing to copy here.
	static void cinitclone ()
	{
	}
}
