// Stand-in for a library class: the holder of the reflection factory.
package f2;

public final class o_2 {
    public static final o_2 a = new o_2();
}
