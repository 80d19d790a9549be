/*
 * Collects two text fields and, on the upload tap, checks them in order, toasting on the first
 * empty one and stopping there. It then posts both, with the user's id when someone is logged in.
 * Success thanks the user and closes the screen; a failure shows the server's message and keeps
 * the typed text for another try.
 */
package com.model.user.activity;

import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.model.login.LoginApplication;
import com.model.login.network.LoginApiService;
import com.model.login.network.entity.FeedbackBody;
import com.model.network.call.internal.NetWorkCallback;
import com.model.network.http.RetrofitHelper;
import com.model.network.utils.ToastUtils;
import com.model.user.R;

import retrofit2.Call;

/**
 * Feedback: the problem met and the wish; both are required, then they are sent to
 * biz/feedback/add.
 */
public class FeedbackActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        EditText editProblem = findViewById(R.id.edit_problem);
        EditText editWant = findViewById(R.id.edit_want);
        findViewById(R.id.tv_upload).setOnClickListener(v -> {
            // Because of the trim, input made only of spaces counts as empty.
            String problem = editProblem.getText().toString().trim();
            String want = editWant.getText().toString().trim();
            if (problem.isEmpty()) {
                ToastUtils.showMessage(this, "请填写遇到的问题");
                return;
            }
            if (want.isEmpty()) {
                ToastUtils.showMessage(this, "请填写您的建议");
                return;
            }
            FeedbackBody body = new FeedbackBody();
            // A guest can still send feedback, with an empty userId. isLogin is checked first, so
            // getUser_2 is only read when someone is logged in.
            body.userId = LoginApplication.isLogin() ? LoginApplication.getUser_2().user.id : "";
            body.problem = problem;
            body.want = want;
            RetrofitHelper.create(LoginApiService.class).feedback(body).enqueue(this, new NetWorkCallback<Object>() {
                @Override
                protected void onSuccess(Call<Object> call, Object response) {
                    ToastUtils.showMessage(FeedbackActivity.this, "感谢您的反馈");
                    // finish follows the toast. ToastUtils shows the toast through the application
                    // context, so it stays visible after this screen closes.
                    finish();
                }

                @Override
                protected void onError(int code, String message) {
                    ToastUtils.showMessage(FeedbackActivity.this, message);
                }
            });
        });
    }
}
