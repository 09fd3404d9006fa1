// Stand-in for a library type: the callbacks told when a client connects.
package x0;

public interface c {
}
