/*
 * Uploads a local media file attached to a comment and tracks its progress as a row in the local
 * comment table. addResTask checks the file and the session, registers a CallHolder under the
 * task's unique key, then either sends a picture in one request or starts the status query used
 * for other types. Each query result picks the next step: send the next missing block through
 * ResHolder, poll again through ResInfoHolder, or finish with success, audit failure or error. A
 * key present in commentUploadCalls marks a task as live, and remove() drops that key and cancels
 * the task's current call, so the retry loops and result callbacks stop. Listeners registered by
 * name are told of each state change.
 */
package com.calrano.oxygen.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.calrano.oxygen.bean.ResMetaInfo;
import com.calrano.oxygen.bean.UserInfo;
import com.calrano.oxygen.net.NetClient;
import com.calrano.oxygen.net.UrlManager;
import com.calrano.oxygen.net.resp.BaseResp;
import com.calrano.oxygen.net.resp.RespBody;
import com.calrano.oxygen.storage.db.DBManager;
import com.calrano.oxygen.storage.db.greendao.MyCommentSheetDao;
import com.calrano.oxygen.storage.db.sheets.MyCommentSheet;
import com.calrano.oxygen.utils.FileUtil;
import com.calrano.oxygen.utils.LogUtil;
import com.calrano.oxygen.utils.SessionUtil;
import com.calrano.oxygen.utils.StringUtil;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LocalCommentUploadManager {
    /**
     * Log tag string; no call in this class uses it.
     */
    static final String TAG = "DJCommentUploadManager";

    /**
     * Listeners keyed by name, so adding under an existing name replaces the earlier listener.
     * This is a plain HashMap with no lock, unlike commentUploadCalls.
     */
    private Map<String, CommentUpLoadListener> listenerMap = new HashMap<>();
    /**
     * Live tasks keyed by unique key, each holding its current network call. Every read and write
     * locks on the map itself, because the upload loops run on pool threads while remove() and
     * addResTask run on the caller's thread.
     */
    private Map<String, CallHolder> commentUploadCalls = new HashMap<>();
    /**
     * Created with no looper argument, so it posts onto the looper of whichever thread first calls
     * getInstance. Every ResHolder and ResInfoHolder runs on that thread.
     */
    private Handler handler;
    /**
     * Four pool threads that run the blocking execute() calls for status queries and block
     * uploads.
     */
    private Scheduler scheduler;

    private static class SingletonHolder {
        private static LocalCommentUploadManager instance = new LocalCommentUploadManager();
    }

    public static LocalCommentUploadManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The in-memory task map starts empty, so no upload loop from an earlier process survives.
     * Rows stuck at status 1 or 3 are reset to 2, which addResTask treats as resumable rather than
     * rejecting them as already uploading. This runs a full table query on the first thread that
     * calls getInstance.
     */
    LocalCommentUploadManager() {
        handler = new Handler();
        scheduler = Schedulers.from(Executors.newFixedThreadPool(4));

        List<MyCommentSheet> list = DBManager.get().getMyCommentSheetDao().queryBuilder().build().list();
        for (MyCommentSheet info : list) {
            if (info.getStatus() == 1 || info.getStatus() == 3) {
                info.setStatus(2);
                DBManager.get().getMyCommentSheetDao().update(info);
            }
        }
    }

    /**
     * Returns every row for a sid, newest first because the ids are sorted in descending order.
     */
    public List<MyCommentSheet> getCommentBySid(String sid){
        return DBManager.get().getMyCommentSheetDao().queryBuilder().where(
                MyCommentSheetDao.Properties.Sid.eq(sid))
                .orderDesc(MyCommentSheetDao.Properties.Id).build().list();
    }

    public List<MyCommentSheet> getCommentByTid(String tid){
        return DBManager.get().getMyCommentSheetDao().queryBuilder().where(
                MyCommentSheetDao.Properties.ToTid.eq(tid))
                .orderDesc(MyCommentSheetDao.Properties.Id).build().list();
    }

    /**
     * Cancels the in-flight call before deleting the row. Once the key is gone, a running retry
     * loop exits on its next pass and any pending result callback returns early. A delete failure
     * is only logged, so the caller gets no sign of it.
     */
    public void remove(MyCommentSheet sheet){
        synchronized (commentUploadCalls){
            CallHolder holder = commentUploadCalls.remove(sheet.getUniqueKey());
            if (holder != null){
                holder.cancel();
            }
        }
        try {
            DBManager.get().getMyCommentSheetDao().delete(sheet);
        } catch (Exception e) {
            LogUtil.exception(e);
        }
    }

    public void addListener(String name, CommentUpLoadListener listener){
        listenerMap.put(name, listener);
    }

    public void removeListener(String name){
        listenerMap.remove(name);
    }

    private void notifyStart(MyCommentSheet sheet){
        for (Map.Entry<String, CommentUpLoadListener> holder : listenerMap.entrySet()) {
            holder.getValue().onStart(sheet);
        }
    }

    private void notifyAuditFailed(MyCommentSheet sheet, String msg){
        for (Map.Entry<String, CommentUpLoadListener> holder : listenerMap.entrySet()) {
            holder.getValue().onAuditFailed(sheet, msg);
        }
    }

    private void notifyError(MyCommentSheet sheet, String message){
        for (Map.Entry<String, CommentUpLoadListener> holder : listenerMap.entrySet()) {
            holder.getValue().onFail(sheet, message);
        }
    }

    private void notifyProgress(MyCommentSheet sheet, int percent) {
        for (Map.Entry<String, CommentUpLoadListener> holder : listenerMap.entrySet()) {
            holder.getValue().onUploadProgress(sheet, percent);
        }
    }

    private void notifySuccess(MyCommentSheet sheet) {
        for (Map.Entry<String, CommentUpLoadListener> holder : listenerMap.entrySet()) {
            holder.getValue().onSuccess(sheet);
        }
    }

    /**
     * Writes the status in memory and then persists it. A row with no id is inserted, gets a task
     * id of the form uid_md5_millis, and receives the generated id. A row with an id is updated
     * only if it still exists, so a row deleted through remove() is not written back.
     */
    private void updateStatus(MyCommentSheet sheet, int status) {
        sheet.setStatus(status);
        if (sheet.getId() == null){
            sheet.setTaskId(sheet.getUid() + "_" + sheet.getMd5() + "_" + System.currentTimeMillis());
            sheet.setId(DBManager.get().getMyCommentSheetDao().insert(sheet));
        }else{
            if (DBManager.get().getMyCommentSheetDao().queryBuilder().where(
                    MyCommentSheetDao.Properties.Id.eq(sheet.getId())).count() > 0){
                DBManager.get().getMyCommentSheetDao().update(sheet);
            }
        }
    }

    /**
     * Returns false only when the file is missing, no session exists, or the matching row is
     * already uploading. In every other case the upload has been started or resumed. Listeners are
     * notified synchronously on the caller's thread for these early outcomes.
     */
    public boolean addResTask(MyCommentSheet task, Context context){
        if (TextUtils.isEmpty(task.getResPath()) || !new File(task.getResPath()).exists()){
            notifyError(task, "此资源文件不存在");
            return false;
        }

        UserInfo session = SessionUtil.getSession(context);
        if (session == null){
            notifyError(task, "用户未登录");
            return false;
        }

        boolean live;
        // Checking and inserting under one lock ensures only a single CallHolder per key. live
        // records whether a loop for this key was already running before this call.
        synchronized (commentUploadCalls){
            live = commentUploadCalls.containsKey(task.getUniqueKey());
            if (!live){
                commentUploadCalls.put(task.getUniqueKey(), new CallHolder());
            }
        }

        // Pictures skip the row lookup and the database entirely and go out as one multipart
        // request.
        if (task.getType() == ResMetaInfo.TYPE_LOCAL_PIC){
            gotoUploadPicture(task, session, 4);
            return true;
        }

        // The newest row with the same md5, sid and toTid is reused instead of inserting a
        // duplicate. Unless it is still uploading, it takes the new text.
        MyCommentSheet sheet = getCommentInfoByMd5AndSid(task.getMd5(), task.getSid(), task.getToTid());
        if (sheet != null){
            // Status 1 is set only when an upload starts. Since the constructor resets it at
            // startup, it means a loop in this process is still running for the row.
            if (sheet.getStatus() == 1) {
                notifyError(sheet, "此歌曲mv正在上传");
                return false;
            }
            sheet.setContent(task.getContent());
            if (sheet.getStatus() == 2) {
                updateStatus(sheet, 1);
                queryResUploadInfo(sheet, session, 4);
                notifyStart(sheet);
                return true;
            } else if (sheet.getStatus() == 3) {
                if (!live){
                    queryResUploadInfo(sheet, session, 4);
                }
                notifyStart(sheet);
                return true;
            }
        } else {
            // No earlier row exists, so the incoming task itself is inserted by updateStatus
            // below.
            sheet = task;
            sheet.setUid(session.getUid());
        }

        updateStatus(sheet, 1);
        queryResUploadInfo(sheet, session, 4);
        notifyStart(sheet);
        return true;
    }

    /**
     * The picture goes out as the multipart part img_path with the session signature as plain
     * text. The file name is URL-encoded before it is placed in the form data. Results arrive on
     * the main thread.
     */
    private void gotoUploadPicture(MyCommentSheet task, UserInfo user, int retryCount){
        String url = UrlManager.get().getUrlByKey("postor_image_upload");

        MultipartBody.Part resPart = null;
        if (!TextUtils.isEmpty(task.getResPath()) && new File(task.getResPath()).exists()){
            File file = new File(task.getResPath());
            // URLEncoder.encode without a charset argument uses the platform default charset.
            resPart = MultipartBody.Part.createFormData("img_path", URLEncoder.encode(file.getName()), RequestBody.create(MediaType.parse("multipart/form-data"), file));
        }
        // If the file has disappeared since addResTask checked it, this returns without notifying
        // anyone.
        if (resPart == null){
            return;
        }

        task.setUid(user.getUid());
        task.setTaskId(task.getUid() + "_" + task.getMd5() + "_" + System.currentTimeMillis());
        NetClient.getApi().uploadPicRes(url, user.getUid(), task.getMd5(), task.getSize(), task.getTime(),
                task.getTaskId(),
                RequestBody.create(MediaType.parse("text/plain"), user.getSig()), resPart)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<RespBody.ResUpload>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Starting from 4, this allows up to five attempts. Each retry builds a
                        // new task id. Once the count reaches 0, or a success has no result, the
                        // listeners are told of the failure.
                        if (retryCount > 0){
                            gotoUploadPicture(task, user, retryCount - 1);
                        } else {
                            notifyError(task, "上传服务器返回异常");
                        }
                    }

                    @Override
                    public void onNext(RespBody.ResUpload data) {
                        if (!BaseResp.isSuccess(null, data)){
                            if (retryCount > 0){
                                gotoUploadPicture(task, user, retryCount - 1);
                            } else {
                                notifyError(task, "上传服务器返回异常");
                            }
                        } else if (data.getResult() != null){
                            // The server's resource id is stored only in memory on the task, since
                            // no row is written for pictures.
                            task.setRid(data.getResult().getRid());
                            notifySuccess(task);
                        } else {
                            notifyError(task, "上传服务器返回异常");
                        }
                    }
                });
    }

    /**
     * A null md5 or a sid of 0 always returns null, so the caller inserts a new row instead of
     * reusing one. Among rows matching all three fields, the one with the highest id is chosen.
     */
    private MyCommentSheet getCommentInfoByMd5AndSid(String md5, int sid, String toTid){
        if (md5 == null || sid == 0){
            return null;
        }

        List<MyCommentSheet> list = DBManager.get().getMyCommentSheetDao().queryBuilder().where(
                MyCommentSheetDao.Properties.Md5.eq(md5))
                .where(MyCommentSheetDao.Properties.Sid.eq(sid))
                .where(MyCommentSheetDao.Properties.ToTid.eq(toTid))
                .orderDesc(MyCommentSheetDao.Properties.Id).build().list();

        if (list == null || list.size() == 0){
            return null;
        }else{
            return list.get(0);
        }
    }

    /**
     * Unlike the md5-and-sid lookup, this ignores sid and toTid and returns the newest row with
     * this md5.
     */
    public MyCommentSheet getCommentInfoByMd5(String md5){
        if (TextUtils.isEmpty(md5)){
            return null;
        }

        List<MyCommentSheet> list = DBManager.get().getMyCommentSheetDao().queryBuilder()
                .where(MyCommentSheetDao.Properties.Md5.eq(md5))
                .orderDesc(MyCommentSheetDao.Properties.Id)
                .build()
                .list();

        if (list == null || list.size() == 0){
            return null;
        }else{
            return list.get(0);
        }
    }

    // Index of the first block not yet uploaded, or -1 if there is none.
    private int getEmptyBlock(String bank){
        // For example, a bank of "110" gives 2, "111" gives -1, and "-1" gives block 0.
        if (bank == null){
            return -1;
        }else if (bank.equals("-1")){
            return 0;
        }else {
            return bank.indexOf("0");
        }
    }

    /**
     * The status query is the hub of the upload. It is called first from addResTask and again
     * after the last block, and it repeats every 2000 ms while the server reports status 3.
     */
    public void queryResUploadInfo(final MyCommentSheet sheet, final UserInfo user, final int retryCount){
        Observable.create(new Observable.OnSubscribe<Response<RespBody.QueryResInfo>>() {
            @Override
            public void call(Subscriber<? super Response<RespBody.QueryResInfo>> subscriber) {
                Response<RespBody.QueryResInfo> response = null;

                // Allows up to four attempts. A null call or a thrown exception uses one attempt,
                // a missing key stops the loop, and any completed response ends it whatever its
                // content.
                int retryCount = 4;
                while (retryCount > 0){
                    Call<RespBody.QueryResInfo> uploadCall = createResQueryCall(sheet, user);
                    if (uploadCall == null){
                        retryCount --;
                        continue;
                    }
                    synchronized (commentUploadCalls){
                        // Storing the call lets remove() cancel it. If remove() has already
                        // dropped the key, the loop stops and emits null, which the callback below
                        // then ignores.
                        if(commentUploadCalls.containsKey(sheet.getUniqueKey())){
                            commentUploadCalls.get(sheet.getUniqueKey()).call = uploadCall;
                        }else{
                            break;
                        }
                    }
                    // A call cancelled at this point is not executed, so the loop exits with a
                    // null response. A cancel made during execute() throws, uses one attempt, and
                    // the next pass then finds the key gone.
                    if (!uploadCall.isCanceled()){
                        try {
                            response = uploadCall.execute();
                        } catch (Exception e) {
                            retryCount--;
                            continue;
                        }
                    }
                    break;
                }

                // After all attempts fail, null is emitted, and the callback turns that into
                // status 5.
                subscriber.onNext(response);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribeOn(scheduler)
                .onTerminateDetach()
                .subscribe(new Action1<Response<RespBody.QueryResInfo>>() {
                    @Override
                    public void call(Response<RespBody.QueryResInfo> response) {
                        synchronized (commentUploadCalls){
                            // A missing key means remove() ran or the task already finished, so
                            // the result is dropped without touching the row or the listeners.
                            if(!commentUploadCalls.containsKey(sheet.getUniqueKey())){
                                return;
                            }
                        }

                        if (response == null || response.body() == null || response.body().getResult() == null) {
                            synchronized (commentUploadCalls){
                                commentUploadCalls.remove(sheet.getUniqueKey());
                            }
                            updateStatus(sheet, 5);
                            notifyError(sheet, "服务器返回异常");
                            return;
                        }

                        RespBody.QueryResInfo info = response.body();
                        // On this error path the key stays in the map, so a later addResTask for
                        // the same task sees it as live.
                        if (info.isError()){
                            updateStatus(sheet, 5);
                            notifyError(sheet, info.getErrmsg());
                            return;
                        }

                        RespBody.QueryResInfo.Result result = info.getResult();
                        if(result != null && result.getStatus() == 5){
                            updateStatus(sheet, 5);
                            notifyError(sheet, "资源转码失败");
                        } else if (result != null && result.getStatus() == 3) {
                            // Schedules the next poll 2000 ms later on the handler thread and
                            // reports 100 percent, since all blocks have been sent.
                            handler.postDelayed(new ResInfoHolder(sheet, user, retryCount), 2000);
                            updateStatus(sheet, 3);
                            notifyProgress(sheet, 100);
                        } else if (result != null && result.getStatus() == 2) {
                            synchronized (commentUploadCalls){
                                commentUploadCalls.remove(sheet.getUniqueKey());
                            }
                            updateStatus(sheet, 6);
                            notifyAuditFailed(sheet, "该资源违规，评论发布失败");
                            // The row is given status 6 and then deleted. The key was already
                            // removed, so the cancel inside remove() has nothing to stop.
                            LocalCommentUploadManager.getInstance().remove(sheet);
                        } else if (result != null && result.getStatus() == 1) {
                            synchronized (commentUploadCalls){
                                commentUploadCalls.remove(sheet.getUniqueKey());
                            }
                            sheet.setRid(result.getRid());
                            updateStatus(sheet, 4);
                            notifySuccess(sheet);
                        } else {
                            // Any other status means blocks are still missing. The result is known
                            // to be non-null here because of the check above.
                            int block_size = result.getBlock_size();
                            if (block_size <= 0){
                                updateStatus(sheet, 5);
                                notifyError(sheet, "上传网络错误:块大小为零");
                                return;
                            }

                            int index = getEmptyBlock(result.getBank());
                            // An index of -1 means the bank shows no missing block, so nothing is
                            // scheduled and the task waits with no further step.
                            if(index >= 0){
                                handler.postDelayed(new ResHolder(sheet, user, index, block_size), 1);
                            }
                        }
                    }
                });
    }

    /**
     * Asks for the upload state using block fields set to zero and no file part, so only metadata
     * and the signature are sent.
     */
    private Call<RespBody.QueryResInfo> createResQueryCall(MyCommentSheet sheet, UserInfo user){
        String url = UrlManager.get().getUrlByKey("poster_comment_res_check_status");
        File file = new File(sheet.getResPath());

        return NetClient.getApi().queryRes(url, sheet.getFormat(), sheet.getUid(), 0L, 0, 0, sheet.getMd5(), sheet.getSize(),
                sheet.getTime(), sheet.getTaskId(), RequestBody.create(MediaType.parse("text/plain"), user.getSig()), null);
    }

    private Call<RespBody.ResUpload> createResCall(MyCommentSheet task, UserInfo user, int blockSize, int block){
        String url = UrlManager.get().getUrlByKey("poster_comment_res_upload");
        File file = new File(task.getResPath());

        // The cast to int assumes the file is smaller than 2 GB. Larger lengths would wrap and
        // make the block arithmetic wrong.
        int fileSize = (int) file.length();
        // For example, a fileSize of 10000 with a blockSize of 4096 gives 3 blocks. Block 2 then
        // starts at byte 8192 and carries 1808 bytes.
        int blockCount = fileSize % blockSize == 0 ? fileSize / blockSize : fileSize / blockSize + 1;
        // The last block carries only the remainder of the file, unless the file divides evenly.
        int size = block == blockCount - 1 && fileSize % blockSize != 0 ? fileSize % blockSize : blockSize;
        byte[] bytes = FileUtil.getFileBytesSlice(file, block * blockSize, size);
        // A null slice makes the caller's loop use up one of its attempts without sending
        // anything.
        if (bytes == null){
            return null;
        }

        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), bytes);
        MultipartBody.Part resPart = MultipartBody.Part.createFormData("upfile", URLEncoder.encode(file.getName()), body);
        return NetClient.getApi().uploadRes(url, task.getFormat(), task.getUid(), blockSize, block, blockCount, task.getMd5(), task.getSize(),
                task.getTime(), task.getTaskId(), RequestBody.create(MediaType.parse("text/plain"), user.getSig()), resPart);
    }

    /**
     * Sends one block and then picks the next step from the reply. It uses the same guarded retry
     * loop as queryResUploadInfo.
     */
    private void uploadResToServerSyn(final MyCommentSheet task, final UserInfo user, final int block, final int blockSize) {
        Observable.create(new Observable.OnSubscribe<Response<RespBody.ResUpload>>() {
            @Override
            public void call(Subscriber<? super Response<RespBody.ResUpload>> subscriber) {
                Response<RespBody.ResUpload> response = null;

                int retryCount = 4;
                while (retryCount > 0){
                    Call<RespBody.ResUpload> uploadCall = createResCall(task, user, blockSize, block);
                    if (uploadCall == null){
                        retryCount --;
                        continue;
                    }
                    synchronized (commentUploadCalls){
                        if(commentUploadCalls.containsKey(task.getUniqueKey())){
                            commentUploadCalls.get(task.getUniqueKey()).call = uploadCall;
                        }else{
                            break;
                        }
                    }
                    if (!uploadCall.isCanceled()){
                        try {
                            response = uploadCall.execute();
                        } catch (Exception e) {
                            retryCount--;
                            continue;
                        }
                    }
                    break;
                }

                subscriber.onNext(response);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribeOn(scheduler)
                .onTerminateDetach()
                .subscribe(new Action1<Response<RespBody.ResUpload>>() {
                    @Override
                    public void call(Response<RespBody.ResUpload> response) {
                        synchronized (commentUploadCalls){
                            if(!commentUploadCalls.containsKey(task.getUniqueKey())){
                                return;
                            }
                        }

                        // Any failed or empty reply marks the row 5 and ends the block chain. The
                        // server's own message is used when it sent one.
                        if (response == null || response.body() == null || response.body().isError() || response.body().getResult() == null) {
                            updateStatus(task, 5);
                            if (response != null && response.body() != null && !TextUtils.isEmpty(response.body().getErrmsg())){
                                notifyError(task, response.body().getErrmsg());
                            }else {
                                notifyError(task, "上传服务器返回异常");
                            }
                            return;
                        }

                        RespBody.ResUpload info = response.body();
                        String bank = info.getResult().getBank();
                        // A positive rid means the server holds the whole file. The row moves to 3
                        // and polling starts, and the estimated time and upload time are saved for
                        // display.
                        if (info.getResult().getRid() > 0){
                            task.setEstimatedTime(info.getResult().getEstimated_time());
                            task.setUploadedTime(System.currentTimeMillis());
                            updateStatus(task, 3);
                            handler.postDelayed(new ResInfoHolder(task, user, 4), 1);
                        }else if (bank != null){
                            int percent = StringUtil.getUploadPercent(bank);
                            task.uploadProgress = percent;
                            notifyProgress(task, percent);

                            int index = getEmptyBlock(bank);
                            if(index >= 0){
                                handler.postDelayed(new ResHolder(task, user, index, blockSize), 1);
                            }
                        }
                    }
                });
    }

    /**
     * Posted onto the handler to send one block. It goes through getInstance, so it holds no
     * reference to an outer instance.
     */
    static class ResHolder implements Runnable{
        MyCommentSheet commentSheet;
        UserInfo user;
        int block;
        int blockSize;

        ResHolder(MyCommentSheet commentSheet, UserInfo user, int block, int blockSize) {
            this.commentSheet = commentSheet;
            this.user = user;
            this.block = block;
            this.blockSize = blockSize;
        }

        @Override
        public void run() {
            LocalCommentUploadManager.getInstance().uploadResToServerSyn(commentSheet, user, block, blockSize);
        }
    }

    /**
     * Posted onto the handler to run one status query, carrying the retry value passed to it.
     */
    static class ResInfoHolder implements Runnable{
        MyCommentSheet commentSheet;
        UserInfo user;
        int retryCount;

        ResInfoHolder(MyCommentSheet commentSheet, UserInfo user, int retryCount) {
            this.commentSheet = commentSheet;
            this.user = user;
            this.retryCount = retryCount;
        }

        @Override
        public void run() {
            LocalCommentUploadManager.getInstance().queryResUploadInfo(commentSheet, user, retryCount);
        }
    }

    /**
     * onStart and the early failures in addResTask run on the caller's thread. Results of network
     * calls arrive on the main thread.
     */
    public interface CommentUpLoadListener {
        void onStart(MyCommentSheet sheet);

        void onUploadProgress(MyCommentSheet sheet, int percent);

        void onAuditFailed(MyCommentSheet sheet, String msg);

        void onSuccess(MyCommentSheet sheet);

        void onFail(MyCommentSheet sheet, String message);
    }

    /**
     * Holds only the latest call of a task. Each retry overwrites it, so cancel() always targets
     * the request currently in flight, and cancel() is a no-op before the first call is stored.
     */
    public static class CallHolder{
        public Call<? extends BaseResp> call;

        void cancel(){
            if (call != null){
                call.cancel();
            }
        }
    }
}
