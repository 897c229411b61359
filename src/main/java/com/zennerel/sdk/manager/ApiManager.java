/*
 * Builds and sends signed JSON requests to the SDK server for init, login, orders, payment checks,
 * role data, heartbeats, events, ads, activation and sign-in. init must run first: it stores the
 * activity, prepares the shared JsonUrlRequest client and builds baseParams once. Each request
 * method copies baseParams, adds its own fields, and forms a path such as
 * "usorder/appId/channelId/subChannelId". That path is both the URL path and the signature prefix,
 * and the method hands everything to sendSignedRequest. sendSignedRequest sorts the keys,
 * refreshes placeholder oaid/udid values, signs path + JSON + app key with MD5 into a header, and
 * relays the server's answer to the IApiCallback.
 */
package com.zennerel.sdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.zennerel.sdk.PayProxy;
import com.zennerel.sdk.PluginRegistry;
import com.zennerel.sdk.interfaces.api.IApiCallback;
import com.zennerel.sdk.models.Constants;
import com.zennerel.sdk.models.MergeCustomData;
import com.zennerel.sdk.models.MergeUserExtraData;
import com.zennerel.sdk.models.params.OrderParams;
import com.zennerel.sdk.models.type.AdvertiseType;
import com.zennerel.sdk.models.type.MergeAdvertiseEvent;
import com.garnelin.logger.utils.Logger;
import com.garnelin.mobile.MobileManager;
import com.garnelin.request.interfaces.IRequestCallback;
import com.garnelin.request.interfaces.callback.IHttpCallback;
import com.garnelin.request.models.HttpCode;
import com.garnelin.request.models.RequestCode;
import com.garnelin.request.request.JsonUrlRequest;
import com.garnelin.request.utils.JsonUtil;
import com.garnelin.simulator.jni.EmulatorDetectUtil;
import com.garnelin.mobile.manger.MobileCacheManager;
import com.sdk.common.utils.ChannelUtils;
import com.sdk.common.utils.Md5Util;
import com.sdk.common.utils.OSUtils;
import com.garnelin.mobile.SpUtils;
import com.sdk.common.utils.UdIdUtils;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * API Manager
 */
public class ApiManager {

	/**
	 * Lazily created singleton. It is volatile so the double-checked locking in getInstance never
	 * hands out a partly constructed object.
	 */
	private static volatile ApiManager instance;
	/**
	 * Set by init. buildBaseParams, the oaid/udid refresh, the header key lookup and several
	 * domain lookups read it, so init must run before any request.
	 */
	private Activity activity;

	/**
	 * 基础参数
	 */
	private JSONObject baseParams;

	/**
	 * Private so the only instance comes from getInstance.
	 */
	private ApiManager() {

	}

	public static ApiManager getInstance() {
		// First check skips locking once the instance exists; the second check inside the lock
		// stops two racing threads from each creating one.
		if (null == instance) {
			synchronized (ApiManager.class) {
				if (null == instance) {
					instance = new ApiManager();
				}
			}
		}
		return instance;
	}

	/**
	 * 初始化相关
	 *
	 * @param activity
	 */
	public void init(Activity activity) {
		// Must be assigned before buildBaseParams runs, because that method reads the activity for
		// udid, oaid, the emulator check, the permission check and the user agent.
		this.activity = activity;
		// The shared request client is initialised with this activity before any request. Every
		// request below passes its own full https URL.
		JsonUrlRequest.getInstance().init(activity, "https://www.baidu.com");
		// Built once, so device values captured now are reused by every later request. Only oaid
		// and udid placeholders are refreshed per request, in sendSignedRequest.
		baseParams = buildBaseParams();
	}

