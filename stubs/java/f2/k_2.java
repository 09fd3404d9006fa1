// Stand-in for a library class: a property reference made from its owner class.
package f2;

public class k_2 implements j2.c {
    public k_2(Class<?> owner) {
    }
}
