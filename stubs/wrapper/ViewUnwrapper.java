// Stand-in for Play services' ObjectWrapper.unwrap, compile only.
package wrapper;

public final class ViewUnwrapper {
    private ViewUnwrapper() {
    }

    public static Object unwrap(ViewWrapper wrapper) {
        return wrapper == null ? null : wrapper.value;
    }
}
