/*
 * Draws a glowing, tapering trail behind the finger on a transparent surface, and while the view
 * is attached sends the finger's height every 120 ms as a two-byte value to a Bluetooth GATT
 * characteristic. The touch handler on the UI thread appends points, and a background DrawThread
 * redraws from them. Both lock on the points list. The thread runs from surfaceCreated until
 * surfaceDestroyed stops and joins it. The Bluetooth loop is a main-looper Runnable that is posted
 * on attach and removed on detach or exit.
 */
package com.ralsalix.baile.views;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ralsalix.baile.HelloActivity;

import java.util.ArrayList;

public class FreeView extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder mHolder;
    private Paint mPaint;
    private DrawThread mDrawThread;
    private Thread mThread;
    private float touchY = 0;
    private boolean isTouchUp = false;
    private int showNumber = 15;
    private float height;
    private ArrayList<PointF> points = new ArrayList<>();
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself after each run, so it keeps running until removeCallbacks is called.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // A touchY of 0 means no finger is down, because UP and CANCEL reset it to 0. A touch
            // at exactly y 0 is also skipped.
            if (touchY > 0) {
                // Maps the bottom edge to about 201 and the top to about 220. For example, with
                // height 1000 and touchY 500, (1 - 0.5) * 19 + 201 = 210.5, which truncates to
                // 210.
                int value = (int) ((1 - touchY / height) * 19 + 201);
                // Local copies: a disconnect on the Bluetooth thread may clear the statics meanwhile.
                BluetoothGatt gatt = HelloActivity.mBluetoothGatt;
                BluetoothGattCharacteristic characteristic = HelloActivity.writeCharacteristic;
                if (gatt != null && characteristic != null) {
                    // Big-endian: 210 becomes the bytes {0, 210}.
                    characteristic.setValue(new byte[]{(byte) (value >> 8), (byte) (value & 0xff)});
                    gatt.writeCharacteristic(characteristic);
                }
            }
            handler.postDelayed(runnable, 120L);
        }
    };

    public FreeView(Context context) {
        super(context);
        init();
    }

    public FreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FreeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Keeps the surface above the window so its transparent pixels show the content behind it.
        setZOrderOnTop(true);
        // 获取surfaceholder
        mHolder = getHolder();
        // 透明
        mHolder.setFormat(PixelFormat.TRANSLUCENT);
        // 回调函数
        mHolder.addCallback(this);
        // 设置paint
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(0xfff3c06e);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        // SOLID blur keeps the stroke opaque and adds a 30-pixel glow outside it.
        mPaint.setMaskFilter(new BlurMaskFilter(30, BlurMaskFilter.Blur.SOLID));
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Kept for the height mapping in the Bluetooth runnable.
        this.height = height * 1.0F;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        //開啟子綫程
        mDrawThread = new DrawThread();
        mThread = new Thread(mDrawThread);
        mThread.start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        //關閉子綫程
        mDrawThread.stop();
        // The surface is gone once this returns, so the thread must have left it.
        try {
            mThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch discards the old trail and restores the full trail length of 15
                // after any earlier fade.
                synchronized (points) {
                    points.clear();
                    touchY = event.getY();
                    isTouchUp = false;
                    showNumber = 15;
                    points.add(new PointF(event.getX(), event.getY()));
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Starts the per-frame fade in drawBlade and stops the Bluetooth writes.
                isTouchUp = true;
                touchY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                synchronized (points) {
                    touchY = event.getY();
                    points.add(new PointF(event.getX(), event.getY()));
                }
                postInvalidate();
                break;
        }
        return true;

    }

    /**
     * The list is never empty here. DrawThread checks for that, and the only clear is followed by
     * an add under the same lock.
     */
    private synchronized void drawBlade(Canvas canvas) {
        synchronized (points) {
            int count = points.size();
            PointF lastPoint = points.get(count - 1);
            // Walks back from the newest point for at most showNumber - 1 segments. Each segment
            // is thinner than the one before: with 15, the widths run from 42 down to 3.
            for (int i = 1; i < showNumber && i < count; i++) {
                mPaint.setStrokeWidth((showNumber - i) * 3);
                PointF thisPoint = points.get(count - i);
                canvas.drawLine(lastPoint.x, lastPoint.y, thisPoint.x, thisPoint.y, mPaint);
                lastPoint = thisPoint;
            }
            // After release, each frame drops one segment. At 1 the loop draws nothing, so the
            // trail vanishes after 14 frames.
            if (isTouchUp && showNumber > 1) {
                showNumber--;
            }
        }
    }

    private class DrawThread implements Runnable {

        /**
         * Volatile so that a stop() call from the UI thread is seen by the loop.
         */
        private volatile boolean mRun = true;

        @Override
        public void run() {

            while (mRun) {
                // Spins without drawing until the first touch adds a point.
                if (points.isEmpty()) continue;
                Canvas canvas = mHolder.lockCanvas();
                // lockCanvas returns null when the surface is not ready, so the frame is retried.
                if (canvas == null) continue;
                // Clears the previous frame to transparent, since every frame is redrawn from the
                // points.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                drawBlade(canvas);
                mHolder.unlockCanvasAndPost(canvas);
            }
        }

        public void stop() {
            mRun = false;
        }
    }

    /**
     * Stops the draw loop without joining it, and cancels the Bluetooth loop.
     */
    public void exit() {
        if (mDrawThread != null && mDrawThread.mRun) {
            mDrawThread.stop();
        }
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.post(runnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(runnable);
    }
}
