// Stand-in for a library type: an API client.
package x0;

public interface a_2 {
}
