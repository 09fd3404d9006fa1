// Stand-in for a library type: a function of two arguments.
package e2;

public interface p_2 {
    Object g(Object first, Object second);
}
