package app.state;

/**
 * Holds static state of the program. Static registers this class under index 3 and resets
 * these fields through clears and cinitclone.
 */
public class Layer
{
	static Layer ref1;
	static Layer ref2;
	static byte ref3[];
	static byte ref4[];
	static byte ref5[];
	static int value6;
	static int value7;
	static int value8;
	static int value9;
	static int value10;
	static int value11;
	static int value12;
	static int ref13[];
	static Config ref14;
	static int value15;
	static boolean flag16;

	static
	{
		Static.regClass (3);
	}

	// The static initializer assigns no field, so there is nothing to copy here.
	static void cinitclone ()
	{
	}
}
