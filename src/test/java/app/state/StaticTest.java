/*
 * Sets static fields in four registered classes, calls Static's reset, and expects each field back
 * at zero, false or null.
 */
package app.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.Vector;

import org.junit.Test;

public class StaticTest {

	@Test
	public void resetPutsEveryLoadedClassBackToItsStart() {
		// Assigning a static field loads the class, which registers its index.
		Cache.value1 = 7;
		Cache.ref6 = new Vector();
		Engine.flag1 = true;
		Engine.longValue51 = 9L;
		Core.ref1 = new String[] {"x"};
		Handler.flag4 = true;
		// Index 99 is registered by hand, and the test expects reset to finish and the fields to
		// clear with it in the list.
		Static.regClass(99);

		new Static().reset();

		assertEquals(0, Cache.value1);
		assertNull(Cache.ref6);
		assertFalse(Engine.flag1);
		assertEquals(0L, Engine.longValue51);
		assertNull(Core.ref1);
		assertFalse(Handler.flag4);
	}
}
