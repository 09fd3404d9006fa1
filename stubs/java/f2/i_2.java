// Stand-in for a library class: the base of a compiled lambda of the given arity.
package f2;

public abstract class i_2 {
    public i_2(int arity) {
    }
}
