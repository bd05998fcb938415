/*
 * Lets the user change their password. initViews wires the back icon and the confirm button. The
 * button runs the three fields through InputValidator and, only if every check passes, submits
 * them through the Retrofit API service. It then disables itself until either callback restores
 * it. loadSession reads the "Login" preferences and creates a Volley queue that onDestroy stops;
 * the submission itself goes through RetrofitClient, not that queue.
 */
package com.valrira.student.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.valrira.student.R;
import com.valrira.student.base.OldBaseActivity;
import com.valrira.student.util.InputValidator;
import com.icy.libhttp.RetrofitClient;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;
import com.umeng.analytics.MobclickAgent;

import retrofit2.Call;

public class PassWordSetting extends OldBaseActivity {
	private EditText oldPassword;
	private EditText newPassword;
	private EditText surePassword;
	private Button sureButton;
	private TextView iconBack;
	private TextView titleView;
	private String cookies;
	private String csrfKey;
	private String csrfValue;
	private String token;
	private RequestQueue requestQueue=null;
	private Typeface iconTypeface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_passwordsetting);
		initViews();
		loadSession();
	}

	private void initViews(){
		iconTypeface = Typeface.createFromAsset(getAssets(),"iconfont/iconfont.ttf");
		iconBack = (TextView) findViewById(R.id.icon_back);
		iconBack.setTypeface(iconTypeface);
		oldPassword = (EditText) findViewById(R.id.edit_oldpassword);
		newPassword = (EditText) findViewById(R.id.edit_newpassword);
		surePassword = (EditText) findViewById(R.id.edit_surepassword);
		sureButton = (Button) findViewById(R.id.btn_sure);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("修改密码");
		/**
		 * 返回上一页
		 */
		iconBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PassWordSetting.this.onBackPressed();
			}
		});
		sureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				InputValidator inputValidator = InputValidator.getInstance();
				// The && chain short-circuits, so checks stop at the first failure. The order is:
				// old password format, new password format, confirmation format, then whether new
				// and confirmation match.
				if(
						inputValidator.checkPassword(oldPassword.getText().toString(),PassWordSetting.this)
								&&inputValidator.checkPassword(newPassword.getText().toString(),PassWordSetting.this)
								&&inputValidator.checkPassword(surePassword.getText().toString(),PassWordSetting.this)
								&&inputValidator.checkPasswordMatch(newPassword.getText().toString(),surePassword.getText().toString(),PassWordSetting.this)
						)
				{
					// Disabling the button right after enqueueing keeps repeated taps from sending
					// a second request. Both onSuccess and onError re-enable it.
					submitPassword();
					sureButton.setText("正在修改…");
					sureButton.setClickable(false);
				}
			}
		});
	}

	//加载session
	private void loadSession(){
		requestQueue=Volley.newRequestQueue(this);
		SharedPreferences spf = getSharedPreferences("Login", Context.MODE_PRIVATE);
		cookies=spf.getString("Cookies",null);
		csrfKey=spf.getString("csrf_code_key",null);
		csrfValue=spf.getString("csrf_code_value",null);
		token=spf.getString("token",null);
	}

	private void submitPassword(){
		// All three field values are sent, including the confirmation, read fresh from the
		// EditTexts at submit time.
		RetrofitClient.getAPIService().postResetPasword(oldPassword.getText().toString(),newPassword.getText().toString(),surePassword.getText().toString()).enqueue(new HttpCallback<BaseResponse>() {
			@Override
			public void onSuccess(Call<BaseResponse> call, com.icy.libhttp.base.BaseResponse response) {
				// The button is restored before finish, so its state is consistent even while the
				// screen is closing.
				sureButton.setClickable(true);
				sureButton.setText(R.string.sure_reset);
				Toast.makeText(PassWordSetting.this, "密码修改成功", Toast.LENGTH_SHORT).show();
				finish();
			}

			@Override
			public void onError(int i, String s) {
				// The same server message is logged and shown to the user, and the screen stays
				// open so they can retry.
				Log.d("MSG",s);
				sureButton.setClickable(true);
				sureButton.setText(R.string.sure_reset);
				Toast.makeText(PassWordSetting.this, s, Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onResume(){
		MobclickAgent.onPageStart("密码修改页面");
		super.onResume();
	}

	@Override
	public void onPause(){
		MobclickAgent.onPageEnd("密码修改页面");
		super.onPause();
	}

	@Override
	protected void onDestroy(){
		if(requestQueue!=null){
			requestQueue.stop();
			// Nulling the queue after stopping it means a repeated destroy skips the stop call
			// through the null check above.
			requestQueue=null;
		}
		super.onDestroy();
	}
}
