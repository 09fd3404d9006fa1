// Stand-in for a library class: a toolbar's expanded-action-view presenter; j is the item it has expanded.
package i;

import h.o_2;

public class V0_2 {
    public o_2 j;
}
