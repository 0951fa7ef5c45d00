package com.daldavel.module.activeuser.useragree;

/**
 * The texts of the user agreement screens. Rows of the terms data are {title, message} for the
 * service terms (0), the privacy collection (1) and the SMS consent (2).
 */
public class TermsManager {
	
	private static TermsManager instance = null;
	
	/**
	 * The row order matters: a test clicks the second detail link and expects row 1's title and
	 * message.
	 */
	private final String[][] termsData = {
		{ "서비스 이용약관",
			"본 약관은 회사가 제공하는 게임 및 관련 서비스의 이용 조건과 절차, 회사와 회원의 권리, 의무 및 책임사항을 규정합니다. "
			+ "회원은 약관에 동의한 후 서비스를 이용할 수 있으며, 약관이 변경되면 서비스 화면을 통해 공지합니다." },
		{ "개인정보 수집 및 이용 안내",
			"회사는 회원 식별과 서비스 제공을 위해 휴대폰 번호, 기기 정보, 게임 이용 기록을 수집합니다. "
			+ "수집한 정보는 서비스 제공 기간 동안 보관하며, 회원 탈퇴 시 지체 없이 파기합니다." },
		{ "SMS 수신 동의",
			"이벤트, 신규 게임 및 혜택 안내를 SMS로 받아보실 수 있습니다. "
			+ "동의하지 않아도 서비스를 이용할 수 있으며, 수신 동의는 언제든지 철회할 수 있습니다." }
	};
	
	private TermsManager() {
	}
	
	/**
	 * Synchronized, so two threads asking at once still get one shared instance.
	 */
	public static synchronized TermsManager getInstance() {
		if (instance == null) instance = new TermsManager();
		return instance;
	}
	
	/**
	 * Both getters return the same array, not a copy, so a caller that writes into it changes the
	 * texts for every screen.
	 */
	public String[][] getData() {
		return termsData;
	}
	
	public String[][] getAllData() {
		return termsData;
	}
	
	public String getDetailText() {
		return "자세히 보기";
	}
	
	public String getErrmsg() {
		return "모든 약관에 동의하고 SMS 수신 여부를 선택해 주세요.";
	}
	
	public String getAgreementText() {
		return "동의";
	}
	
	public String getDisagreementText() {
		return "동의 안 함";
	}
	
	public String getConfirmText() {
		return "확인";
	}
}
