/*
 * Holds key/value nodes in a chain from head to tail with a public size counter. Every iterator
 * made by iterator() is stored as a weak key in listeners, so equals, hashCode and toString each
 * register one as a side effect, and the entry goes once that iterator is collected.
 */
package linkedmap;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Doubly linked map whose live iterators are notified when a node is removed.
 */
@SuppressWarnings("unchecked")
public class LinkedMap implements Iterable {
	
	public LinkedNode head;
	public LinkedNode tail;
	
	public final WeakHashMap listeners = new WeakHashMap();
	
	public int size = 0;

	public LinkedNode findNode(Object key) {
		for (LinkedNode i = head; i != null; i = i.next) {
			// Linear walk calling equals on each stored key, so stored keys must not be null.
			if (i.key.equals(key))
				return i;
		}
		return null;
	}

	/**
	 * Remove a node from the linked map.
	 * 
	 * @param key
	 *            the key of the node to be removed
	 * @return the removed value
	 */
	public Object removeNode(Object key) {
		LinkedNode x, y;
		Object r;
		x = findNode(key);
		if (x == null)
			return null;

		size--;

		// Listeners hear of the removal before x is unlinked, while its next and prev links still
		// point at its neighbours.
		if (!listeners.isEmpty()) {
			for (Object o : listeners.keySet()) {
				((Listener) o).onRemove(x);
			}
		}

		y = x.prev;
		if (y != null)
			y.next = x.next;
		else
			head = x.next;
		y = x.next;
		if (y != null)
			y.prev = x.prev;
		else
			tail = x.prev;
		r = x.value;
		// Clearing the links keeps the detached node from holding on to the rest of the chain.
		x.next = null;
		x.prev = null;
		return r;
	}

	@Override
	public final boolean equals(Object o) {
		if (o == this)
			return true;
		else if (!(o instanceof LinkedMap))
			return false;
		LinkedMap map = (LinkedMap) o;
		if (this.size != map.size)
			return false;
		Iterator it1 = iterator();
		Iterator it2 = map.iterator();
		while (it1.hasNext() && it2.hasNext()) {
			Map.Entry e1 = (Map.Entry) it1.next();
			Object e2 = it2.next();
			if ((e1 == null && e2 != null) || (e1 != null && !e1.equals(e2)))
				return false;
		}
		// Equal only if both walks end together; order matters here, while hashCode's sum of entry
		// hashes ignores order.
		return !it1.hasNext() && !it2.hasNext();
	}

	@Override
	public final int hashCode() {
		int r = 0;
		for (Iterator it = iterator(); it.hasNext();) {
			r += ((Map.Entry)it.next()).hashCode();
		}
		return r;
	}


	@Override
	public final Iterator iterator() {
		EntryIterator it = new EntryIterator(head, tail);
		listeners.put(it, false);
		return it;
	}

	
	// Convert to String
	@Override
	public final String toString() {
		StringBuilder sb = new StringBuilder("[");
		for (Iterator it = iterator(); it.hasNext();) {
			Map.Entry r = (Map.Entry) it.next();
			sb.append(r.toString());
			if (it.hasNext())
				sb.append(", ");
		}
		return sb.append("]").toString();
	}
	

}
