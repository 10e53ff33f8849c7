/*
 * Closes the About screen by calling finish on it when the attached view is clicked.
 */
package com.quarovan.calculator.dragsittings;

import android.view.View;

final class AboutCloseListener implements View.OnClickListener {
  private About about;
  
  AboutCloseListener(About about) {
		this.about = about;
	}


@Override
public final void onClick(View v) {
	this.about.finish();

}

}
