/*
 * Shows a full-screen agreement screen built entirely in code. onCreate reads the UI type and an
 * optional background asset name from the launching intent, scales sizes to the display, and loads
 * the terms from TermsManager. It then calls makeLayout, which stacks a logo and, for each
 * selected terms entry, a title, a scrolling text block and a checkbox row. Each row's checkboxes
 * update the shared checkCount and isSmsAgreement fields. When more than one entry is listed, a
 * detail link opens the full text in a dialog. On destroy the logo bitmap is recycled, and leaving
 * without confirming finishes the activity held by UserAgreeManager.
 */
package com.daldavel.module.activeuser.useragree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

public class CopyOfAgreementUIActivity extends Activity implements IUserAgreeConstData, OnCheckedChangeListener, OnClickListener {
	
	/* UIType Definition */
	public final static int UITYPE_SERVICE = 1;	
	/**
	 * makeLayout turns each of these types into a first termsData row and a row count. For
	 * example, UITYPE_PRIVACY_SMS starts at row 1 and shows rows 1 and 2.
	 */
	public final static int UITYPE_PRIVACY = 2;
	public final static int UITYPE_SERVICE_PRIVACY = 3;
	public final static int UITYPE_PRIVACY_SMS = 4;
	public final static int UITYPE_SERVICE_PRIVACY_SMS = 6;
	/********************************************************************************************
	Definition Value & Member Value
	********************************************************************************************/
	private Activity agreementUIActivity = null;
	
	private Display display = null;
	
	private DisplayMetrics outMetrics = null;
	
	private Toast alertToast = null;
	private Toast networkErrorToast = null;
	
	private Drawable backgroundImage = null;
	
	int orientation;
	
	private float statusBarSize = 0;
	/**
	 * Display height divided by a reference of 480 pixels in portrait or 320 in landscape.
	 * makeLayout and makeConfirmView multiply their base sizes by it.
	 */
	private float heightRatio = 0;
	
	/* allocate termsdata */
	
	private String[][] termsData = new String[3][2];
	private String backgroundImageName = null;
	
	private UserAgreeManager userAgree;
	private int uiType = 0;
	
	int textColor = 0xffffffff;
	int hyperlinkTextColor = 0xff57ADF6;
	
	/**
	 * Set true when the agree box of row 2 is checked and false when its disagree box is checked.
	 * The agree boxes of rows 0 and 1 do not change it.
	 */
	private boolean isSmsAgreement = false;
	private boolean isLandscapeMode = false;
	private boolean isClickConfirm = false;
	/**
	 * Goes up by one each time an agree or disagree box becomes checked and down by one when a box
	 * is unchecked.
	 */
	private int checkCount = 0;
	
	/**
	 * Number of terms rows makeLayout shows, set from uiType. It stays 0 when uiType matches no
	 * constant.
	 */
	int size = 0;
	Bitmap daldavelBitmap = null;
	
	public boolean isCreated = false;
	
	/********************************************************************************************
	Private Methods
	********************************************************************************************/
	private void computeRatio()
	{
		// statusBarSize is set to 0 below, so the ratio reduces to display height over 480, or
		// over 320 in landscape. An 800-pixel-high portrait display gives 800 / 480 ≈ 1.667.
		display = getWindowManager().getDefaultDisplay();
		
		outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		
		statusBarSize = 0;
		
		if(!isLandscapeMode)
		{
			heightRatio = (display.getHeight() - statusBarSize)/(480 - statusBarSize);
		}	
		else
		{
			heightRatio = (display.getHeight() - statusBarSize)/(320 - statusBarSize);
		}
	}
	
