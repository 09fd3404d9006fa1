// Stand-in for a library type: a continuation, resumed with the outcome of a suspended call.
package W1;

public interface d_2 {
    void resumeWith(Object outcome);
}
