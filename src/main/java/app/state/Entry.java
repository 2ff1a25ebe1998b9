package app.state;

/**
 * Holds static state of the program. Static registers this class under index 4 and resets
 * these fields through clears and cinitclone.
 */
public class Entry
{
	static Entry ref1;
	static Entry ref2;
	static Entry ref3;

	static
	{
		Static.regClass (4);
	}

	// The static initializer assigns no field, so there is nothing to copy here.
	static void cinitclone ()
	{
	}
}
