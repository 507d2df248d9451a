/*
 * Signals a failure while signing a message, built either from a text or from a wrapped exception.
 * Each public constructor logs and fetches StartTimeStats inside its this(...) argument, and a
 * private overload then logs again and asks DexBridge whether the oauth.signpost SDK is enabled.
 * That answer picks either the caller's data or a fixed disabled message for OAuthException, and
 * the public constructor stops the measurement once the chain returns.
 */
package oauth.signpost.exception;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class OAuthMessageSignerException extends OAuthException {

	private OAuthMessageSignerException(String message, StartTimeStats startTimeStats) {
		// With no boolean overload for the message path, the enabled check sits inline in
		// super(...).
		super(logAndStartMeasure("OauthSignpost|SafeDK: Execution> Loauth/signpost/exception/OAuthMessageSignerException;-><init>(Ljava/lang/String;)V", "oauth.signpost|Loauth/signpost/exception/OAuthMessageSignerException;-><init>(Ljava/lang/String;)V") ? message : "SafeDK: SDK oauth.signpost has been disabled");
	}
	
	private OAuthMessageSignerException(Exception cause, StartTimeStats startTimeStats) {
		this(cause, logAndStartMeasure("OauthSignpost|SafeDK: Execution> Loauth/signpost/exception/OAuthMessageSignerException;-><init>(Ljava/lang/Exception;)V", "oauth.signpost|Loauth/signpost/exception/OAuthMessageSignerException;-><init>(Ljava/lang/Exception;)V"));
	}

	// A disabled SDK gets a fixed message and no cause
	private OAuthMessageSignerException(Exception cause, boolean enabled) {
		// The message is the cause's toString, so a wrapped GeneralSecurityException("bad key")
		// yields "java.security.GeneralSecurityException: bad key", and a null cause gives a null
		// message.
		super(enabled ? (cause == null ? null : cause.toString()) : "SafeDK: SDK oauth.signpost has been disabled", enabled ? cause : null);
	}

	private static StartTimeStats logAndGetInstance(String execution) {
		Logger.d(execution);
		return StartTimeStats.getInstance();
	}

	private static boolean logAndStartMeasure(String execution, String signature) {
		Logger.d(execution);
		return DexBridge.startMeasureIfSDKEnabled(signature);
	}
	
	public OAuthMessageSignerException(Exception cause) {
		this(cause, logAndGetInstance("OauthSignpost|SafeDK: Execution> Loauth/signpost/exception/OAuthMessageSignerException;-><init>(Ljava/lang/Exception;)V"));
		// Executes after the delegated chain, so the measured span includes OAuthException's
		// construction.
		StartTimeStats.getInstance().stopMeasure("Loauth/signpost/exception/OAuthMessageSignerException;-><init>(Ljava/lang/Exception;)V");
	}
	
	public OAuthMessageSignerException(String message) {
		this(message, logAndGetInstance("OauthSignpost|SafeDK: Execution> Loauth/signpost/exception/OAuthMessageSignerException;-><init>(Ljava/lang/String;)V"));
		StartTimeStats.getInstance().stopMeasure("Loauth/signpost/exception/OAuthMessageSignerException;-><init>(Ljava/lang/String;)V");
	}
}
