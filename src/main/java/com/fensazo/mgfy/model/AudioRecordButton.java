/*
 * One press makes one recording. ACTION_DOWN notes the start time, shows the DialogManager dialog
 * and starts a MediaRecorder writing AMR to a new cache file. Moves above the button switch the
 * dialog between the recording text and the cancel text. ACTION_UP or ACTION_CANCEL stops the
 * recorder and picks exactly one outcome for the listener. The fields carry state from the down
 * event to the up event.
 */
package com.fensazo.mgfy.model;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import com.fensazo.mgfy.utils.DialogManager;

import java.io.File;

/**
 * 按住录音：按下时 onRecord，松开时 onShort（太短）、onCancel（上滑取消）或 onFinished 三者之一，然后 onNormal。
 */
public class AudioRecordButton extends AppCompatButton {
    /**
     * In pixels above the view's top edge, since getY() is relative to the view; y = -51 cancels,
     * while y = -50 does not.
     */
    private static final int DISTANCE_Y_CANCEL = 50;
    /**
     * A 0.5 s press is reported as too short; a press of 0.6 s or more can finish.
     */
    private static final float MIN_SECONDS = 0.6f;
    private AudioFinishRecorderListener mListener;
    private MediaRecorder mRecorder;
    private String mFilePath;
    private long mStartTime;
    private boolean mWantToCancel;

    public AudioRecordButton(Context context) {
        super(context);
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface AudioFinishRecorderListener {
        void onFinished(float seconds, String filePath);

        void onNormal();

        void onRecord();

        void onCancel();

        void onShort();
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mWantToCancel = false;
                mStartTime = SystemClock.elapsedRealtime();
                if (mListener != null) {
                    mListener.onRecord();
                }
                DialogManager.showRecordingDialog(getContext());
                startRecorder();
                break;
            case MotionEvent.ACTION_MOVE:
                // The dialog is updated only when the finger crosses between the two zones, not on
                // every move.
                boolean cancel = event.getY() < -DISTANCE_Y_CANCEL;
                if (cancel != mWantToCancel) {
                    mWantToCancel = cancel;
                    if (cancel) {
                        DialogManager.wantToCancel();
                    } else {
                        DialogManager.recording();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Stops the recorder before the listener is told, so the file is closed before
                // onFinished hands out its path; this runs even when no listener is set.
                boolean recorded = stopRecorder();
                float seconds = (SystemClock.elapsedRealtime() - mStartTime) / 1000f;
                if (mListener != null) {
                    // A cancel (slide-up or system cancel) wins over too short, which wins over
                    // finished; a recorder that never started counts as too short.
                    if (mWantToCancel || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        mListener.onCancel();
                    } else if (!recorded || seconds < MIN_SECONDS) {
                        DialogManager.tooShort();
                        mListener.onShort();
                    } else {
                        mListener.onFinished(seconds, mFilePath);
                    }
                    mListener.onNormal();
                }
                break;
        }
        // Consuming every event, DOWN included, is what makes the MOVE and UP events reach this
        // view.
        return true;
    }

    private void startRecorder() {
        // Each press gets a new file in the app cache directory, named by the current time in ms.
        mFilePath = new File(getContext().getCacheDir(), System.currentTimeMillis() + ".amr").getAbsolutePath();
        try {
            mRecorder = new MediaRecorder();
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(mFilePath);
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            // 没有录音权限或麦克风被占用
            mRecorder = null;
        }
    }

    /**
     * @return whether a recording was running
     */
    private boolean stopRecorder() {
        // Returns true whenever a recorder existed, even if stop threw; the recorder is then
        // released and cleared.
        if (mRecorder == null) {
            return false;
        }
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // 录音时间太短时 stop 会抛出异常
        }
        mRecorder.release();
        mRecorder = null;
        return true;
    }
}
