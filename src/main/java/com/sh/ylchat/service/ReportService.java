/*
 * Runs a repeating network heartbeat on its own background thread. Each start queues message 1,
 * whose handler pings the API host, maps the result to a signal level and reports it, then
 * reschedules itself. onDestroy clears queued messages before quitting the thread.
 */
package com.sh.ylchat.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sh.ylchat.common.Constant;
import com.sh.ylchat.utils.HeartUtil;
import com.sh.ylchat.utils.PingUtil;
import com.sh.ylchat.utils.UserSPManager;

/**
 * 上报服务
 */
public class ReportService extends Service {

    /**
     * Built and started before mHandler is initialized, because the handler takes its looper from
     * this running thread; keep this field declared first.
     */
    private final HandlerThread mReportThread = createReportThread();

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(mReportThread.getLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Only message 1 is handled. The next run waits report_heart_time seconds, for example
            // 15 gives 15000 ms, and a stored 0 gives 30000 ms.
            if(msg.what == 1){
                // Drops pending copies so repeated onStartCommand calls do not run several loops
                // at once.
                mHandler.removeMessages(1);
                //ping 域名拿到耗时
                String speed = PingUtil.parseRTT(Constant.API_URL);
                // 上传网络信号
                // signalStatus:  0 流畅  1 一般  2：差
                if("bad".equals(speed)){
                    // 网络差
                    HeartUtil.reportHeart(ReportService.this,"0","2");
                }else if("normal".equals(speed)){
                    // 网络一般
                    HeartUtil.reportHeart(ReportService.this,"0","1");
                }else {
                    // 网络好
                    HeartUtil.reportHeart(ReportService.this,"0","0");
                }
                // 时间间隔取配置的秒数，未配置时默认30秒
                mHandler.sendEmptyMessageDelayed(1, UserSPManager.getIntValueByKey("report_heart_time") == 0? 30000L : UserSPManager.getIntValueByKey("report_heart_time") * 1000L);
            }
        }
    };

    private static HandlerThread createReportThread() {
        HandlerThread thread = new HandlerThread("reportService");
        thread.start();
        return thread;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("reportService","服务启动");
        mHandler.sendEmptyMessage(1);
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Log.e("reportService","服务停止");
        mHandler.removeCallbacksAndMessages(null);
        mReportThread.quit();
        super.onDestroy();
    }
}
