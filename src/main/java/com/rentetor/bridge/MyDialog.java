/*
 * Builds two consent dialogs: a privacy dialog that switches between an explanation panel and an
 * in-app web page of the policy, and a smaller permission prompt. Both report through
 * OnValueGetLinstener.sendValue, with 2 for decline and 3 for accept. The privacy dialog lives in
 * a static field, so a second call while it is showing does nothing and dismiss can close it. The
 * context passed to the constructor is stored statically and used to inflate layouts and show
 * toasts.
 */
package com.rentetor.bridge;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/*
　 **权限弹框
 */
public class MyDialog {

    private String TAG = "MyDialog";
    private String ddurl="https://privacy.example/asset/LAssetPath/privacy/privacy_mobile.html";
    /**
     * Static, so each new MyDialog replaces the context for all instances.
     */
    public static Context mContext;

    public MyDialog(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Shared across instances, so dismiss and the re-entry check act on the last privacy dialog
     * built by any instance.
     */
    private static Dialog yinSiDialog;

    /**
     * 隐私政策弹窗
     *
     * @param onGetLinstener
     */
    public void showYinSiDialog(final OnValueGetLinstener onGetLinstener) {
        // A dialog already on screen is left as it is, and the listener passed in this call is
        // ignored.
        if (yinSiDialog != null) {
            if (yinSiDialog.isShowing()) {
                return;
            }
        }
        View view1 = View.inflate(mContext, R.layout.yinsi_dialog, null);
        yinSiDialog = new Dialog(mContext, R.style.commondialogstyle);
        yinSiDialog.setContentView(view1);

        LinearLayout lv_yinsi = view1.findViewById(R.id.lv_yinsi);

        LinearLayout permis_lv=view1.findViewById(R.id.permis_lv);
        WebView permis_web=view1.findViewById(R.id.permis_web);
        TextView web_back=view1.findViewById(R.id.web_back);
        TextView yinsi_content = view1.findViewById(R.id.text_yinsi);
        TextView yiinsi_yinsizhengce = view1.findViewById(R.id.text_yinsizhengce);
        CheckBox checkbox = view1.findViewById(R.id.checkbox);
        Button btn_no = view1.findViewById(R.id.btn_no);
        Button btn_yes = view1.findViewById(R.id.btn_yes);

        WebSettings webSettings = permis_web.getSettings();
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        /*
            获取webview的加载进度
         */
        permis_web.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The back label doubles as a progress line: at 40 it shows the back text followed
                // by a loading message with 40%, and at 100 it returns to the plain back text.
                if(newProgress==100){
                    web_back.setText("<返回");
                }else {
                    web_back.setText("<返回  正在加载隐私协议，进度"+newProgress+"%");
                }
            }
        });

        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        // Setting a plain WebViewClient keeps link navigation inside this web view instead of
        // handing it to a browser.
        permis_web.setWebViewClient(new WebViewClient());
        // The dialog opens on the explanation panel while the policy page loads in the hidden
        // panel.
        lv_yinsi.setVisibility(View.VISIBLE);
        permis_lv.setVisibility(View.GONE);
        web_back.setText(("<返回"));
        permis_web.loadUrl(ddurl);

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decline does not close the dialog here; BridgeActivity's handler calls dismiss
                // itself.
                onGetLinstener.sendValue(2);
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accept needs the checkbox ticked; otherwise a toast is shown and the dialog
                // stays open.
                if(!checkbox.isChecked())
                {
                    Toast.makeText(mContext,"请仔细阅读并勾选同意隐私政策",Toast.LENGTH_SHORT).show();
                    return;
                }
                onGetLinstener.sendValue(3);
                yinSiDialog.dismiss();
            }
        });

        // Both this label and the clickable title in the text reload the policy URL each time they
        // switch to the web panel.
        yiinsi_yinsizhengce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lv_yinsi.setVisibility(View.GONE);
                permis_web.loadUrl(ddurl);
                permis_lv.setVisibility(View.VISIBLE);
            }
        });

        web_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lv_yinsi.setVisibility(View.VISIBLE);
                permis_lv.setVisibility(View.GONE);
                //返回隐私说明界面
            }
        });

        SpannableStringBuilder clickMassageStyle = new SpannableStringBuilder();
        String a = mContext.getResources().getString(R.string.privacy_policy);
        // The privacy_policy string must contain the bracketed title, since startk marks where the
        // clickable range begins.
        int startk = a.indexOf("《隐私政策》");
        clickMassageStyle.append(a);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                lv_yinsi.setVisibility(View.GONE);
                permis_web.loadUrl(ddurl);
                permis_lv.setVisibility(View.VISIBLE);
            }
        };
        clickMassageStyle.setSpan(clickableSpan1, startk, startk + "《隐私政策》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        yinsi_content.setText(clickMassageStyle);
        clickMassageStyle.setSpan(new NoUnderlineSpan(), startk, startk + "《隐私政策》".length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        clickMassageStyle.setSpan(new ForegroundColorSpan(Color.parseColor("#ffff00")), startk, startk + "《隐私政策》".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod makes the ClickableSpan respond to taps; without it the title would
        // not open the web panel.
        yinsi_content.setMovementMethod(LinkMovementMethod.getInstance());
        yinsi_content.setText(clickMassageStyle);
        // Not cancelable, so back or an outside tap cannot close it; only accept or dismiss does.
        yinSiDialog.setCancelable(false);
        yinSiDialog.show();
    }
    /**
     * Extends UnderlineSpan but turns the underline off and uses the paint's link colour, so the
     * clickable title shows no underline.
     */
    class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setColor(tp.linkColor);
            tp.setUnderlineText(false);
        }
    }

    /**
     * type picks the message: 0 file, 1 camera, 2 copy, and any other value keeps the layout's own
     * text. Only accept reports to the listener, with 3; decline just closes. The window is fixed
     * at 280 by 160 dp, converted to pixels through dip2px.
     */
    public void showCameraDialog(int type,final OnValueGetLinstener onGetLinstener) {
        View view = View.inflate(mContext, R.layout.permission_dialog, null);
        final Dialog dialog = new Dialog(mContext, R.style.commondialogstyle);
        dialog.setContentView(view);

        TextView text_permission = view.findViewById(R.id.text_permission);

        TextView btn_no = view.findViewById(R.id.btn_no);
        TextView btn_yes = view.findViewById(R.id.btn_yes);

        switch (type){
            case 0:
                text_permission.setText(R.string.uniu_permission_file);
                break;
            case 1:
                text_permission.setText(R.string.uniu_permission_camera);
                break;
            case 2:
                text_permission.setText(R.string.uniu_permission_copy);
                break;
            default:
                break;
        }

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGetLinstener.sendValue(3);
                dialog.dismiss();
            }
        });
        WindowManager.LayoutParams mLayoutParams = dialog.getWindow().getAttributes();
        mLayoutParams.width = dip2px(mContext, 280);
        mLayoutParams.height = dip2px(mContext, 160);
        dialog.getWindow().setAttributes(mLayoutParams);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.show();
    }


    public void dismiss() {
        if (yinSiDialog != null) {
            yinSiDialog.dismiss();
        }
    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel: at density 1.33125, 280 dp is
     * 372.75 and becomes 373 rather than 372.
     */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 点击回调接口
     */
    public interface OnValueGetLinstener {
        /**
         * 取消按钮点击回调
         *
         * @param obj
         */
        void cancel(Object obj);

        /**
         * 确定按钮点击回调
         *
         * @param value
         */
        void sendValue(int value);
    }
}
