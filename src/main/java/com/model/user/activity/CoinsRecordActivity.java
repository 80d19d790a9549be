/*
 * Shows the current user's coin records in a RecyclerView. onCreate attaches an adapter that
 * already exists as a field, sets its empty view, and then asks the server for the records of the
 * user returned by getUser_2(). A reply replaces the adapter's rows; a failure only shows the
 * server's message as a toast, so the empty view stays on screen.
 */
package com.model.user.activity;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.model.login.LoginApplication;
import com.model.login.network.LoginApiService;
import com.model.login.network.entity.CoinsRecordBean;
import com.model.network.call.internal.NetWorkCallback;
import com.model.network.http.RetrofitHelper;
import com.model.network.utils.ToastUtils;
import com.model.user.R;

import java.util.List;

import retrofit2.Call;

/**
 * The logged-in user's coin records from biz/coins/records (MineFragment opens it only when
 * logged in).
 */
public class CoinsRecordActivity extends AppCompatActivity {

    /**
     * Built with the row layout once per activity, so onCreate only has to attach it; each bound
     * row fills title, time and amount through chained setters.
     */
    private final BaseQuickAdapter<CoinsRecordBean, BaseViewHolder> adapter =
            new BaseQuickAdapter<CoinsRecordBean, BaseViewHolder>(R.layout.item_coins_record) {
                @Override
                protected void convert(@NonNull BaseViewHolder holder, CoinsRecordBean item) {
                    // A positive amount gets a leading plus: 5 shows "+5". A negative one keeps
                    // its own minus: -3 shows "-3". Zero shows "0".
                    holder.setText(R.id.tvTitle, item.functionName)
                            .setText(R.id.tvTime, item.createTime)
                            .setText(R.id.tvCoins, (item.coins > 0 ? "+" : "") + item.coins);
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coins_record);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(getLayoutInflater().inflate(com.model.common.R.layout.root_nodata_empty, null));
        // getUser_2() is read with no null check, so this screen depends on a user being logged in
        // when it is created. The activity is passed to enqueue along with the callback.
        RetrofitHelper.create(LoginApiService.class).coinsRecords(LoginApplication.getUser_2().user.id)
                .enqueue(this, new NetWorkCallback<List<CoinsRecordBean>>() {
                    @Override
                    protected void onSuccess(Call<List<CoinsRecordBean>> call, List<CoinsRecordBean> records) {
                        // setList replaces whatever the adapter held with this reply.
                        adapter.setList(records);
                    }

                    @Override
                    protected void onError(int code, String message) {
                        ToastUtils.showMessage(CoinsRecordActivity.this, message);
                    }
                });
    }
}
