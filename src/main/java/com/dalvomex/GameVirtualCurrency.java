/*
 * Builds one analytics JSON record for virtual currency granted as a system reward. onSystemReward
 * checks productId and priceAmount, copies its arguments into a new instance with source fixed to
 * the reward code, and serializes it at once through toJSON. toJSON adds the app id, channel, app
 * version, installation id and user id when it runs. No instance outlives the call.
 */
package com.dalvomex;

import com.dalvomex.exception.MLExceptionHandler;
import com.dalvomex.utils.JSONDelegate;
import com.dalvomex.utils.MLUtils;
import com.dalvomex.utils.ManifestInfo;
import com.dalvomex.utils.Validator;

import org.json.JSONObject;

class GameVirtualCurrency extends EventuallyDTO {
	private static final String UUID              = "uuid";
	private static final String APP_ID            = "appId";
	private static final String CHANNEL           = "channel";
	private static final String SESSION_ID        = "sessionId";
	private static final String STATUS            = "status";
	private static final String APP_VERSION       = "appVersion";
	private static final String INSTALLATION_ID   = "installationId";
	private static final String USER_ID           = "userId";
	private static final String VIRTUAL_CURRENCY_AMOUNT = "virtualCurrencyAmount";
	private static final String PRICE_AMOUNT      = "priceAmount";
	private static final String PRICE_CURRENCY    = "priceCurrency";
	private static final String PAY_SOURCE        = "paySource";
	private static final String MISSION           = "mission";
	private static final String TITLE             = "title";
	private static final String PRODUCT_ID        = "productId";
	private static final String SOURCE            = "source";
	private static final String REASON            = "reason";
	/**
	 * orderId is sent under the key "transactionId", not "orderId".
	 */
	private static final String ORDER_ID          = "transactionId";

	/**
	 * Source code "1" marks a reward, the only source this class sets.
	 */
	private static final String SOURCE_REWARD = "1";

	/**************************************************************************
	 * Fields
	 **************************************************************************/
	private String sessionId;
	private String title;
	private String productId;
	private String paySource;
	private String mission;

	/**
	 * Amount of virtual currency granted; priceAmount below counts in priceCurrency units.
	 */
	private long virtualCurrencyAmount;
	private long priceAmount;
	private String priceCurrency;

	private String source;
	private String reason;
	private String orderId;

	/**
	 * Only productId and priceAmount are checked; all other arguments, null strings included, go
	 * into the record as given.
	 */
	static JSONObject onSystemReward(String orderId,
																	 String productId,
																	 String title,
																	 String paySource,
																	 long priceAmount,
																	 String priceCurrency,
																	 long virtualCurrencyAmount,
																	 String sessionId,
																	 String mission,
																	 String reason) {
		Validator.assertNotNull(productId, "productId");
		// The check runs before any object is built, so a rejected call creates no record.
		Validator.assertIsPositiveNumberOrZero(priceAmount, "priceAmount");

		GameVirtualCurrency vCurrency = new GameVirtualCurrency();
		vCurrency.sessionId             = sessionId;
		vCurrency.title                 = title;
		vCurrency.productId             = productId;
		vCurrency.paySource             = paySource;
		vCurrency.mission               = mission;

		vCurrency.virtualCurrencyAmount = virtualCurrencyAmount;
		vCurrency.priceAmount           = priceAmount;
		vCurrency.priceCurrency         = priceCurrency;

		// Source is fixed here rather than taken from a caller, so every record from this path is
		// a reward.
		vCurrency.source                = SOURCE_REWARD;
		vCurrency.reason                = reason;
		vCurrency.orderId               = orderId;

		return vCurrency.toJSON();

	}

	@Override
	JSONObject toJSON() {
		String userId = MLUser.getCurrentUserId();
		String channel = MLInstallation.getCurrentAnalyticsChannel();
		// Thrown after validation passes, so a call can fail here even with valid arguments.
		if (channel == null) {
			throw MLExceptionHandler.channelNotSetUp();
		}
		return new JSONDelegate()
				.putAlways(UUID, MLUtils.getUUID())
				.putAlways(SESSION_ID, this.sessionId)
				.putAlways(APP_ID, DalvoMex.getApplicationId())
				.putAlways(CHANNEL, channel)
				.putAlways(APP_VERSION, ManifestInfo.getAppVersion(DalvoMex.getApplicationContext()))
				.putAlways(INSTALLATION_ID, MLInstallation.getCurrentInstallationId())
				.putAlways(USER_ID, userId)

				.putAlways(TITLE, title)
				.putAlways(PRODUCT_ID, productId)
				.putAlways(PAY_SOURCE, paySource)
				.putAlways(MISSION, mission)

				.putAlways(VIRTUAL_CURRENCY_AMOUNT, virtualCurrencyAmount)
				.putAlways(PRICE_AMOUNT, priceAmount)
				.putAlways(PRICE_CURRENCY, priceCurrency)

				.putAlways(SOURCE, source)
				.putAlways(REASON, reason)
				.putAlways(ORDER_ID, orderId)
				.build();
	}
}
