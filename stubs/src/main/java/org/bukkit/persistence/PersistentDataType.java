// Stand-in for Bukkit's PersistentDataType.
package org.bukkit.persistence;

import java.util.List;

public interface PersistentDataType<P, C> {
    Lists LIST = new Lists();

    class Lists {
        /**
         * Has none of Bukkit's conversion methods.
         */
        public PersistentDataType<List<String>, List<String>> strings() { return new PersistentDataType<>() {}; }
    }
}
