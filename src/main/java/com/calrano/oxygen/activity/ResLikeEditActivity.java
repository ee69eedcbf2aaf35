/*
 * Management screen for liked images, shown as a four-column grid whose first cell is an add
 * entry. Tapping that cell offers album or camera. The picked file comes back through
 * onActivityResult; GIFs are stored as they are, other images are compressed first, and each new
 * item goes to LikeAndHistoryHelper before the grid is rebuilt. Tapping any other cell toggles it
 * in a selection list that enables move-to-top and delete. Both actions hand the selection to the
 * helper, empty it and reload the grid.
 */
package com.calrano.oxygen.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrano.oxygen.App;
import com.calrano.oxygen.R;
import com.calrano.oxygen.adapter.DJGifAndPicAdapter;
import com.calrano.oxygen.anno.Adjust;
import com.calrano.oxygen.bean.ResMetaInfo;
import com.calrano.oxygen.listener.KeyboardListener;
import com.calrano.oxygen.other.DividerGridItemDecoration;
import com.calrano.oxygen.other.LikeAndHistoryHelper;
import com.calrano.oxygen.utils.BitmapUtil;
import com.calrano.oxygen.utils.CameraUtil;
import com.calrano.oxygen.utils.ContentUriUtils;
import com.calrano.oxygen.utils.DialogUtils;
import com.calrano.oxygen.utils.ToastUtil;
import com.tedpark.tedpermission.rx2.TedRx2Permission;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 描述: 表情编辑页
 */
public class ResLikeEditActivity extends BaseSwipeBackActivity implements KeyboardListener {

    @BindView(R.id.iv_back)
    @Adjust
    ImageView iv_back;

    @BindView(R.id.tv_title)
    @Adjust
    TextView tv_title;

    @BindView(R.id.rv_like_container)
    RecyclerView rv_like_container;

    @BindView(R.id.tv_top)
    TextView tv_top;

    @BindView(R.id.tv_delete)
    TextView tv_delete;

    /**
     * reslist holds the grid contents with the add entry at index 0. optList holds the selected
     * items in tap order, and the top and delete buttons are disabled whenever it is empty.
     */
    private List<ResMetaInfo> reslist = new ArrayList<>();
    private List<ResMetaInfo> optList = new ArrayList<>();

    private DJGifAndPicAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("表情管理");

        // Four columns per row. setHasFixedSize says content changes never alter the
        // RecyclerView's own size, so it skips a relayout for them.
        rv_like_container.setLayoutManager(new GridLayoutManager(getBaseContext(), 4));
        rv_like_container.setHasFixedSize(true);
        rv_like_container.setItemAnimator(new DefaultItemAnimator());
        rv_like_container.addItemDecoration(new DividerGridItemDecoration(App.getInstance()));

        adapter = new DJGifAndPicAdapter(reslist, this, DJGifAndPicAdapter.GifAndPicViewHolder.TYPE_EDIT);
        rv_like_container.setAdapter(adapter);

