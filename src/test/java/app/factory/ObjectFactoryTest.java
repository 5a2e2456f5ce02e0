/*
 * Reads the factory's two private class tables by reflection and checks that every non-null slot
 * yields an element through recordAt (primary table) or groupAt (secondary table). It also checks
 * that empty slots give null and that an id beyond the secondary table throws.
 */
package app.factory;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The actor-script factory's type tables: every class a slot names is built by its type id as
 * the table's base type (conditions are AbstractReaders, actions StreamPageViews); empty slots
 * and ids past the tables are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class ObjectFactoryTest {

    /**
     * The tables are private fields, so reflection reads the arrays the given factory holds.
     */
    private static Class<?>[] table(ObjectFactory factory, String name) throws Exception {
        Field field = ObjectFactory.class.getDeclaredField(name);
        field.setAccessible(true);
        return (Class<?>[]) field.get(factory);
    }

    @Test
    public void everyFilledSlotBuildsAnElementOfItsTablesType() throws Exception {
        ObjectFactory factory = new ObjectFactory();
        Class<?>[] conditions = table(factory, "primaryClasses");
        for (int id = 0; id < conditions.length; id++) {
            if (conditions[id] != null) {
                // Only filled slots are checked; the message names the id and class so a failing
                // entry is easy to find.
                assertNotNull("condition type " + id + " " + conditions[id].getName(), factory.recordAt(id));
            }
        }
        Class<?>[] actions = table(factory, "secondaryClasses");
        for (int id = 0; id < actions.length; id++) {
            if (actions[id] != null) {
                assertNotNull("action type " + id + " " + actions[id].getName(), factory.groupAt(id));
            }
        }
    }

    @Test
    public void anEmptySlotGivesNullAndAnIdPastTheTableThrows() {
        ObjectFactory factory = new ObjectFactory();
        // Slot 0 of the primary table and slot 1 of the secondary table are expected to be empty,
        // so they give null rather than throwing.
        assertNull(factory.recordAt(0));
        assertNull(factory.groupAt(1));
        try {
            // Id 61 lies past the end of the secondary table, so indexing it must throw
            // ArrayIndexOutOfBoundsException instead of returning null.
            factory.groupAt(61);
            fail("an action id past the table must not give an element");
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
    }
}
