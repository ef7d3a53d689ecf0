/*
 * ImageView that cycles through the frame resources given to setImageIds, on a background thread
 * started by startAnim. The thread advances index every 200 ms and posts a redraw, and onDraw
 * shows the frame at index. The loop stops when the view is detached or after six frames. In the
 * second case it finishes the hosting Activity and opens SecondMainActivity, so context must be an
 * Activity.
 */
package com.evvarix.finacial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evvarix.util.EvvarixCommonUtil;

public class LoadingView extends ImageView implements Runnable {
	private int index = 0;

	private boolean isStop = false;

	private int[] imageIds;
	/**
	 * Stays 1 when no ids are set, so index stays 0.
	 */
	private int length = 1;
	Context context;

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public LoadingView(Context context) {
		this(context, null);
		this.context = context;
	}

	public void setImageIds(int[] imageId) {
		this.imageIds = imageId;
		if (this.imageIds != null && this.imageIds.length > 0) {
			this.length = this.imageIds.length;
		}
	}

	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		this.isStop = true;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (this.imageIds != null && this.imageIds.length > 0)
			this.setImageResource(this.imageIds[index]);
	}

	public void run() {
		int x=0;
		while (!this.isStop) {
			this.index++;
			// Wraps around the frames: with 3 ids, index runs 1, 2, 0, 1, and so on.
			this.index = this.index % length;
			// postInvalidate is used because this loop runs off the UI thread.
			postInvalidate();
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			x++;
			// after six frames, leave the splash and open the main screen
			if(x==6)
			{
				this.isStop = true;
				((Activity)context).finish();
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setClass(EvvarixCommonUtil.instance().getApplication(),
						SecondMainActivity.class);
				((Activity) context).startActivityForResult(intent, 0);
			}
		}
	}

	public void startAnim() {
		new Thread(this).start();
	}

}
