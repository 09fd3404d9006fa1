/*
 * Builds a one-element array holding an f2.k_2 made for this class, once, when the class loads.
 */
package app.session;

import f2.o_2;

public final class SettingsHolder {
    public static final j2.c[] delegatedProperties;

    static {
        f2.k_2 property = new f2.k_2(SettingsHolder.class);
        o_2.a.getClass();
        delegatedProperties = new j2.c[]{property};
    }
}
