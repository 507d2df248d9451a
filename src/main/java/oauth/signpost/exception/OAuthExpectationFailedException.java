/*
 * Carries a message-only OAuth error. Its single public constructor logs and fetches
 * StartTimeStats inside its this(...) argument, the private overload logs again and lets
 * DexBridge's enabled check choose between the message and a fixed disabled text, and the public
 * constructor then stops the measurement.
 */
package oauth.signpost.exception;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class OAuthExpectationFailedException extends OAuthException {
	
	private OAuthExpectationFailedException(String message, StartTimeStats startTimeStats) {
		super(logAndStartMeasure("OauthSignpost|SafeDK: Execution> Loauth/signpost/exception/OAuthExpectationFailedException;-><init>(Ljava/lang/String;)V", "oauth.signpost|Loauth/signpost/exception/OAuthExpectationFailedException;-><init>(Ljava/lang/String;)V") ? message : "SafeDK: SDK oauth.signpost has been disabled");
	}

	private static StartTimeStats logAndGetInstance(String execution) {
		Logger.d(execution);
		return StartTimeStats.getInstance();
	}

	/**
	 * Returns DexBridge's enabled answer so the message can be picked in one expression inside
	 * super(...).
	 */
	private static boolean logAndStartMeasure(String execution, String signature) {
		Logger.d(execution);
		return DexBridge.startMeasureIfSDKEnabled(signature);
	}

	public OAuthExpectationFailedException(String message) {
		this(message, logAndGetInstance("OauthSignpost|SafeDK: Execution> Loauth/signpost/exception/OAuthExpectationFailedException;-><init>(Ljava/lang/String;)V"));
		StartTimeStats.getInstance().stopMeasure("Loauth/signpost/exception/OAuthExpectationFailedException;-><init>(Ljava/lang/String;)V");
	}
}
