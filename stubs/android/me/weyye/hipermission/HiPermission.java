package me.weyye.hipermission;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the HiPermission permission-dialog library (not served). It shows no dialog: it reports
 * each permission's grant state in order through onGuarantee or onDeny, then onFinish when all are
 * granted, else onClose.
 */
public class HiPermission {

    private final Context context;
    private List<PermissionItem> permissions = Collections.emptyList();

    private HiPermission(Context context) {
        this.context = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public HiPermission title(String title) {
        return this;
    }

    public HiPermission msg(String msg) {
        return this;
    }

    public HiPermission permissions(List<PermissionItem> permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * Unlike the library, which asks the user for permissions still missing, this stub only reads
     * the current grant state and never requests any.
     */
    public void checkMutiPermission(PermissionCallback callback) {
        boolean allGranted = true;
        for (int i = 0; i < permissions.size(); i++) {
            String permission = permissions.get(i).permission;
            if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                callback.onGuarantee(permission, i);
            } else {
                allGranted = false;
                callback.onDeny(permission, i);
            }
        }
        if (allGranted) {
            callback.onFinish();
        } else {
            callback.onClose();
        }
    }

    public void checkSinglePermission(String permission, PermissionCallback callback) {
        permissions(Collections.singletonList(new PermissionItem(permission, permission, 0))).checkMutiPermission(callback);
    }
}
