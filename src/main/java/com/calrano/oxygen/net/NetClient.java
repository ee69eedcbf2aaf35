package com.calrano.oxygen.net;

import android.content.Context;
import android.os.Build;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.calrano.oxygen.App;
import com.calrano.oxygen.net.download.DownloadProgressInterceptor;
import com.calrano.oxygen.net.download.DownloadProgressListener;
import com.calrano.oxygen.utils.FileUtil;
import com.calrano.oxygen.utils.LogUtil;
import com.calrano.oxygen.utils.SPUtils;
import com.calrano.oxygen.utils.StringUtil;
import com.calrano.oxygen.utils.SystemDevice;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetClient {

    /**
     * Static, so it is shared by the singleton and every download client; once set, later getUUID
     * calls skip rewriting the guid file.
     */
    private static boolean uuid_checked = false;
    private ApiService api;
    /**
     * Created when the class loads with a null listener, so it gets the logging interceptor; its
     * context stays null until attachContext, and getUUID then falls back to App.getInstance().
     */
    private static NetClient netClient = new NetClient(null);
    private Context context;

    public static NetClient getInstance() {
        return netClient;
    }

    public NetClient(final DownloadProgressListener listener) {

        GsonBuilder gsonBuilder = new GsonBuilder();
        // Reads a JSON number as milliseconds since the epoch, e.g. 60000 becomes one minute past
        // the epoch; a value that is not a number cannot go through getAsLong.
        gsonBuilder.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
            @Override
            public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                return new Date(json.getAsJsonPrimitive().getAsLong());
            }
        });

        // TLS uses the platform's default certificate and hostname checks
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS);

        // Runs for every call through this client and calls getUUID once per request, so each
        // request reads the preference store.
        okHttpBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                HttpUrl preUrl = request.url();

                // Requests to the loopback host are passed on unchanged, with no device fields and
                // no URL logging.
                if (preUrl.host().equals("127.0.0.1")) {
                    return chain.proceed(chain.request());
                }
                LogUtil.d("PreUrl : " + preUrl.toString());
                // addQueryParameter appends, so a key already present in the URL would appear
                // twice; the device fields always follow the method's own query values.
                HttpUrl afterUrl = preUrl.newBuilder()
                        .addQueryParameter("device_id", SystemDevice.get().DEVICE_ID)
                        .addQueryParameter("brand", SystemDevice.get().BRAND)
                        .addQueryParameter("sdk_version", SystemDevice.get().SDK_VERSION)
                        .addQueryParameter("system_version", Build.VERSION.RELEASE)
                        .addQueryParameter("product", SystemDevice.get().PRODUCT)
                        .addQueryParameter("model", SystemDevice.get().MODEL)
                        .addQueryParameter("hardware", SystemDevice.get().HARDWARE)
                        .addQueryParameter("system_id", SystemDevice.get().ID)
                        .addQueryParameter("manufacturer", SystemDevice.get().MANUFACTURER)
                        .addQueryParameter("version_code", SystemDevice.get().VERSION_CODE)
                        .addQueryParameter("ver", SystemDevice.get().VERSION_NAME)
                        .addQueryParameter("market", SystemDevice.get().CHANNEL)
                        .addQueryParameter("package_name", App.getInstance().getPackageName())
                        .addQueryParameter("guid", getUUID())
                        .addQueryParameter("os", "android")
                        .build();

                Request afterRequest = request.newBuilder()
                        .url(afterUrl)
                        .build();
                LogUtil.d("AfterUrl : " + afterUrl.toString());

                return chain.proceed(afterRequest);
            }
        });

        // Exactly one of these two interceptors is added: download clients get progress reporting
        // and no logging, the shared client gets logging.
        if (listener != null) {
            okHttpBuilder.addInterceptor(new DownloadProgressInterceptor(listener));
        }
        if (listener == null) {
            okHttpBuilder.addInterceptor(new LoggingInterceptor());
        }

        final okhttp3.OkHttpClient okClient = okHttpBuilder.build();

        // Only used to resolve a relative @Url; an absolute url passed to an ApiService method
        // replaces it.
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://203.0.113.1:8080/")
                .client(okClient)
                .addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();

        api = retrofit.create(ApiService.class);
    }

    public void attachContext(Context context) {
        this.context = context;
    }

    public static ApiService getApi() {
        return netClient.api;
    }

    /**
     * Each call builds a new OkHttpClient and Retrofit, so every download client has its own
     * listener and connection pool.
     */
    public static ApiService getDownloadApi(DownloadProgressListener downloadProgressListener) {
        return new NetClient(downloadProgressListener).api;
    }

    /**
     * Returns, in order, the guid cached in preferences, then one read from the guid file, and
     * otherwise a newly made one that is stored in both.
     */
    public String getUUID() {
        if (context == null) {
            context = App.getInstance();
        }
        // With no context at all, a random guid is returned and not stored, so each request then
        // carries a different guid.
        if (context == null) {
            return UUID.randomUUID().toString();
        }

        Object uuid = SPUtils.get(context, "CACHE_UUID", "");
        // A cached preference value wins; on the first such hit the value is also written to the
        // file so the file matches preferences.
        if ((String)uuid != "") {
            if (!uuid_checked) {
                String uuid_path = FileUtil.getLocalDBDir(context).getAbsolutePath() + File.separator + ".oxygen_uuid";
                FileUtil.writeFileString((String)uuid, uuid_path);
                uuid_checked = true;
            }
            return (String)uuid;
        }

        // fall back to the uuid kept in the local file, if any
        String uuid_path = FileUtil.getLocalDBDir(context).getAbsolutePath() + File.separator + ".oxygen_uuid";
        try {
            String file_uuid = FileUtil.readFileString(uuid_path);
            // Accepts the file value only if it has at least 32 characters, the length getUUID
            // itself writes; this value is not copied back into preferences, so the file is read
            // again on later calls.
            if (file_uuid != null && file_uuid.length() >= 32) {
                return file_uuid;
            }
        } catch (Exception e) { }

        // Removing the four dashes turns the 36-character UUID text into 32 hex characters, which
        // passes the length check above on later reads.
        String _uuid = UUID.randomUUID().toString().replaceAll("-", "");
        FileUtil.writeFileString(_uuid, uuid_path);
        SPUtils.put(context, "CACHE_UUID", _uuid);
        return _uuid;
    }
}
