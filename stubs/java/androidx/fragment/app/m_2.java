// Stand-in for a library class: a fragment (a part of an activity's screen).
package androidx.fragment.app;

public class m_2 {
}
