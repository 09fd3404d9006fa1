/*
 * Checks LinkedMap, a doubly linked chain of LinkedNode entries with head, tail and size, and
 * HashLinkedMap, which also keeps an index from key to node. The helper wires entries in by hand,
 * so the tests cover only removal, lookup, iteration, toString and equality.
 */
package linkedmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.util.Iterator;

import org.junit.Test;

public class LinkedMapTest {

    /**
     * Appends each key/value pair at the tail, setting the prev and next links, the head for the
     * first node, the size and, for a HashLinkedMap, its index entry; an odd number of arguments
     * throws ArrayIndexOutOfBoundsException on the last key.
     */
    private static <M extends LinkedMap> M link(M map, Object... keyValues) {
        for (int i = 0; i < keyValues.length; i += 2) {
            LinkedNode node = new LinkedNode(keyValues[i], keyValues[i + 1]);
            node.prev = map.tail;
            if (map.tail == null) {
                map.head = node;
            } else {
                map.tail.next = node;
            }
            map.tail = node;
            map.size++;
            if (map instanceof HashLinkedMap) {
                ((HashLinkedMap) map).index.put(node.key, node);
            }
        }
        return map;
    }

    @Test
    public void iteratorStepsPastRemovedNodes() {
        LinkedMap map = link(new LinkedMap(), "a", 1, "b", 2, "c", 3, "d", 4);
        Iterator it = map.iterator();
        assertEquals("a=1", it.next().toString());
        // Removing "b" while the iterator has passed only "a" returns 2, and the next step lands
        // on "c" rather than on the removed node.
        assertEquals(2, map.removeNode("b"));
        assertEquals("c=3", it.next().toString());
        // Removing the tail "d" after "c" was returned leaves the iterator with nothing next.
        map.removeNode("d");
        assertFalse(it.hasNext());
        assertEquals("[a=1, c=3]", map.toString());
        assertNull(map.removeNode("x"));
    }

    @Test
    public void equalityFollowsOrder() {
        LinkedMap ab = link(new LinkedMap(), "a", 1, "b", 2);
        LinkedMap ab2 = link(new LinkedMap(), "a", 1, "b", 2);
        // The same pairs in reverse order compare unequal, as does a map with fewer entries.
        LinkedMap ba = link(new LinkedMap(), "b", 2, "a", 1);
        assertEquals(ab, ab2);
        assertEquals(ab.hashCode(), ab2.hashCode());
        assertNotEquals(ab, ba);
        assertNotEquals(ab, link(new LinkedMap(), "a", 1));
    }

    @Test
    public void hashLinkedMapFindsAndRemovesThroughItsIndex() {
        HashLinkedMap map = link(new HashLinkedMap(), "a", 1, "b", 2);
        assertEquals("b=2", map.findNode("b").toString());
        assertEquals(1, map.removeNode("a"));
        assertNull(map.findNode("a"));
        assertEquals(1, map.size);
        assertEquals("[b=2]", map.toString());
    }
}
