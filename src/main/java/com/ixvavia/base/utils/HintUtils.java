/*
 * Plays short spoken hints for car events from a lazily created singleton. playVoice first decides
 * whether a hint may sound at all, based on call state, the logged-in user's car permission, a
 * per-car preference or stored car setting, and the car's function level. It then stops the
 * current player and builds the new one on a background thread. That thread starts its player and
 * swaps it into voicePlayer under the instance lock, releasing the one there. stopPlay halts the
 * current hint, and release frees every player field.
 */
package com.ixvavia.base.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.ixvavia.base.R;
import com.ixvavia.base.bean.CarSetting;
import com.ixvavia.base.bean.FailedEvent;
import com.ixvavia.base.bean.UserCar;
import com.ixvavia.base.db.DaoUtils;
import com.ixvavia.library.utils.ApplicationUtils;
import com.ixvavia.library.utils.FileUtils;
import com.ixvavia.library.utils.SPUtils;

import java.io.IOException;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.greenrobot.eventbus.EventBus;

public class HintUtils {

    /**
     * Application context, so players created here hold no activity.
     */
    private Context context;
    private static HintUtils mInstance;

    private MediaPlayer lockPlayer;
    private MediaPlayer unLockPlayer;
    private MediaPlayer carStartPlayer;
    private MediaPlayer operationCustomSuccessPlayer;
    private MediaPlayer operationCustomFailPlayer;
    private MediaPlayer lowPowerPlayer;
    private MediaPlayer openWindowPlayer;
    private MediaPlayer closeWindowPlayer;
    private MediaPlayer closeTrunkPlayer;
    private MediaPlayer openTrunkPlayer;
    private MediaPlayer closeAirConditionerPlayer;
    private MediaPlayer openAirConditionerPlayer;
    private MediaPlayer fenceTipsPlayer;

    /**
     * The second null check inside the lock keeps two threads that both saw null from building two
     * instances.
     */
    public static HintUtils getInstance() {
        if (mInstance == null)
            synchronized (HintUtils.class) {
                if (mInstance == null)
                    mInstance = new HintUtils();
            }
        return mInstance;
    }

    private HintUtils() {
        context = ApplicationUtils.getApp();
    }

    /**
     * Source-only marker for playVoice's type; it lists no allowed values, so any int compiles.
     */
    @Target(ElementType.PARAMETER)
    @Retention(RetentionPolicy.SOURCE)
    public @interface VoiceType {
    }

    /**
     * Hint codes for playVoice. Only seven have a sound (CAR_LOCK_OPERATION_SUCCESS, CAR_STOP,
     * CAR_START_SUCCESS, CAR_WINDOW, GUARD_OPENED, CAR_LOCK_FAILED_DOOR_UNLOCK, TRUNK_STATUS); any
     * other code still stops the current hint but plays nothing.
     */
    public interface IVoiceType {
        @Deprecated
        int RB_DOOR_UNLOCK = 0;//右后车门未闭锁
        @Deprecated
        int RT_DOOR_UNLOCK =1;//右前车门未闭锁
        @Deprecated
        int LT_DOOR_UNLOCK = 2;//左前车门未闭锁
        @Deprecated
        int LB_DOOR_UNLOCK = 3;//左后车门未闭锁
        @Deprecated
        int SKY_LIGHT_UNLOCK = 4;//天窗未关闭
        @Deprecated
        int RB_WINDOW_UNLOCK  = 5;//右后车窗未关闭
        @Deprecated
        int RT_WINDOW_UNLOCK  = 6;//右前车窗未关闭
        @Deprecated
        int LB_WINDOW_UNLOCK = 7;//左后车窗未关闭
        @Deprecated
        int LT_WINDOW_UNLOCK = 8;//左前车窗未关闭


        int CAR_WINDOW = 9;//车窗打开声音

        int CAR_LOW_POWER = 10;//车辆电量过低


        int CAR_START_SUCCESS = 11;//车辆启动成功

        int CAR_OUT_OF_FENCE = 12;//车辆超出电子围栏

        int CAR_UNLOCK = 13;//车辆解锁提醒

        int CAR_LOCK_OPERATION_SUCCESS = 14;//操作成功

        int CAR_STOP = 15;//车辆已熄火

        @Deprecated
        int CAR_AUTO_START_SUCCESS = 16;//无感启动成功

