/*
 * Turns in-game item events (purchase, use, system reward) into JSON records. Each static factory
 * fills one instance, sets the matching operation code and serializes it at once. The record adds
 * a fresh uuid together with the app, channel, version, installation and user data.
 */
package com.dalvomex;

import android.content.Context;

import com.dalvomex.exception.MLExceptionHandler;
import com.dalvomex.utils.JSONDelegate;
import com.dalvomex.utils.MLUtils;
import com.dalvomex.utils.ManifestInfo;

import org.json.JSONObject;

class GameItem extends EventuallyDTO {
    /**
     * Operation codes written to operateType: buy, use and system reward.
     */
    private static final String OPERATE_REWARD = "2";
    private static final String OPERATE_USE = "1";
    private static final String OPERATE_BUY = "0";
    private static final String UUID = "uuid";
    private static final String SESSION_ID = "sessionId";
    private static final String APP_ID = "appId";
    private static final String APP_VERSION = "appVersion";
    private static final String CHANNEL = "channel";
    private static final String INSTALLATION_ID = "installationId";
    private static final String USER_ID = "userId";
    private static final String ITEM_ID = "itemId";
    private static final String TYPE = "type";
    private static final String NUMBER = "number";
    private static final String VIRTUAL_CURRENCY_AMOUNT = "virtualCurrencyAmount";
    private static final String OPERATE_TYPE = "operateType";
    private static final String REASON = "reason";
    private static final String MISSION_ID = "mission";

    private String sessionId;
    private String itemId;
    private String type;
    private int number;
    private String operateType;
    private String reason;
    /**
     * Only onPurchase sets this; use and reward records keep the default 0.
     */
    private long virtualCurrencyAmount;
    private String missionId;

    static JSONObject onPurchase(String itemId, String type, int number, long virtualCurrencyAmount, String sessionId, String missionId) {
        GameItem gameItem = new GameItem();
        gameItem.sessionId = sessionId;
        gameItem.itemId = itemId;
        gameItem.type = type;
        gameItem.number = number;
        gameItem.virtualCurrencyAmount = virtualCurrencyAmount;
        gameItem.operateType = OPERATE_BUY;
        gameItem.missionId = missionId;
        return gameItem.toJSON();
    }

    static JSONObject onUse(String itemId, String type, int number, String sessionId, String missionId) {
        GameItem gameItem = new GameItem();
        gameItem.sessionId = sessionId;
        gameItem.itemId = itemId;
        gameItem.type = type;
        gameItem.number = number;
        gameItem.operateType = OPERATE_USE;
        gameItem.missionId = missionId;
        return gameItem.toJSON();
    }

    /**
     * Only reward records set reason; for the other two operations it stays null.
     */
    static JSONObject onSystemReward(String itemId, String type, int number, String reason, String sessionId, String missionId) {
        GameItem gameItem = new GameItem();
        gameItem.sessionId = sessionId;
        gameItem.itemId = itemId;
        gameItem.type = type;
        gameItem.number = number;
        gameItem.operateType = OPERATE_REWARD;
        gameItem.missionId = missionId;
        gameItem.reason = reason;
        return gameItem.toJSON();
    }

    @Override
    JSONObject toJSON() {
        // Only null is rejected here, so an empty channel passes.
        String channel = MLInstallation.getCurrentAnalyticsChannel();
        if (channel == null) {
            throw MLExceptionHandler.channelNotSetUp();
        }
        Context context = DalvoMex.getApplicationContext();
        String userId = MLUser.getCurrentUserId();

        return new JSONDelegate()
                .putAlways(UUID, MLUtils.getUUID())
                .putAlways(SESSION_ID, sessionId)
                .putAlways(APP_ID, DalvoMex.getApplicationId())
                .putAlways(CHANNEL, channel)
                .putAlways(APP_VERSION, ManifestInfo.getAppVersion(context))
                .putAlways(INSTALLATION_ID, MLInstallation.getCurrentInstallationId())
                .putAlways(USER_ID, userId)
                .putAlways(ITEM_ID, itemId)
                .putAlways(TYPE, type)
                .putAlways(NUMBER, number)
                .putAlways(VIRTUAL_CURRENCY_AMOUNT, virtualCurrencyAmount)
                .putAlways(OPERATE_TYPE, operateType)
                .putAlways(REASON, reason)
                .putAlways(MISSION_ID, missionId)
                .build();
    }
}
