/*
 * A dialog with a message and a single download button whose click is forwarded to a listener the
 * caller supplies. Callers set the message with setMessage and the button label and listener with
 * setNoOnclickListener, before the dialog is first shown. onCreate inflates the layout, looks up
 * both views, copies any non-null text into them, then wires the button. Text set after onCreate
 * has run does not reach the views.
 */
package com.elmerio.threekindom.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalrenex.sgzm.R;

public class DownloadDialog extends Dialog {
    private TextView messageTv;
    private Button download;
    /**
     * Called when the download button is clicked; if it is null, the click does nothing.
     */
    private onDownloadOnclickListener noOnclickListener;
    private String messageStr;
    private String downloadStr;

    /**
     * The callback the download button invokes.
     */
    public interface onDownloadOnclickListener {

        public void onNoClick();
    }
    public interface onYesOnclickListener {

        public void onYesClick();
    }

    public DownloadDialog(Context context) {
        // The one-argument constructor always applies the DownloadDialog style.
        super(context, R.style.DownloadDialog);
    }

    public DownloadDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected DownloadDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setNoOnclickListener(String str, onDownloadOnclickListener onNoOnclickListener) {
        // A null label keeps the text from the layout or from an earlier call, but the listener is
        // replaced even when null.
        if (str != null) {
            downloadStr = str;
        }
        this.noOnclickListener = onNoOnclickListener;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initData and initEvent, because both use the views it looks up.
        setContentView(R.layout.download_dialog);
        //按空白处不能取消对话框
        setCanceledOnTouchOutside(false);
        //初始化界面控件
        initView();
        //初始化界面数据
        initData();
        //初始化界面控件的事件
        initEvent();
    }

    private void initEvent() {
        //设置下载按钮被点击后，向外界提供监听
        download.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(noOnclickListener != null){
                    noOnclickListener.onNoClick();

                }
            }
        });
    }

    private void initData() {
        //如果用户自定了message和按钮文字
        if (messageStr != null) {
            messageTv.setText(messageStr);
        }
        if (downloadStr != null) {
            download.setText(downloadStr);
        }
    }

    private void initView() {
        download = findViewById(R.id.download);
        messageTv = findViewById(R.id.message);
    }

    public void setMessage(String message) {
        this.messageStr = message;
    }
}
