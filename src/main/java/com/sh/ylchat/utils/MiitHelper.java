/*
 * Requests the device's OAID through the com.bun.miitmdid SDK and hands it to an AppIdsUpdater.
 * getDeviceIds starts the SDK with this object as its listener. If the synchronous result code is
 * one of five listed values, OAID is recorded as unsupported in AppRunData. When the SDK answers,
 * OnSupport records the support flag, reads the OAID, releases the supplier and passes the id on.
 */
package com.sh.ylchat.utils;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdk;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;
import com.sh.ylchat.common.AppRunData;

@SuppressWarnings("deprecation")
public class MiitHelper implements IIdentifierListener {
    private AppIdsUpdater _listener;

    public MiitHelper(@NonNull AppIdsUpdater idslistener) {
        _listener = idslistener;
    }

    public void getDeviceIds(Context context) {
        long timeStart = System.currentTimeMillis();
        // The same object receives the asynchronous OnSupport callback, so the updater must stay
        // valid until then.
        int nres = CallFromReflect(context);
        long timeGetIds = System.currentTimeMillis();

        // SDK 同步返回的错误码，均视为不支持 OAID
        if (nres == 1008612) {
            AppRunData.setIsSupportOaid(false, nres);
        }else if(nres == 1008613){
            AppRunData.setIsSupportOaid(false, nres);
        }else if(nres == 1008611){
            AppRunData.setIsSupportOaid(false, nres);
        }else if(nres == 1008614){
            AppRunData.setIsSupportOaid(false, nres);
        }else if(nres == 1008615){
            AppRunData.setIsSupportOaid(false, nres);
        }
        Log.d(this.getClass().getSimpleName(),
                "return value: " + String.valueOf(nres));
    }

    private int CallFromReflect(Context cxt) {
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    private int DirectCall(Context cxt) {
        MdidSdk sdk = new MdidSdk();
        int nres = sdk.InitSdk(cxt, this);
        return nres;
    }

    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // A null supplier ends the callback without recording support or notifying the updater.
        if (_supplier == null) {
            return;
        }

        AppRunData.setIsSupportOaid(isSupport);


        // The OAID is read before shutDown, after which the supplier's resources are released.
        String oaid = _supplier.getOAID();

        _supplier.shutDown();  // 释放相关资源
        AppIdsUpdater updater = _listener;
        if (updater != null) {
            updater.OnIdsAvalid(oaid);
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull String ids);
    }
}
