/*
 * Holds one shared set of registered class ids; duplicate registrations collapse.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public final class Static{

    static final Set<Integer> classIds = new HashSet<>();

    public static void regClass(int id){
        classIds.add(id);
    }
}
