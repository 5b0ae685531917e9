/*
 * Reads (category, weight) pairs of shorts from the tail of a byte array, then picks an entry
 * index at random with odds proportional to weight within one of six categories. The constructor
 * fills the parallel categories and weights arrays, and buildCategoryIndex must run before pick,
 * because pickIndex reads categoryIndex without building it. pick turns a slot of the static
 * choiceTable into a category and returns the chosen index with that slot's second value.
 * choiceTable is shared by all instances and is filled at class load.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class WeightedTable extends BinaryBase{

    static{
        Static.regClass(24);
        initChoiceTable();
    }

    public short[] categories;
    public short[] weights;
    public int[][] categoryIndex;
    public static int[][] choiceTable;

    public WeightedTable(byte[] data)
            throws Exception{
        super(data);

        int n = getEntryCount();
        // The entries (category, weight) are stored as shorts at the end of the data
        ByteArrayInputStream byteStream =
                new ByteArrayInputStream(data, data.length - 4 * n, 4 * n);
        DataInputStream dataStream = new DataInputStream(byteStream);

        categories = new short[n];
        weights = new short[n];

        for(int i = 0; i < n; i++){
            categories[i] = dataStream.readShort();
            weights[i] = dataStream.readShort();
        }

    }

    public final void buildCategoryIndex(){
        // Build per-category lists
        categoryIndex = new int[6][];
        int length = categories.length;
        // Only categories 0 to 5 are indexed, so entries with any other category value are never
        // picked. Each list keeps entries in their original order.
        for(int i = 0; i < 6; i++){
            // Sized for the case where every entry matches, then trimmed to count below.
            int[] indices = new int[length];
            int count = 0;
            for(int k = 0; k < length; k++){
                if(categories[k] == i){
                    indices[count++] = k;
                }
            }
            categoryIndex[i] = new int[count];
            System.arraycopy(indices, 0, categoryIndex[i], 0, count);
        }
    }

    private int pickIndex(RandomSource random, int category) {
        if(category == -1){
            return -1;
        }

        // Fall back to category 0 when the requested category has no entries
        int[] indices;
        // If category 0 is empty as well, total stays 0 and -1 is returned. A category outside
        // 0..5 other than -1 throws ArrayIndexOutOfBoundsException.
        if((indices = categoryIndex[category]).length == 0){
            indices = categoryIndex[0];
        }

        int total = 0;
        for(int k = 0; k < indices.length; k++){
            // Weights are read as unsigned, so a stored 0xFFFF counts as 65535, not -1.
            total += this.weights[indices[k]] & 0xFFFF;
        }
        if(total == 0){
            return -1;
        }

        // The roll lies in 0..total-1 and each weight is subtracted in list order until it drops
        // below 0.
        int roll = random.nextInt(total);
        // Example: weights 3 and 5 give a total of 8, so a roll of 0-2 picks the first entry and
        // 3-7 the second. Zero-weight entries are never chosen.
        for(int k = 0; k < indices.length; k++){
            roll -= this.weights[indices[k]] & 0xFFFF;
            if(roll < 0){
                return indices[k];
            }
        }
        return -1;
    }

    public final int[] pick(RandomSource generator, int index){
        // Slot 0 maps to category -1, so it yields -1 as the index. index must lie in 0..15.
        int result = pickIndex(generator, choiceTable[index][0]);
        return new int[] {result, choiceTable[index][1]};
    }

    public static void initChoiceTable() {
        choiceTable = new int[][] {
                /*  0 */ new int[] {-1, 0},
                /*  1 */ new int[] {5, 0},
                /*  2 */ new int[] {5, 2},
                /*  3 */ new int[] {2, 0},
                /*  4 */ new int[] {5, 1},
                /*  5 */ new int[] {3, 0},
                /*  6 */ new int[] {4, 2},
                /*  7 */ new int[] {1, 0},
                /*  8 */ new int[] {5, 3},
                /*  9 */ new int[] {4, 0},
                /* 10 */ new int[] {3, 2},
                /* 11 */ new int[] {1, 2},
                /* 12 */ new int[] {2, 1},
                /* 13 */ new int[] {1, 1},
                /* 14 */ new int[] {1, 3},
                /* 15 */ new int[] {0, 0},
        };
    }

    /**
     * pick fails until initChoiceTable runs again.
     */
    public static void clears(){
        choiceTable = null;
    }
}
