/*
 * Plays short cat sounds from a 14-cell grid and handles a hold-to-record button for
 * "translation". Most grid cells and both translate results require a non-empty stored user name;
 * otherwise a membership dialog is shown. The recorder listener sets duan and checks leixin. After
 * a finished recording, a loading dialog is shown, and one second later the handler gets message 1
 * or 2. Message 1 opens a translate dialog. Message 2 fetches a random voice URL and streams it.
 * The maoyu and renyu labels set leixin and swap the button artwork.
 */
package com.fensazo.mgfy.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.util.PermissionUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.fensazo.mgfy.R;
import com.fensazo.mgfy.activity.VipActivity;
import com.fensazo.mgfy.adapter.MainAdapter;
import com.fensazo.mgfy.base.BaseActivity;
import com.fensazo.mgfy.base.BaseFragment;
import com.fensazo.mgfy.bean.VoiceBean;
import com.fensazo.mgfy.model.AudioRecordButton;
import com.fensazo.mgfy.utils.BtnUtils;
import com.fensazo.mgfy.utils.DialogManager;
import com.fensazo.mgfy.utils.HttpsUtils;
import com.fensazo.mgfy.weight.LoadingDialog;
import com.fensazo.mgfy.weight.PermissionsDialog;
import com.fensazo.mgfy.weight.TranslateDialog;
import com.fensazo.mgfy.weight.VipDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class MainFragment extends BaseFragment implements View.OnClickListener {
    private GridView gv;
    /**
     * The recording button; its listener callbacks drive duan and the handler messages below.
     */
    private AudioRecordButton lmy;
    private TextView maoyu, renyu;
    private List<Map<String, Object>> data_list;
    /**
     * Set to 0 by onRecord and back to 1 by onCancel or onShort, so onNormal only starts a
     * translation after a recording that was neither cancelled nor too short.
     */
    private int duan = 1;
    /**
     * 1 means the cat side (maoyu) is selected and 0 the human side (renyu). It decides the button
     * artwork and which handler message is sent.
     */
    private int leixin = 1;
    private LoadingDialog loadingDialog;
    private VipDialog vipDialog;
    /**
     * Parallel to iconName: entry i of each describes grid cell i, so both arrays must keep the
     * same length and order.
     */
    private int[] icon = {R.raw.mao_xinsheng, R.raw.mao_shangxin, R.raw.mao_fanu, R.raw.mao_shengqi, R.raw.mao_jie
            , R.raw.mao_jinxi, R.raw.mao_faxiantongban, R.raw.mao_wujindacai, R.raw.mao_meng, R.raw.mao_haipa
            , R.raw.mao_weiqu, R.raw.mao_sajiao, R.raw.mao_kangyi, R.raw.mao_haoqi};
    private String[] iconName = {"新生的小猫", "难过的小猫", "愤怒的小猫", "生气的小猫", "饥饿的小猫"
            , "惊喜的小猫", "发现同伴", "无精打采", "卖萌", "害怕", "委屈", "撒娇", "抗议", "好奇"};

    @Override
    protected void initview(View view) {
        gv = view.findViewById(R.id.gv);
        lmy = view.findViewById(R.id.lmy);
        maoyu = view.findViewById(R.id.maoyu);
        renyu = view.findViewById(R.id.renyu);
        renyu.setOnClickListener(this);
        maoyu.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Creates the shared VipDialog first, because the grid click handler and the handler
        // messages both show it.
        initStatuBar(R.color.mao_title, true);
        //会员弹框
        vipDialog = new VipDialog(getActivity());

        data_list = new ArrayList<Map<String, Object>>();
        // Fills data_list before the adapter is built on it, so the grid shows all 14 entries from
        // the start.
        getData();

        MainAdapter adapter = new MainAdapter(getActivity(), data_list);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener((parent, view, position, id) -> {
            // Taps that come too quickly after the previous one are dropped, so overlapping sounds
            // cannot pile up.
            if (BtnUtils.isFastClick()) {
                return;
            }
            // Cells 0-3, 5 and 6 play for everyone; cells 4 and 7-13 play only when the stored
            // user name is non-empty, otherwise the membership dialog opens.
            switch (position) {
                case 0:
                    modeIndicater(getActivity(), icon[0]);
                    break;
                case 1:
                    modeIndicater(getActivity(), icon[1]);
                    break;
                case 2:
                    modeIndicater(getActivity(), icon[2]);
                    break;
                case 3:
                    modeIndicater(getActivity(), icon[3]);
                    break;
                case 4:
                    if (!TextUtils.isEmpty(SpUtils.getInstance().getString(BaseActivity.USER_NAME))) {
                        modeIndicater(getActivity(), icon[4]);
                    } else {
                        vipDialog.show();
                    }
                    break;
                case 5:
                    modeIndicater(getActivity(), icon[5]);
                    break;
                case 6:
                    modeIndicater(getActivity(), icon[6]);
                    break;
                case 7:
                    if (!TextUtils.isEmpty(SpUtils.getInstance().getString(BaseActivity.USER_NAME))) {
                        modeIndicater(getActivity(), icon[7]);
                    } else {
                        vipDialog.show();
                    }
                    break;
                case 8:
                    if (!TextUtils.isEmpty(SpUtils.getInstance().getString(BaseActivity.USER_NAME))) {
                        modeIndicater(getActivity(), icon[8]);
                    } else {
                        vipDialog.show();
                    }
                    break;
                case 9:
                    if (!TextUtils.isEmpty(SpUtils.getInstance().getString(BaseActivity.USER_NAME))) {
                        modeIndicater(getActivity(), icon[9]);
                    } else {
                        vipDialog.show();
                    }
                    break;
                case 10:
                    if (!TextUtils.isEmpty(SpUtils.getInstance().getString(BaseActivity.USER_NAME))) {
                        modeIndicater(getActivity(), icon[10]);
                    } else {
                        vipDialog.show();
                    }
                    break;
                case 11:
                    if (!TextUtils.isEmpty(SpUtils.getInstance().getString(BaseActivity.USER_NAME))) {
                        modeIndicater(getActivity(), icon[11]);
                    } else {
                        vipDialog.show();
                    }
                    break;
                case 12:
                    if (!TextUtils.isEmpty(SpUtils.getInstance().getString(BaseActivity.USER_NAME))) {
                        modeIndicater(getActivity(), icon[12]);
                    } else {
                        vipDialog.show();
                    }
                    break;
                case 13:
                    if (!TextUtils.isEmpty(SpUtils.getInstance().getString(BaseActivity.USER_NAME))) {
                        modeIndicater(getActivity(), icon[13]);
                    } else {
                        vipDialog.show();
                    }
                    break;
            }

        });
        lmy.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
            @Override
            public void onFinished(float seconds, String filePath) {
                Log.e("syw", "filePath:" + filePath);
            }

            @Override
            public void onNormal() {
                // Nothing is sent without the record permission, so an unanswered permission
                // request from onRecord leaves no loading dialog behind.
                if (PermissionUtils.checkPermission(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                    if (duan == 0) {
                        if (leixin == 1) {
                            //猫头像
                            Log.e("syw", "onNormal:");
                            loadingDialog = new LoadingDialog(getActivity());
                            loadingDialog.show();
                            // After a one-second delay, message 1 is sent for the cat side; the
                            // human branch below sends message 2 after the same delay.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    handler.sendEmptyMessage(1);
                                }
                            }, 1000);
                        } else {
                            //人头像
                            Log.e("syw", "onNormal:");
                            loadingDialog = new LoadingDialog(getActivity());
                            loadingDialog.show();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    handler.sendEmptyMessage(2);
                                }
                            }, 1000);
                        }
                    }
                }

                // Restores the "an" variant of the button artwork for the current side, the same
                // images that onClick sets.
                if (leixin == 1) {
                    lmy.setBackgroundResource(R.mipmap.maozhua_lan_an);
                } else {
                    lmy.setBackgroundResource(R.mipmap.maozhua_an);
                }


                // Closes the dialog that DialogManager shows while recording, half a second after
                // release.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.dimissDialog();
                    }
                }, 500);
            }

            @Override
            public void onRecord() {
                Log.e("syw", "onRecord:");
                if (leixin == 1) {
                    //猫头像
                    lmy.setBackgroundResource(R.mipmap.maozhua_lan);
                } else {
                    lmy.setBackgroundResource(R.mipmap.maozhua);
                }
                // Marks that a recording began, so the next onNormal may start a translation.
                duan = 0;
                // The permission is requested with code 222, which onRequestPermissionsResult
                // checks.
                if (!PermissionUtils.checkPermission(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                    PermissionUtils.requestPermission(getActivity(), Manifest.permission.RECORD_AUDIO, 222);
                }
            }

            @Override
            public void onCancel() {
                // Resets duan so the following onNormal does nothing for a cancelled recording.
                duan = 1;
                Log.e("syw", "onCancel:");
            }

            @Override
            public void onShort() {
                // A recording that was too short also resets duan, so no translation follows it.
                duan = 1;
                Toast.makeText(getActivity(), "没有获取到音频", Toast.LENGTH_SHORT).show();

                Log.e("syw", "onShort:");
            }
        });

        // Both the grid and the handler messages use this dialog; its action opens VipActivity.
        vipDialog.setOnItemClickListener(() -> {
            Intent intent = new Intent(getActivity(), VipActivity.class);
            startActivity(intent);
        });
    }

    /**
     * Appends one map per sound, with keys "image" and "text" taken from the same index of icon
     * and iconName. Each call adds 14 more entries, so it runs once, from initData.
     */
    public List<Map<String, Object>> getData() {
        for (int i = 0; i < icon.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", icon[i]);
            map.put("text", iconName[i]);
            data_list.add(map);
        }

        return data_list;
    }


    /**
     * 判断当前手机的模式
     *
     * @param context
     */
    private void modeIndicater(Context context, int rawId) {
        // Plays the sound only in normal ringer mode; silent and vibrate modes show a toast
        // instead, and any other mode does nothing.
        AudioManager audio = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = audio.getRingerMode();
        switch (ringerMode) {
            case AudioManager.RINGER_MODE_NORMAL:
                playFromRawFile(context, rawId);
                break;
            case AudioManager.RINGER_MODE_SILENT://静音模式不能播放声音
                Toast.makeText(context, "当前静音模式，请打开声音", Toast.LENGTH_SHORT).show();
                break;
            case AudioManager.RINGER_MODE_VIBRATE://震动模式不能播放声音
                Toast.makeText(context, "当前震动模式，请打开声音", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Built with no Looper argument, so it handles messages on the thread that creates the
     * fragment. Messages 1 and 2 come from the delayed runnables in onNormal.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:

                    // Closes the loading dialog opened in onNormal; the same loadingDialog field
                    // is reused for each recording.
                    loadingDialog.dismiss();
                    //判断是否有userName  没有userName（没有登录）不允许播放
                    if (TextUtils.isEmpty(SpUtils.getInstance().getString(BaseActivity.USER_NAME))) {
                        //去做会员弹框
                        vipDialog.show();
                    } else {
                        new TranslateDialog(getActivity()).show();
                    }

                    break;
                case 2:
                    // Same member check as message 1, but a member gets audio from the network
                    // instead of a dialog.
                    loadingDialog.dismiss();

                    //判断是否有userName  没有userName（没有登录）不允许播放
                    if (TextUtils.isEmpty(SpUtils.getInstance().getString(BaseActivity.USER_NAME))) {
                        vipDialog.show();
                    } else {
                        //走网络直接播放
                        HttpsUtils.getRandomSingle(1074, 0, new BaseCallback<VoiceBean>() {

                            // The request callbacks other than onSuccess are empty, so a failed
                            // request plays nothing and shows nothing.
                            @Override
                            public void onRequestBefore() {

                            }

                            @Override
                            public void onFailure(Request request, Exception e) {

                            }

                            @Override
                            public void onSuccess(Response response, VoiceBean voiceBean) {
                                // The URL is handed straight to MediaPlayer as a streaming source.
                                String url = voiceBean.getData().getResource_url();
                                // A new MediaPlayer is created for each playback and released
                                // when it ends or fails. prepare() is synchronous and returns
                                // once the stream is ready, and playback starts 100 ms later.
                                MediaPlayer mediaPlayer = new MediaPlayer();
                                try {
                                    mediaPlayer.reset();//重置为初始状态
                                    mediaPlayer.setOnCompletionListener(mp -> mp.release());
                                    mediaPlayer.setDataSource(url);
                                    mediaPlayer.prepare();// 缓存
                                    new Handler().postDelayed(() -> mediaPlayer.start(), 100);
                                } catch (Exception e) {
                                    // Releases the player if any setup step throws, since the
                                    // completion listener would never run in that case.
                                    mediaPlayer.release();
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(Response response, int errorCode, Exception e) {

                            }


                        });
                    }
                    break;
            }
        }
    };

    /**
     * Opens the raw resource as a file descriptor and plays it with a player that releases itself
     * on completion.
     */
    private void playFromRawFile(Context context, int rawId) {
        try {
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(mp -> mp.release());
            // A raw resource is stored inside the APK, so the player needs the start offset and
            // length along with the descriptor.
            AssetFileDescriptor afd = context.getResources().openRawResourceFd(rawId);
            try {
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // The descriptor is closed after setDataSource and before prepare.
                afd.close();
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                }
            } catch (IOException ioe) {
            }
        } catch (Exception e) {
            // Failures while creating the player or opening the resource are only logged, so the
            // tap stays silent.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.maoyu:
                // Selecting the cat side also sets the button to its cat "an" artwork right away.
                leixin = 1;
                lmy.setBackgroundResource(R.mipmap.maozhua_lan_an);
                maoyu.setTextColor(getResources().getColor(R.color.white));
                renyu.setTextColor(getResources().getColor(R.color.text_90));
                renyu.setBackgroundResource(R.mipmap.zuo_bai);
                maoyu.setBackgroundResource(R.mipmap.you_mao);
                break;
            case R.id.renyu:
                // Selecting the human side sets leixin to 0, so the next finished recording sends
                // message 2.
                leixin = 0;
                lmy.setBackgroundResource(R.mipmap.maozhua_an);
                maoyu.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                renyu.setTextColor(getResources().getColor(R.color.white));
                renyu.setBackgroundResource(R.mipmap.zuo_ren);
                maoyu.setBackgroundResource(R.mipmap.you_bai);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 222 matches the request made in onRecord; if the permission is still missing, a
        // PermissionsDialog is shown.
        if (requestCode == 222) {
            if (!PermissionUtils.checkPermission(getActivity(), Manifest.permission.RECORD_AUDIO)) {
                PermissionsDialog pd = new PermissionsDialog(getActivity());
                pd.show();
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A result still waiting after a recording has nowhere to show once the fragment is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected int getLayoutID() {
        return R.layout.fragment_main;
    }
}
