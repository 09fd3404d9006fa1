package linkedmap;

/**
 * Told by a LinkedMap of each node it removes, before the node is unlinked.
 */
public interface Listener {
	void onRemove(LinkedNode node);
}
