/*
 * Downloads an offline speech archive, shows its progress, unzips it into the speech sample
 * directory, copies a license asset next to it and then closes itself. A click on the download
 * text starts a single download. The success callback renames and unzips the archive, then posts a
 * delayed message to mHandler. That handler copies the asset and dismisses the dialog, but only
 * while the fragment is still added. The close icon dismisses the dialog and drops any pending
 * message. filepath is static and is set in onCreateView, so a download can only start after the
 * view exists.
 */
package com.zenbefen.android.factory.baiduspeech.popuwindows;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.zenbefen.android.factory.baiduspeech.R;
import com.zenbefen.android.factory.baiduspeech.utils.BDTTsUtils;
import com.zenbefen.android.factory.baiduspeech.utils.ZIP;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.util.HGLNet;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class DownLoadSpeechDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance. It holds both the download target directory and
     * the unzip destination, and is assigned from BDTTsUtils.mSampleDirPath when the view is
     * created.
     */
    private static String filepath;
    private ImageView mDismissIv;
    private TextView mDownloadSpeechTv;
    private LinearLayout mDownloadLl;
    private ProgressBar mDownloadPb;
    private TextView mTintContentTv;
    private TextView mDownloadValueTv;
    /**
     * Stays true until the first download click and is never set back in this class, so each
     * dialog instance starts at most one download.
     */
    private boolean mflage = true;
    private RelativeLayout mRootLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), getTheme());
        // Touching outside cannot cancel the dialog, so it only closes through the close icon or
        // after unpacking finishes.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature is requested before the layout is returned as the dialog content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        mRootLayout = (RelativeLayout) inflater.inflate(R.layout.download_layout, container);
        initView();
        // Set before any click can reach downLoadSpeech, which reads filepath.
        filepath = BDTTsUtils.mSampleDirPath;
        return mRootLayout;
    }

    public void initView() {
        mDismissIv = (ImageView) mRootLayout.findViewById(R.id.dismiss_iv);
        mDismissIv.setOnClickListener(this);
        mDownloadSpeechTv = (TextView) mRootLayout.findViewById(R.id.download_speech_tv);
        mDownloadSpeechTv.setOnClickListener(this);
        mTintContentTv = (TextView) mRootLayout.findViewById(R.id.hint_content_tv);
        mDownloadLl = (LinearLayout) mRootLayout.findViewById(R.id.download_ll);
        mDownloadPb = (ProgressBar) mRootLayout.findViewById(R.id.download_pb);
        mDownloadValueTv = (TextView) mRootLayout.findViewById(R.id.download_value_tv);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.dismiss_iv) {
            // Dismissing alone would leave the 2-second completion message queued; removing what 0
            // stops it from copying the license after the user closes the dialog.
            dismiss();
            if(mHandler != null){
                mHandler.removeMessages(0);
            }
        } else if (view.getId() == R.id.download_speech_tv) {
            // Guards against repeated taps while a download is already running.
            if (mflage) {
                mflage = false;
                mDownloadLl.setVisibility(View.VISIBLE);
                mTintContentTv.setVisibility(View.GONE);
                mDownloadSpeechTv.setText(R.string.is_download_ing);
                mDownloadSpeechTv.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_down_load_gray_bg));
                downLoadSpeech();
            }

        }
    }


    public void downLoadSpeech() {
        // The archive is fetched into filepath under the given name. Results come back through the
        // success, error and progress listeners below.
        DataRequestUtil.getInstance(getContext()).downLoad("https://bos.nj.bpc.baidu.com/v1/audio/offline_femal+male.zip", filepath, "offline_femal+male", new HGLNet.FileResponseListener() {
            @Override
            public void successResponse(File res) {
                mDownloadValueTv.setText(R.string.is_unzip_ing);
                try {
                    // The archive is unzipped only if the rename to baiduTTs.zip inside filepath
                    // succeeds. An exception from the rename or unzip is logged and the flow
                    // continues.
                    if (res.renameTo(new File(filepath + File.separator + "baiduTTs" + ".zip"))) {
                        Log.i("TAG", "file" + res.getPath());
                        ZIP.UnZipFolder(filepath + File.separator + "baiduTTs" + ".zip", filepath);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Posted whether or not the unzip happened. After 2000 ms the handler copies the
                // license and closes the dialog.
                mHandler.sendEmptyMessageDelayed(0, 2000);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {

            }
        }, new HGLNet.ProgressResponseListener() {
            @Override
            public void progressResponse(int progress) {
                // A reported progress of 42 sets the bar to 42 and the text to "42%".
                mDownloadPb.setProgress(progress);
                mDownloadValueTv.setText(progress + "%");
            }
        });

    }

    private void copyFromAssetsToSdcard(boolean isCover, String source, String dest) {
        File file = new File(dest);
        // only the containing directory is created, the destination itself is the copied file
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Equivalent to isCover || !file.exists(). With isCover false, an existing license file is
        // left untouched.
        if (isCover || (!isCover && !file.exists())) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = getResources().getAssets().open(source);
                fos = new FileOutputStream(dest);
                byte[] buffer = new byte[1024];
                int size = 0;
                // read returns -1 at end of stream, which ends the loop. A read of 0 writes
                // nothing and loops again.
                while ((size = is.read(buffer, 0, 1024)) >= 0) {
                    fos.write(buffer, 0, size);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Each stream is closed in its own try, so a failure closing the output still lets
                // the input close.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * The Handler(Callback) constructor binds to the looper of the thread that creates the
     * fragment, so handleMessage runs there.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public boolean handleMessage(Message msg) {
            // isAdded prevents getResources and getContext from being used after the fragment has
            // been detached.
            if (msg.what == 0 && isAdded()) {
                // The license goes into the offline_femal+male folder that the unzip is expected
                // to produce under the sample directory.
                copyFromAssetsToSdcard(false, "temp_license", BDTTsUtils.mSampleDirPath + "/offline_femal+male/temp_license");
                mDownloadValueTv.setText(R.string.unzip_success);
                mDownloadSpeechTv.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.shape_down_load_bg));
                dismiss();
            }

            return false;
        }
    });
}
