import java.util.Arrays;
import unnamed.RandomSource;
import unnamed.WeightedTable;

/** Builds a small table and prints pick for every row of the choice table. */
public class Example{

    public static void main(String[] args) throws Exception{
        // Count 3, two spare header bytes, then (category, weight): (0, 10), (5, 2), (5, 6)
        byte[] data = {0, 3, 0, 0, 0, 0, 0, 10, 0, 5, 0, 2, 0, 5, 0, 6};
        WeightedTable table = new WeightedTable(data);
        table.buildCategoryIndex();
        RandomSource random = new RandomSource();
        for(int row = 0; row < 16; row++){
            System.out.println(row + ": " + Arrays.toString(table.pick(random, row)));
        }
    }
}
