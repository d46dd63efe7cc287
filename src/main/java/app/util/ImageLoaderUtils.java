package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.brivetor.stv.blive.R;
import com.brivetor.stv.live.base.BaseProgramView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageLoaderUtils {
    public static boolean crossFadeEnabled = true;
    public static ImageLoaderUtils INSTANCE;
    public Context context;

    /**
     * Created lazily on first call. setContext must be called before the display and download
     * methods, which all read context.
     */
    public static ImageLoaderUtils getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ImageLoaderUtils();
        }
        return INSTANCE;
    }

    public void displayChannelIcon(ImageView icon, String url) {
        Logger.info("ImageLoaderUtils", "displayChannelList=>" + url);
        c.c.a.e_2.e(context).a(url).a(c.c.a.o.j.h_2.a).b().a(Priority.NORMAL).a(c.c.a.o.j.h_2.a).b().c(R.drawable.live_icon).a(R.drawable.live_icon).a(icon);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void displayImage(ImageView imageView, String url) {
        c.c.a.e_2.e(context)
                .a(url).a(crossFadeEnabled).a(Priority.NORMAL)
                .a(c.c.a.o.j.h_2.a).b().c(R.drawable.live_icon)
                .a(R.drawable.live_icon).a(imageView);
    }

    public void downloadImage(final String imgUrl, final String imgName, final BaseProgramView.downloadImgCall callback) {
        Logger.info("ImageLoaderUtils", "downloadImg=>" + imgUrl + "<<==>>" + imgName);
        // A new client is built for each download. The access token is derived per URL, and the
        // User-Agent uses the same "socket_agent" preference as FileUtils.
        g.x OkHttpClient = new g.x();
        final g.z.a_2 builder = new g.z.a_2();
        builder.b();
        builder.b(imgUrl);
        builder.a("Client-ID", AesUtil.getClientId());
        builder.a("Client-MID", AesUtil.getClientMid());
        builder.a("Access-Token", AesUtil.getAccessToken(imgUrl));
        builder.a("User-Agent", PrefsUtil.getString(context, "socket_agent", "MavisAgent/4.1"));

        OkHttpClient.a(builder.a()).a(new g.f_2() {
            @Override
            public void onFailure(g.e_2 call, IOException e) {
                if (e != null) Logger.info("ImageLoaderUtils", "downloadImg_onFailure=>" + e.getMessage());
                callback.onResult(false);
            }

            @Override
            public void onResponse(g.e_2 call, g.b0 response) {
                try {
                    // decodeStream returns null for undecodable data. The resulting exception at
                    // compress is caught below and reported as onResult(false).
                    Bitmap bitmap = BitmapFactory.decodeStream(response.l().byteStream());
                    File file = null;
                    FileOutputStream outStream = null;
                    // set your catchDir where you want to store a file
                    File catchDir = new File("/storage/emulated/0/cache/");
                    if (!catchDir.exists()) {
                        catchDir.mkdirs();
                    }
                    // prepare empty file in your storage
                    file = new File("/storage/emulated/0/cache/", imgName);
                    // createNewFile leaves an existing file in place, and FileOutputStream then
                    // truncates it, so an image with the same name is replaced.
                    file.createNewFile();
                    outStream = new FileOutputStream(file);
                    // PNG is lossless, so the quality value 100 has no effect.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                    outStream.flush();
                    outStream.close();
                    // Success is reported only after the file has been flushed and closed.
                    callback.onResult(true);
                    Logger.info("ImageLoaderUtils", "onResponse=>OK");
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onResult(false);
                    Logger.info("ImageLoaderUtils", "onResponse_Exception=>"+e.getMessage());
                }
            }

        });
    }

}
