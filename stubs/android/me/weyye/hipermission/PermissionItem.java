package me.weyye.hipermission;

/**
 * Stand-in for the HiPermission permission-dialog library's item (the library is not served).
 */
public class PermissionItem {

    final String permission;

    public PermissionItem(String permission, String name, int icon) {
        this.permission = permission;
    }
}
