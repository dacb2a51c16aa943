/*
 * Shows a scrollable page of shake instructions: onCreate inflates the layout on a white
 * background, titles the action bar from a string resource, and fills the text view with the
 * module's attrs/shake_document value.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.shakebase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

public class ShakeRadiovisorDocumentActivity extends BaseSimpleActivity {
	private TextView shake_document_tv;
	private View mContentView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		if(mContentView==null)
			mContentView = mLayoutInflater.inflate(R.layout.shake_document_layout, null);
		mContentView.setBackgroundColor(Color.WHITE);
		setContentView(mContentView);
		actionBar.setTitle(Util.getString(R.string.shake_explain));
		initViews(mContentView);
		initData();

	}

	private void initViews(View mContentView) {
		shake_document_tv = (TextView) mContentView.findViewById(R.id.shake_document_tv);
		// ScrollingMovementMethod lets the TextView scroll its own long text without a ScrollView
		// around it.
		shake_document_tv.setMovementMethod(ScrollingMovementMethod.getInstance());
	}
	
	private void initData(){
		// A missing key yields an empty string, which leaves the page blank.
		String document = ConfigureUtils.getMultiValue(module_data, "attrs/shake_document", "");
		shake_document_tv.setText(document);
	}

}
