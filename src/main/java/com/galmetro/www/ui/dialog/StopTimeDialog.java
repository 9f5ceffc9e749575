/*
 * Full-width bottom dialog with a radio group of three stop times, where the tv_20 option's label
 * has the recommend text appended. The three-argument show sets which option to check when the
 * view is built. The complete button maps the checked button back to 1, 2 or 3 with its label,
 * calls onsure and dismisses. The close icon only dismisses, and onCancel follows every teardown
 * of the view.
 */
package com.galmetro.www.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmetro.www.R;
import com.ixvavia.library.base.LibraryDialog;

public class StopTimeDialog extends LibraryDialog {

    @BindView(R.id.tv_20)
    RadioButton tv20;
    /**
     * Choice code 1, 2 or 3 for tv_10, tv_20 and tv_30; it stays at 2 when the plain show is used.
     */
    private int index = 2;
    @BindView(R.id.rg_auto_stop)
    RadioGroup rgAutoStop;

    public void show(FragmentManager manager, String tag, int defaultTime) {
        this.index = defaultTime;
        this.show(manager, tag);
    }

    @Override
    public int getLayoutId() {
        return R.layout.auto_stop_time_dialog_set;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Codes other than 1 to 3 check nothing, leaving the group as the layout defines it.
        switch (index) {
            case 1:
                rgAutoStop.check(R.id.tv_10);
                break;
            case 2:
                rgAutoStop.check(R.id.tv_20);
                break;
            case 3:
                rgAutoStop.check(R.id.tv_30);
                break;
        }
        // The tv_20 label becomes the start_20_min text followed by the recommend text.
        tv20.setText(getString(R.string.start_20_min) + getString(R.string.recommend));
    }

    @Override
    public int getTheme() {
        return R.style.BottomDialog;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getDialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public SelectListener listener;

    public void setListener(SelectListener listener) {
        this.listener = listener;
    }

    public interface SelectListener {
        void onsure(int selectTime, String timeStr);

        void onCancel();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (listener != null) {
            listener.onCancel();
        }
    }

    @OnClick({R.id.iv_close, R.id.tv_complete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_complete:
                // timeStr starts as the start_20_min text, and index keeps its current value if no
                // button is checked. Opened with code 5 and nothing checked, complete reports
                // onsure(5, start_20_min text).
                String timeStr = getString(R.string.start_20_min);
                switch (rgAutoStop.getCheckedRadioButtonId()) {
                    case R.id.tv_10:
                        index = 1;
                        timeStr = getString(R.string.start_10_min);
                        break;
                    case R.id.tv_20:
                        index = 2;
                        timeStr = getString(R.string.start_20_min);
                        break;
                    case R.id.tv_30:
                        index = 3;
                        timeStr = getString(R.string.start_30_min);
                        break;
                }
                if (listener != null) {
                    listener.onsure(index, timeStr);
                }
                dismiss();
                break;
        }
    }
}
