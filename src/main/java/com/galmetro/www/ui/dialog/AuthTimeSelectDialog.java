/*
 * Full-width bottom dialog offering five time choices plus cancel, with one choice highlighted as
 * selected. A caller passes the current choice through the three-argument show, and initView
 * highlights it. Tapping a choice moves the highlight, reports the choice's index and label to the
 * listener, and closes the dialog. Whenever the view is destroyed, the listener also gets
 * onCancel.
 */
package com.galmetro.www.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmetro.www.R;
import com.ixvavia.library.base.LibraryDialog;
import com.ixvavia.library.widget.QTextView;

public class AuthTimeSelectDialog extends LibraryDialog {

    @BindView(R.id.tv_six_hour)
    QTextView tvSixHour;
    @BindView(R.id.tv_one_day)
    QTextView tvOneDay;
    @BindView(R.id.tv_one_week)
    QTextView tvOneWeek;
    @BindView(R.id.tv_one_year)
    QTextView tvOneYear;
    @BindView(R.id.tv_custom)
    QTextView tvCustom;
    @BindView(R.id.tv_cancel)
    QTextView tvCancel;
    /**
     * Selected choice, 0 to 4 in the order tvSixHour, tvOneDay, tvOneWeek, tvOneYear, tvCustom; it
     * must be set before show so initView can read it.
     */
    private int index = 0;

    public void show(FragmentManager manager, String tag, int defaultTime) {
        // Assigned before show so the value is in place when initView runs.
        this.index = defaultTime;
        this.show(manager, tag);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_auth_time_select;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Values outside 0 to 4 leave every choice unselected.
        switch (index) {
            case 0:
                tvSixHour.setSelected(true);
                break;
            case 1:
                tvOneDay.setSelected(true);
                break;
            case 2:
                tvOneWeek.setSelected(true);
                break;
            case 3:
                tvOneYear.setSelected(true);
                break;
            case 4:
                tvCustom.setSelected(true);
                break;
        }

    }

    @Override
    public int getTheme() {
        return R.style.BottomDialog;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    @OnClick({R.id.tv_six_hour, R.id.tv_one_day, R.id.tv_one_week, R.id.tv_one_year, R.id.tv_custom, R.id.tv_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_six_hour:
                // reset clears all five highlights first so only the tapped choice stays selected.
                // Tapping tvOneDay, for example, stores 1 and passes 1 with that view's text.
                reset();
                tvSixHour.setSelected(true);
                index = 0;
                if (listener != null) {
                    listener.onsure(index, tvSixHour.getText().toString());
                }
                dismiss();
                break;
            case R.id.tv_one_day:
                reset();
                tvOneDay.setSelected(true);
                index = 1;
                if (listener != null) {
                    listener.onsure(index, tvOneDay.getText().toString());
                }
                dismiss();
                break;
            case R.id.tv_one_week:
                reset();
                tvOneWeek.setSelected(true);
                index = 2;
                if (listener != null) {
                    listener.onsure(index, tvOneWeek.getText().toString());
                }
                dismiss();
                break;
            case R.id.tv_one_year:
                reset();
                tvOneYear.setSelected(true);
                index = 3;
                if (listener != null) {
                    listener.onsure(index, tvOneYear.getText().toString());
                }
                dismiss();
                break;
            case R.id.tv_custom:
                reset();
                tvCustom.setSelected(true);
                index = 4;
                if (listener != null) {
                    listener.onsure(index, tvCustom.getText().toString());
                }
                dismiss();
                break;
            // Cancel dismisses without calling onsure; onCancel still arrives through
            // onDestroyView.
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    private void reset() {
        tvSixHour.setSelected(false);
        tvOneDay.setSelected(false);
        tvOneWeek.setSelected(false);
        tvOneYear.setSelected(false);
        tvCustom.setSelected(false);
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

    /**
     * onsure receives the chosen index and the visible label of that choice, and onCancel is
     * called from onDestroyView.
     */
    public interface SelectListener {
        void onsure(int index, String content);

        void onCancel();
    }

    /**
     * Runs on every teardown of the view, including after a choice was reported, so a listener may
     * see onsure followed by onCancel.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (listener != null) {
            listener.onCancel();
        }
    }
}
