/*
 * Implements a comment input bar shown as a top-anchored, full-width dialog. It holds an edit
 * text, a paged panel with emoji, gif, liked and history pages, and a strip that holds the one
 * picked attachment. onActivityCreated wires EmotionKeyboard around the pager, the see-through
 * background and the edit text, then builds the pages, the views and the window attributes. A
 * picked image goes through a permission request, the system picker or camera, an optional preview
 * screen and compression, then onResMetaInfoSelect, which either attaches it or adds it to the
 * liked list. Send passes the trimmed text and the attachment to SendClickListener, then clears
 * both and dismisses. The openState and disAllowDismiss fields let the panel come back and keep
 * the dialog open while another activity is in front.
 */
package com.calrano.oxygen.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.activity.GIfAndImagePreviewActivity;
import com.calrano.oxygen.adapter.CommonFragmentPagerAdapter;
import com.calrano.oxygen.adapter.DJResMetaAdapter;
import com.calrano.oxygen.bean.ResMetaInfo;
import com.calrano.oxygen.listener.KeyboardListener;
import com.calrano.oxygen.other.EmotionKeyboard;
import com.calrano.oxygen.other.LikeAndHistoryHelper;
import com.calrano.oxygen.utils.BitmapUtil;
import com.calrano.oxygen.utils.CameraUtil;
import com.calrano.oxygen.utils.ContentUriUtils;
import com.calrano.oxygen.utils.DJUtils;
import com.calrano.oxygen.utils.DialogUtils;
import com.calrano.oxygen.utils.SessionUtil;
import com.calrano.oxygen.utils.SystemUtil;
import com.calrano.oxygen.utils.ToastUtil;
import com.calrano.oxygen.view.NoScrollViewPager;
import com.tedpark.tedpermission.rx2.TedRx2Permission;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * The pages and the attachment adapter receive this instance, so their callbacks arrive in the
 * override methods below. EmotionKeyboard reports opening and closing through onOpen and onClose,
 * and the dialog's keys come to onKey.
 */
public class DJKeyboardMainFragment extends DialogFragment implements KeyboardListener, EmotionKeyboard.SwitchListener, DialogInterface.OnKeyListener {
    public static final String DEFAULT_HINT = "经常评论的人粉丝多";

    @BindView(R.id.bar_edit_text)
    public EditText bar_edit_text;

    @BindView(R.id.bar_btn_send)
    public Button bar_btn_send;

    @BindView(R.id.iv_emotion)
    public ImageView iv_emotion;//emotion button

    @BindView(R.id.iv_gif)
    public ImageView iv_gif;//gif button

    @BindView(R.id.iv_like)
    public ImageView iv_like;//like button

    @BindView(R.id.iv_history)
    public ImageView iv_history;

    @BindView(R.id.iv_pic)
    public ImageView iv_pic;

    @BindView(R.id.iv_video)
    public ImageView iv_video;

    @BindView(R.id.vp_layout)
    public NoScrollViewPager viewPager;//content container

    /**
     * Tab icon selected last, compared by identity in onViewClick to tell a repeated tap from a
     * tab switch.
     */
    private View lastClickView = null;//最后一次点击的view
    private List<Fragment> fragments = new ArrayList<>();//内容区域的各个页面
    /**
     * Maps each tab icon to its page index in fragments; filled in initFragment in the same order
     * the pages are added.
     */
    private Map<View, Integer> map = new HashMap<>();

    @BindView(R.id.rv_pic_and_video)
    public RecyclerView rv_pic_and_video;

    private DJResMetaAdapter metaAdapter;

    /**
     * Attachment list shared with metaAdapter. This class only ever puts one item in it, replacing
     * any earlier one, and send reads index 0.
     */
    private List<ResMetaInfo> resMetaInfoList = new ArrayList<>();

    /**
     * Set when the liked page's empty placeholder starts a pick, so the picked resource goes to
     * the liked list instead of the attachment. Reset on cancel, denial, failure or use.
     */
    private boolean isSelectedFromLikeFragemnt = false;

