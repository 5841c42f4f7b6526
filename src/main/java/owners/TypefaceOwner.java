/*
 * Holds one mutable, untyped state field that readers must cast.
 */
package owners;

/** Owner of a typeface state that FontLoadCallback updates (state is a state.FontStateHolder). */
public class TypefaceOwner {
    public Object state;
}
