/*
 * Shows a dialog telling the user no vehicle is bound and asks whether to bind one. Button 1
 * starts the given Activity for result with request code 98 and the extra bondType set to 1. The
 * Fragment overload starts it from the fragment, so the result returns to that fragment.
 */
package com.ixvavia.base.utils;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ixvavia.base.R;
import com.ixvavia.library.interf.OnButtonClickCallBack;
import com.ixvavia.library.utils.DialogHelpUtils;

public class TipUtils {

    public static void gotoBondActivity(Activity activity, Class<?> gotoActivity) {
        DialogHelpUtils helpUtils = new DialogHelpUtils(activity);
        helpUtils.showTipDialog("未绑定提示", "您未绑定车辆，不能进行操作，是否前往绑定？", activity.getString(R.string.cancel), "去绑定", false, new OnButtonClickCallBack() {
            @Override
            public void onButtonClick(int which) {
                // Only button 1 navigates; any other choice just closes the dialog, which was
                // built non-cancelable (false).
                if (which == 1) {
                    Intent intent = new Intent(activity, gotoActivity);
                    intent.putExtra("bondType", 1);
                    activity.startActivityForResult(intent, 98);
                }
            }
        });
    }

    /**
     * Uses fragment.getContext() for both the dialog and the intent, so the fragment must be
     * attached when this is called and when the button is pressed.
     */
    public static void gotoBondActivity(Fragment fragment, Class<?> gotoActivity) {
        DialogHelpUtils helpUtils = new DialogHelpUtils(fragment.getContext());
        helpUtils.showTipDialog("未绑定提示", "您未绑定车辆，不能进行操作，是否前往绑定？", fragment.getString(R.string.cancel), "去绑定", false, new OnButtonClickCallBack() {
            @Override
            public void onButtonClick(int which) {
                if (which == 1) {
                    Intent intent = new Intent(fragment.getContext(), gotoActivity);
                    intent.putExtra("bondType", 1);
                    fragment.startActivityForResult(intent, 98);
                }
            }
        });
    }
}