    @BindView(R.id.ll_root_view)
    public LinearLayout ll_root_view;

    /**
     * Runs last in onActivityCreated. setWindowStyle gives a full-height window, and the lines
     * after it narrow the height to WRAP_CONTENT, turn off dimming behind the bar and let the soft
     * keyboard resize the window.
     */
    private void initAttr() {
        Dialog dialog = getDialog();
        if (null != dialog) {
            setWindowStyle(dialog.getWindow());
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.TOP;
            layoutParams.dimAmount = 0.0f;
            dialog.getWindow().setAttributes(layoutParams);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Sends the dialog's key events to onKey, where back dismisses the bar.
            dialog.setOnKeyListener(this);
        }
    }

    /**
     * Applies a transparent background, no padding and the layout params to the dialog's window.
     *
     * @param window the dialog's window.
     */
    protected void setWindowStyle(Window window) {
        if (null != window && null != getContext()) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setAttributes(getLayoutParams(window.getAttributes()));
        }
    }

    /**
     * Gets the DialogFragment's window width and height attributes.
     * Defaults to match_parent width and height, aligned to the top.
     *
     * @param params the DialogFragment's window attributes.
     * @return the DialogFragment's layout params.
     */
    protected WindowManager.LayoutParams getLayoutParams(WindowManager.LayoutParams params) {
        if (null == params) {
            return new WindowManager.LayoutParams();
        }
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.TOP;

        return params;
    }

    @BindView(R.id.v_trans_bg)
    public View v_trans_bg;

    private EmotionKeyboard mEmotionKeyboard;
    private SendClickListener listener;
    private String hint;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout comes from getContentView, and ButterKnife binds every @BindView field here.
        // Everything in onActivityCreated depends on that binding.
        View view = inflater.inflate(getContentView(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Built before initFragment and initView because the delayed setHint in initView calls
        // mEmotionKeyboard.showSoftInput.
        this.mEmotionKeyboard = EmotionKeyboard.with(getActivity())
                .setContentView(viewPager)
                .setWeightContent(v_trans_bg)
                .setEditText(bar_edit_text)
                .setListener(this).build();
        initFragment();
        initView();

        initAttr();
    }

    /**
     * Sets up the horizontal attachment strip on the shared list. The video icon follows
     * isHideVideo, which may have been set before the views existed.
     */
    private void initView() {
        metaAdapter = new DJResMetaAdapter(resMetaInfoList, this);
        rv_pic_and_video.setHasFixedSize(true);
        rv_pic_and_video.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        rv_pic_and_video.setItemAnimator(new DefaultItemAnimator());
        rv_pic_and_video.setAdapter(metaAdapter);
        iv_video.setVisibility(isHideVideo ? View.GONE : View.VISIBLE);
        // The hint is applied 200 ms later through setHint, which also opens the soft keyboard.
        // This covers a hint stored before the views were bound.
        bar_edit_text.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(hint)) {
                    setHint(hint);
                }
            }
        }, 200);

        // Touching the see-through area above the bar dismisses it on ACTION_DOWN. Returning false
        // lets the event continue to other handlers.
        v_trans_bg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dismiss();
                }
                return false;
            }
        });
    }

    private View contentView;

    public void bindToContentView(View contentView) {
        this.contentView = contentView;
    }

    private boolean isHideVideo = true;

    /**
     * Also drops the current attachment if it is a local video, since video attaching is switched
     * off. The null checks allow calls before the views are bound.
     */
    public void hideVideoMenu() {
        isHideVideo = true;
        if (iv_video != null) {
            iv_video.setVisibility(isHideVideo ? View.GONE : View.VISIBLE);
        }
        if (rv_pic_and_video != null && resMetaInfoList.size() > 0 && resMetaInfoList.get(0).getType() == ResMetaInfo.TYPE_LOCAL_VIDEO) {
            resMetaInfoList.clear();
            updateResLayout();
        }
    }

    public void showVideoMenu() {
        isHideVideo = false;
        if (iv_video != null) {
            iv_video.setVisibility(isHideVideo ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * After a recreation the child manager already holds the restored pages, so those are reused
     * and likeFragment is found again, instead of adding duplicates. A limit of 4 keeps all four
     * pages alive in the pager.
     */
    private void initFragment() {
        fragments.clear();
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        if (null != fragmentList && fragmentList.size() != 0) {//缓存
            fragments.addAll(fragmentList);
            for (Fragment fragment : fragmentList) {
                if (fragment instanceof LikeFragment) {
                    likeFragment = (LikeFragment) fragment;
                }
            }
        } else {
            fragments.add(new EmojiFragment(this));
            fragments.add(new GifFragment(this));
            likeFragment = new LikeFragment(this);
            fragments.add(likeFragment);
            fragments.add(new HistoryFragment(this));
        }
        CommonFragmentPagerAdapter adapter = new CommonFragmentPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(adapter);
        map.put(iv_emotion, 0);
        map.put(iv_gif, 1);
        map.put(iv_like, 2);
        map.put(iv_history, 3);
    }

    @OnClick(value = {R.id.iv_emotion, R.id.iv_pic, R.id.iv_video,
            R.id.iv_gif, R.id.iv_like, R.id.iv_history, R.id.bar_btn_send})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_emotion:
            case R.id.iv_gif:
            case R.id.iv_like:
            case R.id.iv_history:
                // Rapid repeat taps are ignored by the DJUtils guard.
                if (DJUtils.isFastClick()) {
                    return;
                }

                if (null != lastClickView) {
                    lastClickView.setSelected(false);
                }

                // Tapping the same tab again sets its selected state from whether the soft
                // keyboard is showing. Tapping a new tab always selects it. Example: the first tap
                // on the gif icon selects it, toggles the panel and shows page 1. A later tap on
                // the emoji icon only switches to page 0, since the panel is already showing.
                if (null != lastClickView && lastClickView == view) {//同一个view
                    view.setSelected(mEmotionKeyboard.isSoftInputShown());
                } else {
                    view.setSelected(true);
                }
                if (!mEmotionKeyboard.isContentLayoutShow() || lastClickView == view)//内容区域没显示或者点击同一个按钮
                {
                    mEmotionKeyboard.showContentLayoutCondition();
                }
                viewPager.setCurrentItem(map.get(view));
                lastClickView = view;

                if (viewPager.getCurrentItem() >= 0 && viewPager.getCurrentItem() < fragments.size()) {
                    // Tells the newly shown page that it is visible, which starts that page's own
                    // visibility handling.
                    fragments.get(viewPager.getCurrentItem()).setUserVisibleHint(true);
                }

                break;

            case R.id.iv_pic:
                showSelecterDialog();
                break;
            case R.id.iv_video:
                // Blocks dismissal the way the picker flows do. No other action happens on this
                // tap here.
                disAllowDismiss = true;
                setUserVisibleHint(false);
                break;
            case R.id.bar_btn_send:

                // If the network or login check fails, send returns early with the text and
                // attachment left in place.
                if (!SystemUtil.isNetworkReachable(getContext(), false)) {
                    return;
                }

                if (!SessionUtil.isLogin(getContext(), true)) {
                    return;
                }

                String sendMsg = bar_edit_text.getText().toString().trim();

                // Guarantees a non-null string for the listener, so an attachment can be sent with
                // no text.
                if (TextUtils.isEmpty(sendMsg)) {
                    sendMsg = "";
                }

                if (resMetaInfoList.size() == 0) {
                    listener.onSendClick(sendMsg, null);
                } else {
                    ResMetaInfo resMetaInfo = resMetaInfoList.get(0);
                    // Only the first attachment is sent. generateParamInfo runs first so it can
                    // prepare its upload data.
                    resMetaInfo.generateParamInfo();
                    listener.onSendClick(sendMsg, resMetaInfo);
                }

                sendCommentSuccess();

                // Runs after sendCommentSuccess has already cleared the bar and called dismiss.
                mEmotionKeyboard.interceptBackPress();
                break;
        }
    }

    /**
     * Calls setUserVisibleHint(false) first so openState records whether the panel or the keyboard
     * was open before another activity covers this one. Choosing an item blocks dismissal before
     * the picker or camera starts.
     */
    private void showSelecterDialog() {
        setUserVisibleHint(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String[] item = new String[]{"相册", "相机"};
        builder.setItems(item, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        disAllowDismiss = true;
                        selectAlbumPic();

                        break;
                    case 1:
                        disAllowDismiss = true;
                        selectCameraPic();

                        break;
                    default:

                        break;
                }
            }
        }).setTitle("请选择").create().show();
    }

    /**
     * Request codes for GIfAndImagePreviewActivity. Because they share one switch with
     * CameraUtil.CAMERA_PIC and CameraUtil.ALBUM_PIC, all of them must be distinct constants or
     * the switch will not compile.
     */
    public static final int REQUEST_PREVIEW_ALBUM_PIC = 1;
    public static final int REQUEST_PREVIEW_CAMERA_PIC = 2;
    public static final int REQUEST_PREVIEW_VIDEO = 3;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            if (openState == 1) {
                mEmotionKeyboard.showContentLayout();
            } else if (openState == 2) {
                mEmotionKeyboard.showSoftInput();
            }
        } else {
            if (mEmotionKeyboard.isContentLayoutShow()) {
                openState = 1;
            } else if (mEmotionKeyboard.isSoftInputShown()) {
                openState = 2;
            } else {
                openState = 0;
            }
        }

        if (resMetaInfoList.size() > 0 && rv_pic_and_video != null) {
            rv_pic_and_video.setVisibility(View.VISIBLE);
            metaAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEmojiDelete() {

        // Sends a DEL key press to the focused edit text, deleting the character before the
        // cursor. It runs on a worker thread because Instrumentation's synchronous key injection
        // cannot be called from the main thread.
        new Thread(()->{
            new Instrumentation().sendKeyDownUpSync(KeyEvent.KEYCODE_DEL);
        }).start();
    }

    @Override
    public void onEmojiClick(String emoji) {
        if (null == this.bar_edit_text)
            return;
        Editable mEditable = this.bar_edit_text.getText();
        int start = this.bar_edit_text.getSelectionStart();
        // Inserts the emoji at the cursor instead of appending, so text after the cursor stays
        // after it.
        mEditable.insert(start, emoji);
    }

    private LikeFragment likeFragment;

    @Override
    public void onResMetaInfoSelect(ResMetaInfo resMetaInfo) {
        // TYPE_EMPTY is the placeholder on the liked page. Choosing it starts a pick whose result
        // is routed back here with the flag set.
        if (resMetaInfo.getType() == ResMetaInfo.TYPE_EMPTY) {

            isSelectedFromLikeFragemnt = true;

            showSelecterDialog();
            return;
        }

        // A resource picked for the liked page is saved through LikeAndHistoryHelper and the liked
        // page reloads. Otherwise it replaces the single current attachment.
        if (isSelectedFromLikeFragemnt) {
            LikeAndHistoryHelper.getInstance().addLike(resMetaInfo);
            if (null != likeFragment)
                likeFragment.refreshData();
            isSelectedFromLikeFragemnt = false;
        } else {

            resMetaInfoList.clear();
            resMetaInfoList.add(resMetaInfo);
            updateResLayout();
        }

    }

    @Override
    public void onResMetaInfoDelete(ResMetaInfo resMetaInfo) {
        resMetaInfoList.remove(resMetaInfo);
        updateResLayout();
    }

    private void updateResLayout() {
        metaAdapter.notifyDataSetChanged();
        // Hides the strip when the list is empty, so it takes no space.
        rv_pic_and_video.setVisibility(resMetaInfoList.size() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Asks for storage permission before opening the system gallery. A denial clears the like
     * routing and unblocks dismissal after 300 ms, the same delay the result branches use.
     */
    public void selectAlbumPic() {
        TedRx2Permission.with(getActivity())
                .setDeniedMessage("无SD卡权限，请在【设置】中开启")
                .setGotoSettingButtonText("设置")
                .setDeniedCloseButtonText("关闭")
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request()
                .subscribe(tedPermissionResult -> {
                    if (tedPermissionResult.isGranted()) {
                        CameraUtil.gotoSysPic(this);
                    } else {
                        isSelectedFromLikeFragemnt = false;
                        iv_video.postDelayed(() -> disAllowDismiss = false, 300);
                        ToastUtil.toast(getActivity(), "权限获取失败");
                    }
                }, throwable -> {
                });
    }

    /**
     * File the camera writes to, returned by CameraUtil.gotoSysCamera. It is read back in the
     * CAMERA_PIC and camera preview branches.
     */
    private File picFile;

    /**
     * Same denial handling as selectAlbumPic, but asks for camera permission.
     */
    public void selectCameraPic() {
        TedRx2Permission.with(getActivity())
                .setDeniedMessage("无访问相机权限，请在【设置】中开启")
                .setGotoSettingButtonText("设置")
                .setDeniedCloseButtonText("关闭")
                .setPermissions(Manifest.permission.CAMERA)
                .request()
                .subscribe(tedPermissionResult -> {
                    if (tedPermissionResult.isGranted()) {
                        picFile = CameraUtil.gotoSysCamera(this);
                    } else {
                        isSelectedFromLikeFragemnt = false;
                        iv_video.postDelayed(() -> disAllowDismiss = false, 300);
                        ToastUtil.toast(getActivity(), "权限获取失败");
                    }
                }, throwable -> {
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // After returning from another activity, openState is restored 200 ms later, after the
        // window has resumed.
        iv_video.postDelayed(new Runnable() {
            @Override
            public void run() {
                setUserVisibleHint(true);
            }
        }, 200);
    }

    /**
     * Gallery path resolved in the ALBUM_PIC branch and read again when the album preview returns.
     */
    private String picPath;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick drops the like routing; closes count again after the restore.
        if (resultCode != Activity.RESULT_OK) {
            isSelectedFromLikeFragemnt = false;
            iv_video.postDelayed(() -> disAllowDismiss = false, 300);
        }

        // Two stages. CAMERA_PIC and ALBUM_PIC get the raw pick. On some devices it is attached or
        // compressed at once; on others it opens the preview activity, whose result comes back
        // under a REQUEST_PREVIEW_ code.
        switch (requestCode) {

            case REQUEST_PREVIEW_ALBUM_PIC:
                // Each preview return restores at 200 ms and unblocks dismissal at 300 ms, so the
                // restore happens while closes are still ignored. When the pick was for the liked
                // page, openState is forced to 1 so the panel comes back.
                iv_video.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openState = isSelectedFromLikeFragemnt ? 1 : openState;
                        setUserVisibleHint(true);
                    }
                }, 200);

                iv_video.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        disAllowDismiss = false;
                    }
                }, 300);

                // picPath is the path stored by the ALBUM_PIC branch. A gif is attached as type 2
                // without compression, and any other image is compressed first.
                if (resultCode == Activity.RESULT_OK && null != data && data.getBooleanExtra("select", false) && !TextUtils.isEmpty(picPath)) {
                    // The gif test lower-cases the path in the ROOT locale, so ".GIF" also
                    // matches.
                    if (picPath.toLowerCase(java.util.Locale.ROOT).endsWith(".gif")) {
                        onResMetaInfoSelect(new ResMetaInfo(ResMetaInfo.TYPE_LOCAL_GIF, picPath));
                    } else if (BitmapUtil.isImageFile(picPath)) {
                        compressPic(picPath);
                    }
                }

                break;
            case REQUEST_PREVIEW_CAMERA_PIC:
                iv_video.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openState = isSelectedFromLikeFragemnt ? 1 : openState;
                        setUserVisibleHint(true);
                    }
                }, 200);
                iv_video.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        disAllowDismiss = false;
                    }
                }, 300);

                // The preview must report select=true. Only then is the camera file compressed and
                // attached.
                if (resultCode == Activity.RESULT_OK && null != data && data.getBooleanExtra("select", false) && null != picFile) {
                    compressPic(picFile.getAbsolutePath());
                }

                break;
            case REQUEST_PREVIEW_VIDEO:
                iv_video.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openState = isSelectedFromLikeFragemnt ? 1 : openState;
                        setUserVisibleHint(true);
                    }
                }, 200);
                iv_video.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        disAllowDismiss = false;
                    }
                }, 300);

                if (resultCode == Activity.RESULT_OK && null != data) {
                    data.getBooleanExtra("select", false);
                }

                break;
            case CameraUtil.CAMERA_PIC:

                if (resultCode == Activity.RESULT_OK && null != picFile) {
                    // On devices whose manufacturer matches this string, the camera photo is
                    // compressed directly and the preview is skipped.
                    if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {
                        compressPic(picFile.getAbsolutePath());
                    } else {
                        Intent intent = new Intent(getContext(), GIfAndImagePreviewActivity.class);
                        intent.putExtra("PARAM_PATH", picFile.getAbsolutePath());
                        startActivityForResult(intent, REQUEST_PREVIEW_CAMERA_PIC);
                    }
                }
                break;

            case CameraUtil.ALBUM_PIC:
                if (null != data && null != data.getData()) {
                    // Turns the gallery content URI into a file path. If no path comes back, the
                    // state is restored and a load-failed toast is shown.
                    picPath = ContentUriUtils.getPhotoPathFromContentUri(getContext(), data.getData());
                    if (!TextUtils.isEmpty(picPath)) {
                        // On the matched devices the preview is skipped: a gif is attached as is,
                        // an image is compressed, and any other file restores the state.
                        if ("HUAWEI".equalsIgnoreCase(Build.MANUFACTURER)) {//华为机器，只要是图片就压缩后上传

                            if (picPath.toLowerCase(java.util.Locale.ROOT).endsWith(".gif")) {
                                onResMetaInfoSelect(new ResMetaInfo(ResMetaInfo.TYPE_LOCAL_GIF, picPath));
                            } else if (BitmapUtil.isImageFile(picPath)) {
                                compressPic(picPath);
                            } else {
                                restoreAfterFailedPick();
                            }
                        } else {
                            // The preview opens only for a gif or image. Anything else restores
                            // the state and shows a toast.
                            if (picPath.endsWith(".gif") || BitmapUtil.isImageFile(picPath)) {
                                Intent intent = new Intent(getContext(), GIfAndImagePreviewActivity.class);
                                intent.putExtra("PARAM_PATH", picPath);
                                startActivityForResult(intent, REQUEST_PREVIEW_ALBUM_PIC);
                            } else {
                                restoreAfterFailedPick();
                                ToastUtil.toast(App.getInstance(), "当前是非图片类型格式");
                                return;
                            }
                        }
                    } else {
                        restoreAfterFailedPick();
                        ToastUtil.toast(App.getInstance(), "当前资源无法加载");
                        return;
                    }
                }

                break;

        }
    }

    /**
     * Luban's ignoreBy(100) leaves files under 100 KB uncompressed. The loading dialog wraps the
     * work. The result goes through onResMetaInfoSelect, so the like routing still applies, and a
     * failure only shows a toast.
     */
    private void compressPic(String path) {
        Luban.with(getContext())
                .load(path)       //传人要压缩的图片路径
                .ignoreBy(100)
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                        // 压缩开始前调用，可以在主线程UI上进行一些等待操作
                        DialogUtils.showLoadingDialog(getActivity());
                    }

                    @Override
                    public void onSuccess(File file) {
                        DialogUtils.hideLoadingDialog();
                        onResMetaInfoSelect(new ResMetaInfo(ResMetaInfo.TYPE_LOCAL_PIC, file.getAbsolutePath()));
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogUtils.hideLoadingDialog();
                        // 当压缩过程出现问题时调用
                        ToastUtil.toast(getActivity(), "图片压缩失败");
                    }
                }).launch();
    }

    /**
     * Used when a pick returns nothing usable. It follows the preview branches' timing: restore at
     * 200 ms, unblock dismissal at 300 ms.
     */
    private void restoreAfterFailedPick() {
        isSelectedFromLikeFragemnt = false;
        iv_video.postDelayed(() -> setUserVisibleHint(true), 200);
        iv_video.postDelayed(() -> disAllowDismiss = false, 300);
    }

    /**
     * Layout inflated in onCreateView. Subclasses can override it, but the new layout must hold
     * every id bound above.
     */
    public int getContentView() {
        return R.layout.dj_fragment_main_keyboard;
    }

    private int openState = 0;
    /**
     * While true, onClose returns without dismissing. It is set before any picker, camera or video
     * flow.
     */
    private boolean disAllowDismiss = false;

    @Override
    public void onOpen() {
        if (null != listener) {
            listener.onOpen();
        }
        updateResLayout();
    }

    @Override
    public void onClose() {
        // Set while the picker, camera or video flow is open. Leaving the app closes the keyboard,
        // and without this flag that would dismiss the bar. It is cleared 300 ms after a preview
        // result, a cancelled result or a denied permission.
        if (disAllowDismiss) {
            return;
        }
        // Dismissing after the state has been saved would throw, so the close is skipped when the
        // fragment is detached or its state is saved.
        if (!(isDetached() || isStateSaved())) {
            if (null != listener) {
                listener.onClose();
            }

            dismiss();
        }

    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Showing an instance that is already added returns early instead of adding it twice.
        // openState resets so a new show does not bring back a panel from the last session.
        if (isAdded()) {
            return;
        }
        openState = 0;
        super.show(manager, tag);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // Same guard as the FragmentManager overload. It returns 0 in place of a back-stack id
        // when nothing is shown.
        if (isAdded()) {
            return 0;
        }
        openState = 0;
        return super.show(transaction, tag);
    }

    public void setHint(String hint) {
        // Hints longer than 15 characters are cut. Example: a 20-character hint becomes its first
        // 15 characters plus "...", 18 in all. The value is stored first so initView can apply it
        // if the views are not bound yet.
        if (hint.length() > 15) {
            hint = hint.substring(0, 15) + "...";
        }
        this.hint = hint;

        if (null == this.bar_edit_text)
            return;
        this.bar_edit_text.setHint(hint);

        mEmotionKeyboard.showSoftInput();
    }

    /**
     * Sets the hint without storing, truncating or opening the keyboard. The views must already be
     * bound.
     */
    public void justSetHint(String hint) {
        this.bar_edit_text.setHint(hint);
    }


    /**
     * Clears the text and the attachment before dismissing, so the dialog shows an empty bar if it
     * is shown again.
     */
    private void sendCommentSuccess() {
        bar_edit_text.setText("");

        resMetaInfoList.clear();
        metaAdapter.notifyDataSetChanged();

        dismiss();
    }

    public void setListener(SendClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back is consumed and always dismisses the bar. Other keys continue to the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }

        return false;
    }

    /**
     * Owner callbacks. onOpen and onClose pass on the keyboard's open and close. onSendClick
     * receives the trimmed text, never null, and the attachment, or null when there is none.
     */
    public interface SendClickListener {

        void onOpen();

        void onClose();

        void onSendClick(String sendMsg, ResMetaInfo resMetaInfo);
    }
}
