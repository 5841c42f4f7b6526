package y;

/** androidx ContextCompat under the name MainClickListener uses. */
public final class ContextCompat extends androidx.core.content.ContextCompat {
}
