/*
 * Builds a consent screen in code from terms text that TermsManager supplies, then lets the user
 * leave through the OK button only after every required choice is made. onCreate reads the screen
 * density and all strings, then createUI stacks a logo, one section per agreement picked by the
 * "uitype" intent extra, and an OK button. Each section with a checkbox or radio group adds one to
 * checkButtonCount, and its listener moves checkedMarkCount, so the OK handler finishes only when
 * the two counts match. onDestroy finishes the activity held by UserAgreeManager unless OK cleared
 * destroyParentActivity first.
 */
package com.daldavel.module.activeuser.useragree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

public class AgreementUIActivity extends Activity {

    public final static int SERVICE = 0; // 서비스 이용약관
    public static final int PRIVACY_AGREEMENT = 1; // 개인정보 수집약관
    public static final int SMS_AGREEMENT = 2; // SMS 수신 동의

    /**
     * createUI matches these values against the "uitype" extra; a value with no case, including
     * the default -1, gives a screen with only the logo and the OK button.
     */
    public final static int UITYPE_SERVICE = 1; // 서비스 이용약관 UI
    public final static int UITYPE_PRIVACY = 2; // 개인정보 수집약관 UI
    public final static int UITYPE_SERVICE_PRIVACY = 3; // 서비스 and 개인정보 수집약관 UI
    public final static int UITYPE_PRIVACY_SMS = 4; // 개인정보 수집약관 and SMS UI
    public final static int UITYPE_SERVICE_PRIVACY_SMS = 6; // 서비스 약관 and 개인정보 수집약관 and SMS UI

    /**
     * Screen density read in onCreate; it must be set before any DP() call, so it is read before
     * createUI runs.
     */
    private float DP;

