// Stand-in for a library type: a reference to a property.
package j2;

public interface c {
}