	/**
	 * 通信逻辑
	 */
	public void requestInit(Context context, IApiCallback callback) {
		try {
			// Copies baseParams through a string round trip so per-request fields never leak into
			// the shared object. If init has not run, baseParams is null and the resulting
			// exception is caught and logged below.
			JSONObject params = new JSONObject(baseParams.toString());
			// Sends 1 when the plugin registry holds plugin id 4, otherwise 0.
			params.put("isAdvertise", PluginRegistry.getInstance().containsPlugin(4) ? 1 : 0);

			JSONObject packParams = new JSONObject();
			packParams.put("channelId", ChannelUtils.readChannel(context));
			packParams.put("msa", MergeManager.getInstance().getMsaVersion());
			packParams.put("channel", MergeManager.getInstance().getChannelSdkVersion());
			packParams.put("impl", MergeManager.getInstance().getImplName());
			packParams.put("packageTime", MergeManager.getInstance().getPackageTime());
			packParams.put("extensionSdk", MergeManager.getInstance().getExtension());
			// The pack block is stored as a JSON string rather than a nested object, so it is
			// signed and sent as escaped text.
			params.put("pack", packParams.toString());

			String signValue = "usinit/" + MergeManager.getInstance().getAppId() + "/" + MergeManager.getInstance().getChannelConfig().getSdkChannelId() + "/" + MergeManager.getInstance().getChannelConfig().getSdkSubChannelId();
			String url = "https://" + "usinit." + MergeConfigs.getMergeDomainName(context) + "/" + signValue;
			sendSignedRequest(url, signValue, params, callback);
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	/**
	 * Adapter for IHttpCallback callers. It maps results to fixed HttpCode values: REQUEST_SUCCESS
	 * with the state code and data, or REQUEST_FAILED with the message.
	 */
	@Deprecated
	public void channelRequest(String requestUrl, JSONObject params, IHttpCallback httpCallback) {
		channelRequest(requestUrl, params, new IApiCallback() {
			@Override
			public void onSuccess(String stateCode, String returnData) {
				httpCallback.onSuccess(HttpCode.REQUEST_SUCCESS, stateCode, returnData);
			}

			@Override
			public void onFailed(String failedMsg) {
				httpCallback.onFailed(HttpCode.REQUEST_FAILED, failedMsg);
			}
		});
	}

	/**
	 * 渠道通信逻辑
	 */
	public void channelRequest(String requestUrl, JSONObject params,
							   IApiCallback callback) {

		// Unlike sendSignedRequest, this caller supplies the whole URL. The signature is the MD5
		// of the sorted JSON plus the app key, with no path prefix.
		JSONObject sortParams = JsonUtil.sortJSONObject(params);
		try {
			// Only keys already present are refreshed; an absent oaid or udid is never added.
			if (sortParams.has("oaid")) {
				String oaid = sortParams.optString("oaid");
				if(TextUtils.isEmpty(oaid) || oaid.equals("unknown")) {
					sortParams.put("oaid", MergeManager.getInstance().getOaId(activity));
				}
			}
			if (sortParams.has("udid")) {
				String udid = sortParams.optString("udid");
				// A udid containing "unknown" or starting with "diy" is regenerated. Any other
				// value is kept as sent.
				if(udid.contains("unknown") || udid.startsWith("diy")) {
					sortParams.put("udid", UdIdUtils.createUdId(activity));
				}
			}
		} catch (Exception e) {
			// Reports the failure and stops before any signing or network call.
			callback.onFailed("处理请求参数失败");
			return;
		}

		// Concatenation calls toString on the sorted object, so the signed text is exactly the
		// body sent below. Sorting keeps the key order stable between signing and sending.
		String signValue = sortParams + MergeManager.getInstance().getAppKey();
		String sign = Md5Util.getMd5String(signValue);
		HashMap<String, String> headerParams = new HashMap<>();
		// The header name comes from MergeConfigs. The MD5 digest is its value.
		headerParams.put(MergeConfigs.getHeaderAuthSignKey(activity), sign);
		JsonUrlRequest.getInstance().request(requestUrl, sortParams.toString(),
				headerParams, new IRequestCallback() {
					@Override
					public void onSuccess(RequestCode requestCode, String stateCode,
										  String returnData) {
						Logger.debug(requestUrl + " Request Success Code : "
								+ requestCode + " , Data : " + returnData);
						// The state code and data are passed through unchanged. The RequestCode
						// only reaches the debug log.
						callback.onSuccess(stateCode, returnData);
					}

					@Override
					public void onFailed(RequestCode requestCode, String failedMsg) {
						Logger.debug(requestUrl + " Request Failed Code : " + requestCode
								+ " , Message : " + failedMsg);
						callback.onFailed(failedMsg);
					}
				});
	}

	public void requestLogin(Context context, String extension, IApiCallback callback) {
		try {
			JSONObject params = new JSONObject(baseParams.toString());
			// Sends "1" when MergeConfigs marks the game as offline, otherwise "0".
			String cmccState = MergeConfigs.isOfflineGame(context) ? "1" : "0";
			params.put("isStandAloneMode", cmccState);
			params.put("extension", extension);
			// Sends "1" for a shell game and "0" otherwise.
			params.put("isH5Login", !MergeManager.getInstance().isShellGame() ? "0" : "1");

			// Login signs with the local channel ids, while init and activation use the SDK
			// channel ids.
			String signValue = "uslogin/" + MergeManager.getInstance().getAppId() + "/" + MergeManager.getInstance().getChannelConfig().getLocalChannelId() + "/" + MergeManager.getInstance().getChannelConfig().getLocalSubChannelId();
			String url = "https://" + "uslogin." + MergeConfigs.getMergeDomainName(context) + "/" + signValue;
			sendSignedRequest(url, signValue, params, callback);
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	public void requestServerExtensionInfo(Context context, IApiCallback callback) {
		try {
			JSONObject params = new JSONObject(baseParams.toString());
			params.put("service", "getInitServerExtensionInfo");

			// This path has no "us" prefix and goes to the "usmini" host, but it is signed the
			// same way as the others.
			String signValue = "getInitServerExtensionInfo" + "/" + MergeManager.getInstance().getAppId() + "/" + MergeManager.getInstance().getChannelConfig().getSdkChannelId() + "/" + MergeManager.getInstance().getChannelConfig().getSdkSubChannelId();
			String url = "https://" + "usmini." + MergeConfigs.getMergeDomainName(context) + "/" + signValue;
			sendSignedRequest(url, signValue, params, callback);
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	public void requestOrder(Context context, OrderParams orderParams, IApiCallback callback) {
		try {
			JSONObject params = new JSONObject(baseParams.toString());

			// Needs a current user. If there is none, the NullPointerException lands in the catch
			// below and the caller gets onFailed.
			params.put("token", MergeManager.getInstance().getCurrentUser().getToken());
			params.put("orderInfo", orderParams.getMergeOrder());
			params.put("channelExtension", PayProxy.getInstance().initPayChannelExtension());

			// The extra login data is added only when both the SDK and the local channel id equal
			// 15.
			if (MergeManager.getInstance().getChannelConfig().getSdkChannelId() == 15
					&& MergeManager.getInstance().getChannelConfig().getLocalChannelId() == 15) {
				params.put("ysdkLoginData", orderParams.getYSdkLoginData());
			}

			if (MergeManager.getInstance().getChannelConfig().getSdkChannelId() == 6
					&& MergeManager.getInstance().getChannelConfig().getLocalChannelId() == 6) {
				// Read from the "MergeSdk" preference store under "vivoChannelInfo", defaulting to
				// "" when absent. It is added only when both channel ids equal 6.
				Object vivoChannelInfo = SpUtils.getValue(context, "MergeSdk", "vivoChannelInfo", "");
				params.put("channelInfo", vivoChannelInfo);
			}

			String signValue = "usorder/" + MergeManager.getInstance().getAppId() + "/" + MergeManager.getInstance().getChannelConfig().getLocalChannelId() + "/" + MergeManager.getInstance().getChannelConfig().getLocalSubChannelId();
			// An emergency package signs and routes the order with the pay channel ids instead of
			// the local ones.
			if (MergeManager.getInstance().isEmergencyPackage()) {
				signValue = "usorder/" + MergeManager.getInstance().getAppId() + "/" + MergeManager.getInstance().getChannelConfig().getPayChannelId() + "/" + MergeManager.getInstance().getChannelConfig().getPaySubChannelId();
			}

			String url = "https://" + "usorder." + MergeConfigs.getMergeDomainName(context) + "/" + signValue;
			sendSignedRequest(url, signValue, params, callback);
		} catch (Exception e) {
			Logger.error(e);
			// Parameter failures here reach the caller as onFailed, as in requestEvent, requestPay
			// and requestAdvertise.
			callback.onFailed("处理请求参数失败");
		}
	}

	public void requestRole(MergeUserExtraData userExtraData, IApiCallback callback) {
		try {
			JSONObject params = new JSONObject(baseParams.toString());
			// The role fields are copied as given by the game. Their formats are not checked here.
			params.put("dataType", userExtraData.getDataType());
			params.put("userID", userExtraData.getUserId());
			params.put("ce", userExtraData.getRoleBatterPower());
			params.put("payLevel", userExtraData.getRoleVipLevel());
			params.put("roleID", userExtraData.getRoleId());
			params.put("roleName", userExtraData.getRoleName());
			params.put("roleLevel", userExtraData.getRoleLevel());
			params.put("roleCreateTime", userExtraData.getRoleCreateTime());
			params.put("serverID", userExtraData.getServerId());
			params.put("serverName", userExtraData.getServerName());
			params.put("uid", MergeManager.getInstance().getCurrentUser().getUserId());
			params.put("token", MergeManager.getInstance().getCurrentUser().getToken());

			String signValue = "usrole/" + MergeManager.getInstance().getAppId() + "/" + MergeManager.getInstance().getChannelConfig().getLocalChannelId() + "/" + MergeManager.getInstance().getChannelConfig().getLocalSubChannelId();

			// For an emergency package, role reports switch to the SDK channel ids, whereas orders
			// and payments switch to the pay channel ids.
			if (MergeManager.getInstance().isEmergencyPackage()) {
				signValue = "usrole/" + MergeManager.getInstance().getAppId() + "/" + MergeManager.getInstance().getChannelConfig().getSdkChannelId() + "/" + MergeManager.getInstance().getChannelConfig().getSdkSubChannelId();
			}

			// The domain is resolved from the activity stored by init, since this method takes no
			// Context.
			String url = "https://" + "usrole." + MergeConfigs.getMergeDomainName(activity) + "/" + signValue;
			sendSignedRequest(url, signValue, params, callback);
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	public void requestHeartbeat(IApiCallback callback) {
		try {
			JSONObject params = new JSONObject(baseParams.toString());

			// Role and server fields are added only when extra data exists. The heartbeat is still
			// sent without them.
			if (MergeManager.getInstance().getUserExtraData() != null) {
				params.put("serverID", MergeManager.getInstance().getUserExtraData().getServerId());
				params.put("serverName", MergeManager.getInstance().getUserExtraData().getServerName());
				params.put("roleID", MergeManager.getInstance().getUserExtraData().getRoleId());
				params.put("roleName", MergeManager.getInstance().getUserExtraData().getRoleName());
				params.put("roleLevel", MergeManager.getInstance().getUserExtraData().getRoleLevel());
				params.put("payLevel", MergeManager.getInstance().getUserExtraData().getRoleVipLevel());
			}

			// Fails fast without a network call when no user is logged in.
			if (MergeManager.getInstance().getCurrentUser() == null) {
				callback.onFailed("当前用户信息为空");
				return;
			}

			params.put("uid", MergeManager.getInstance().getCurrentUser().getUserId());
			params.put("token", MergeManager.getInstance().getCurrentUser().getToken());
			// A fixed value of 60 is sent with every heartbeat.
			params.put("times", 60);

			// The heartbeat uses the "pong" path prefix but the "usevent" host, which it shares
			// with requestEvent.
			String signValue = "pong/" + MergeManager.getInstance().getAppId() + "/" + MergeManager.getInstance().getChannelConfig().getLocalChannelId() + "/" + MergeManager.getInstance().getChannelConfig().getLocalSubChannelId();

			if (MergeManager.getInstance().isEmergencyPackage()) {
				signValue = "pong/" + MergeManager.getInstance().getAppId() + "/" + MergeManager.getInstance().getChannelConfig().getSdkChannelId() + "/" + MergeManager.getInstance().getChannelConfig().getSdkSubChannelId();
			}

			String url = "https://" + "usevent." + MergeConfigs.getMergeDomainName(activity) + "/" + signValue;
			sendSignedRequest(url, signValue, params, callback);
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	public void requestEvent(MergeCustomData customData, IApiCallback callback) {
		try {
			JSONObject params = new JSONObject(baseParams.toString());

			// Event identity and content come straight from the MergeCustomData. The role fields
			// that follow mirror those of requestRole.
			params.put("event_id", customData.getEventId());
			params.put("event_name", customData.getEventName());
			params.put("event_content", customData.getEventContent());

			params.put("payLevel", customData.getRoleVipLevel());
			params.put("roleID", customData.getRoleId());
			params.put("roleName", customData.getRoleName());
			params.put("roleLevel", customData.getRoleLevel());
			params.put("serverID", customData.getServerId());
			params.put("serverName", customData.getServerName());
			params.put("ce", customData.getRoleBatterPower());
			params.put("gang", customData.getRoleLegion());
			params.put("uid", MergeManager.getInstance().getCurrentUser().getUserId());
			params.put("token", MergeManager.getInstance().getCurrentUser().getToken());

			params.put("source", customData.getEventSource());
			params.put("purpose", customData.getEventPurpose());
			params.put("roleCreateTime", customData.getRoleCreateTime());

			String signValue = "event/" + MergeManager.getInstance().getAppId() + "/" + MergeManager.getInstance().getChannelConfig().getLocalChannelId() + "/" + MergeManager.getInstance().getChannelConfig().getLocalSubChannelId();

			if (MergeManager.getInstance().isEmergencyPackage()) {
				signValue = "event/" + MergeManager.getInstance().getAppId() + "/" + MergeManager.getInstance().getChannelConfig().getSdkChannelId() + "/" + MergeManager.getInstance().getChannelConfig().getSdkSubChannelId();
			}

			// Same host as the heartbeat. Only the "event" path prefix tells the two apart, and
			// that prefix is also part of the signature.
			String url = "https://" + "usevent." + MergeConfigs.getMergeDomainName(activity) + "/" + signValue;
			sendSignedRequest(url, signValue, params, callback);
		} catch (Exception e) {
			Logger.error(e);
			callback.onFailed("处理请求参数失败");
		}
	}

	public void requestSignIn(String userName, String pwd, String realName, String idCard, IApiCallback callback) {
		try {
			JSONObject params = new JSONObject(baseParams.toString());

			// Credentials and identity fields are placed in the body under short keys and signed
			// with the rest of the parameters.
			params.put("user", userName);
			params.put("pwd", pwd);
			params.put("name", realName);
			params.put("idcard", idCard);

			// Uses the same "ussignin" path and SDK channel ids as requestSignInByCode.
			String signValue = "ussignin/" + MergeManager.getInstance().getAppId() + "/" + MergeManager.getInstance().getChannelConfig().getSdkChannelId() + "/" + MergeManager.getInstance().getChannelConfig().getSdkSubChannelId();

			String url = "https://" + "ussignin." + MergeConfigs.getMergeDomainName(activity) + "/" + signValue;
			sendSignedRequest(url, signValue, params, callback);
		} catch (Exception e) {
			Logger.error(e);
		}
	}


	public void requestPay(Context context, OrderParams orderParams, IApiCallback callback) {
		try {
			JSONObject params = new JSONObject(baseParams.toString());

			// The order amounts and identifiers are copied as given by OrderParams. No totals are
			// checked here.
			params.put("uid", orderParams.getUid());
			params.put("nums", orderParams.getNums());
			params.put("money", orderParams.getMoney());
			params.put("total", orderParams.getTotal());

			params.put("payLevel", orderParams.getPayLevel());
			params.put("gameOrder", orderParams.getGameOrder());
			params.put("productID", orderParams.getProductId());
			params.put("productName", orderParams.getProductName());
			params.put("productType", orderParams.getProductType());
			params.put("roleID", orderParams.getRoleId());
			params.put("roleName", orderParams.getRoleName());
			params.put("roleLevel", orderParams.getRoleLevel());
			params.put("serverID", orderParams.getServerId());
			params.put("serverName", orderParams.getServerName());

			params.put("token", MergeManager.getInstance().getCurrentUser().getToken());
			params.put("notifyUrl", orderParams.getNotifyUrl());
			params.put("extension", orderParams.getExtension());

			// Both requestOrder and requestPay attach the same channel extension from PayProxy.
			params.put("channelExtension", PayProxy.getInstance().initPayChannelExtension());

			if (MergeManager.getInstance().getChannelConfig().getSdkChannelId() == 15
					&& MergeManager.getInstance().getChannelConfig().getLocalChannelId() == 15) {
				params.put("ysdkLoginData", orderParams.getYSdkLoginData());
			}

			if (MergeManager.getInstance().getChannelConfig().getSdkChannelId() == 6
					&& MergeManager.getInstance().getChannelConfig().getLocalChannelId() == 6) {
				Object vivoChannelInfo = SpUtils.getValue(context, "MergeSdk", "vivoChannelInfo", "");
				params.put("channelInfo", vivoChannelInfo);
			}

			String signValue = "uspay/" + MergeManager.getInstance().getAppId() + "/" + MergeManager.getInstance().getChannelConfig().getLocalChannelId() + "/" + MergeManager.getInstance().getChannelConfig().getLocalSubChannelId();
			// As in requestOrder, an emergency package switches the path to the pay channel ids.
			if (MergeManager.getInstance().isEmergencyPackage()) {
				signValue = "uspay/" + MergeManager.getInstance().getAppId() + "/" + MergeManager.getInstance().getChannelConfig().getPayChannelId() + "/" + MergeManager.getInstance().getChannelConfig().getPaySubChannelId();
			}

			String url = "https://" + "uspay." + MergeConfigs.getMergeDomainName(context) + "/" + signValue;
			sendSignedRequest(url, signValue, params, callback);
		} catch (Exception e) {
			Logger.error(e);
			callback.onFailed("处理请求参数失败");
		}
	}

	public void requestCheckPay(String orderID, int payState, String ysdkLoginData, IApiCallback callback) {
		try {
			JSONObject params = new JSONObject(baseParams.toString());

			params.put("orderID", orderID);

			// The extension key is always present. When both channel ids equal 15 it holds a JSON
			// string with payState and the login data, otherwise an empty string.
			if (MergeManager.getInstance().getChannelConfig().getSdkChannelId() == 15
					&& MergeManager.getInstance().getChannelConfig().getLocalChannelId() == 15) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("payState", payState);
				jsonObject.put("ysdkLoginData", ysdkLoginData);
				params.put("extension", jsonObject.toString());
			} else {
				params.put("extension", "");
			}
			// The payment check always uses the pay channel ids and has no emergency-package
			// branch.
			String signValue = "uscheckpay/" + MergeManager.getInstance().getAppId() + "/" + MergeManager.getInstance().getChannelConfig().getPayChannelId() + "/" + MergeManager.getInstance().getChannelConfig().getPaySubChannelId();

			String url = "https://" + "uscheckpay." + MergeConfigs.getMergeDomainName(activity) + "/" + signValue;
			sendSignedRequest(url, signValue, params, callback);
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	public void requestAdvertise(String slotId, AdvertiseType advertiseType, IApiCallback callback) {
		try {
			JSONObject params = new JSONObject(baseParams.toString());

			params.put("uid", MergeManager.getInstance().getCurrentUser().getUserId());
			params.put("token", MergeManager.getInstance().getCurrentUser().getToken());

			params.put("site_id", slotId);
			// The ad type is sent as AdvertiseType's value, not its name.
			params.put("type", advertiseType.getValue());

			String signValue = "usad/" + MergeManager.getInstance().getAppId() + "/" + MergeManager.getInstance().getChannelConfig().getLocalChannelId() + "/" + MergeManager.getInstance().getChannelConfig().getLocalSubChannelId();

			String url = "https://" + "usad." + MergeConfigs.getMergeDomainName(activity) + "/" + signValue;
			sendSignedRequest(url, signValue, params, callback);
		} catch (Exception e) {
			Logger.error(e);
			callback.onFailed("处理请求参数失败");
		}
	}

	/**
	 * Fire-and-forget: no callback is taken, and success or failure of the report is only logged.
	 */
	public void reportAdvertiseEvent(Context context, String requestID, String extra, MergeAdvertiseEvent event) {
		try {
			JSONObject params = new JSONObject(baseParams.toString());
			params.put("uid", MergeManager.getInstance().getCurrentUser().getUserId());
			params.put("token", MergeManager.getInstance().getCurrentUser().getToken());

			params.put("request_id", requestID);
			// The state field carries the event's type code from MergeAdvertiseEvent.
			params.put("state", event.getEventType());
			params.put("msg", extra);

			String signValue = "usadup/" + MergeManager.getInstance().getAppId() + "/" + MergeManager.getInstance().getChannelConfig().getLocalChannelId() + "/" + MergeManager.getInstance().getChannelConfig().getLocalSubChannelId();

			String url = "https://" + "usadup." + MergeConfigs.getMergeDomainName(context) + "/" + signValue;
			sendSignedRequest(url, signValue, params, new IApiCallback() {
				@Override
				public void onSuccess(String message, String result) {
					Logger.debug("上报广告事件成功");
				}

				@Override
				public void onFailed(String failed) {
					Logger.error("上报广告事件失败 , " + failed);
				}
			});
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	public void requestActivate(IApiCallback callback) {
		try {
			// Activation sends only the base parameters, signed with the SDK channel ids.
			JSONObject params = new JSONObject(baseParams.toString());

			String signValue = "usactivate/" + MergeManager.getInstance().getAppId() + "/" + MergeManager.getInstance().getChannelConfig().getSdkChannelId() + "/" + MergeManager.getInstance().getChannelConfig().getSdkSubChannelId();

			String url = "https://" + "usactivate." + MergeConfigs.getMergeDomainName(activity) + "/" + signValue;
			sendSignedRequest(url, signValue, params, callback);
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	public void requestSignInByCode(String userName, String pwd, String mobile, String code, IApiCallback callback) {
		try {
			JSONObject params = new JSONObject(baseParams.toString());

			// User and password are added only together. A mobile number adds type "mobile", and a
			// code is added on its own. For example, mobile plus code sends type, mobile and code
			// with no user or pwd.
			if (userName != null && pwd != null) {
				params.put("user", userName);
				params.put("pwd", pwd);
			}

			//验证码 mobile 验证码登录
			if (mobile != null) {
				params.put("type", "mobile");
				params.put("mobile", mobile);
			}

			if (code != null) {
				params.put("code", code);
			}

			String signValue = "ussignin/" + MergeManager.getInstance().getAppId() + "/" + MergeManager.getInstance().getChannelConfig().getSdkChannelId() + "/" + MergeManager.getInstance().getChannelConfig().getSdkSubChannelId();

			String url = "https://" + "ussignin." + MergeConfigs.getMergeDomainName(activity) + "/" + signValue;
			sendSignedRequest(url, signValue, params, callback);
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	/**
	 * 构建基本参数
	 */
	private JSONObject buildBaseParams() {
		// Keys put before an exception are kept, so a failure part-way returns a partial object
		// rather than null.
		JSONObject params = new JSONObject();
		try {
			params.put("sdkChannelID", MergeManager.getInstance().getChannelConfig().getSdkChannelId());
			params.put("subChannelID", MergeManager.getInstance().getChannelConfig().getSdkSubChannelId());
			params.put("udid", UdIdUtils.createUdId(activity));
			params.put("androidId", MobileManager.getInstance().getAndroidId());
			params.put("oaid", MergeManager.getInstance().getOaId(activity));
			params.put("imei", MobileManager.getInstance().getImei());
			params.put("brand", MobileManager.getInstance().getBrand());
			params.put("model", MobileManager.getInstance().getModel());
			params.put("networkType", MobileManager.getInstance().getNetworkState());
			// The emulator check runs only when pre-authorisation is granted. The &&
			// short-circuits, so isSimulator is not called otherwise and "0" is sent.
			params.put("isEmulator", MobileCacheManager.isGrantedPreAuthor(activity) && EmulatorDetectUtil.isSimulator(activity) ? "1" : "0");
			params.put("mobileVersion", Build.VERSION.RELEASE);
			// Normalises the Wi-Fi flag to "1" or "0".
			params.put("isWifi", MobileManager.getInstance().isWifi().equals("1") ? "1" : "0");

			String romType = "";
			// Below API level 23, or without READ_PHONE_STATE, romType stays an empty string.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (activity.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
					romType = OSUtils.getVersion();
				} else {
					romType = "";
				}
			}
			params.put("romType", romType);
			params.put("usSdkVersion", Constants.SDK_VERSION);
			params.put("usGameVersion", MergeManager.getInstance().getGameVersion());

			// Prefers the WebView default user agent and falls back to the "http.agent" system
			// property when that is empty.
			String userAgent = WebSettings.getDefaultUserAgent(activity);
			if (TextUtils.isEmpty(userAgent)) {
				userAgent = System.getProperty("http.agent");
			}
			if (!TextUtils.isEmpty(userAgent)) {
				// 非可打印 ASCII 字符转义为 \\uXXXX
				StringBuilder sb = new StringBuilder();
				for (int i = 0, length = userAgent.length(); i < length; i++) {
					char c = userAgent.charAt(i);
					if (c <= '\u001f' || c >= '\u007f') {
						sb.append(String.format("\\u%04x", (int) c));
					} else {
						sb.append(c);
					}
				}
				userAgent = sb.toString();
			}
			// If both sources were empty, userAgent may be null, and JSONObject.put with a null
			// value removes the key instead of storing it.
			params.put("ua", userAgent);
		} catch (Exception e) {
			Logger.error(e);
		}
		return params;
	}

	/**
	 * 发送签名请求
	 */
	private void sendSignedRequest(final String url, final String signSource, JSONObject value, IApiCallback callback) {
		JSONObject sortParams = null;
		try {
			// Sorting gives a fixed key order, so the string that is signed matches the string
			// that is sent.
			sortParams = JsonUtil.sortJSONObject(value);
		} catch (Exception e) {
			callback.onFailed("网络请求框架异常,请重新启动");
			return;
		}

		try {
			// Refreshes oaid and udid values that were still placeholders when baseParams was
			// built, since those identifiers may only become available later.
			if (sortParams.has("oaid")) {
				String oaid = sortParams.optString("oaid");
				if(TextUtils.isEmpty(oaid) || oaid.equals("unknown")) {
					sortParams.put("oaid", MergeManager.getInstance().getOaId(activity));
				}
			}
			if (sortParams.has("udid")) {
				String udid = sortParams.optString("udid");
				if(udid.contains("unknown") || udid.startsWith("diy")) {
					sortParams.put("udid", UdIdUtils.createUdId(activity));
				}
			}
		} catch (Exception e) {
			// Failures while refreshing identifiers are reported and the request is dropped. If
			// the first onFailed throws, a second, generic failure is reported instead.
			try {
				callback.onFailed("处理请求参数失败");
			} catch (Exception e1) {
				callback.onFailed("网络请求框架异常,请重新启动");
				return;
			}
			return;
		}

		try {
			String sign = null;
			// Every caller in this class passes a non-null path, so a signature is always computed
			// here.
			if (signSource != null) {
				// For example, "usrole/100/3/0" followed by the sorted JSON text and then the app
				// key is hashed with Md5Util.
				String signValue = signSource + sortParams + MergeManager.getInstance().getAppKey();
				Logger.debug("Sign Value : " + signSource);
				sign = Md5Util.getMd5String(signValue);
			}
			Logger.debug("Sign : " + sign);
			HashMap<String, String> headerParams = new HashMap<>();
			headerParams.put(MergeConfigs.getHeaderAuthSignKey(activity), sign);
			// The body is the same sorted string that was signed. Changing parameters after this
			// point would make the body differ from the signed text.
			JsonUrlRequest.getInstance().request(url, sortParams.toString(), headerParams, new IRequestCallback() {
				@Override
				public void onSuccess(RequestCode requestCode, String stateCode, String returnData) {
					Logger.debug(signSource + " Request Success Code : " + requestCode);
					callback.onSuccess(stateCode, returnData);
				}

				@Override
				public void onFailed(RequestCode requestCode, String failedMsg) {
					Logger.debug(signSource + " Request Failed Code : " + requestCode + " , Message : " + failedMsg);
					callback.onFailed(failedMsg);
				}
			});
		} catch (Exception e) {
			// Only exceptions thrown while the request is being set up arrive here. Network
			// failures come back through the onFailed callback above.
			callback.onFailed("网络请求框架异常,请重新启动");
		}
	}
}
