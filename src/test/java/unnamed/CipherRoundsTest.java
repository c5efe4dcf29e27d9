/*
 * Fills every declared field of a CipherState with seeded random longs through reflection, runs
 * three round transforms on that one state, and then checks three things: the words changed,
 * specific bitwise relations hold afterwards, and the same seed reproduces the same output.
 * randomState and words both walk CipherState's declared fields, so every field must accept a
 * long.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

/**
 * The three bitsliced rounds work in place on one CipherState through BlockTransform.process.
 */
public class CipherRoundsTest {

    /**
     * A fixed seed gives the same sequence of longs, so two states built from seed 1 start out
     * identical.
     */
    private static CipherState randomState(long seed) throws IllegalAccessException {
        Random random = new Random(seed);
        CipherState state = new CipherState();
        for (Field field : CipherState.class.getDeclaredFields()) {
            field.setLong(state, random.nextLong());
        }
        return state;
    }

    private static long[] words(CipherState state) throws IllegalAccessException {
        Field[] fields = CipherState.class.getDeclaredFields();
        long[] words = new long[fields.length];
        for (int i = 0; i < fields.length; i++) {
            words[i] = fields[i].getLong(state);
        }
        return words;
    }

    /**
     * The rounds run in array order on the one shared state, so each round sees the previous
     * round's writes.
     */
    private static void runRounds(CipherState state) {
        BlockTransform[] rounds = {
                new BitsliceRound(state, (byte) 0),
                new BitsliceRound2(state, (byte) 0),
                new BitslicedSboxStep(state, (byte) 0)
        };
        // The rounds read and write only the state, never the buffers
        for (BlockTransform round : rounds) {
            round.process(null, null);
        }
    }

    @Test
    public void roundsTransformOneStateInPlaceAndLeaveTheStatedIdentities() throws Exception {
        CipherState state = randomState(1);
        long[] before = words(state);
        runRounds(state);
        // This fails if the three rounds together leave every word unchanged.
        assertFalse(Arrays.equals(before, words(state)));

        // BitsliceRound ends with these equal pairs
        assertEquals(state.slice123, state.slice125);
        assertEquals(state.slice118, state.slice48);
        // BitsliceRound2's last write
        assertEquals(state.word151 | state.word57, state.word130);
        assertEquals(state.word97 ^ (state.word27 | state.word35), state.word151);
        // BitslicedSboxStep's last writes
        assertEquals(state.s53 & ~state.s45, state.s89);
        assertEquals(state.s45 & ~state.s53, state.s157);

        // The same words in give the same words out
        CipherState same = randomState(1);
        runRounds(same);
        // Both states start from the same words, so any difference here could only come from the
        // rounds themselves.
        assertArrayEquals(words(state), words(same));
    }
}
