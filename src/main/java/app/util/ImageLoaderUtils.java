/*
 * Shows images in ImageViews with Glide, and downloads an image over OkHttp into a fixed cache
 * directory on external storage. The singleton from getInstance holds a Context, set through
 * setContext, that all three public loaders read; downloadImage also reads it for the stored
 * User-Agent. downloadImage runs asynchronously: it sends client id, client mid, access token and
 * User-Agent headers, decodes the body to a Bitmap and rewrites it as a PNG. The callback gets
 * true only after that file is written.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.base.BaseProgramView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageLoaderUtils {
    /**
     * Passed to skipMemoryCache in displayImage, so while it is true, images loaded there bypass
     * Glide's memory cache.
     */
    public static boolean crossFadeEnabled = true;
    public static ImageLoaderUtils INSTANCE;
    public Context context;

    /**
     * Creates the instance on first call; its context stays null until setContext runs.
     */
    public static ImageLoaderUtils getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ImageLoaderUtils();
        }
        return INSTANCE;
    }

    public void displayChannelIcon(ImageView icon, String url) {
        Logger.info("ImageLoaderUtils", "displayChannelList=>" + url);
        // Caches on disk, shows the same live icon as placeholder and as error fallback, and uses
        // dontAnimate to show the result without a transition.
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().priority(Priority.NORMAL).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().placeholder(R.drawable.live_icon).error(R.drawable.live_icon).into(icon);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void displayImage(ImageView imageView, String url) {
        Glide.with(context)
                .load(url).skipMemoryCache(crossFadeEnabled).priority(Priority.NORMAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().placeholder(R.drawable.live_icon)
                .error(R.drawable.live_icon).into(imageView);
    }

    public void downloadImage(final String imgUrl, final String imgName, final BaseProgramView.downloadImgCall callback) {
        Logger.info("ImageLoaderUtils", "downloadImg=>" + imgUrl + "<<==>>" + imgName);
        // A new client, with the interceptor exposed by OkHttpHelper, is built for every download.
        OkHttpClient OkHttpClient = new OkHttpClient.Builder().addInterceptor(com.zenroza.requestapi.OkHttpHelper.serverOverrideInterceptor).build();
        final Request.Builder builder = new Request.Builder();
        builder.get();
        builder.url(imgUrl);
        builder.addHeader("Client-ID", AesUtil.getClientId());
        builder.addHeader("Client-MID", AesUtil.getClientMid());
        // The token header value comes from AesUtil.parseAndStoreToken applied to the image URL.
        builder.addHeader("Access-Token", AesUtil.parseAndStoreToken(imgUrl));
        builder.addHeader("User-Agent", PrefsUtil.getString(context, "socket_agent", "MavisAgent/4.1"));

        // enqueue runs the request on OkHttp's dispatcher threads, so callback.onResult is called
        // off the calling thread in every case.
        OkHttpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (e != null) Logger.info("ImageLoaderUtils", "downloadImg_onFailure=>" + e.getMessage());
                // A network failure reports false, and no file is written.
                callback.onResult(false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // decodeStream returns null for undecodable data. That case is reported as
                    // onResult(false) below, before any file is touched.
                    Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    if (bitmap == null) {
                        throw new IOException("Image could not be decoded");
                    }
                    File file = null;
                    FileOutputStream outStream = null;
                    // set your catchDir where you want to store a file
                    File catchDir = new File("/storage/emulated/0/cache/");
                    // The cache directory is created on demand. An existing file with the same
                    // name is then overwritten, because createNewFile just returns false and
                    // FileOutputStream truncates it.
                    if (!catchDir.exists()) {
                        catchDir.mkdirs();
                    }
                    // prepare empty file in your storage
                    file = new File("/storage/emulated/0/cache/", imgName);
                    file.createNewFile();
                    outStream = new FileOutputStream(file);
                    // Re-encodes the image as PNG whatever its source format; PNG is lossless, so
                    // the quality value 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                    outStream.flush();
                    outStream.close();
                    callback.onResult(true);
                    Logger.info("ImageLoaderUtils", "onResponse=>OK");
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onResult(false);
                    Logger.info("ImageLoaderUtils", "onResponse_Exception=>"+e.getMessage());
                } finally {
                    // Closing the response on every path releases the connection even when
                    // decoding or writing fails.
                    response.close();
                }
            }

        });
    }

}