    private final LinearLayout.LayoutParams FILL_PARAMS = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
	    LayoutParams.FILL_PARENT);
    private final LinearLayout.LayoutParams FILL_WRAP_PARAMS = new LinearLayout.LayoutParams(
	    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
    private final LinearLayout.LayoutParams WRAP_PARAMS = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
	    LayoutParams.WRAP_CONTENT);

    LinearLayout mainLayout; // 메인 레이아웃
    LinearLayout[] subLayout; // 서브 레이아웃
    /**
     * Number of required controls added while building the sections: one per checkbox and one per
     * radio group.
     */
    private int checkButtonCount = 0;
    /**
     * Number of required controls currently satisfied; OK passes only when it equals
     * checkButtonCount.
     */
    private int checkedMarkCount = 0;

    private int uiType = UITYPE_SERVICE_PRIVACY_SMS;

    /**
     * TextView.setTextSize reads this as scaled pixels, so the title grows with the user's font
     * setting.
     */
    private final int TITLE_TEXT_SIZE = 20;
    private final int NORMAL_TEXT_SIZE = 14;
    private final int TITLE_COLOR = 0xFFFFFFFF;
    private int MESSAGE_COLOR = 0xFFFFFFFF;
    private int LINK_DETAIL_COLOR = 0xFF57ADF6;

    // SET ALL TEXT //

    String gameTitle;
    String gameMessage;
    String privacyTitle;
    String privacyMessage;
    String smsTitle;
    String smsMessage;
    String detailText;
    String toastErrMsg;
    String agreementText;
    String disagreementText;
    String confirmText;

    /**
     * Kept in a field so onDestroy can recycle the decoded logo.
     */
    private Bitmap logoBitmap = null;

    /**
     * Cleared only by a passing OK click, so onDestroy can tell that exit from every other way of
     * finishing.
     */
    boolean destroyParentActivity = true;

    /**
     * 다국어 입력
     * */
    public void setAllText() {
	// Rows 0, 1 and 2 of getData() are read as service, privacy and SMS terms, matching the values
	// of SERVICE, PRIVACY_AGREEMENT and SMS_AGREEMENT; each row holds the title at [0] and the
	// message at [1].
	TermsManager tm = TermsManager.getInstance();

	gameTitle = tm.getData()[0][0];
	gameMessage = tm.getData()[0][1];
	privacyTitle = tm.getData()[1][0];
	privacyMessage = tm.getData()[1][1];
	smsTitle = tm.getData()[2][0];
	smsMessage = tm.getData()[2][1];
	detailText = tm.getDetailText();
	toastErrMsg = tm.getErrmsg();
	agreementText = tm.getAgreementText();
	disagreementText = tm.getDisagreementText();
	confirmText = tm.getConfirmText();
    }

    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	DisplayMetrics dim = new DisplayMetrics();
	getWindowManager().getDefaultDisplay().getMetrics(dim);
	DP = dim.density;

	// The strings must be loaded before createUI, which passes them straight into the views.
	setAllText();

	// Replaces the field's default; when the extra is missing, -1 is stored and matches no
	// section.
	uiType = getIntent().getIntExtra("uitype", -1);
	setContentView(createUI(uiType));
    }

    /**
     * Converts dp to pixels and truncates toward zero: at density 1.5, DP(30) gives 45 and DP(-32)
     * gives -48; at 1.33, DP(80) gives 106.
     */
    private int DP(int num) {
	return ((int) (num * DP));
    }

    private ViewGroup createUI(int uiType) {
	LinearLayout mainLayout = new LinearLayout(this);
	LinearLayout.LayoutParams mainLayoutParams = new LinearLayout.LayoutParams(
		LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
	// Keeps 80dp clear at the bottom of the column.
	mainLayoutParams.bottomMargin = DP(80);
	mainLayout.setLayoutParams(mainLayoutParams);
	mainLayout.setOrientation(LinearLayout.VERTICAL);

	// 로고
	mainLayout.addView(createLogo());

	switch (uiType) {
	// Only the SMS section gets a disagreement label, so it alone uses a radio group; the other
	// sections get a single agreement checkbox.
	case UITYPE_SERVICE_PRIVACY_SMS:
	    mainLayout.addView(createUserAgreeUI(gameTitle, gameMessage, agreementText, null, detailText,
		    confirmText));
	    mainLayout.addView(createUserAgreeUI(privacyTitle, privacyMessage, agreementText, null, detailText,
		    confirmText));
	    mainLayout.addView(createUserAgreeUI(smsTitle, smsMessage, agreementText, disagreementText, detailText,
		    confirmText));
	    break;
	case UITYPE_PRIVACY_SMS:
	    mainLayout.addView(createUserAgreeUI(privacyTitle, privacyMessage, agreementText, null, detailText,
		    confirmText));
	    mainLayout.addView(createUserAgreeUI(smsTitle, smsMessage, agreementText, disagreementText, detailText,
		    confirmText));
	    break;
	case UITYPE_SERVICE_PRIVACY:
	    mainLayout.addView(createUserAgreeUI(gameTitle, gameMessage, agreementText, null, detailText, confirmText));
	    mainLayout.addView(createUserAgreeUI(privacyTitle, privacyMessage, agreementText, null, detailText,
		    confirmText));
	    break;
	case UITYPE_SERVICE:
	    // The single-section screens pass no detail text, so they show no link to the full-text
	    // dialog.
	    mainLayout.addView(createUserAgreeUI(gameTitle, gameMessage, agreementText, null, null, confirmText));
	    break;
	case UITYPE_PRIVACY:
	    mainLayout.addView(createUserAgreeUI(privacyTitle, privacyMessage, agreementText, null, null,
		    confirmText));
	    break;
	}

	// OK버튼
	mainLayout.addView(createOkButton(confirmText));

	return mainLayout;
    }

    /**
     * 
     * @param title
     *            약관 제목에 들어갈 text
     * @param message
     *            내용
     * @param agreementStr
     *            체크박스 동의
     * @param disagreementStr
     *            체크박스 미동의
     * @param detailStr
     *            상세보기
     * @param confirmText
     *            dialog 확인
     * @return 위 인자들에 의한 ViewGroup
     */
    private ViewGroup createUserAgreeUI(final String title, final String message, String agreementStr,
	    String disagreementStr, String detailStr, final String confirmText) {
	LinearLayout linearLayout2 = new LinearLayout(this);
	// Weight 1 makes every section take an equal share of the column's spare height.
	LinearLayout.LayoutParams linearLayout2Params = new LinearLayout.LayoutParams(
		LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1f);
	linearLayout2.setLayoutParams(linearLayout2Params);
	linearLayout2.setOrientation(LinearLayout.VERTICAL);
	{
	    // Title setting
	    RelativeLayout titleLayout = new RelativeLayout(this);
	    RelativeLayout.LayoutParams titleLayoutParam = new RelativeLayout.LayoutParams(
		    RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    titleLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	    linearLayout2.addView(titleLayout);
	    {
		LinearLayout titleSubLayout = new LinearLayout(this);
		LinearLayout.LayoutParams titleSubParams = new LinearLayout.LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		titleSubLayout.setLayoutParams(titleSubParams);
		titleSubLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.addView(titleSubLayout);
		{
		    TextView titleTview = new TextView(this);
		    titleTview.setTextColor(TITLE_COLOR);
		    titleTview.setTextSize(TITLE_TEXT_SIZE);
		    titleTview.setText(title);
		    titleSubLayout.addView(titleTview);

		    // 상세보기
		    if (detailStr != null) {
			TextView detailTView = new TextView(this);
			detailTView.setTextColor(LINK_DETAIL_COLOR);
			// A label "Details" is shown underlined as "(Details)", styled like a link.
			detailTView.setText(Html.fromHtml("<u>" + "(" + detailStr + ")" + "</u>"));
			detailTView.setClickable(true);
			detailTView.setOnClickListener(new OnClickListener() {
			    @Override
			    public void onClick(View view) {
				// Shows the same title and message in a dialog, so long terms can be read outside
				// the small scroll area.
				showDialog(title, message, confirmText);
			    }
			});

			titleSubLayout.addView(detailTView);
		    }
		}
	    }

	    LinearLayout linearLayout3 = new LinearLayout(this);

	    {
		LinearLayout.LayoutParams linearLayout3Params = new LinearLayout.LayoutParams(
			LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Leaves room under the message area for the control row added next.
		linearLayout3Params.bottomMargin = DP(30);
		linearLayout3.setLayoutParams(linearLayout3Params);
		linearLayout2.addView(linearLayout3);
		{
		    // scrollView
		    ScrollView scrollView = new ScrollView(this);
		    LinearLayout.LayoutParams scrollParam = new LinearLayout.LayoutParams(
			    LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		    scrollView.setLayoutParams(scrollParam);
		    linearLayout3.addView(scrollView);
		    {
			// message
			TextView messageText = new TextView(this);
			messageText.setLayoutParams(FILL_WRAP_PARAMS);
			messageText.setTextColor(MESSAGE_COLOR);
			messageText.setText(message);
			scrollView.addView(messageText);
		    }
		}
	    }

	    LinearLayout linearLayout4 = new LinearLayout(this);
	    {
		LinearLayout.LayoutParams linearLayout4Params = new LinearLayout.LayoutParams(
			LayoutParams.FILL_PARENT, DP(32));
		// A top margin equal to minus the row's height pulls the 32dp control row up into the
		// bottom margin left under the message area.
		linearLayout4Params.topMargin = DP(-32);
		linearLayout4.setLayoutParams(linearLayout4Params);
		linearLayout4.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout2.addView(linearLayout4);

		// Agree and disagree both present gives a radio group, where either choice satisfies the
		// section; agreement alone gives a checkbox that must be ticked.
		if ((agreementStr != null) && (disagreementStr != null)) {
		    RadioGroup radioGroup = new RadioGroup(this);
		    radioGroup.setOrientation(LinearLayout.HORIZONTAL);
		    linearLayout4.addView(radioGroup);
		    {
			RadioButton rb = new RadioButton(this);
			RadioGroup.LayoutParams rb1Params = new RadioGroup.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1f);
			rb.setLayoutParams(rb1Params);
			rb.setText(agreementStr);
			radioGroup.addView(rb);

			RadioButton rb2 = new RadioButton(this);
			RadioGroup.LayoutParams rb2Params = new RadioGroup.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 1f);
			rb2.setLayoutParams(rb2Params);
			rb2.setText(disagreementStr);
			radioGroup.addView(rb2);

			radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			    // Per-group flag: a radio group offers no way here to clear a selection, so the
			    // section stays satisfied after its first change and is counted only once.
			    public boolean isChecked = false;

			    @Override
			    public void onCheckedChanged(RadioGroup group, int checkedId) {
				// 동의/미동의 중 하나라도 선택되면 한 번만 카운트
				if (!isChecked) {
				    checkedMarkCount++;
				    isChecked = true;
				}
			    }
			});

			// The whole group counts as one required control, whatever option is chosen.
			checkButtonCount++;
		    }
		} else {
		    if (agreementStr != null) {
			LinearLayout agreementLayout = new LinearLayout(this);
			LinearLayout.LayoutParams agreementLayoutParam = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1f);
			agreementLayout.setLayoutParams(agreementLayoutParam);
			linearLayout4.addView(agreementLayout);
			{
			    CheckBox agreementCheckBox = new CheckBox(this);
			    agreementCheckBox.setLayoutParams(WRAP_PARAMS);
			    agreementCheckBox.setText(agreementStr);

			    agreementCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				    // Unticking takes the count back down, so checkedMarkCount always equals the
				    // number of boxes ticked now plus the radio groups answered.
				    if (isChecked) {
					checkedMarkCount++;
				    } else {
					checkedMarkCount--;
				    }
				}
			    });
			    agreementLayout.addView(agreementCheckBox);
			}

			// With three sections this reaches 3 (two checkboxes and one radio group); OK then
			// needs both boxes ticked and either radio option chosen.
			checkButtonCount++;
		    }
		}
	    }
	}

	return linearLayout2;
    }

    /**
     * 로고
     */
    private ViewGroup createLogo() {
	LinearLayout linearLayout1 = new LinearLayout(this);
	linearLayout1.setLayoutParams(FILL_WRAP_PARAMS);
	{
	    // If the asset cannot be opened, the stack trace is printed and an empty row takes the
	    // logo's place.
	    try {
		InputStream in = getResources().getAssets()
			.open("common/ActiveUserImage/activeuser_logo.png");
		logoBitmap = BitmapFactory.decodeStream(in);
		in.close();
		ImageView imageView = new ImageView(this);
		imageView.setImageBitmap(logoBitmap);
		linearLayout1.addView(imageView);
	    } catch (IOException e) {
		e.printStackTrace();
	    }
	}

	return linearLayout1;
    }

    /**
     * 확인 버튼(OK버튼)
     */
    private ViewGroup createOkButton(String text) {
	// 확인 버튼
	RelativeLayout viewLoginRelativeLayout = new RelativeLayout(this);
	RelativeLayout.LayoutParams okBtnLayoutParams = new RelativeLayout.LayoutParams(
		RelativeLayout.LayoutParams.FILL_PARENT, DP(50));
	viewLoginRelativeLayout.setLayoutParams(okBtnLayoutParams);
	{
	    final Button okBtn = new Button(this);
	    okBtn.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
		    // 체크박스에 표시가 다  됐는지 검사
		    // 조건 맞아야 다음으로 넘어가요
		    
		    if (checkButtonCount == checkedMarkCount) {
			switch (uiType) {
			case UITYPE_SERVICE:
			case UITYPE_PRIVACY:
			case UITYPE_SERVICE_PRIVACY:
			case UITYPE_SERVICE_PRIVACY_SMS:
			    break;
			}
			// Must be set before finish(), because onDestroy reads it to decide whether to close
			// the UserAgreeManager activity.
			destroyParentActivity = false;
			finish();
		    } else {
			// The screen stays open and keeps its current choices, so the user can complete them
			// and press OK again.
			Toast.makeText(AgreementUIActivity.this, toastErrMsg, Toast.LENGTH_SHORT).show();
		    }
		}
	    });

	    RelativeLayout.LayoutParams okBtnParams = new RelativeLayout.LayoutParams(
		    RelativeLayout.LayoutParams.FILL_PARENT, DP(40));
	    okBtnParams.leftMargin = DP(10);
	    okBtnParams.rightMargin = DP(10);
	    okBtnParams.addRule(RelativeLayout.CENTER_IN_PARENT);
	    okBtn.setLayoutParams(okBtnParams);
	    okBtn.setTextSize(20);
	    okBtn.setText(text);
	    viewLoginRelativeLayout.addView(okBtn);
	}

	return viewLoginRelativeLayout;
    }

    public void onDestroy() {
	super.onDestroy();

	if (logoBitmap != null) {
	    // Done in onDestroy, once the ImageView showing the logo is no longer needed.
	    logoBitmap.recycle();
	}

	// Finishing leaves this flag false only when the OK button passed its check. Back, the system,
	// or any other exit that ends this activity also finishes the activity held by
	// UserAgreeManager. A recreation for a configuration change is not an exit.
	if (destroyParentActivity && isFinishing()) {
	    UserAgreeManager.getInstance().getActivity().finish();
	}
    }

    private void showDialog(String title, String message, String btnStr) {
	// With a null listener the positive button only dismisses the dialog.
	Builder d = new AlertDialog.Builder(this).setTitle(title).setMessage(message)
		.setPositiveButton(btnStr, null);
	d.create().show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
	// Only calls super; the views and both counts are not rebuilt here, so choices already made
	// are kept.
	super.onConfigurationChanged(newConfig);
    }
}
