/*
 * Static helpers that build and show the app's dialogs and return user choices through listener
 * callbacks. They cover a shared loading spinner, share sheets, confirm prompts, a birthday date
 * picker, privacy consent, bottom menus, lesson-collection naming and picking, and a looping
 * motion-clip video preview. Most methods follow the same steps: inflate a layout, wire click
 * listeners, size or restyle the window, then call show(). The only shared state is
 * mProgressDialog. showLoadingDialog replaces it, and the two hide methods dismiss it. The show
 * methods build views and showLoadingDialog creates a Handler on the calling looper, so they
 * belong on the main thread; hideLoadingDialogM instead posts its dismissal to the main looper.
 */
package com.calrano.oxygen.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gallavia.gles.videoplayer.IjkTextureView;
import com.gallavia.gles.videoplayer.IjkVideoPlayer;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.activity.H5Activity;
import com.calrano.oxygen.adapter.MyLessonSheetAddAdapter;
import com.calrano.oxygen.bean.KMenu;
import com.calrano.oxygen.bean.LessonInfo;
import com.calrano.oxygen.bean.LessonSheetSummaryInfo;
import com.calrano.oxygen.bean.MotionInfo;
import com.calrano.oxygen.listener.BirthDaySelectListener;
import com.calrano.oxygen.listener.DialogListener;
import com.calrano.oxygen.listener.LessonSheetAddListener;
import com.calrano.oxygen.listener.LessonSheetUpdateListener;
import com.calrano.oxygen.manager.LessonSheetManager;
import com.calrano.oxygen.manager.ShareManager;
import com.calrano.oxygen.net.resp.RespBody;
import com.calrano.oxygen.view.CustomBottomSheetDialog;
import com.calrano.oxygen.view.RoundImageView;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class DialogUtils {
    /**
     * The one loading dialog that every showLoadingDialog and hide call works on. It is null
     * before the first show and after hideLoadingDialog dismisses a showing dialog.
     */
    private static ProgressDialog mProgressDialog;

    /**
     * Shows a non-cancelable progress dialog. When duration is positive, back or cancel may close
     * it after duration milliseconds; a zero or negative duration keeps it non-cancelable until
     * code hides it. Returns null only for a null context. If building or showing throws, the
     * exception is logged and the current reference is still returned.
     */
    public static ProgressDialog showLoadingDialog(Context context, String message, long duration) {
        if (context == null) {
            return null;
        }

        try {
            // Dismisses the dialog from an earlier call so two spinners never stack. A pending
            // timer from that call then affects only the old instance.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setCancelable(false);

            // For example, the two-argument overload passes 20000, so after 20 seconds the user
            // can close the spinner with back.
            if (duration > 0) {
                // The runnable makes only the dialog created here cancelable, not whichever
                // dialog is current when it fires.
                // Handler() binds to the calling thread's looper, so this must be called on a
                // looper thread, normally the main one.
                final ProgressDialog timedDialog = mProgressDialog;
                new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (timedDialog != null) {
                                    timedDialog.setCancelable(true);
                                }
                            }
                        }
                        , duration);
            }
            mProgressDialog.setMessage(message);
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }

        } catch (Exception e) {
            LogUtil.exception(e);
        }

        return mProgressDialog;
    }

    /**
     * Uses a 20000 ms wait before the dialog becomes cancelable.
     */
    public static ProgressDialog showLoadingDialog(Context context, String message) {
        return showLoadingDialog(context, message, 20000);
    }

    /**
     * Passes -1, which skips the timer in the main overload. The dialog stays non-cancelable until
     * hideLoadingDialog or hideLoadingDialogM closes it.
     */
    public static ProgressDialog showLoadingDialogForever(Context context, String message) {
        return showLoadingDialog(context, message, -1);
    }

    /**
     * Uses the fixed default prompt text together with the 20-second timeout.
     */
    public static ProgressDialog showLoadingDialog(Context context) {
        return showLoadingDialog(context, "请稍后...");
    }

    public static ProgressDialog showLoadingDialog(Context context, long duration) {
        return showLoadingDialog(context, "请稍后...", duration);
    }

    /**
     * Dismisses and forgets the shared dialog only when it is showing. A dialog that exists but is
     * not showing stays in the field.
     */
    public static void hideLoadingDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    /**
     * The dismissal runs on the main looper, whatever thread calls this. The current instance is
     * captured first, so a dialog created by a later showLoadingDialog is not the one dismissed.
     * Unlike hideLoadingDialog, this leaves mProgressDialog pointing at the dismissed dialog until
     * the next show replaces it.
     */
    public static void hideLoadingDialogM() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                final ProgressDialog shownDialog = mProgressDialog;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        shownDialog.dismiss();
                    }
                });
            }
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    /**
     * Bottom-sheet share picker for a finished lesson. Each of the four share buttons maps to a
     * numeric type, which is passed to ShareManager.shareFinish along with serverId. The sheet
     * closes after any of those buttons, even when the network check fails; in that case nothing
     * is shared.
     */
    public static void showFinishDialog(Context context, LessonInfo dataInfo, String serverId) {
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // -1 marks a click from any view other than the four share buttons, and such a
                // click leaves the sheet open.
                int type = -1;
                int id = view.getId();
                if (id == R.id.dialog_share_wechat) {
                    type = 3;
                } else if (id == R.id.dialog_share_moment) {
                    type = 4;
                } else if (id == R.id.dialog_share_qq) {
                    type = 1;
                } else if (id == R.id.dialog_share_qzone) {
                    type = 2;
                }
                if (type != -1) {
                    // The share call runs only when SystemUtil reports the network reachable;
                    // false is passed through as its second argument.
                    if (SystemUtil.isNetworkReachable(context, false)) {
                        ShareManager.get().shareFinish(context, dataInfo, type, serverId);
                    }
                    dialog.dismiss();
                }
            }
        };
        View slvView = LinearLayout.inflate(context, R.layout.og_dialog_share, null);
        TextView dialog_share_wechat = slvView.findViewById(R.id.dialog_share_wechat);
        TextView dialog_share_moment = slvView.findViewById(R.id.dialog_share_moment);
        TextView dialog_share_qq = slvView.findViewById(R.id.dialog_share_qq);
        TextView dialog_share_qzone = slvView.findViewById(R.id.dialog_share_qzone);
        dialog_share_wechat.setOnClickListener(listener);
        dialog_share_moment.setOnClickListener(listener);
        dialog_share_qq.setOnClickListener(listener);
        dialog_share_qzone.setOnClickListener(listener);

        dialog.setContentView(slvView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // design_bottom_sheet is the container the material library wraps around the content view.
        // Its background is replaced with the color_00000000 resource, so the container's default
        // fill no longer comes from the library.
        dialog.getDelegate().findViewById(R.id.design_bottom_sheet)
                .setBackgroundColor(App.getInstance().getResources().getColor(R.color.color_00000000));
        dialog.show();
    }

    /**
     * Same sheet and button-to-type mapping as showFinishDialog, but it shares the lesson itself
     * through ShareManager.shareLesson, with no server id.
     */
    public static void showShareDialog(Context context, LessonInfo dataInfo) {
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int type = -1;
                int id = view.getId();
                if (id == R.id.dialog_share_wechat) {
                    type = 3;
                } else if (id == R.id.dialog_share_moment) {
                    type = 4;
                } else if (id == R.id.dialog_share_qq) {
                    type = 1;
                } else if (id == R.id.dialog_share_qzone) {
                    type = 2;
                }
                if (type != -1) {
                    if (SystemUtil.isNetworkReachable(context, false)) {
                        ShareManager.get().shareLesson(context, dataInfo, type);
                    }
                    dialog.dismiss();
                }
            }
        };
        View slvView = LinearLayout.inflate(context, R.layout.og_dialog_share, null);
        TextView dialog_share_wechat = slvView.findViewById(R.id.dialog_share_wechat);
        TextView dialog_share_moment = slvView.findViewById(R.id.dialog_share_moment);
        TextView dialog_share_qq = slvView.findViewById(R.id.dialog_share_qq);
        TextView dialog_share_qzone = slvView.findViewById(R.id.dialog_share_qzone);
        dialog_share_wechat.setOnClickListener(listener);
        dialog_share_moment.setOnClickListener(listener);
        dialog_share_qq.setOnClickListener(listener);
        dialog_share_qzone.setOnClickListener(listener);

        dialog.setContentView(slvView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getDelegate().findViewById(R.id.design_bottom_sheet)
                .setBackgroundColor(App.getInstance().getResources().getColor(R.color.color_00000000));
        dialog.show();
    }

    /**
     * The same share sheet again, this time for a plan detail object, routed to
     * ShareManager.sharePlain.
     */
    public static void showShareDialog(Context context, RespBody.PlainDetailResp.PlainDetailInfo dataInfo) {
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int type = -1;
                int id = view.getId();
                if (id == R.id.dialog_share_wechat) {
                    type = 3;
                } else if (id == R.id.dialog_share_moment) {
                    type = 4;
                } else if (id == R.id.dialog_share_qq) {
                    type = 1;
                } else if (id == R.id.dialog_share_qzone) {
                    type = 2;
                }
                if (type != -1) {
                    if (SystemUtil.isNetworkReachable(context, false)) {
                        ShareManager.get().sharePlain(context, dataInfo, type);
                    }
                    dialog.dismiss();
                }
            }
        };
        View slvView = LinearLayout.inflate(context, R.layout.og_dialog_share, null);
        TextView dialog_share_wechat = slvView.findViewById(R.id.dialog_share_wechat);
        TextView dialog_share_moment = slvView.findViewById(R.id.dialog_share_moment);
        TextView dialog_share_qq = slvView.findViewById(R.id.dialog_share_qq);
        TextView dialog_share_qzone = slvView.findViewById(R.id.dialog_share_qzone);
        dialog_share_wechat.setOnClickListener(listener);
        dialog_share_moment.setOnClickListener(listener);
        dialog_share_qq.setOnClickListener(listener);
        dialog_share_qzone.setOnClickListener(listener);

        dialog.setContentView(slvView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getDelegate().findViewById(R.id.design_bottom_sheet)
                .setBackgroundColor(App.getInstance().getResources().getColor(R.color.color_00000000));
        dialog.show();
    }

    /**
     * Reuses the exit-training layout with its title replaced by a prompt to complete the user's
     * profile, in a window fixed at 300 by 120 dp. Each button dismisses first and then calls the
     * listener, if one was given. Closing by an outside touch or back calls neither listener
     * method.
     */
    public static void showImproveInfoDialog(Context context, DialogListener listener) {

        View itemView = LinearLayout.inflate(context, R.layout.og_dialog_exit_train, null);
        TextView titleTv = itemView.findViewById(R.id.tv_title);
        TextView cancelBtn = itemView.findViewById(R.id.cancel_btn);
        TextView commitBtn = itemView.findViewById(R.id.commit_btn);
        titleTv.setText("你尚未完善信息，\n点击确定完善信息");
        cancelBtn.setText("取消");
        commitBtn.setText("确定");
        Dialog exitDialog = new Dialog(context);
        exitDialog.setCanceledOnTouchOutside(true);
        exitDialog.setContentView(itemView);
        Window dialogWindow = exitDialog.getWindow();
        // A ColorDrawable of color 0 is fully transparent, so the default window frame disappears
        // and only the inflated layout is drawn.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Sizes are given in dp and converted with DisplayUtil.dp2px against the application
        // context rather than the caller's.
        lp.width = DisplayUtil.dp2px(App.getInstance(), 300);
        lp.height = DisplayUtil.dp2px(App.getInstance(), 120);
        dialogWindow.setAttributes(lp);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        exitDialog.show();
    }

    /**
     * Modal confirmation shown before leaving a training session. Outside touches and the back key
     * cannot dismiss it, so it closes only through its two buttons. isComplete changes only the
     * cancel button's label; the mapping from buttons to listener methods stays the same.
     */
    public static void showBeforeExit(Context context, DialogListener listener, boolean isComplete) {

        View itemView = LinearLayout.inflate(context, R.layout.og_dialog_exit_train, null);
        TextView cancelBtn = itemView.findViewById(R.id.cancel_btn);
        TextView commitBtn = itemView.findViewById(R.id.commit_btn);
        cancelBtn.setText(isComplete ? "完成训练" : "退出训练");
        Dialog exitDialog = new Dialog(context);
        exitDialog.setCanceledOnTouchOutside(false);
        exitDialog.setContentView(itemView);
        Window dialogWindow = exitDialog.getWindow();

        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DisplayUtil.dp2px(App.getInstance(), 300);
        lp.height = DisplayUtil.dp2px(App.getInstance(), 120);
        dialogWindow.setAttributes(lp);
        exitDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming the back key (repeat count 0) blocks the dialog's default cancel on
                // back. Returning false for other keys leaves them to normal handling.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        exitDialog.show();
    }

    /**
     * Birthday picker that opens on defBirthday in yyyy-MM-dd format, with no date later than now
     * selectable. It reports the chosen date through the listener in the same format. Outside
     * touch and back cannot close it, and cancel closes it without calling the listener.
     */
    public static void showDataPickerDialog(Context context, BirthDaySelectListener listener, String defBirthday) {

        View itemView = LinearLayout.inflate(context, R.layout.og_dialog_date_picker, null);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        DatePicker datePicker = itemView.findViewById(R.id.date_picker);
        Calendar cal = Calendar.getInstance();
        // The maximum is read before cal is overwritten with the birthday, so it is the current
        // time and future dates cannot be picked.
        datePicker.setMaxDate(cal.getTimeInMillis());
        // If defBirthday does not parse, cal keeps the current date and the picker opens on today.
        try {
            cal.setTime(sdf.parse(defBirthday));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int year = cal.get(Calendar.YEAR);
        // Calendar months are zero-based. "1990-05-12" gives year 1990, month 4 and day 12, which
        // is what DatePicker.init expects.
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Both reflection helpers run before init sets the starting date.
        setDatePickerDividerColor(datePicker);
        setDatePickerMonthStr(datePicker);
        datePicker.init(year, month, day, null);
        TextView cancelBtn = itemView.findViewById(R.id.cancel_btn);
        TextView commitBtn = itemView.findViewById(R.id.commit_btn);
        Dialog dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(itemView);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DisplayUtil.dp2px(App.getInstance(), 311);
        lp.height = DisplayUtil.dp2px(App.getInstance(), 350);
        dialogWindow.setAttributes(lp);

        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // getMonth() is zero-based too, hence the +1. Year 1990, month 4, day 12
                    // formats back to "1990-05-12".
                    String selectDatetime = String.format("%4d-%02d-%02d", datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
                    listener.onBirthDaySelected(selectDatetime);
                }
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * 设置日期选择器中，月份数字汉化
     */
    private static void setDatePickerMonthStr(DatePicker datePicker) {
        // Reaches the picker's private mDelegate and overwrites its mShortMonths array in place
        // with "01" through "12"; the loop assumes the array has at least twelve entries. If the
        // platform lacks either field, the exception is printed and the picker keeps its own month
        // labels.
        try {
            Field delegator = datePicker.getClass().getDeclaredField("mDelegate");
            delegator.setAccessible(true);
            Object object = delegator.get(datePicker);
            Field shortMonthsField = object.getClass().getDeclaredField("mShortMonths");
            shortMonthsField.setAccessible(true);
            String[] shortMonths = (String[]) shortMonthsField.get(object);
            for (int i = 0; i < 12; i++) {
                shortMonths[i] = String.format("%02d", i + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the spinner-mode view tree: child 0 of the picker, then that view's child 0, whose
     * children are cast to NumberPicker. Any other layout throws a ClassCastException that is not
     * caught here. Each picker's private mSelectionDivider is replaced with a solid ColorDrawable
     * of the given color.
     */
    private static void setDatePickerDividerColor(DatePicker datePicker) {
        // Get divider
        LinearLayout mSpinner = (LinearLayout) datePicker.getChildAt(0);
        LinearLayout mSpinners = (LinearLayout) mSpinner.getChildAt(0);
        for (int i = 0; i < mSpinners.getChildCount(); i++) {

            NumberPicker picker = (NumberPicker) mSpinners.getChildAt(i);
            Field[] pickerFields = NumberPicker.class.getDeclaredFields();
            for (Field pf : pickerFields) {
                if (pf.getName().equals("mSelectionDivider")) {
                    pf.setAccessible(true);
                    try {
                        pf.set(picker, new ColorDrawable(Color
                                .parseColor("#FF12B2B3")));
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (Resources.NotFoundException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                    // Stops scanning once the divider field is handled. The field list is fetched
                    // again for every picker.
                    break;
                }
            }
        }
    }

    /**
     * Shows one image, loaded by Glide from URL into the layout's ImageView. The transparent
     * window background leaves only the layout visible, and the dialog keeps the default cancel
     * behavior.
     */
    public static void showImageUrl(Context context, String URL) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View slvView = LinearLayout.inflate(context, R.layout.og_dialog_user_icon_detail, null);
        ImageView imageView = slvView.findViewById(R.id.dialog_user_iv);
        Glide.with(context).load(URL).into(imageView);
        builder.setView(slvView);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * Privacy consent dialog. Its body text comes from the privacy.html asset, and two bracketed
     * document titles in it become links that open H5Activity pages. Outside touches and back are
     * blocked, so the user must pick a button; each button dismisses and then calls the listener.
     */
    public static void showPrivacy(Context context, DialogListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View slvView = LinearLayout.inflate(context, R.layout.og_dialog_privacy_confirm, null);
        TextView cancelBtn = slvView.findViewById(R.id.cancel_btn);
        TextView commitBtn = slvView.findViewById(R.id.commit_btn);
        TextView titleTv = slvView.findViewById(R.id.title_tv);
        // The asset is shown as plain text, not rendered as HTML. It has to contain both titles,
        // because addSpan places each link at that title's position.
        String allContent = AssetUtil.getStringContent(context, "privacy.html");
        SpannableString builder1 = new SpannableString(allContent);
        addSpan(context, allContent, builder1, "《用户隐私政策》", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                H5Activity.openPrivacy(context);
            }
        });
        addSpan(context, allContent, builder1, "《服务协议》", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                H5Activity.openService(context);
            }
        });
        // LinkMovementMethod routes touches to the ClickableSpans. Without it, the titles would be
        // colored but do nothing when tapped.
        titleTv.setMovementMethod(LinkMovementMethod.getInstance());
        titleTv.setText(builder1);
        builder.setView(slvView);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    return true;
                }
                return false;
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        // If context is an Activity that is finishing or destroyed, the method returns without
        // showing. Adding a dialog window for such an activity fails.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
    }

    /**
     * Turns the last occurrence of span in content into a link. For example, the 8-character title
     * 《用户隐私政策》 found at index 40 covers the range from 40 to 48. The link is colored with
     * color_FF12B2B3, drawn without underline or shadow, and forwards clicks to listerner.
     */
    private static void addSpan(Context context, String content, SpannableString spanableInfo, String span, View.OnClickListener listerner) {
        int spanPrivacy = content.lastIndexOf(span);
        int spanPrivacyEnd = spanPrivacy + span.length();
        if (spanPrivacy >= content.length()) {
            spanPrivacyEnd = spanPrivacy;
        }
        spanableInfo.setSpan(new ClickableSpan() {

            @Override
            public void onClick(View widget) {
                // The listener always receives null as its View here, so callers' listeners must
                // not rely on that argument.
                listerner.onClick(null);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(context, R.color.color_FF12B2B3));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, spanPrivacy, spanPrivacyEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

    }

    /**
     * Bottom menu with one full-width TextView per KMenu, each followed by a 1 dp divider. Tapping
     * an item with no submenu calls listener with the tapped view; that view's id is the menu's id
     * and its tag is the KMenu. Tapping an item with a submenu opens a new sheet for it with the
     * same listener. Either way, the current sheet closes.
     */
    public static void showBottomMenuDialog(Context context, List<KMenu> dataList, View.OnClickListener listener) {
        final CustomBottomSheetDialog dialog = new CustomBottomSheetDialog(context, R.style.dj_ksing_MyDialogStyleBottom);
        View.OnClickListener listener1 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Object object = v.getTag();
                if (object instanceof KMenu) {
                    KMenu menu = (KMenu) object;
                    if (menu.getSubMenu() == null || menu.getSubMenu().size() == 0) {
                        listener.onClick(v);
                    } else {
                        // The nested sheet is shown before this one is dismissed, and the
                        // recursion goes as deep as the menu tree does.
                        showBottomMenuDialog(context, menu.getSubMenu(), listener);
                    }
                }
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        };
        View slvView = View.inflate(context, R.layout.dialog_dj_bottom_container, null);

        LinearLayout container = slvView.findViewById(R.id.ll_container);
        // Row padding of 16 dp and divider height of 1 dp are converted once and reused for every
        // row.
        int padding = DisplayUtil.dp2px(context, 16);
        int line_height = DisplayUtil.dp2px(context, 1);
        //获取attr资源对应的id
        TypedValue typedValue = new TypedValue();
        // Resolves the theme's selectableItemBackground attribute to a drawable resource id, used
        // as each row's background so taps show the theme's press feedback.
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
        for (KMenu kMenu : dataList) {
            TextView textView = new TextView(context);
            textView.setText(kMenu.getTitle());
            textView.setTextColor(context.getResources().getColor(R.color.color_FF1E1F20));
            // A positive selectedColorRes overrides the default text color; zero or a negative
            // value keeps the default.
            if (kMenu.selectedColorRes > 0) {
                textView.setTextColor(context.getResources().getColor(kMenu.selectedColorRes));
            }
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER);
            textView.setId(kMenu.getId());
            textView.setOnClickListener(listener1);
            textView.setTag(kMenu);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            textView.setBackgroundResource(typedValue.resourceId);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            container.addView(textView, lp);
            // The divider is inflated without a parent, so the LayoutParams passed to addView
            // decide its size. The last row gets a divider too.
            View divider = LayoutInflater.from(context).inflate(R.layout.dj_base_layout_horizontal_divider_30p, null);
            divider.setBackgroundResource(R.color.color_80111111);
            lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    line_height
            );
            container.addView(divider, lp);
        }
        // The cancel row closes only this sheet and calls no listener.
        slvView.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(slvView);
        dialog.show();
    }

    /**
     * Name editor for a lesson collection. It is prefilled with name and focused, with the soft
     * keyboard opened. Confirm accepts only a non-empty name for which
     * LessonSheetManager.containsName is false, and passes that text to onConfirmClick; otherwise
     * it shows a toast and the dialog stays open.
     */
    public static void showLessonSheetUpdateDialog(Activity context, String title, String name, LessonSheetUpdateListener listener) {
        View itemView = LinearLayout.inflate(context, R.layout.og_dialog_lesson_sheet_update, null);
        TextView tv_title = itemView.findViewById(R.id.tv_title);
        tv_title.setText(title);
        EditText et_lesson_sheet_name = itemView.findViewById(R.id.et_lesson_sheet_name);
        et_lesson_sheet_name.setText(name);
        et_lesson_sheet_name.setFocusable(true);
        et_lesson_sheet_name.setFocusableInTouchMode(true);
        et_lesson_sheet_name.requestFocus();
        // The keyboard request waits 300 ms, so it runs after exitDialog.show() below has put the
        // field into a shown window.
        et_lesson_sheet_name.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showSoftInput(context, et_lesson_sheet_name);
            }
        }, 300);
        TextView cancelBtn = itemView.findViewById(R.id.cancel_btn);
        TextView commitBtn = itemView.findViewById(R.id.commit_btn);
        Dialog exitDialog = new Dialog(context);
        exitDialog.setCanceledOnTouchOutside(true);
        exitDialog.setContentView(itemView);
        Window dialogWindow = exitDialog.getWindow();

        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DisplayUtil.dp2px(App.getInstance(), 327);
        lp.height = DisplayUtil.dp2px(App.getInstance(), 222);
        dialogWindow.setAttributes(lp);

        // Runs on every dismissal, including after a successful confirm, so listener.onCancel also
        // follows onConfirmClick. The keyboard is hidden each time.
        exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                KeyboardUtils.hideSoftInput(context, et_lesson_sheet_name);
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
            }
        });
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = et_lesson_sheet_name.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.toast(App.getInstance(), "合集名称不能为空");
                    return;
                }
                if (LessonSheetManager.getInstance().containsName(content)) {
                    ToastUtil.toast(App.getInstance(), "合集名称不能重复");
                    return;
                }
                if (listener != null) {
                    listener.onConfirmClick(et_lesson_sheet_name.getText().toString());
                }
                exitDialog.dismiss();
            }
        });
        exitDialog.show();
    }

    /**
     * Preview of one motion clip. It plays the lesson video from motionInfo.startTime in a 16:9
     * view, with a cover image loaded alongside. While the dialog is showing and isScreenOff is
     * false, it jumps back to that start every motionInfo.duration milliseconds. Dismissal stops
     * and releases the player.
     */
    public static void showMotionPlayDialog(Context context, LessonInfo dataInfo, MotionInfo motionInfo) {


        View itemView = LinearLayout.inflate(context, R.layout.og_dialog_lesson_play, null);
        IjkTextureView og_lesson_view = itemView.findViewById(R.id.og_lesson_view);
        RoundImageView riv_cover = itemView.findViewById(R.id.riv_cover);
        TextView titleTv = itemView.findViewById(R.id.tv_title);
        TextView tv_summary = itemView.findViewById(R.id.tv_summary);
        ProgressBar progress_bar = itemView.findViewById(R.id.progress_bar);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) og_lesson_view.getLayoutParams();
        // Example: on a 1080 px wide screen where 32 dp is 96 px, the width is 984 and the height
        // is (int)(984 / 16 × 9) = 553.
        lp.width = DisplayUtil.getScreenWidth(App.getInstance()) - DisplayUtil.dp2px(App.getInstance(), 32);
        lp.height = (int) (lp.width / 16f * 9);
        og_lesson_view.setLayoutParams(lp);
        og_lesson_view.bindPlayer();
        og_lesson_view.setPlayerListener(new IjkVideoPlayer.PlayerListener() {


            @Override
            public void onStarted() {
                progress_bar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPaused() {
            }

            @Override
            public void onStopped() {
            }

            @Override
            public void onError(String path) {

            }

            @Override
            public void onCompleted() {

            }


            @Override
            public void onBindChanged(String from, String to) {
            }

            @Override
            public void onProgress(long progress, long duration) {
            }

            @Override
            public void onSizeChanged(int width, int height, int degrees) {

            }
        });
        // The first character of img is dropped before appending it to cdn_dir, so cdn_dir "x/"
        // with img "/a.jpg" gives "x/a.jpg". The loaded bitmap becomes the player's placeholder,
        // followed by requestUpdate, and also fills riv_cover.
        Glide.with(App.getInstance()).asBitmap().load(dataInfo.cdn_dir + motionInfo.img.substring(1)).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                og_lesson_view.setPlaceHolderImage(resource);
                og_lesson_view.getPlayer().requestUpdate();
                riv_cover.setImageBitmap(resource);

            }
        });
        og_lesson_view.setUrl(dataInfo.getPathWithCacheParam(), "123");
        og_lesson_view.bindPlayer();
        // Starts playback at the clip's start; the loop below keeps jumping back to the same
        // point.
        og_lesson_view.play(motionInfo.startTime);
        titleTv.setText(motionInfo.name);
        tv_summary.setText(TimeUtil.generateTime(motionInfo.duration));
        Dialog myDialog = new Dialog(context);
        myDialog.setCanceledOnTouchOutside(true);
        myDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (og_lesson_view != null) {
                    og_lesson_view.getPlayer().stop();
                    og_lesson_view.release();
                }
                // Stops the shared IjkVideoPlayer instance as well as the view's own player.
                IjkVideoPlayer.getInstance().stop();
            }
        });
        // Self-rescheduling loop: each run seeks back to startTime and posts itself again after
        // duration ms. Once the dialog is no longer showing or isScreenOff returns true, it
        // returns without reposting, and the loop ends for good.
        tv_summary.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (myDialog != null && myDialog.isShowing() && !isScreenOff(context)) {
                    og_lesson_view.play(motionInfo.startTime);
                    tv_summary.postDelayed(this, motionInfo.duration);
                }
            }
        }, motionInfo.duration);
        myDialog.setContentView(itemView);
        Window dialogWindow = myDialog.getWindow();

        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp2 = dialogWindow.getAttributes();
        lp2.width = lp.width;
        // The window is as wide as the video and 88 dp taller, and that extra height holds the
        // title and duration views.
        lp2.height = lp.height + DisplayUtil.dp2px(App.getInstance(), 88);
        dialogWindow.setAttributes(lp2);
        myDialog.show();
    }

    /**
     * Reads the keyguard state rather than the display. It returns true when KeyguardManager
     * reports input restricted by the lock screen, which is the motion loop's signal to stop.
     */
    public static boolean isScreenOff(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.inKeyguardRestrictedInputMode();
    }

    /**
     * Bottom sheet for adding a lesson to a collection. It inserts an "add" entry at index 0 of
     * the caller's own list, so data must be mutable and gains one element on every call. Picking
     * the add entry closes the sheet and calls onAddClick; the sure button requires a selected
     * collection.
     */
    public static void showLessonAddDialog(Context context, List<LessonSheetSummaryInfo> data, LessonSheetAddListener listener) {
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        View itemView = LinearLayout.inflate(context, R.layout.og_dialog_lesson_add, null);
        RecyclerView rv_lesson_sheet_list = itemView.findViewById(R.id.rv_lesson_sheet_list);
        TextView tv_sure = itemView.findViewById(R.id.tv_sure);
        //放在第一条数据显示
        data.add(0, new LessonSheetSummaryInfo(LessonSheetSummaryInfo.TYPE_ADD));
        MyLessonSheetAddAdapter lessonSheetAdapter = new MyLessonSheetAddAdapter(data);
        // The adapter's own onSureClick is left empty. The selection is read from the adapter only
        // when tv_sure is pressed.
        lessonSheetAdapter.setLessonSheetAddListener(new LessonSheetAddListener() {
            @Override
            public void onAddClick() {
                dialog.dismiss();
                if (listener != null) {
                    listener.onAddClick();
                }
            }

            @Override
            public void onSureClick(int lessonSheetId) {
            }
        });
        rv_lesson_sheet_list.setLayoutManager(new LinearLayoutManager(App.getInstance(), LinearLayoutManager.VERTICAL, false));
        rv_lesson_sheet_list.setHasFixedSize(true);
        rv_lesson_sheet_list.setItemAnimator(new DefaultItemAnimator());
        rv_lesson_sheet_list.setNestedScrollingEnabled(true);
        rv_lesson_sheet_list.setAdapter(lessonSheetAdapter);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int selectId = lessonSheetAdapter.getLessonSheetId();
                // A selected id of 0 means nothing has been chosen: a toast is shown and the sheet
                // stays open.
                if (selectId == 0) {
                    ToastUtil.toast(App.getInstance(), "请选择一个合集");
                    return;
                }
                dialog.dismiss();
                if (listener != null) {
                    listener.onSureClick(selectId);
                }
            }
        });

        dialog.setContentView(itemView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.getDelegate().findViewById(R.id.design_bottom_sheet)
                .setBackgroundColor(App.getInstance().getResources().getColor(R.color.color_00000000));
        dialog.show();
    }

    /**
     * Generic two-button confirm. Empty button texts fall back to default labels, and an empty
     * title or description hides its view. The left button dismisses and then calls onCancel. The
     * right button only calls onConfirm with the dialog, leaving dismissal to the listener. The
     * dialog is shown only while hostActivity is not finishing.
     */
    public static void showDJConfirmDialog(Activity hostActivity, String textLeft, String textRight, String title, String desc,
                                           OnSubmitListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(hostActivity, R.style.dj_DJCopyUsbDialog);
        View itemView = LinearLayout.inflate(hostActivity, R.layout.dj_dialog_in_list_ad_pay_confirm, null);
        TextView textViewLeft = itemView.findViewById(R.id.ad_pay_go_ad_tv);
        textViewLeft.setText(CheckUtil.isEmpty(textLeft) ? "取消" : textLeft);
        TextView textViewRight = itemView.findViewById(R.id.ad_pay_go_pay_tv);
        textViewRight.setText(CheckUtil.isEmpty(textRight) ? "确定" : textRight);
        TextView showTittle = itemView.findViewById(R.id.ad_pay_tittle_tv);
        if (CheckUtil.isEmpty(title)) {
            showTittle.setVisibility(View.GONE);
        } else {
            showTittle.setText(title);
        }
        TextView showDesc = itemView.findViewById(R.id.ad_pay_dec_tv);
        if (CheckUtil.isEmpty(desc)) {
            showDesc.setVisibility(View.GONE);
        } else {
            showDesc.setText(desc);
        }
        builder.setView(itemView);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        textViewLeft.setOnClickListener(view -> {
            // Taps that DJUtils.isFastClick flags are ignored, so a quick double tap does not fire
            // the callback twice.
            if (DJUtils.isFastClick()) {
                return;
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            if (listener != null) {
                listener.onCancel(dialog);
            }
        });
        textViewRight.setOnClickListener(view -> {
            if (DJUtils.isFastClick()) {
                return;
            }
            if (listener != null) {
                listener.onConfirm(dialog);
            }
        });
        if (!hostActivity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Callback for showDJConfirmDialog. Both methods receive the dialog so the caller can dismiss
     * it or keep it open.
     */
    public interface OnSubmitListener {
        void onConfirm(Dialog dialog);

        void onCancel(Dialog dialog);
    }

    /**
     * Framework AlertDialog with a message and two buttons. The negative button has no listener,
     * so a tap on it only closes the dialog. The positive button passes tag back unchanged to
     * listener.onConfirm, so a caller can carry a value of its own through the dialog.
     */
    public static <T> void showNormalDialog(Activity activity, final String msg, String negative, String positive,
                                            final T tag, @Nullable ConfirmListener<T> listener) {
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(activity)
                .setMessage(msg)
                .setNegativeButton(negative, null)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int w) {
                        if (listener != null) {
                            listener.onConfirm(tag);
                        }
                    }
                })
                .create();
        // The buttons exist only once the dialog is shown; getButton returns null before show(),
        // so the styling has to come after it.
        dialog.show();
        //设置按钮颜色
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                activity.getResources().getColor(R.color.color_FF1E1F20));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(14.0f);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
                activity.getResources().getColor(R.color.color_FF1E1F20));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(14.0f);
    }

    /**
     * Typed callback for showNormalDialog, where T is the type of the tag the caller passed in.
     */
    public interface ConfirmListener<T> {
        /**
         * 确定
         */
        void onConfirm(T tag);
    }

}
