/*
 * Recharges the account with a card code. The code is typed into a password field or filled from a
 * barcode scan, then sent with postRechargeCard. On success, the coins added are shown and the
 * activity finishes with result code 1 and the intent it was started with. A touch on the field's
 * right-hand icon toggles between masked and visible text. Scanning first asks for camera
 * permission through PermissionHelper, then opens CaptureActivity with request code 3, and
 * onActivityResult accepts only a scanned value with the card code's shape.
 */
package com.valrira.student.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.icy.libhttp.model.RechargeCardData;
import com.icy.libraryzxing.CaptureActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.regex.Pattern;

import permissions.dispatcher.PermissionRequest;

import retrofit2.Call;

public class CardRechargeActivity extends BaseActivity {
    @BindView(R.id.icon_back)
    TextView iconBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.edit_password)
    EditText editPassword;
    @BindView(R.id.btn_pay)
    Button btnPay;
    @BindView(R.id.tv_scan)
    TextView tvScan;

    /**
     * Intent that started this screen, handed back as result data on success.
     */
    private Intent originIntent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cardrecharge;
    }

    @Override
    public void initData() {
        originIntent = getIntent();
        iconBack.setTypeface(typeface);
        tvTitle.setText("学习卡充值");
    }

    @Override
    public void initView() {
        // A "CardPass" extra pre-fills the code field.
        String cardPass = getIntent().getStringExtra("CardPass");
        if (cardPass != null) {
            editPassword.setText(cardPass);
        }
    }

    @Override
    public void initListener() {
        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any non-empty text sends a request, even text that is only spaces. An empty
                // field only shows a toast.
                if (editPassword.getText().toString() != null && !editPassword.getText().toString().equals("")) {
                    requestRecharge();
                } else {
                    Toast.makeText(CardRechargeActivity.this, "学习卡密码不能为空！", Toast.LENGTH_SHORT).show();
                }
            }
        });
        editPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable. Without one, touches
                // pass through untouched.
                Drawable drawable = editPassword.getCompoundDrawables()[2];
                if (drawable == null)
                    return false;
                // Only the finger lifting toggles, so one tap flips the state once.
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;
                // True when the touch lands on the icon at the right edge. For example, width 600,
                // right padding 20 and icon width 48 put the threshold at x 532.
                if (event.getX() > editPassword.getWidth() - editPassword.getPaddingRight() - drawable.getIntrinsicWidth()) {
                    // The visible state is recognised by the exact value set in the else branch.
                    // Any other input type counts as masked and flips to visible.
                    if (editPassword.getInputType() == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                        editPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        Drawable drawable1 = context.getResources().getDrawable(R.mipmap.input_nolook);
                        // The new icon gets the old icon's minimum size as its bounds.
                        drawable1.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        editPassword.setCompoundDrawables(null, null, drawable1, null);
                    } else {
                        editPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        Drawable drawable1 = context.getResources().getDrawable(R.mipmap.input_look);
                        drawable1.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        editPassword.setCompoundDrawables(null, null, drawable1, null);
                    }
                    Editable etable = editPassword.getText();
                    // Puts the cursor back at the end of the text after the input type change.
                    Selection.setSelection(etable, etable.length());
                }
                // Returning false lets the EditText still handle the touch itself.
                return false;
            }
        });
        tvScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCameraPermission();
            }
        });
    }

    private void requestRecharge() {
        String cardNumber = editPassword.getText().toString();
        apiService.postRechargeCard(cardNumber).enqueue(new HttpCallback<BaseResponse<RechargeCardData>>() {
            @Override
            public void onSuccess(Call<BaseResponse<RechargeCardData>> call, BaseResponse<RechargeCardData> response) {
                int chaoJiBi = response.getData().getCoins();
                Toast.makeText(CardRechargeActivity.this, "增加超级币" + chaoJiBi, Toast.LENGTH_SHORT).show();
                // Result code 1 is set only on this success path.
                setResult(1, originIntent);
                finish();
            }

            @Override
            public void onError(int error, String errmsg) {
                Toast.makeText(CardRechargeActivity.this, errmsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onResume() {
        MobclickAgent.onPageStart("CardRechargeScreen");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("CardRechargeScreen");
        super.onPause();
    }


    @TargetApi(23)
    private void requestCameraPermission() {
        PermissionHelper.requestPermission(this);
    }

    //跳转Scan扫描页面，开启拍照
    void startScan() {
        Intent intent = new Intent(context, CaptureActivity.class);
        intent.putExtra("ScanIsShowHistory", false);
        // Request code 3 is matched in onActivityResult. The extra passes false for showing scan
        // history.
        startActivityForResult(intent, 3);
    }

    void onPermissionResult(PermissionRequest result) {
        // Continues the pending permission request at once.
        result.proceed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results so PermissionHelper can act on them.
        PermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3 && data != null) {
            String captureResult = data.getStringExtra("ScanResult");
            try {
                // Both lookaheads must hold, so the value needs at least one digit and one
                // uppercase letter in exactly 13 characters. For example, "AB12345678901" passes
                // and "ab12345678901" fails.
                String regex = "^(?=.*[0-9].*)(?=.*[A-Z].*).{13}$";
                Pattern pattern = Pattern.compile(regex);
                if (captureResult.length()==13&&pattern.matcher(captureResult).matches()) {
                    editPassword.setText(captureResult);
                }else {
                    Toast.makeText(context, "未扫描到充值卡信息", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // If the ScanResult extra is missing, length() throws. The catch only logs it, and
                // the field keeps its text.
                e.printStackTrace();
            }
        }
    }
}
