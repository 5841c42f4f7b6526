// Stand-in for Play services' ObjectWrapper (an object passed across a remote boundary), compile only.
package wrapper;

public final class ViewWrapper {
    final Object value;

    public ViewWrapper(Object value) {
        this.value = value;
    }
}