        int CAR_DOOR_OPENED = 17;//车门拉开

        int CAR_INSIDE_TEMP = 18;//室内温度提醒

        @Deprecated
        int FENCE_OPENED = 19;//电子围栏

        int GUARD_OPENED = 20;//防盗报警

        int TRUNK_STATUS = 21;//行李箱状态

        int AIR_CONDITIONED_STATUS = 22;//空调状态

        @Deprecated
        int BLE_CONNECT_SUCCESS = 23;//蓝牙连接成功
        @Deprecated
        int PROTECT_OPENED = 24;//震动


        int AUTO_LOCK = 25;//自动上锁提醒,

        int CAR_LIGHT_WARN = 26;//车灯过长时间打开提醒

        int CAR_WINDOW_WARN = 27;//车窗过长时间打开提醒

        int CAR_LOCK_FAILED_DOOR_UNLOCK = 28;//上锁失败，门未关提醒

        int WARN_OPERATION = 29;//保留功能，断网或者超时操作提醒

        int CAR_UN_OFF_WARN = 30;//未锁车熄火提醒

        int CAR_TIMER_START = 31;//启动定时耗时提醒

        int CAR_START_LONG_TIME = 32;//超时提醒

        int CAR_TRUNK_UN_CLOSE = 33;//后备箱未关

        int CAR_ACC = 34;//加速器误操作

        int CAR_ACC_WARN = 35;//加速器误操作提醒

    }

    /**
     * Current or last hint player, read and replaced by both the caller thread and playVoice's
     * worker thread.
     */
    private volatile MediaPlayer voicePlayer;

    /**
     * open picks between paired sounds: unlocked or locked, window open or closed, guard on or
     * off, trunk opened or closed. The other types ignore it.
     */
    public synchronized void playVoice(@VoiceType final int type, final boolean open) {
        if (SessionManager.getInstance() != null && SessionManager.getInstance().isInCall()) {
            return;
        }
        // Filters apply only to a logged-in user with a remembered device MAC; otherwise every
        // hint passes.
        if (SessionManager.getInstance().isLogin() && !TextUtils.isEmpty(SessionManager.getInstance().getLatestDeviceMac())) {
            UserCar userCar = DaoUtils.getInstance().getUserCarDao().queryUserCarInfo(SessionManager.getInstance().getLatestDeviceMac());
            if (userCar != null) {
                CarSetting carSetting = DaoUtils.getInstance().getCarSettingDao().query(userCar.getMac());
                // Above permission level 2 the preference "play_voice"+mac decides, defaulting to
                // on. At level 2 or below a stored setting with voiceWarn 0 mutes hints, and no
                // setting leaves them on. Example: permission 3 with no stored preference plays,
                // while permission 1 with voiceWarn 0 returns.
                if (userCar.getPermission() > 2 ) {
                    if (SPUtils.getInstance().getBoolean("play_voice" + userCar.getMac(),true)) {

                    } else {
                        return;
                    }
                } else if (carSetting != null && carSetting.getVoiceWarn() == 0 ) {
                    return;
                }
            }
            // Function level 1 allows only the start-success and stop hints; TRUNK_STATUS, for
            // example, returns here.
            if (userCar != null && userCar.getFuncLevel() == 1) {
                if (IVoiceType.CAR_START_SUCCESS != type && IVoiceType.CAR_STOP != type) {
                    return;
                }
            }
        }
        // Cuts off the current hint first; errors from a player in a bad state are swallowed so
        // the new hint still proceeds.
        if (voicePlayer != null) {
            try {
                if (voicePlayer.isPlaying()) {
                    voicePlayer.stop();
                }
                voicePlayer.release();
                voicePlayer = null;
            } catch (Exception e) {

            }
        }
        // MediaPlayer.create loads and prepares synchronously, so it runs off the caller thread;
        // playVoice returns before any sound starts.
        new Thread() {
            @Override
            public void run() {
                super.run();
                MediaPlayer player = null;
                try {
                    switch (type) {
                        case IVoiceType.CAR_LOCK_OPERATION_SUCCESS:
                            // Also posts a FailedEvent: code "-1" with the unlock label when open,
                            // otherwise "-2" with the lock label.
                            EventBus.getDefault().post(new FailedEvent(open ? "-1" : "-2", open ? "解锁" : "锁车"));
                            player = MediaPlayer.create(context, open ? R.raw.car_is_unlocked : R.raw.car_lock_success);
                            break;
                        case IVoiceType.CAR_STOP:
                            player = MediaPlayer.create(context, R.raw.car_stopped);
                            break;
                        case IVoiceType.CAR_START_SUCCESS:
                            player = MediaPlayer.create(context, R.raw.car_start_sucess);
                            break;
                        case IVoiceType.CAR_WINDOW:
                            player = MediaPlayer.create(context, open ? R.raw.car_window_open : R.raw.car_window_close);
                            break;
                        case IVoiceType.GUARD_OPENED:
                            player = MediaPlayer.create(context, open ? R.raw.guard_opened : R.raw.guard_closed);
                            break;
                        case IVoiceType.CAR_LOCK_FAILED_DOOR_UNLOCK:
                            player = MediaPlayer.create(context, R.raw.car_lock_failed_door_unlock);
                            break;
                        case IVoiceType.TRUNK_STATUS:
                            player = MediaPlayer.create(context, open ? R.raw.car_trunk_opened : R.raw.car_trunk_closed);
                            break;
                        default:
                            return;
                    }
                    // MediaPlayer.create returns null when the resource cannot be prepared; then
                    // nothing plays or is logged.
                    if (player != null) {
                        SystemClock.sleep(300);
                        // Each hint starts its own player; the newest replaces the one before it.
                        synchronized (HintUtils.this) {
                            // Holds the same monitor as the synchronized playVoice and stopPlay,
                            // so the swap cannot interleave with playVoice releasing voicePlayer
                            // or with stopPlay touching it.
                            player.start();
                            if (voicePlayer != null) {
                                voicePlayer.release();
                            }
                            voicePlayer = player;
                        }
                        Log.e("HintUtils", "play hit == > " + type);
                        FileUtils.saveDebugInfo("play voice == > " + type, "black_cat_push.log");
                    }
                } catch (Exception e) {
                    // Only the local player is released on failure; voicePlayer keeps whatever it
                    // held.
                    if (player != null) {
                        player.release();
                    }
                }
            }
        }.start();
    }