        tv_top.setEnabled(optList.size() > 0);
        tv_delete.setEnabled(optList.size() > 0);
        refreshData();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // isSelect is stored on the item objects, not in this activity, so it is reset for every
        // item still selected when the screen closes.
        for(ResMetaInfo metaInfo : optList){
            metaInfo.isSelect = false;
        }
    }

    /**
     * Rebuilds the grid from the helper's current like list instead of patching it, so reorders
     * and deletions made by the helper show up. Button states are recomputed because callers may
     * have just emptied optList.
     */
    private void refreshData() {
        reslist.clear();
        // first grid item is the "add" entry
        reslist.add(new ResMetaInfo(ResMetaInfo.TYPE_EMPTY, "add"));
        reslist.addAll(LikeAndHistoryHelper.getInstance().getLikeList());
        adapter.notifyDataSetChanged();

        tv_top.setEnabled(optList.size() > 0);
        tv_delete.setEnabled(optList.size() > 0);
    }

    @Override
    public int getContentView() {
        return R.layout.dj_activity_like_edit;
    }

    @OnClick({R.id.tv_top, R.id.tv_delete, R.id.iv_back})
    public void onClick(View v) {

        if (v == tv_top) {
            LikeAndHistoryHelper.getInstance().move2top(optList);
            // Flags are cleared before optList is emptied, since the list is the only record here
            // of which items were marked.
            for (ResMetaInfo metaInfo : optList) metaInfo.isSelect = false;
            optList.clear();
            refreshData();
        } else if (v == tv_delete) {
            showDeleteDialog();
        } else if (v == iv_back) {
            finish();
        }
    }

    private void showDeleteDialog() {
        DialogUtils.showDJConfirmDialog(this, "取消", "确认", "", "确定删除? 删除后无法恢复？", new DialogUtils.OnSubmitListener() {
            @Override
            public void onCancel(Dialog dialog) {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onConfirm(Dialog dialog) {
                if (null != dialog && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // The delete runs only on confirm; cancel just closes the dialog and keeps the
                // selection.
                LikeAndHistoryHelper.getInstance().deleteLike(optList);
                optList.clear();
                refreshData();
            }
        });
    }

    public static void open(Activity container) {
        container.startActivity(new Intent(container, ResLikeEditActivity.class));
    }

    @Override
    public void onEmojiDelete() {

    }

    @Override
    public void onEmojiClick(String emoji) {

    }

    /**
     * 点击"添加"弹出选择框，否则切换选中状态
     *
     * @param metaInfo 资源元数据
     */
    @Override
    public void onResMetaInfoSelect(ResMetaInfo metaInfo) {

        // The add entry is never selectable; it opens the source picker and leaves the selection
        // untouched.
        if (metaInfo.getType() == ResMetaInfo.TYPE_EMPTY) {
            showSelectDialog();
            return;
        }
        // Toggle: tapping A, then B, then A again leaves optList as [B], with both buttons still
        // enabled.
        if(optList.contains(metaInfo)){
            optList.remove(metaInfo);
            metaInfo.isSelect = false;
        }
        else{
            optList.add(metaInfo);
            metaInfo.isSelect = true;
        }

        tv_top.setEnabled(optList.size() > 0);
        tv_delete.setEnabled(optList.size() > 0);

        // The reslist index is used as the adapter position, which counts the add entry as 0.
        adapter.notifyItemChanged(reslist.indexOf(metaInfo));
    }

    @Override
    public void onResMetaInfoDelete(ResMetaInfo metaInfo) {

    }

    /**
     * File the camera is told to write to. It is set when the camera launches and read when the
     * result arrives, and stays null if the camera was never opened.
     */
    private File picFile;

    private void showSelectDialog() {
        new AlertDialog.Builder(getActivity()).setItems(new String[]{"相册", "相机"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        CameraUtil.gotoSysPic(ResLikeEditActivity.this);
                        break;
                    case 1:
                        selectCameraPic();
                        break;
                }
            }
        }).setTitle("请选择").create().show();
    }

    public void selectCameraPic() {
        TedRx2Permission.with(getActivity())
                .setDeniedMessage("无访问相机或SD卡权限，请在【设置】中开启")
                .setGotoSettingButtonText("设置")
                .setDeniedCloseButtonText("关闭")
                .setPermissions("android.permission.CAMERA")
                .request().subscribe(permissionResult -> {
            // The camera launches only after CAMERA permission is granted; a denial shows a toast
            // and leaves picFile as it was.
            if (permissionResult.isGranted()) {
                picFile = CameraUtil.gotoSysCamera(this);
            } else {
                ToastUtil.toast(getActivity(), "权限获取失败");
            }
        }, throwable -> {
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case CameraUtil.CAMERA_PIC://相机
                // The picture is read from picFile, not from data, and only when the result is
                // RESULT_OK.
                if (resultCode == RESULT_OK) {
                    if (null != picFile) {
                        compressPic(picFile.getAbsolutePath());
                    }
                }
                break;
            case CameraUtil.ALBUM_PIC://相册
                // A missing Intent or Uri means nothing was picked, and the result is ignored.
                if (null != data && null != data.getData()) {
                    String imgPath = ContentUriUtils.getPhotoPathFromContentUri(ResLikeEditActivity.this, data.getData());
                    if (!TextUtils.isEmpty(imgPath)) {
                        // Locale.ROOT keeps the check independent of locale. Under a Turkish
                        // locale, "IMG.GIF".toLowerCase() gives "ımg.gıf" with dotless ı and would
                        // not match ".gif".
                        if (imgPath.toLowerCase(java.util.Locale.ROOT).endsWith(".gif")) {
                            // GIFs are stored by their picked path without compression.
                            ResMetaInfo metaInfo = new ResMetaInfo(ResMetaInfo.TYPE_LOCAL_GIF, imgPath);
                            LikeAndHistoryHelper.getInstance().addLike(metaInfo);
                            refreshData();
                        } else {
                            if (BitmapUtil.isImageFile(imgPath)) {
                                compressPic(imgPath);
                            } else {
                                ToastUtil.toast(App.getInstance(), "当前是非图片类型格式");
                            }
                        }
                    }
                }
                break;
        }
    }


    private void compressPic(String filePath){
        // ignoreBy(100) tells Luban to skip compressing files under 100 KB. The file passed to
        // onSuccess, not filePath, is what gets stored as a like.
        Luban.with(App.getInstance()).load(filePath).ignoreBy(100).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
                DialogUtils.showLoadingDialog(getActivity());
            }

            @Override
            public void onSuccess(File file) {
                DialogUtils.hideLoadingDialog();

                ResMetaInfo metaInfo = new ResMetaInfo(ResMetaInfo.TYPE_LOCAL_PIC, file.getAbsolutePath());
                LikeAndHistoryHelper.getInstance().addLike(metaInfo);
                refreshData();
            }

            @Override
            public void onError(Throwable e) {
                // The loading dialog opened in onStart is closed on the error path as well as on
                // success.
                DialogUtils.hideLoadingDialog();

                ToastUtil.toast(getActivity(), "图片压缩失败");
            }
        }).launch();
    }
}
