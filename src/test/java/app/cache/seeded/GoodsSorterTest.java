package app.cache.seeded;

import static org.junit.Assert.assertEquals;

import game.inventory.Actor;
import game.inventory.PlayerSkill;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The buff effects: read by type id from their records, they put, add or take off a buff on
 * the subject, taking each value from the caster's custom data or, when negative, as a literal.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsSorterTest {

    /** A subject that notes each buff call it gets. */
    private static class Subject extends PlayerSkill {
        final List<String> calls = new ArrayList<>();

        Subject() {
            super(null);
        }

        @Override
        public void applyBuff(short stateId, Actor caster, int duration, short displayMode, byte level, int chance, int cap) {
            calls.add("apply " + stateId + " " + duration + " " + displayMode + " " + level + " " + chance + " " + cap);
        }

        @Override
        public void addBuff(short stateId, Actor caster, int duration, boolean stack, short displayMode) {
            calls.add("add " + stateId + " " + duration + " " + stack + " " + displayMode);
        }

        @Override
        public void removeBuff(int stateId, int statId, int level) {
            calls.add("remove " + stateId + " " + statId + " " + level);
        }
    }

    /**
     * Record layout: a short count, then for each effect a short type id (0 put, 2 add, 1 take
     * off) followed by that effect's fields.
     */
    private static GoodsSorter[] read(boolean capped) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(3);
        out.writeShort(0);                          // put a buff: skill, level, duration, display, chance, capped
        // A value of 0 or more indexes the caster's customData, and a negative one is negated. So
        // duration 1 gives customData[1] = 40, display -3 gives 3 and chance -75 gives 75.
        out.writeShort(12); out.writeByte(2); out.writeInt(1); out.writeShort(-3); out.writeInt(-75); out.writeBoolean(capped);
        out.writeShort(2);                          // add a buff: skill, stack, duration, display
        // Duration 0 gives customData[0] = 20, and display -1 gives 1.
        out.writeShort(13); out.writeBoolean(true); out.writeInt(0); out.writeShort(-1);
        out.writeShort(1);                          // take a buff off: skill, stat, level
        // The take-off fields are passed on as written: 14, 6, 1.
        out.writeInt(14); out.writeInt(6); out.writeInt(1);
        return GoodsSorter.readEffects(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    }

    private static Subject castAll(GoodsSorter[] effects) {
        Actor caster = new PlayerSkill(null);
        // customData supplies the indexed values, and skill level 4 becomes the cap of a capped
        // buff.
        caster.customData = new int[]{20, 40};
        caster.setSkillLevel((short) 4);
        Subject subject = new Subject();
        for (GoodsSorter effect : effects) {
            effect.apply(caster, caster, subject);
        }
        return subject;
    }

    @Test
    public void buffEffectsReadByTypeIdActOnTheSubject() throws Exception {
        Subject subject = castAll(read(true));

        assertEquals("[apply 12 40 3 2 75 4, add 13 20 true 1, remove 14 6 1]", subject.calls.toString());
    }

    @Test
    public void anUncappedBuffPassesNoLevelCap() throws Exception {
        Subject subject = castAll(read(false));

        // -32768 is Short.MIN_VALUE.
        assertEquals("apply 12 40 3 2 75 -32768", subject.calls.get(0));
    }
}
