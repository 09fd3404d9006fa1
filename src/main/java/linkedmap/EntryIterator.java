package linkedmap;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates the nodes from start to end. When the node it would return next is removed, it steps
 * past it; when end is removed, the node before it becomes the end.
 */
public class EntryIterator implements Iterator, Listener {

	private LinkedNode next;
	private LinkedNode end;

	public EntryIterator(LinkedNode start, LinkedNode end) {
		this.next = start;
		this.end = end;
	}

	@Override
	public boolean hasNext() {
		return next != null;
	}

	@Override
	public Object next() {
		if (next == null)
			throw new NoSuchElementException();
		LinkedNode r = next;
		next = r == end ? null : r.next;
		return r;
	}

	@Override
	public void onRemove(LinkedNode node) {
		if (node == next)
			next = node == end ? null : node.next;
		if (node == end)
			end = node.prev;
	}
}
