package linkedmap;

import java.util.Map;

/**
 * A node of a LinkedMap: one key and value, linked to its neighbours.
 */
@SuppressWarnings("rawtypes")
public class LinkedNode implements Map.Entry {

	public Object key;
	public Object value;
	public LinkedNode next;
	public LinkedNode prev;

	public LinkedNode(Object key, Object value) {
		this.key = key;
		this.value = value;
	}

	@Override
	public Object getKey() {
		return key;
	}

	@Override
	public Object getValue() {
		return value;
	}

	@Override
	public Object setValue(Object value) {
		Object old = this.value;
		this.value = value;
		return old;
	}

	// Equal to any Map.Entry with an equal key and value, as Map.Entry requires.
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Map.Entry))
			return false;
		Map.Entry e = (Map.Entry) o;
		return (key == null ? e.getKey() == null : key.equals(e.getKey()))
				&& (value == null ? e.getValue() == null : value.equals(e.getValue()));
	}

	@Override
	public int hashCode() {
		return (key == null ? 0 : key.hashCode()) ^ (value == null ? 0 : value.hashCode());
	}

	@Override
	public String toString() {
		return key + "=" + value;
	}
}
