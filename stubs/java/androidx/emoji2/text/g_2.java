// Stand-in for a library class: an emoji library init callback; a() tells it initialization succeeded.
package androidx.emoji2.text;

public abstract class g_2 {
    public abstract void a();
}
