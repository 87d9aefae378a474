/*
 * Draws its text with a yellow-green-white gradient that sweeps across it again and again. The
 * gradient is built once the view first has a nonzero width. Each draw then shifts the gradient
 * and schedules the next draw 50 ms later.
 */
package com.kv.applock.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

public class ShimmerTextView extends TextView {
	private Paint paint;
	private LinearGradient shaderGradient;
	private Matrix shaderMatrix;
	private int viewWidth = 0;
	private int shimmerOffset = 0;
	private boolean animating = true;

	public ShimmerTextView( Context context, AttributeSet attrs ) {
		super( context, attrs );
	}

	@Override
	protected void onSizeChanged( int w, int h, int oldw, int oldh ) {
		super.onSizeChanged( w, h, oldw, oldh );
		// Setup runs only while viewWidth is still 0, and it stays pending if the measured width
		// is 0. The gradient spans -width to 0, so it starts just left of the text.
		if (viewWidth == 0) {
			viewWidth = this.getMeasuredWidth();
			if (viewWidth > 0) {
				paint = this.getPaint();
				shaderGradient = new LinearGradient( -viewWidth, 0, 0, 0, new int[] { Color.YELLOW, Color.GREEN, Color.WHITE }, new float[] {
					0, 0.5f, 1 }, Shader.TileMode.CLAMP );
				paint.setShader( shaderGradient );
				shaderMatrix = new Matrix();
			}
		}
	}

	@Override
	protected void onDraw( Canvas canvas ) {
		super.onDraw( canvas );
		if (animating && shaderMatrix != null) {
			// Each frame moves the gradient one tenth of the width; for width 200 the offset steps
			// by 20 and resets to -200 once it passes 400.
			shimmerOffset += viewWidth / 10;
			if (shimmerOffset > viewWidth * 2)
				shimmerOffset = -viewWidth;
			shaderMatrix.setTranslate( shimmerOffset, 0 );
			shaderGradient.setLocalMatrix( shaderMatrix );
			postInvalidateDelayed( 50 );
		}
	}
}
