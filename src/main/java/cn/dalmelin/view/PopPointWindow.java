/*
 * Full-screen transparent popup that inflates over_pop, appears below the view given at
 * construction and dismisses when its content is tapped.
 */
package cn.dalmelin.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import cn.dalmelin.greetingcard.R;

public class PopPointWindow extends PopupWindow implements View.OnClickListener {

	private Context context;
	private View popuView;
	private View locationView;

	/**
	 * Only the two-argument constructor sets the content and the anchor that show relies on.
	 */
	public PopPointWindow(Context context) {
		super(context);
	}

	public PopPointWindow(Context context, View locationView) {
		super(context);
		this.context = context;
		this.locationView = locationView;
		popuView = LayoutInflater.from(context).inflate(R.layout.over_pop,
				null);
		setHeight(LayoutParams.FILL_PARENT);
		setWidth(LayoutParams.FILL_PARENT);
		setContentView(popuView);
		popuView.setOnClickListener(this);
		setOutsideTouchable(true);
		// Setting a background lets the popup handle outside touches, so with outside touch
		// enabled a tap elsewhere also dismisses it.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void show() {
		showAsDropDown(locationView);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
