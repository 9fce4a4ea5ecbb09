/*
 * Decodes a base64 image string, writes it as a PNG file in the root of external storage,
 * registers it with the media gallery, then either hands the file URL to a callback or shows a
 * toast. The one-argument overload passes no callback, which selects the toast path. With a
 * callback, no toast is shown on success or on failure.
 */
package com.ixnotix.sourceproducingpass.widget;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import com.ixnotix.sourceproducingpass.App;
import com.ixnotix.supports.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveBase64ImgUtil {

    public static void saveBase64toImg(String base64) {
        saveBase64toImg(base64, null);
    }

    public static void saveBase64toImg(String base64, SaveImgForShareCallback callback) {

        // Only the text after the first comma (up to any second comma) is decoded, so the input
        // must carry a prefix such as a data-URL header. With no comma, index 1 is out of range
        // and the exception is thrown before the try block.
        byte[] decodedString = Base64.decode(base64.split(",")[1], Base64.DEFAULT);
        FileOutputStream fos = null;

        try {
            //通过给定的path和pathName创建指向文件的抽象路径名  的   File对象
            String name = "ycd_"+System.currentTimeMillis()+".png";
            // The name uses the current time in milliseconds, so two saves within the same
            // millisecond target the same file.
            File file = new File(Environment.getExternalStorageDirectory()+ File.separator + name);
            //当且仅当不存在具有此抽象路径名指定的名称的文件并由该抽象路径名表示创建一个指定的名称的新，空文件
            file.createNewFile();

            //创建给定File对象所表示的文件的FileOutputstream
            fos = new FileOutputStream(file);
            //将指定字节数组中的 byBuffer.length 个字节写入此文件输出流。
            fos.write(decodedString);
            //关闭文件输出流并释放与此流有关的所有系统资源。
            fos.close();

            // Gallery insertion and the scan broadcast run in their own try block. If they fail,
            // the file stays written and the callback still gets it.
            try {
                MediaStore.Images.Media.insertImage(App.getApplication().getContentResolver(), file.getPath(), name, null);
                App.getApplication().getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getPath())));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(callback!=null){
                callback.saveAfter("file://" + file.getPath());
                return;
            }


        } catch (IOException e) {
            e.printStackTrace();
            // The stream is closed again only if it was opened; a failure in createNewFile leaves
            // fos null.
            try {
                if (fos != null) fos.close();
            } catch (IOException ignored) {
            }

            if(callback==null)
                ToastUtil.showShortToast("保存失败");
            return;
        }
        // Reached only on success when no callback was given.
        if(callback==null)
            ToastUtil.showShortToast("保存成功");

    }

}
