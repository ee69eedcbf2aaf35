/*
 * Collects a gender choice and a birthday for a fill-info page. Clicks on the two gender views set
 * gender and mark one of them selected, and a click on the birthday field opens a date picker
 * through DialogUtils with this fragment as its callback. onBirthDaySelected then stores the
 * picked day. canFlipNextPage and getErrorMsg check the same two fields, and fillInfo copies them
 * into the shared UserExtensionInfo.
 */
package com.calrano.oxygen.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrano.oxygen.R;
import com.calrano.oxygen.bean.UserExtensionInfo;
import com.calrano.oxygen.listener.BirthDaySelectListener;
import com.calrano.oxygen.utils.DialogUtils;

public class GenderAndBirthdayFragment extends BaseFillInfoFragment implements BirthDaySelectListener {

    @BindView(R.id.tv_gender_male)
    TextView tv_gender_male;
    @BindView(R.id.tv_gender_female)
    TextView tv_gender_female;
    @BindView(R.id.et_birthday_select)
    EditText et_birthday_select;
    /**
     * 0 means no choice yet. The male view sets 1 and the female view sets 2, and both checks
     * below treat only 0 as missing.
     */
    private int gender = 0;
    /**
     * Starts non-empty, so if the picker is never used the page still passes the birthday check
     * and fillInfo sends this default.
     */
    private String birthday = "1995-01-01";

    @Override
    protected void init() {

    }

    @OnClick({R.id.tv_gender_male, R.id.tv_gender_female, R.id.et_birthday_select})
    public void onClick(View view) {
        if (view.getId() == R.id.tv_gender_male) {
            gender = 1;
            tv_gender_male.setSelected(true);
            tv_gender_female.setSelected(false);
        } else if (view.getId() == R.id.tv_gender_female) {
            gender = 2;
            tv_gender_male.setSelected(false);
            tv_gender_female.setSelected(true);
        } else if (view.getId() == R.id.et_birthday_select) {
            // The current value is passed so the picker can open on it; the result comes back
            // through onBirthDaySelected.
            DialogUtils.showDataPickerDialog(getActivity(), this,birthday);
        }
    }

    @Override
    public int getContentView() {
        return R.layout.fragment_gender_and_birthday_layout;
    }

    @Override
    public boolean canFlipNextPage() {
        return gender > 0 && !TextUtils.isEmpty(birthday);
    }

    @Override
    public void fillInfo(UserExtensionInfo userExtensionInfo) {
        userExtensionInfo.gender = gender;
        userExtensionInfo.birthday = birthday;
    }

    @Override
    public String getErrorMsg() {
        // Checks run in the same order as canFlipNextPage, so gender is reported first when both
        // are missing; an empty string means nothing is wrong.
        if (gender == 0) {
            return "请选择性别";
        }
        if (TextUtils.isEmpty(birthday)) {
            return "请选择生日";
        }
        return "";
    }

    @Override
    public void onBirthDaySelected(String day) {
        birthday = day;
        et_birthday_select.setText(day);
    }
}