    /**
     * Releases and nulls every player field, including the current hint. A later playVoice still
     * works because each call builds a new player.
     */
    public void release() {
        if (closeAirConditionerPlayer != null) {
            closeAirConditionerPlayer.release();
            closeAirConditionerPlayer = null;
        }
        if (openAirConditionerPlayer != null) {
            openAirConditionerPlayer.release();
            openAirConditionerPlayer = null;
        }
        if (closeTrunkPlayer != null) {
            closeTrunkPlayer.release();
            closeTrunkPlayer = null;
        }
        if (openTrunkPlayer != null) {
            openTrunkPlayer.release();
            openTrunkPlayer = null;
        }
        if (closeWindowPlayer != null) {
            closeWindowPlayer.release();
            closeWindowPlayer = null;
        }
        if (openWindowPlayer != null) {
            openWindowPlayer.release();
            openWindowPlayer = null;
        }
        if (fenceTipsPlayer != null) {
            fenceTipsPlayer.release();
            fenceTipsPlayer = null;
        }
        if (lockPlayer != null) {
            lockPlayer.release();
            lockPlayer = null;
        }
        if (unLockPlayer != null) {
            unLockPlayer.release();
            unLockPlayer = null;
        }
        if (carStartPlayer != null) {
            carStartPlayer.release();
            carStartPlayer = null;
        }
        if (operationCustomSuccessPlayer != null) {
            operationCustomSuccessPlayer.release();
            operationCustomSuccessPlayer = null;
        }
        if (operationCustomFailPlayer != null) {
            operationCustomFailPlayer.release();
            operationCustomFailPlayer = null;
        }
        if (lowPowerPlayer != null) {
            lowPowerPlayer.release();
            lowPowerPlayer = null;
        }
        if (voicePlayer != null) {
            voicePlayer.release();
            voicePlayer = null;
        }
    }

    /**
     * After stop, MediaPlayer must be prepared again before it can restart, so prepare returns it
     * to that state. The player stays in voicePlayer until the next playVoice or release frees it.
     * Nothing happens when no hint is playing.
     */
    public synchronized void stopPlay() {
        if (null != voicePlayer) {
            if (voicePlayer.isPlaying()) {
                voicePlayer.stop();
                try {
                    voicePlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
