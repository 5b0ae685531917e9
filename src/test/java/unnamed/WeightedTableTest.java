/*
 * Tests WeightedTable against hand-built byte tables: rolls() scripts the random source, and
 * table() writes the header and shorts and builds the index, so each test calls pick directly.
 */
package unnamed;

import static org.junit.Assert.*;

import java.nio.ByteBuffer;
import org.junit.Test;

public class WeightedTableTest{

    /** Returns the given rolls in order. */
    static RandomSource rolls(int... values){
        // Only nextInt(int) is replaced and its bound is ignored; an extra roll throws
        // ArrayIndexOutOfBoundsException, so rolls() with no values proves pick drew nothing.
        return new RandomSource(){
            int next;

            @Override
            public int nextInt(int bound){
                return values[next++];
            }
        };
    }

    /** Count header, two spare bytes, then the (category, weight) shorts; indexed. */
    static WeightedTable table(int... entries) throws Exception{
        // Four header bytes plus two per short; ByteBuffer writes big-endian, matching
        // BinaryBase's DataInputStream read.
        ByteBuffer data = ByteBuffer.allocate(4 + 2 * entries.length);
        data.putShort((short) (entries.length / 2)).putShort((short) 7);
        for(int v : entries){
            // The cast keeps the low 16 bits, so 0xFFFF is stored as -1.
            data.putShort((short) v);
        }
        WeightedTable table = new WeightedTable(data.array());
        table.buildCategoryIndex();
        return table;
    }

    @Test
    public void loadsEntriesFromTheEnd() throws Exception{
        WeightedTable table = table(1, 3, 5, 0xFFFF);
        assertArrayEquals(new short[] {1, 5}, table.categories);
        assertArrayEquals(new short[] {3, -1}, table.weights);
    }

    @Test
    public void indexesCategoriesZeroToFive() throws Exception{
        WeightedTable table = table(0, 1, 2, 1, 0, 1, 7, 1);
        // Slots hold entry positions per category; the category 7 entry at position 3 falls
        // outside all six slots.
        assertEquals(6, table.categoryIndex.length);
        assertArrayEquals(new int[] {0, 2}, table.categoryIndex[0]);
        assertArrayEquals(new int[0], table.categoryIndex[1]);
        assertArrayEquals(new int[] {1}, table.categoryIndex[2]);
    }

    /**
     * Total weight is 8: rolls 0 to 2 select position 1, and rolls 3 to 7 select position 2,
     * returned with the row's 2.
     */
    @Test
    public void picksByWeightAndReturnsTheExtra() throws Exception{
        // Row 2 is {5, 2}; weights 3 and 5, roll 3 falls in the second entry
        assertArrayEquals(new int[] {2, 2}, table(0, 9, 5, 3, 5, 5).pick(rolls(3), 2));
    }

    @Test
    public void eachEntryWinsAsManyRollsAsItsWeight() throws Exception{
        WeightedTable table = table(0, 1, 0, 1);
        RandomSource random = rolls(0, 1);
        assertEquals(0, table.pick(random, 15)[0]);
        assertEquals(1, table.pick(random, 15)[0]);
        // A zero-weight entry never wins: roll 0 passes it to position 1.
        assertEquals(1, table(0, 0, 0, 2).pick(rolls(0), 15)[0]);
    }

    @Test
    public void categoryRules() throws Exception{
        // Row 0 is category -1: no roll is taken
        assertArrayEquals(new int[] {-1, 0}, table(0, 1).pick(rolls(), 0));
        // Row 1 is category 5: empty, so category 0 serves
        assertArrayEquals(new int[] {0, 0}, table(0, 1).pick(rolls(0), 1));
        assertArrayEquals(new int[] {-1, 0}, table(5, 0, 5, 0).pick(rolls(), 1));
        assertArrayEquals(new int[] {-1, 0}, table(2, 4).pick(rolls(), 1));
    }

    @Test
    public void weightsCountUnsigned() throws Exception{
        // Weight 0xFFFF counts as 65535, so only roll 65535 reaches position 1.
        WeightedTable table = table(0, 0xFFFF, 0, 1);
        RandomSource random = rolls(65534, 65535);
        assertEquals(0, table.pick(random, 15)[0]);
        assertEquals(1, table.pick(random, 15)[0]);
    }

    @Test
    public void clearsUntilRebuilt() throws Exception{
        WeightedTable table = table(0, 1);
        // Building a WeightedTable adds id 24 to the shared set.
        assertTrue(Static.classIds.contains(24));
        WeightedTable.clears();
        try{
            table.pick(rolls(0), 15);
            fail();
        }catch(NullPointerException expected){
        }finally{
            // Restored in finally, so the cleared shared table cannot reach other tests.
            WeightedTable.initChoiceTable();
        }
        assertEquals(16, WeightedTable.choiceTable.length);
        assertArrayEquals(new int[] {0, 0}, table.pick(rolls(0), 15));
    }
}
