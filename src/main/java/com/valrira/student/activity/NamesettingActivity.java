/*
 * Edits the user's name. initView finds the input and the button, and initListener wires the
 * button, so initView must run first. A tap validates the text with InputValidator, then disables
 * the button and sends the name through apiService.postUpdateProfile. Success closes the screen,
 * and an error turns the button back on and shows the server's message.
 */
package com.valrira.student.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.valrira.student.R;
import com.valrira.student.base.BaseActivity;
import com.valrira.student.util.InputValidator;
import com.icy.libhttp.base.BaseResponse;
import com.icy.libhttp.callback.HttpCallback;

import retrofit2.Call;

/**
 * 修改姓名
 */
public class NamesettingActivity extends BaseActivity {
    private EditText nameInput;
    private Button completeButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_namesetting;
    }

    @Override
    public void initView() {
        nameInput = (EditText) findViewById(R.id.edit_name);
        completeButton = (Button) findViewById(R.id.btn_complete);
    }

    @Override
    public void initListener() {
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent unless the validator accepts the name (2 to 5 Chinese characters).
                if (InputValidator.getInstance().checkName(nameInput.getText().toString(), context)) {
                    // The button is disabled while the request runs so repeat taps can't send it
                    // twice. Only onError enables it again, since success closes the screen.
                    completeButton.setClickable(false);
                    submitName();
                }
            }
        });
    }

    /**
     * The text is read from the field again here and sent with the string "username" as the second
     * argument.
     */
    private void submitName() {
        // The profile screen shows this value as its 姓名 row.
        apiService.postUpdateProfile(nameInput.getText().toString(), "username").enqueue(new HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(Call<BaseResponse> call, BaseResponse response) {
                Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                finish();
            }

            @Override
            public void onError(int code, String msg) {
                // Turning the button back on lets the user edit the name and retry.
                completeButton.setClickable(true);
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
