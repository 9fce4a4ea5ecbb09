/*
 * A process-wide singleton that downloads a file with HTTP GET into external storage, shows a
 * horizontal progress dialog, and opens the package installer when the file is an APK. Callers
 * chain getInstance, attachContext, initFilePath, createProgressDialog and download, because each
 * step reads fields that the earlier ones set. After the installer starts, it waits 750 ms and
 * then kills its own process.
 */
package com.ixnotix.sourceproducingpass.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.badoo.mobile.util.WeakHandler;
import com.ixnotix.sourceproducingpass.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;

public class DownloadManager {
    private File rootDir;// 根目录
    private File downFilePath;// 文件路径
    private File downFile;// 文件名称
    private ProgressDialog progressDialog; 
    private Context mContext;

    private static DownloadManager instance = null;
    /**
     * Shared handler, used only to schedule release() once the installer has started; it is
     * created together with the instance.
     */
    private static WeakHandler mHandler = null;


    private DownloadManager() {
    }

    interface DownloadProgressListener {
        void onProgress(int progress);
    }

    /**
     * Optional listener that receives the same whole-number percentages as the dialog.
     */
    private DownloadProgressListener mDownloadProgressListener;


    /**
     * A download folder inside the app's cache directory, ending in a slash; CheckUpdate deletes
     * it when no update is offered.
     */
    public static String getCacheDir() {
        return App.getApplication().getCacheDir().getAbsolutePath() + "/download/";
    }

    public static DownloadManager getInstance() {
        // Locking on the class lets only one thread create the instance and the handler.
        synchronized (DownloadManager.class) {
            if (instance == null) {
                instance = new DownloadManager();
            }
            if (mHandler == null) {
                mHandler = new WeakHandler();
            }
        }
        return instance;
    }

    public DownloadManager attachContext(Context context) {
        mContext = context;
        // Each builder method returns the shared instance, so the calls chain on the singleton.
        return instance;
    }

    public DownloadManager createProgressDialog() {
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("正在下载中...");
        progressDialog.setMax(100);
        // 设置ProgressDialog风格为一个长进度条
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        // Shown at once, before the download starts, and the user cannot cancel it.
        progressDialog.show();
        return instance;
    }

    public DownloadManager initFilePath(String filename) {
        // The file goes into a download folder under the external storage root, created with its
        // parents when missing.
        rootDir = Environment.getExternalStorageDirectory();
        downFilePath = new File(rootDir + "/download/");
        if (!downFilePath.exists()) {
            downFilePath.mkdirs();
        }
        downFile = new File(downFilePath, filename);
        return instance;
    }

    private MyLoadAsyncTask myLoadAsyncTask;

    public DownloadManager download(String fileUrl) {
        // Starting a new download first cancels any earlier task.
        if (myLoadAsyncTask != null) {
            myLoadAsyncTask.cancel(true);
            myLoadAsyncTask = null;
        }
        myLoadAsyncTask = new MyLoadAsyncTask();
        myLoadAsyncTask.execute(fileUrl);
        return instance;
    }

    public DownloadManager setDownloadProgressListener(DownloadProgressListener downloadProgressListener) {
        mDownloadProgressListener = downloadProgressListener;
        return instance;
    }

    class MyLoadAsyncTask extends AsyncTask<String, String, String> {
        String progressText = "";

        @Override
        protected String doInBackground(String... params) {
            // Removes any leftover file with the same name so that writing starts from an empty
            // file.
            if (downFile.exists()) {
                downFile.delete();
            }

            try {
                URL url = new URL(params[0]);
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.setRequestMethod("GET");
                conn.connect();
                // getContentLength returns -1 when the server sends no length; the check below
                // then skips the progress updates.
                int fileOfLength = conn.getContentLength();// 文件大小
                int totallength = 0;
                InputStream in = conn.getInputStream();
                FileOutputStream out = new FileOutputStream(downFile);
                // Reads up to 1 MB per call; only the bytes actually read are counted and written.
                byte[] buff = new byte[1024 * 1024];
                int length;
                while ((length = in.read(buff)) > 0) {
                    totallength += length;
                    // 设置进度条 (only when the server gave the length)
                    if (fileOfLength > 0) {
                        // The percentage is rounded to a whole number: 1,048,576 of 3,145,728
                        // bytes is 33.3, which gives the text "33".
                        progressText = new DecimalFormat("0").format(totallength * 100.0 / fileOfLength);
                        publishProgress(progressText);
                    }
                    out.write(buff, 0, length);
                }
                in.close();
                out.flush();
                out.close();
                // The saved path is the success value that reaches onPostExecute.
                return downFile.getPath();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A failed download gives null, and nothing is installed.
            return null;
        }

        @Override
        protected void onPreExecute() {
            if (progressDialog != null) {
                progressDialog.show();
            }
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            if (progressDialog != null) {
                // The bar is set to 100 before the dialog is dismissed, even when the download
                // failed.
                progressDialog.setProgress(100);
                progressDialog.dismiss();
            }
            // Installation runs only for a successful download whose file name ends in ".apk".
            if (result != null && downFile.getName().endsWith(".apk")) {
                installApk();
            }
            super.onPostExecute(result);
        }

        /**
         * 更新进度条
         *
         * @param values
         */
        @Override
        protected void onProgressUpdate(String... values) {
            if (progressDialog != null) {
                // The percentage arrives as text from publishProgress and is parsed back into a
                // number here on the UI thread.
                progressDialog.setProgress(Integer.parseInt(values[0]));
            }
            if (mDownloadProgressListener != null) {
                mDownloadProgressListener.onProgress(Integer.parseInt(values[0]));
            }
        }
    }


    private void installApk() {
        // The context must come from attachContext; without it this method throws before building
        // the intent.
        if (mContext == null) {
            throw new NullPointerException("请在getInstance()方法后调用attachContext(Context context)方法");
        }

        // 核心是下面几句代码
        Intent intent = new Intent(Intent.ACTION_VIEW);
        //判断版本大于等于6.0
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From Android 6.0, the file is shared through a FileProvider whose authority is the
            // package name plus ".provider", which must match a provider declared in the manifest.
            Uri apkUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", downFile);
            // 给目标应用一个临时授权
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On Android 7.0 and later, the app also grants itself read access to the URI; the
                // intent flag below passes read access to the installer.
                mContext.grantUriPermission(mContext.getPackageName(), apkUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(downFile),
                    "application/vnd.android.package-archive");
        }
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // NEW_TASK lets the installer start even when mContext is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        // Scheduled on the shared handler; release() ends this process, so no later app code runs
        // after it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                release();
            }
        }, 750);
    }

    //释放资源并结束当前进程
    private void release() {
        mContext = null;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        progressDialog = null;
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
