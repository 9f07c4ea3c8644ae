/*
 * A FrameLayout that bounces a scan-line image up and down over the root view's height at SPEED
 * pixels per frame. Each onDraw moves the line and calls invalidate to request the next frame.
 * Setting stopAnim makes onDraw return early, which ends that chain.
 */
package com.ralsalix.baile.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralsalix.baile.R;

public class ScanLineLayout extends FrameLayout{

	private final int SPEED = 5;
	private int screenH;  
	private int screenW;  
	private ImageView logoImg;
	private ImageView lineImg;
	private int lineY;
	private int lineH;  
	private boolean toTop= false;
    public boolean stopAnim = false;
	public ScanLineLayout(Context context, AttributeSet attrs){
		super(context,attrs);
		// The bitmap is decoded only to read the line's height, then released.
		Bitmap b=BitmapFactory.decodeResource(getResources(), R.drawable.scan_down); 
		lineH = b.getHeight();
		b.recycle();
	}
	 @Override  
	    protected void onLayout(boolean changed, int l, int t, int r, int b) {  
	        // Uses the root view's size, not this layout's bounds. Only the logo is laid out here,
	        // and the line is positioned in onDraw.
	        screenH = getRootView().getHeight();  
	        screenW = getRootView().getWidth();  
	        logoImg = findViewById(R.id.scan_logo);
	        lineImg = findViewById(R.id.scan_line);
	        logoImg.layout(0,0,screenW,screenH);
	    }  
	 
	 public void setStopAnim(boolean b)
	 {
		 stopAnim = b;
		 invalidate();
	 }  
	 
	 @Override  
	    protected void onDraw(Canvas canvas) {  
	        super.onDraw(canvas); 
	        // Returns without invalidate, so the animation halts. setStopAnim(false) restarts it
	        // through invalidate.
	        if(stopAnim)
	        {
	        	return;
	        }
	        //实现扫描线移动
	        if(!toTop){  
	            lineY +=SPEED;  
	        }else{  
	            lineY -=SPEED;  
	        }
	        // Reverses at the edges. With SPEED 5, lineY climbs 5, 10, and so on until it reaches
	        // screenH, then falls until it reaches 0.
	        if(lineY <=0){  
	            toTop= false;  
	        }else if(lineY >=screenH){  
	            toTop= true;  
	        }
	        // The line's bottom edge sits at lineY, so the image is drawn just above the current
	        // position.
	        lineImg.layout(0,lineY-lineH,screenW,lineY); 
	        canvas.clipRect(0,0,screenW,lineY );
	        invalidate();   
	    }
	 
}