	private void popupMessageDialog(final String titleMessage, final String bodyMessage)
	{
		TextView msg = new TextView(this);
		msg.setTextColor( 0xffeeeeee );
		
		if( !isLandscapeMode )
		{ msg.setTextSize( 15 ); }
		
		else
		{	msg.setTextSize( 13 ); }
		
		msg.setText( bodyMessage );
		
		// The body text sits in a ScrollView so that long terms can be scrolled inside the dialog.
		ScrollView scrollView = new ScrollView( this );
		scrollView.addView( msg );
		
		RelativeLayout.LayoutParams msgSrParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		final LinearLayout layout = new LinearLayout(this);
		layout.setLayoutParams(msgSrParams);
		layout.addView( scrollView );
		
		// The views are built on the calling thread, but the dialog is created and shown on the UI
		// thread. The confirm button has no listener, so pressing it only closes the dialog.
		agreementUIActivity.runOnUiThread(
			new Runnable(){
				public void run(){
					AlertDialog popupMessageDialog = new AlertDialog.Builder(agreementUIActivity)
					.setTitle( titleMessage )
					.setView( layout )
					.setPositiveButton( TermsManager.getInstance().getConfirmText(), null )
					.create();
				popupMessageDialog.show();
				}
			}
		);
	}
	
	
	/**
	 * Builds one row, with the terms row index as its id, holding an agree box and, when isSelect
	 * is true, a disagree box beside it. Each box is half the display width and 32 (portrait) or
	 * 30 (landscape) times heightRatio high.
	 */
	private LinearLayout makeConfirmView(final int id, boolean isSelect)
	{
		final LinearLayout layout = new LinearLayout(this);
		
		TermsManager tm = TermsManager.getInstance();
		
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setId(id);
		
		RelativeLayout.LayoutParams confirmParams = null;
		
		if(!isLandscapeMode)
		{
			confirmParams = new RelativeLayout.LayoutParams((int)(display.getWidth()/2.0f), (int)(32*heightRatio));
		}
		else
		{
			confirmParams = new RelativeLayout.LayoutParams((int)(display.getWidth()/2.0f), (int)(30*heightRatio));
		}
			
		final CheckBox positiveCheckBox = new CheckBox(this);
		final CheckBox negativeCheckBox = new CheckBox(this);
		
		positiveCheckBox.setLayoutParams(confirmParams);
		positiveCheckBox.setText(tm.getAgreementText());
		positiveCheckBox.setTextColor(textColor);
		positiveCheckBox.setOnCheckedChangeListener(
			new OnCheckedChangeListener() {
				
				// The listener clears the partner box before recording its own state. Only the row
				// with id 2 sets isSmsAgreement.
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					negativeCheckBox.setChecked(false);
					positiveCheckBox.setChecked(isChecked);
					if(positiveCheckBox.isChecked()){
						if(layout.getId() == 2)
							isSmsAgreement = true;
						checkCount++;
					}
					else
						checkCount--;
				}
			}
		);
			
		layout.addView(positiveCheckBox);
		
		if(isSelect)
		{
			negativeCheckBox.setLayoutParams(confirmParams);
			negativeCheckBox.setText(tm.getDisagreementText());
			negativeCheckBox.setTextColor(textColor);
			negativeCheckBox.setOnCheckedChangeListener(
				new OnCheckedChangeListener() {
					
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						positiveCheckBox.setChecked(false);
						negativeCheckBox.setChecked(isChecked);
						if(negativeCheckBox.isChecked()){
							isSmsAgreement = false;
							checkCount++;
						}
						else
							checkCount--;
						
					}
				}
			);
			
