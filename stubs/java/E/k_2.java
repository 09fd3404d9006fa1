// Stand-in for a library class: the settings a client is built with.
package E;

public final class k_2 {
}
