/*
 * Base checked exception for the OAuth errors, offering the message, message-and-cause and
 * cause-only constructor shapes of Throwable. Each public constructor logs and fetches
 * StartTimeStats as the argument of its this(...) call. A private overload taking that
 * StartTimeStats then logs again and asks DexBridge whether the oauth.signpost SDK is enabled. A
 * boolean overload passes either the caller's message and cause or a fixed disabled message with
 * no cause to Exception, and afterwards the public constructor stops the measurement.
 */
package oauth.signpost.exception;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public abstract class OAuthException extends Exception {

	private OAuthException(String message, StartTimeStats startTimeStats) {
	    // This message-only path has no boolean overload, so the enabled check is inlined in the
	    // super(...) argument; a disabled SDK replaces the message.
	    super(logAndStartMeasure("OauthSignpost|SafeDK: Execution> Loauth/signpost/exception/OAuthException;-><init>(Ljava/lang/String;)V", "oauth.signpost|Loauth/signpost/exception/OAuthException;-><init>(Ljava/lang/String;)V") ? message : "SafeDK: SDK oauth.signpost has been disabled");
	}
	
	private OAuthException(Throwable cause, StartTimeStats startTimeStats) {
		this(cause, logAndStartMeasure("OauthSignpost|SafeDK: Execution> Loauth/signpost/exception/OAuthException;-><init>(Ljava/lang/Throwable;)V", "oauth.signpost|Loauth/signpost/exception/OAuthException;-><init>(Ljava/lang/Throwable;)V"));
	}

	// A disabled SDK gets a fixed message and no cause
	private OAuthException(Throwable cause, boolean enabled) {
		// Follows Throwable's own cause-only rule: an IOException("timeout") cause gives the
		// message "java.io.IOException: timeout", and a null cause gives a null message.
		super(enabled ? (cause == null ? null : cause.toString()) : "SafeDK: SDK oauth.signpost has been disabled", enabled ? cause : null);
	}
	
	private OAuthException(String message, Throwable cause, StartTimeStats startTimeStats) {
		this(message, cause, logAndStartMeasure("OauthSignpost|SafeDK: Execution> Loauth/signpost/exception/OAuthException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V", "oauth.signpost|Loauth/signpost/exception/OAuthException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V"));
	}

	// A disabled SDK gets a fixed message and no cause
	private OAuthException(String message, Throwable cause, boolean enabled) {
		super(enabled ? message : "SafeDK: SDK oauth.signpost has been disabled", enabled ? cause : null);
	}

	private static StartTimeStats logAndGetInstance(String execution) {
		Logger.d(execution);
		return StartTimeStats.getInstance();
	}

	/**
	 * Its result is the enabled flag that the private constructors use to choose between the
	 * caller's values and the disabled message.
	 */
	private static boolean logAndStartMeasure(String execution, String signature) {
		Logger.d(execution);
		return DexBridge.startMeasureIfSDKEnabled(signature);
	}

	public OAuthException(String message) {
		this(message, logAndGetInstance("OauthSignpost|SafeDK: Execution> Loauth/signpost/exception/OAuthException;-><init>(Ljava/lang/String;)V"));
		// Runs after the delegated chain finishes, closing the measurement opened through
		// logAndStartMeasure.
		StartTimeStats.getInstance().stopMeasure("Loauth/signpost/exception/OAuthException;-><init>(Ljava/lang/String;)V");
	}
	
	public OAuthException(String message, Throwable cause) {
		this(message, cause, logAndGetInstance("OauthSignpost|SafeDK: Execution> Loauth/signpost/exception/OAuthException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V"));
		StartTimeStats.getInstance().stopMeasure("Loauth/signpost/exception/OAuthException;-><init>(Ljava/lang/String;Ljava/lang/Throwable;)V");
	}
	
	public OAuthException(Throwable cause) {
		this(cause, logAndGetInstance("OauthSignpost|SafeDK: Execution> Loauth/signpost/exception/OAuthException;-><init>(Ljava/lang/Throwable;)V"));
		StartTimeStats.getInstance().stopMeasure("Loauth/signpost/exception/OAuthException;-><init>(Ljava/lang/Throwable;)V");
	}
}
