// Stand-in for a library class: a toolbar; T presents its expanded action view.
package androidx.appcompat.widget;

import i.V0_2;

public class Toolbar {
    public V0_2 T;
}
