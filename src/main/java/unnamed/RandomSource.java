/*
 * A plain java.util.Random subclass; tests override nextInt to script rolls.
 */
package unnamed;

import java.util.Random;

public class RandomSource extends Random{
}
