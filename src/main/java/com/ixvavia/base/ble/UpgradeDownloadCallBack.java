/*
 * Passes download events for the firmware image back to its UpgradeBleDevice through the owner's
 * myHandler. Progress becomes UPGRADE_PROGRESS_FLAG messages, success sets isOAD and posts
 * UPGRADE_START_FLAG, and failure closes the dialog.
 */
package com.ixvavia.base.ble;

import android.os.Message;
import android.util.Log;

import com.ixvavia.base.R;
import com.ixvavia.library.http.AHttpCallBack;
import com.ixvavia.library.utils.SPUtils;
import com.ixvavia.library.utils.ToastHelper;

class UpgradeDownloadCallBack extends AHttpCallBack {
    final   UpgradeBleDevice owner;
    UpgradeDownloadCallBack(UpgradeBleDevice device){
        super();
        this.owner = device;
    }

    @Override
    public void onFail(int errNo, String strMsg, String rawData) {
        Log.e("TAG", "======"+strMsg+errNo);
        if (owner.upgradeDialog != null && owner.upgradeDialog.isShowing()) {
            owner.upgradeDialog.dismiss();
        }
        ToastHelper.showToast("下载失败，请重新升级");
        // Clears queued progress messages so none reach the dialog after the failure.
        owner.myHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onProgress(long currentBytes, long totalBytes, boolean forceRefresh) {
        // Percent complete by integer division; e.g. 51200 of 204800 bytes gives 25.
        int progress = (int) (currentBytes*100 / totalBytes);
        Log.i(UpgradeBleDevice.TAG, "onLoading =  "+progress);
        SPUtils.put(owner.mContext, owner.mContext.getResources().getString(R.string.isstartprogrming), true);
        Message message = Message.obtain();
        message.what = UpgradeBleDevice.UPGRADE_PROGRESS_FLAG;
        message.arg1 = progress;
        owner.myHandler.sendMessage(message);
    }

    @Override
    public void onStart() {
        Log.i(UpgradeBleDevice.TAG, "onStart");
    }

    @Override
    public void onSuccess(String responseStr, String responseByte) {
        Log.e("TAG", "==============download success===========");
        Log.e("TAG", ""+responseStr);
        Log.i(UpgradeBleDevice.TAG, "success");
        // isOAD is set before the start message so GATT broadcasts during the reconnect that
        // follows are acted on.
        owner.isOAD = true;
        Log.e("TAG", "myHandler is null "+(owner.myHandler ==null));
        owner.myHandler.removeCallbacksAndMessages(null);
        owner.myHandler.sendEmptyMessage(UpgradeBleDevice.UPGRADE_START_FLAG);
    }
}
