// Stand-in for a library class: an action mode; b() finishes it.
package g;

public abstract class a_2 {
    public abstract void b();
}
