// Stand-in for a library class: a font callback; i(reason) tells it the font could not be retrieved.
package y0;

public abstract class i_2 {
    public abstract void i(int reason);
}
