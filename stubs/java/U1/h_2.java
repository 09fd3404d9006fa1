// Stand-in for a library class: the unit value.
package U1;

public final class h_2 {
    public static final h_2 a = new h_2();

    private h_2() {
    }
}
