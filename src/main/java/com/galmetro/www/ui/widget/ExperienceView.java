/*
 * Floating draggable entry shown only while no user is logged in. A click made while still logged
 * out resets the trial data in preferences and the database, and every click then opens the
 * password login screen.
 */
package com.galmetro.www.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.galmetro.www.R;
import com.galmetro.www.ui.activity.login.LoginPwdActivity;
import com.ixvavia.base.bean.MachineState;
import com.ixvavia.base.db.DaoUtils;
import com.ixvavia.base.utils.SessionManager;
import com.ixvavia.library.utils.SPUtils;

public class ExperienceView extends DragFloatActionButton {

    /**
     * Assigned after the base constructor runs, so it is null during renderView but set by the
     * time a click happens.
     */
    private Context mContext;

    public ExperienceView(Context context) {
        this(context, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_experience;
    }

    @Override
    public void renderView(View view) {
        view.setVisibility(SessionManager.getInstance().isLogin() ? View.GONE : View.VISIBLE);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SessionManager.getInstance().isLogin()) {
                    SPUtils.getInstance().put("test_model", false);
                    // Replaces the machine state stored under -1L with a fresh default and drops
                    // the car setting stored under test_model.
                    DaoUtils.getInstance().getMachineStateDao().delete(-1L);
                    MachineState machineState = MachineState.getDefaultState();
                    DaoUtils.getInstance().getMachineStateDao().insert(machineState);

                    //删除体验数据
                    DaoUtils.getInstance().getCarSettingDao().delete("test_model");
                }

                // Reached whether or not a user is logged in.
                LoginPwdActivity.startAct(mContext);
            }
        });
    }

    public ExperienceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExperienceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initButton();
    }

    private void initButton() {
    }
}
