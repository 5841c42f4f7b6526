package bc;

/** The same helpers as util.PermissionChecker (MainClickListener calls tintDrawable here). */
public final class PermissionChecker extends util.PermissionChecker {
}
