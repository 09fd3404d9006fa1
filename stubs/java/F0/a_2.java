// Stand-in for a library class: the base of a factory that builds API clients.
package F0;

public abstract class a_2 {
}
