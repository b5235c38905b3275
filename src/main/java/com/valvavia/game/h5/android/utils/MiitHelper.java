/*
 * Obtains the device identifiers OAID, VAID and AAID through MdidSdkHelper and keeps them for the
 * app. getDeviceIds starts the SDK with this object as its listener. The SDK answers through
 * OnSupport, which stores the ids in fields and in static Constant fields, passes a non-empty OAID
 * to MsaMdId, logs the result and notifies the registered AppIdsUpdater. MSAL_STATUS records the
 * outcome, so once it leaves the default value, later getDeviceIds calls no longer start the SDK.
 */
package com.valvavia.game.h5.android.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.supplier.IIdentifierListener;
import com.bun.supplier.IdSupplier;
import com.utils.android.library.log.LOG;
import com.valvavia.game.h5.android.commen.Constant;
import com.utils.android.library.utils.MsaMdId;

public class MiitHelper implements IIdentifierListener {
    
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static MiitHelper instance = null;
    
    private String KEY_OAID = "KEY_OAID";
    private String KEY_AAID = "KEY_AAID";
    private String KEY_VAID = "KEY_VAID";
    
    private String KEY_MSAL_SUPPORT = "KEY_MSAL_SUPPORT";
    
    /**
     * Only STATUS_DEFAULT (1) is below STATUS_UNSUPPORT (2), and getDeviceIds relies on that
     * ordering to decide whether to call the SDK.
     */
    private int STATUS_DEFAULT = 1;
    private int STATUS_UNSUPPORT = 2;
    private int STATUS_CONFIG_ERROR = 3;
    private int STATUS_UNSUPPORT_BRAND = 4;
    private int STATUS_REACT_ERROR = 5;
    private int STATUS_SUCCESS = 6;
    
    private String oaid = "";
    private String aaid = "";
    private String vaid = "";
    
    private AppIdsUpdater _listener;
    
    /**
     * Starts at STATUS_DEFAULT; it becomes STATUS_SUCCESS in paseSuccessResult or an error status
     * in getDeviceIds.
     */
    private int MSAL_STATUS = STATUS_DEFAULT;
    
    private MiitHelper() {}
    
    public static MiitHelper getInstance() {
        if (instance == null) {
            instance = new MiitHelper();
        }
        return instance;
    }
    
    private int CallFromReflect(Context context) {
        // Passes this object as the listener so the SDK's result arrives in OnSupport; the
        // returned code is interpreted by getDeviceIds.
        return MdidSdkHelper.InitSdk(context, true, this);
    }
    
    private int DirectCall(Context context) {
        return 0;
    }
    
    @Override
    public void OnSupport(boolean isSupport, IdSupplier supplier) {
        // A null supplier ends the callback with no state change, no log and no listener call.
        if (supplier == null) {
            return;
        }
        paseSuccessResult(isSupport, supplier);
        StringBuilder sb = new StringBuilder();
        sb.append("support: ").append(isSupport ? "true" : "false").append("\n");
        sb.append("OAID: ").append(oaid).append("\n");
        sb.append("VAID: ").append(vaid).append("\n");
        sb.append("AAID: ").append(aaid).append("\n");
        
        LOG.i("msai result:" + sb.toString());
        // The listener is notified even when isSupport is false, and it receives the same
        // supplier.
        if (_listener != null) {
            _listener.OnIdsAvalid(supplier);
        }
    }
    
    /**
     * 成功解析结果
     */
    private void paseSuccessResult(boolean isSupport, IdSupplier supplier) {
        System.out.println("msai isSupport:" + isSupport);
        // When unsupported, only Constant.isSupportOaid changes; the id fields keep their earlier
        // values and MSAL_STATUS is unchanged.
        if (!isSupport) {
            Constant.isSupportOaid = isSupport;
            return;
        }
        // STATUS_SUCCESS (6) is not below 2, so later getDeviceIds calls skip the SDK.
        MSAL_STATUS = STATUS_SUCCESS;
        
        oaid = supplier.getOAID();
        
        vaid = supplier.getVAID();
        
        aaid = supplier.getAAID();
        
        Constant.oaid = oaid;
        Constant.vaid = vaid;
        Constant.aaid = aaid;
        
        Constant.isSupportOaid = isSupport;
        
        System.out.println("msai oaid:" + oaid);
        System.out.println("msai aaid:" + aaid);
        
        if (!TextUtils.isEmpty(Constant.oaid)) {
            MsaMdId.getInstance().setOaid(Constant.oaid);
        }
    }
    
    public String getAaid() {
        return aaid;
    }
    
    public void getDeviceIds(Context cxt) {
        
        // The SDK is started only while the status is still STATUS_DEFAULT.
        if (MSAL_STATUS < this.STATUS_UNSUPPORT) {
            
            long startTime = System.currentTimeMillis();
            int errCode = CallFromReflect(cxt);
            
            // Code 1008614, and any code not listed here, leaves the status at default, so the
            // next call tries again; the four other codes set a status that stops further
            // attempts.
            if (errCode == 1008614) {
                // no status change for this code
            } else if (errCode == 1008612) {
                MSAL_STATUS = STATUS_UNSUPPORT;
            } else if (errCode == 1008611) {
                MSAL_STATUS = STATUS_UNSUPPORT_BRAND;
            } else if (errCode == 1008613) {
                MSAL_STATUS = STATUS_CONFIG_ERROR;
            } else if (errCode == 1008615) {
                MSAL_STATUS = STATUS_REACT_ERROR;
            }
            
            Log.d(getClass().getSimpleName(), "return value: " + String.valueOf(errCode));
            
        }
    }
    
    /**
     * Called from OnSupport with the SDK's supplier after the fields have been updated.
     */
    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull IdSupplier mIdSupplier);
    }
    
    public String getOaid() {
        return oaid;
    }
    
    public String getVaid() {
        return vaid;
    }
    
    public MiitHelper.AppIdsUpdater get_listener() {
        return _listener;
    }
    
    /**
     * Register the listener before calling getDeviceIds; OnSupport notifies only the listener that
     * is set when it runs.
     */
    public void set_listener(MiitHelper.AppIdsUpdater _listener) {
        this._listener = _listener;
    }
}
