package com.dalvomex;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.dalvomex.exception.MLException;
import com.dalvomex.utils.MLUtils;
import com.dalvomex.utils.ManifestInfo;
import com.dalvomex.utils.Md5;
import com.dalvomex.utils.PreferencesUtils;

import java.util.Arrays;
import java.util.Set;

/**
 * Obtains a GCM registration id and stores it as the installation's device token. The stored token
 * is reused only while the app version and the sender-id hash match the values recorded at the
 * last successful save.
 */
class GcmRegistrar {

	private static final String SENDER_ID_EXTRA = "com.dalvomex.push.gcm_sender_id";
	private static final String SENDER_ID_EXTRA_PREFIX = "id:";
	private static final String GCM_SENDER_ID = "gcm_senderId";
	private static final String GCM_APP_VERSION = "gcm_appVersion";

	private static final String TAG = "ML[GcmRegistrar]";

	

    GoogleCloudMessaging gcm;
    Context context;
    
    String regId;

    GcmRegistrar(Context context) {
        this.context = context;
    }

    /**
     * Check the device to make sure it has the Google Play Services APK.
     * Logs the reason if it doesn't.
     */
    private boolean checkPlayServices(Context context) {
        boolean ok = false;
        if (!ManifestInfo.hasConfigGmsVersion(context)) {
            MLLog.i(TAG,"Play Services are not available.");
        }
        else {
    		try {
    	        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(context);
    	        if (resultCode != ConnectionResult.SUCCESS) {
    	            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
    	            	
    	            	MLLog.i(TAG,"Please download Google Play Services APK.");
    	            } else {
    	            	MLLog.i(TAG,"This device is not supported.");
    	            }
    	        }
    	        else {
    	        	ok = true;
    	        }
    		}
    		catch(Exception e) {
    			MLLog.i(TAG,"This device is not supported.");
    		}
        }
        return ok;
    }

    /**
     * Returns "" rather than null when there is no usable token, so register can call isEmpty
     * directly.
     */
    private String getRegistrationId(Context context) {
		String regId = MLInstallation.getCurrentInstallation().getDeviceToken();
        if (TextUtils.isEmpty(regId)) {
        	MLLog.i(TAG,"Registration not found.");
            return "";
        }
        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        String registeredVersion = PreferencesUtils.getString(context, DalvoMex.getPreferencesName(), 
        		GCM_APP_VERSION, null);
        String currentVersion = ManifestInfo.getAppVersion(context);
        // On first run no version is recorded, so the comparison fails and registration is forced.
        if (!currentVersion.equals(registeredVersion)) {
        	MLLog.i(TAG,"App version has changed.");
        	regId = "" ;
        }
        else {
	        String registeredSenderIdHash = PreferencesUtils.getString(context, DalvoMex.getPreferencesName(), 
	        		GCM_SENDER_ID, null);
	        // The stored value is the MD5 of the whole joined sender-id string. Adding a sender id
	        // through DalvoMex.getSenderIds changes the hash and forces re-registration.
	        String currentSenderIdHash = Md5.encode(getSenderId());
	        if (!currentSenderIdHash.equals(registeredSenderIdHash)) {
	        	MLLog.i(TAG,"Sender id has changed.");
	        	regId = "" ;
	        }
        }
        return regId;
    }

	/**
	 * Joins the manifest ids with DalvoMex.getSenderIds. Example: meta-data "id:111,222" plus extra
	 * ids {222,333} gives "111,222,333". Returns null when the meta-data is missing or lacks the
	 * "id:" prefix.
	 */
	final String getSenderId() {
		Bundle bundle = ManifestInfo.getApplicationMetaData(context);
		if (bundle != null) {
			String ids = bundle.getString(SENDER_ID_EXTRA);
			// If the gcm_sender_id metadata is in the proper format
			if (MLUtils.isNotNullAndNotEmpty(ids) && ids.startsWith(SENDER_ID_EXTRA_PREFIX)) {
				// cut off "id:" prefix
				String manifestIds = ids.substring(SENDER_ID_EXTRA_PREFIX.length());
				String[] idArray = manifestIds.split(",");

				// append all other sender ids with ","
				Set<String> senderIds = DalvoMex.getSenderIds();
				StringBuilder buffer = new StringBuilder();
				buffer.append(manifestIds);
				for (String senderId : senderIds) {
					// Extra ids already listed in the manifest are skipped. Manifest ids keep
					// their written order; the order of extra ids follows set iteration.
					if (!Arrays.asList(idArray).contains(senderId)) {
						buffer.append(",");
						buffer.append(senderId);
					}
				}
				String senderId = buffer.toString();
				MLLog.i(TAG, "Using sender id " + senderId);
				return senderId;
			}
			else if (MLUtils.isNotNullAndNotEmpty(ids)) {
				MLLog.e(TAG, "\"Found com.dalvomex.push.gcm_sender_id<meta-data> element with value \\\"\"" + ids.toString() + "\"\\\", but the value is missing the expected \\\"id:\\\" \" + \"prefix.\")");
			}
		}
		return null;
	}


    /**
     * Registers the application with GCM servers asynchronously if no valid
     * registration ID is stored yet.
     */
    public static void register(Context context) {
    	
    	
    	GcmRegistrar registrar = new GcmRegistrar(context);

        registrar.gcm = GoogleCloudMessaging.getInstance(context);
        registrar.regId = registrar.getRegistrationId(context);

        // Registers only when there is no valid token; otherwise nothing is done.
        if (registrar.regId.isEmpty()) {
            registrar.registerInBackground();
        }
    }
    
    /**
     * Registers the application with GCM servers asynchronously.
     * <p>
     * Stores the registration ID and the app versionCode in the application's
     * shared preferences.
     */
    private void registerInBackground() {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                String msg = "";
                try {
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(context);
                    }
					final String senderId = getSenderId();
					if (senderId == null) {
						throw new IllegalStateException("The senderId is not set up.");
					}
                    // gcm.register blocks on the network, hence doInBackground.
                    regId = gcm.register(senderId);
                    msg = "Device registered, registration ID=" + regId + ", using sender id " + senderId;
                    // Persist the regID - no need to register again.
					MLInstallation installation = MLInstallation.getCurrentInstallation();
					installation.setDeviceToken(regId);
					installation.useGCM();
					MLInstallationManager.saveInBackground(installation, new SaveCallback() {
						@Override
						public void done(MLException exception) {
							// The app version and sender hash are recorded only after the
							// installation save succeeds. A failed save leaves them stale, so the
							// next register call registers again.
							if (exception == null) {
								final String currentVersion = ManifestInfo.getAppVersion(DalvoMex.getApplicationContext());
								PreferencesUtils.putString(DalvoMex.getApplicationContext(), DalvoMex.getPreferencesName(),
										GCM_APP_VERSION, currentVersion);
								PreferencesUtils.putString(DalvoMex.getApplicationContext(), DalvoMex.getPreferencesName(),
										GCM_SENDER_ID, Md5.encode(senderId));
							}
						}
					});
                } catch (Exception ex) {
                    msg = "Error :" + ex.getMessage();
					// On any failure the installation is still saved, without a new token from
					// this run.
					MLInstallationManager.saveInBackground(MLInstallation.getCurrentInstallation());
                }
                return msg;
            }

            @Override
            protected void onPostExecute(String msg) {
            	MLLog.i(TAG, "Receive gcm register msg: " + msg);
            }
        }.execute(null, null, null);
    }

}
