// Stand-in for a library class: a menu item whose action view can be collapsed.
package h;

public abstract class o_2 {
    public abstract boolean collapseActionView();
}
