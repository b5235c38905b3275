package me.weyye.hipermission;

/**
 * Stand-in for the HiPermission permission-dialog library's callback (the library is not served).
 */
public interface PermissionCallback {

    void onClose();

    void onFinish();

    void onDeny(String permission, int position);

    void onGuarantee(String permission, int position);
}
