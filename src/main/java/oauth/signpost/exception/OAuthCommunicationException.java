/*
 * Signals a failed exchange with the service provider, optionally carrying the provider's response
 * body. Each public constructor logs the call and fetches StartTimeStats inside its this(...)
 * argument, because Java allows no statement before a delegating call. The private chain then logs
 * again and asks DexBridge whether the oauth.signpost SDK is enabled, and that boolean decides
 * what reaches the superclass. Once the chain returns, the public constructor stops the
 * measurement under the same method signature.
 */
package oauth.signpost.exception;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public class OAuthCommunicationException extends OAuthException {

	/**
	 * Set only when the SDK is enabled; otherwise it keeps its default of null.
	 */
	private String responseBody;

	/**
	 * The StartTimeStats argument only tells this overload apart from the public Exception
	 * constructor, and the enabled check runs as the argument of the next this(...).
	 */
	private OAuthCommunicationException(Exception e, StartTimeStats startTimeStats) {
		this(e, logAndStartMeasure("OauthSignpost|SafeDK: Execution> Loauth/signpost/exception/OAuthCommunicationException;-><init>(Ljava/lang/Exception;)V", "oauth.signpost|Loauth/signpost/exception/OAuthCommunicationException;-><init>(Ljava/lang/Exception;)V"));
	}

	// A disabled SDK gets a fixed message and no cause
	private OAuthCommunicationException(Exception e, boolean enabled) {
		// When enabled, e must be non-null because its localized message is read; a cause whose
		// message is "timeout" yields "Communication with the service provider failed: timeout".
		super(enabled ? "Communication with the service provider failed: " + e.getLocalizedMessage() : "SafeDK: SDK oauth.signpost has been disabled", enabled ? e : null);
	}
	
	private OAuthCommunicationException(String message, String responseBody, StartTimeStats startTimeStats) {
		this(message, responseBody, logAndStartMeasure("OauthSignpost|SafeDK: Execution> Loauth/signpost/exception/OAuthCommunicationException;-><init>(Ljava/lang/String;Ljava/lang/String;)V", "oauth.signpost|Loauth/signpost/exception/OAuthCommunicationException;-><init>(Ljava/lang/String;Ljava/lang/String;)V"));
	}

	// A disabled SDK gets a fixed message and keeps no response body
	private OAuthCommunicationException(String message, String responseBody, boolean enabled) {
		super(enabled ? message : "SafeDK: SDK oauth.signpost has been disabled");
		if (enabled) {
			this.responseBody = responseBody;
		}
	}

	private static StartTimeStats logAndGetInstance(String execution) {
		Logger.d(execution);
		return StartTimeStats.getInstance();
	}

	private static boolean logAndStartMeasure(String execution, String signature) {
		Logger.d(execution);
		return DexBridge.startMeasureIfSDKEnabled(signature);
	}
	
	/**
	 * Plain accessor with no logging or measuring; getResponseBody wraps it.
	 */
	public String safedk_OAuthCommunicationException_getResponseBody_444d2f2bcfd5e763b6c275bb4a0333ec() {
		return responseBody;
	}

	public OAuthCommunicationException(Exception e) {
		this(e, logAndGetInstance("OauthSignpost|SafeDK: Execution> Loauth/signpost/exception/OAuthCommunicationException;-><init>(Ljava/lang/Exception;)V"));
		// Runs only after the whole delegated chain, superclass included, has finished, and uses
		// the signature that the start call carried after its "oauth.signpost|" prefix.
		StartTimeStats.getInstance().stopMeasure("Loauth/signpost/exception/OAuthCommunicationException;-><init>(Ljava/lang/Exception;)V");
	}

	public OAuthCommunicationException(String message, String responseBody) {
		this(message, responseBody, logAndGetInstance("OauthSignpost|SafeDK: Execution> Loauth/signpost/exception/OAuthCommunicationException;-><init>(Ljava/lang/String;Ljava/lang/String;)V"));
		StartTimeStats.getInstance().stopMeasure("Loauth/signpost/exception/OAuthCommunicationException;-><init>(Ljava/lang/String;Ljava/lang/String;)V");
	}

	public String getResponseBody() {
		Logger.d("OauthSignpost|SafeDK: Execution> Loauth/signpost/exception/OAuthCommunicationException;->getResponseBody()Ljava/lang/String;");
		// A disabled SDK never reads the field and returns whatever DexBridge.generateEmptyObject
		// builds for the String type descriptor.
		if (DexBridge.isSDKEnabled("oauth.signpost")) {
			StartTimeStats startTimeStats = StartTimeStats.getInstance();
			// The measurement brackets only the raw accessor call.
			startTimeStats.startMeasure("oauth.signpost", "Loauth/signpost/exception/OAuthCommunicationException;->getResponseBody()Ljava/lang/String;");
			String ret = safedk_OAuthCommunicationException_getResponseBody_444d2f2bcfd5e763b6c275bb4a0333ec();
			startTimeStats.stopMeasure("Loauth/signpost/exception/OAuthCommunicationException;->getResponseBody()Ljava/lang/String;");
			return ret;
		} else {
			return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
		}
	}
}
