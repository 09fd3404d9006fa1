// Stand-in for a library type: a function of one argument.
package e2;

public interface l_2 {
    Object h(Object value);
}