			layout.addView(negativeCheckBox);
		}

		return layout;
	}
	
	/********************************************************************************************
	Public Methods
	********************************************************************************************/
	public void setBackgroundImage()
	{
		BitmapDrawable bmp = null;
		try 
		{
			InputStream in = agreementUIActivity.getAssets().open(backgroundImageName);
			bmp = new BitmapDrawable(in);
			in.close();
		} 
		catch (IOException e) 
		{	e.printStackTrace();		}
	
		// If opening or decoding the asset throws IOException, bmp stays null, and makeLayout then
		// falls back to a black background.
		backgroundImage = bmp;
	}
	
	@SuppressWarnings("deprecation")
	private LinearLayout makeLayout()
	{
		int parentColor = 0xff000000;
		int childColor = 0xff000000;
		
		int i = 0;
		
		int idx = 0;
		
		// idx is the first termsData row to show and size is how many rows follow it. For
		// UITYPE_PRIVACY_SMS the loop below covers rows 1 and 2.
		switch(uiType)
		{
		case UITYPE_SERVICE :
			idx = 0;
			size = 1;
			break;
		case UITYPE_PRIVACY :
			idx = 1;
			size = 1;
			break;
		case UITYPE_SERVICE_PRIVACY :
			idx = 0;
			size = 2;
			break;
		case UITYPE_PRIVACY_SMS :
			idx = 1;
			size = 2;
			break;
		case UITYPE_SERVICE_PRIVACY_SMS :
			idx = 0;
			size = 3;
			break;
		default:
			break;
		}
		
		int daldavelBitmapHeight = 0;
		
		try 
		{
			// The logo height feeds the portrait scroll-box height. If the asset fails to open,
			// that height stays 0 and no logo is added.
			InputStream in = getResources().getAssets().open("common/ActiveUserImage/activeuser_logo.png");
			daldavelBitmap = BitmapFactory.decodeStream( in );
			in.close();
			daldavelBitmapHeight = daldavelBitmap.getHeight();
		} 
		catch (IOException e) 
		{	e.printStackTrace();		}
		
		int width = 0;
		int height = 0;
		
		// height is each scroll box's height and width is each title's top padding. Example:
		// portrait, ratio 1.667 and a logo 60 pixels high give (80 - 30) × 1.667 = 83.
		// UITYPE_SERVICE then adds (int)(140 × 1.667 × 2) = 466, for 549 in total.
		if(!isLandscapeMode){
			height = (int)((80 - daldavelBitmapHeight/2) * heightRatio);
			width = (int)(9 * heightRatio);
		}
		else{
			height = (int)(35 * heightRatio);
			width = (int)(3 * heightRatio);
		}
		if(uiType == UITYPE_PRIVACY || uiType == UITYPE_SERVICE){
			height += (int)(140 * heightRatio * 2.0f);
		}
		else if(uiType == UITYPE_SERVICE_PRIVACY){
			if(!isLandscapeMode)
				height += (int)(70 * heightRatio);
			else
				height += (int)(36 * heightRatio);
		}
		
		ScrollView[] scView = new ScrollView[3];
		TextView[] textView = new TextView[3];
		
		LinearLayout parentLayout = new LinearLayout(this);
		LinearLayout childLayout = new LinearLayout(this);
		
		RelativeLayout.LayoutParams parentParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		parentLayout.setOrientation(LinearLayout.VERTICAL);
		parentLayout.setGravity(Gravity.CENTER);
		if(backgroundImage != null)
			parentLayout.setBackgroundDrawable(backgroundImage);
		else
			parentLayout.setBackgroundColor( parentColor );
		
		parentLayout.setLayoutParams(parentParams);
		
		// The content column takes 95% of the display width.
		RelativeLayout.LayoutParams childParams = new RelativeLayout.LayoutParams((int)(display.getWidth()*0.95), LayoutParams.WRAP_CONTENT);
		
		childLayout.setOrientation(LinearLayout.VERTICAL);
		childLayout.setLayoutParams(childParams);
			
		String title;
		String msg;

		RelativeLayout.LayoutParams srParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, height);
		
		final LinearLayout daldavelLayout = new LinearLayout( this );
		final ImageView daldavelImage = new ImageView( this );
		
		if(daldavelBitmap != null)
		{
			daldavelImage.setImageBitmap( daldavelBitmap );
			daldavelLayout.addView( daldavelImage );
			
			childLayout.addView(daldavelLayout);
		}
		
		// Each pass reads termsData[i] as a pair of title and body, adding the title, the scroll
		// box holding the body, and the checkbox row in that order.
		for(i = idx; i < size+idx; i++)
		{
			title = termsData[i][0];
			msg = termsData[i][1];
			
			// Final copies let the click listener capture this row's title and body.
			final String popupTitle = title;
			final String popupMsg = msg;
			
			LinearLayout titleLayout = new LinearLayout(this);
			TextView titleText = new TextView(this);
			TextView subText = new TextView(this);
			
			scView[i] = new ScrollView(this);
			textView[i] = new TextView(this);
			
			titleText.setPadding(0, width, 0, 0);
			titleText.setText(title);
			titleText.setTextColor(textColor);
			if(!isLandscapeMode)titleText.setTextSize(20);
			else titleText.setTextSize(18);
			
			subText.append(Html.fromHtml("<u>("+TermsManager.getInstance().getDetailText()+")</u>"));
			subText.setTextColor(hyperlinkTextColor);
			subText.setClickable(true);
			subText.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					popupMessageDialog(popupTitle, popupMsg);
				}
			});
			
			titleLayout.addView(titleText);
			if(size>1) titleLayout.addView(subText);
			
			
			scView[i].setBackgroundColor(childColor);
			scView[i].setLayoutParams(srParams);
			
			textView[i].setText(msg);
			textView[i].setTextColor(textColor);
			scView[i].addView(textView[i]);

			childLayout.addView(titleLayout);
			childLayout.addView(scView[i]);
			
			// Only row 2 gets a disagree box; rows 0 and 1 get a single agree box.
			if(i == 2)
			{
				childLayout.addView(makeConfirmView(i, true));
			}
			else
			{
				childLayout.addView(makeConfirmView(i, false));
			}
		}
		
		parentLayout.addView(childLayout);
		
		return parentLayout;
	}
	
	/********************************************************************************************
	Overrided Methods
	********************************************************************************************/
	public void onClick(View v) {
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		userAgree = UserAgreeManager.getInstance();
		
		TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		
		Intent intent = getIntent();
		
		// A missing extra yields -1, which matches no type, so makeLayout shows only the logo.
		uiType = intent.getIntExtra("uitype", -1);
	
		TermsManager termsManager = TermsManager.getInstance();
		
		agreementUIActivity = this;

		telephonyManager.getLine1Number();
		
		backgroundImageName = intent.getStringExtra("backgroundImageName");
		
		if(backgroundImageName != null)
			setBackgroundImage();
		
		// Must run before makeLayout, which reads display and heightRatio. The background is
		// loaded before it too, so that makeLayout can apply it.
		this.computeRatio();
		
		this.termsData = termsManager.getAllData();
		this.setContentView(this.makeLayout());
		
		isCreated = true;
	}
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// Recycling frees the logo's pixel memory, and the field is cleared so the recycled bitmap
		// is not used again.
		if(daldavelBitmap!= null) {
			daldavelBitmap.recycle();
			daldavelBitmap = null;
		}
		// Leaving without confirming also finishes the activity held by UserAgreeManager. A
		// rotation or other recreation is not leaving, so it keeps that activity running.
		if (!isClickConfirm && isFinishing()) {
			if (userAgree != null) {
				userAgree.getActivity().finish();
			}
		}
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
	}
}
