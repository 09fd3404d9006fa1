/*
 * Keeps a HashMap from key to node so findNode is one hash lookup, and removeNode drops the index
 * entry after unlinking.
 */
package linkedmap;

import java.util.HashMap;

public final class HashLinkedMap extends LinkedMap {
	public final HashMap index;

	public HashLinkedMap() {
		index = new HashMap();
	}
	
	@Override
	public final LinkedNode findNode(Object key) {
		return (LinkedNode) index.get(key);
	}
	@Override
	public final Object removeNode(Object key) {
		Object r = super.removeNode(key);
		index.remove(key);
		return r;
	}
}
