// Stand-in for a library type: the listener told when a client fails to connect.
package x0;

public interface d_2 {
}
