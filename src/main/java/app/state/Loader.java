package app.state;

/**
 * Holds static state of the program. Static registers this class under index 11 and resets
 * these fields through clears and cinitclone.
 */
public class Loader
{
	static Loader ref1;

	static
	{
		Static.regClass (11);
	}

	// The static initializer assigns no field, so there is nothing to copy here.
	static void cinitclone ()
	{
	}
}
