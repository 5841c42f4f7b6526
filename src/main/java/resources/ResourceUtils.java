package resources;

import androidx.core.content.ContextCompat;

/** ContextCompat under the name the callers use. */
public final class ResourceUtils extends ContextCompat {
}
