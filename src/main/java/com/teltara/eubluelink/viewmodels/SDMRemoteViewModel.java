/*
 * Sends remote vehicle commands and status queries for the signed-in user's car, and passes each
 * result to the caller's ErrorHandlingObserver. Every public method follows one shape. In demo
 * mode, status queries parse a bundled JSON asset through AssetLoader, and most commands return at
 * once. Otherwise the stored car id is checked with isCarIdPresent, and when SDMBaseActivity
 * reports an expired session the access token is refreshed before the request is built. The
 * request then goes out through the shared RemoteCommandService. Most calls keep the returned
 * handle in the inherited subscription field, which cancel, cancelSubscription and redirectToLogin
 * unsubscribe while also setting destroyed.
 */
package com.teltara.eubluelink.viewmodels;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.teltara.eubluelink.activities.SDMBaseActivity;
import com.teltara.eubluelink.application.SDMApplication;
import com.teltara.eubluelink.util.AppUtil;
import com.teltara.eubluelink.util.ResponseConverter;
import com.teltara.eubluelink.utils.TemperatureUtil;
import com.teltara.eubluelink.models.base.SDMBaseResponse;
import com.teltara.eubluelink.models.data.DemoModel;
import com.teltara.eubluelink.models.data.SDMAppDataUtil;
import com.teltara.eubluelink.models.data.SDMClimateInfo;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.models.remote.SDMEV4SetSOCResponse;
import com.teltara.eubluelink.models.remote.SDMEV4StatusSOCResponse;
import com.teltara.eubluelink.models.remote.SDMPollEV2StatusChargeResponse;
import com.teltara.eubluelink.models.remote.SDMRecentCarStatusResponse;
import com.teltara.eubluelink.models.remote.SDMRemoteResponse;
import com.teltara.eubluelink.models.remote.SDMTargetSOC;
import com.teltara.eubluelink.models.remote.SDMValetControlRequest;
import com.teltara.eubluelink.models.remote.SDMValetStatusResponse;
import com.teltara.eubluelink.network.api.ErrorHandlingObserver;
import com.teltara.eubluelink.network.api2.RemoteCommandService;
import com.teltara.eubluelink.network.asset.AssetLoader;
import com.teltara.eubluelink.network.asset.JsonParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import teltara.euapi.model.EUBaseResponse;
import teltara.euapi.model.auth.EURefreshTokenResponse;
import teltara.euapi.model.remote.EUChargeRequest;
import teltara.euapi.model.remote.EUClimateOption;
import teltara.euapi.model.remote.EUClimateRequest;
import teltara.euapi.model.remote.EUDoorRequest;
import teltara.euapi.model.remote.EUEngineStartRequest;
import teltara.euapi.model.remote.EUEngineStopRequest;
import teltara.euapi.model.remote.EUPrewakeupRequest;
import teltara.euapi.model.remote.EURemoteCommonRequest;
import teltara.euapi.model.remote.EURemoteHeatVentCMD;
import teltara.euapi.model.remote.EURemoteOption;
import teltara.euapi.model.remote.EUSOCRequest;
import teltara.euapi.model.remote.EUTargetSOCItem;
import teltara.euapi.model.remote.EUWindowRequest;
import teltara.euapi.model.reservation.EUChargeScheduleRequest;
import teltara.euapi.model.vehicle.EUFinalDestinationResponse;
import teltara.euapi.model.vehicle.EUVehicleStatusInfoResponse;
import teltara.euapi.model.vehicle.EUVehicleStatusLatestResponse;

/**
 * Each instance is tied to one Fragment or FragmentActivity through the base class; the two
 * constructors differ only in which of the two they pass up.
 */
public class SDMRemoteViewModel extends SDMBaseViewModel {

	/**
	 * The constructor flag is evaluated once, when the view model is created, from whether
	 * EUUserInfo holds a control token at that moment; a token obtained later does not change this
	 * instance's service.
	 */
	private RemoteCommandService remoteApi = new RemoteCommandService(EUUserInfo.getInstance().getControlToken() != null);
	
	public SDMRemoteViewModel(Fragment fragment) {
		super(fragment);
	}

	public SDMRemoteViewModel(FragmentActivity activity) {
		super(activity);
	}

	/**
	 * Passes a null car id, so the request relies on getVehicleStatus accepting null. In demo
	 * mode the bundled status is returned instead.
	 */
	public void fetchRecentCarStatus(final ErrorHandlingObserver<SDMRecentCarStatusResponse> callback) {
		fetchVehicleStatus(null, callback);
	}

	/**
	 * Passing useDemo as true forces the bundled asset even when the app is not in demo mode. In
	 * the live path the request carries no car id argument; the stored id is only checked for
	 * presence.
	 */
	public void fetchValetStatus(final ErrorHandlingObserver<SDMValetStatusResponse> callback, boolean useDemo) {
		if (SDMAppDataUtil.getInstance().isAppDemoMode() || useDemo) {
			// The "newDemo2" asset is parsed into a DemoModel, and only its valet status section
			// is handed on as the demo result.
			new AssetLoader<SDMValetStatusResponse>().loadJson("newDemo2", callback, new JsonParser() {
				@Override
				public Object parse(String rawJson) {
					SDMValetStatusResponse valetStatusResponse = new SDMValetStatusResponse();
					try {
						// If parsing throws, the stack trace is printed and the empty
						// SDMValetStatusResponse created above is returned, so the caller still
						// gets an object instead of an error.
						valetStatusResponse = AppUtil.parseResponse(rawJson, DemoModel.class).getValetStatus();
					} catch (Exception e) {
						e.printStackTrace();
					}
					return valetStatusResponse;
				}
			});
		} else {
			String carId = EUUserInfo.getInstance().getCarId();

			// Nothing is sent when isCarIdPresent rejects the stored id; what the callback hears
			// in that case is decided by that check.
			if (isCarIdPresent(carId, callback)) {
				if (SDMBaseActivity.isSessionExpired()) {
					// The request waits for the token refresh. The anonymous observer's
					// onCallbackSuccess casts the result to EURefreshTokenResponse and forwards it
					// to onTokenRefreshed. That method runs the base success handling first and
					// then issues the call, so the call is made only after the refresh has
					// reported success.
					super.refreshAccessToken(new ErrorHandlingObserver() {
						public void onTokenRefreshed(EURefreshTokenResponse response) {
							super.onCallbackSuccess(response);
							subscription = remoteApi.getValetStatus(callback);
						}

						@Override
						public void onCallbackSuccess(Object response) {
							onTokenRefreshed((EURefreshTokenResponse) response);
						}
					});
				} else {
					subscription = remoteApi.getValetStatus(callback);
				}
			}
		}
	}

	public void scheduleCharge(final String pin,
							   final SDMPollEV2StatusChargeResponse statusCharge,
							   final ErrorHandlingObserver<SDMRemoteResponse> callback) {
		// In demo mode this returns without ever calling the callback, so a caller waiting on it
		// gets no reply.
		if (SDMAppDataUtil.getInstance().isAppDemoMode()) {
			return;
		}

		String carId = EUUserInfo.getInstance().getCarId();

		if (isCarIdPresent(carId, callback)) {
			if (SDMBaseActivity.isSessionExpired()) {
				super.refreshAccessToken(new ErrorHandlingObserver() {
					public void onTokenRefreshed(EURefreshTokenResponse response) {
						super.onCallbackSuccess(response);
						// Pin and device id are set first;
						// ResponseConverter.toChargeScheduleRequest then receives req together
						// with statusCharge to complete the request.
						EUChargeScheduleRequest req = new EUChargeScheduleRequest();
						req.setPin(pin);
						req.setDeviceId(EUUserInfo.getInstance().getDeviceId());
						ResponseConverter.toChargeScheduleRequest(statusCharge, req);
						subscription = remoteApi.setChargeSchedule(req, callback);
					}

					@Override
					public void onCallbackSuccess(Object response) {
						onTokenRefreshed((EURefreshTokenResponse) response);
					}
				});
			} else {
				// This builds the same request as the refresh branch, at once, because the session
				// is still valid; keep the two branches in step when changing the payload.
				EUChargeScheduleRequest req = new EUChargeScheduleRequest();
				req.setPin(pin);
				req.setDeviceId(EUUserInfo.getInstance().getDeviceId());
				ResponseConverter.toChargeScheduleRequest(statusCharge, req);
				subscription = remoteApi.setChargeSchedule(req, callback);
			}
		}
	}

	/**
	 * The live request sends this carId argument, while the presence check uses the id stored in
	 * EUUserInfo. A null carId, as passed by fetchRecentCarStatus, still goes through when the
	 * user has a stored car.
	 */
	public void fetchVehicleStatus(final String carId, final ErrorHandlingObserver<SDMRecentCarStatusResponse> callback) {
		if (SDMAppDataUtil.getInstance().isAppDemoMode()) {
			new AssetLoader<SDMRecentCarStatusResponse>().loadJson("newDemo", callback, new JsonParser() {
				@Override
				public Object parse(String rawJson) {
					// The timestamp is set to the current clock before parsing, so it is updated
					// even when the demo JSON fails to parse.
					SDMApplication.setLastTimestamp(new Date().getTime());
					SDMRecentCarStatusResponse carStatusResponse = new SDMRecentCarStatusResponse();
					try {
						EUVehicleStatusInfoResponse vehicleStatusInfoResponse = AppUtil.parseResponse(rawJson, DemoModel.class).getStatus();
						// Result codes are copied first. If parseVehicleStatus then throws, the
						// caller gets a response that has its codes but only partly filled status.
						AppUtil.copyResultCodes(carStatusResponse, vehicleStatusInfoResponse);
						// The demo status section has no separate location, so null is passed for
						// it, with the last flag true; fetchLatestCarStatus makes the same call
						// with a location and false.
						ResponseConverter.parseVehicleStatus(null, vehicleStatusInfoResponse.getResMsg(), carStatusResponse, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return carStatusResponse;
				}
			});
		} else {
			String carUid = EUUserInfo.getInstance().getCarId();

			if (isCarIdPresent(carUid, callback)) {
				if (SDMBaseActivity.isSessionExpired()) {
					super.refreshAccessToken(new ErrorHandlingObserver() {
						public void onTokenRefreshed(EURefreshTokenResponse response) {
							super.onCallbackSuccess(response);
							subscription = remoteApi.getVehicleStatus(carId, callback);
						}

						@Override
						public void onCallbackSuccess(Object response) {
							onTokenRefreshed((EURefreshTokenResponse) response);
						}
					});
				} else {
					subscription = remoteApi.getVehicleStatus(carId, callback);
				}
			}
		}
	}

	/**
	 * A status of "1" means start, and any other value, null included, means stop. info must be
	 * non-null, since its temperature index, heating list and defrost flag are read without a
	 * check.
	 */
	public void setClimate(final String pin,
						   final String status,
						   final SDMClimateInfo info,
						   final ErrorHandlingObserver<SDMRemoteResponse> callback) {
		if (SDMAppDataUtil.getInstance().isAppDemoMode()) {
			return;
		}

		String carId = EUUserInfo.getInstance().getCarId();

		if (isCarIdPresent(carId, callback)) {
			if (SDMBaseActivity.isSessionExpired()) {
				super.refreshAccessToken(new ErrorHandlingObserver() {
					public void onTokenRefreshed(EURefreshTokenResponse response) {
						super.onCallbackSuccess(response);
						EUClimateRequest req = new EUClimateRequest();
						req.setMsgId(EUUserInfo.getInstance().getMsgId());
						req.setPin(pin);
						req.setAction(TextUtils.equals("1", status) ? "start" : "stop");
						int hvacTempType = 0;
						int tempIndex = info.getTemperatureIndex();
						// hvacTempType stays 0 unless both the vin info item and its option are
						// present.
						if (EUUserInfo.getInstance().getVinInfoItem() != null && EUUserInfo.getInstance().getVinInfoItem().getOption() != null) {
							hvacTempType = EUUserInfo.getInstance().getVinInfoItem().getOption().getHvacTempType();
						}
						// isLongRange is true only for the app modes "FCEV" and "EV4";
						// TemperatureUtil takes it, with the hvac type and the index, to produce
						// the temperature text.
						boolean isLongRange = "FCEV".equals(SDMAppDataUtil.getInstance().getAppMode()) || "EV4".equals(SDMAppDataUtil.getInstance().getAppMode());
						String temp = TemperatureUtil.getTemperatureText(context, hvacTempType, tempIndex, isLongRange) + 'H';
						// The temperature text gets a trailing 'H' and is padded with one leading
						// zero when that leaves only two characters. For example "5" becomes "5H"
						// and then "05H", while "14" gives "14H" unchanged. Results of any other
						// length are sent as they are.
						if (temp.length() == 2) {
							temp = "0".concat(temp);
						}
						req.setHvacType(hvacTempType);
						req.setTemp(temp);
						int heating1 = 0;
						if (info.getHeatingList() != null) {
							// heating1 is read from the first heating entry only. An empty list, a
							// null value or a non-numeric string each throws into the empty catch,
							// and heating1 stays 0.
							try {
								heating1 = Integer.parseInt(info.getHeatingList().get(0).getHeating1());
							} catch (Exception e) {
							}
						}
						// The climate option carries only heating1 and defrost; seat and duration
						// settings are sent only by controlEngine.
						EUClimateOption climateOption = new EUClimateOption();
						climateOption.setHeating1(heating1);
						climateOption.setDefrost(info.isDefrost());

						req.setOption(climateOption);
						subscription = remoteApi.remoteClimate(req, callback);
					}

					@Override
					public void onCallbackSuccess(Object response) {
						onTokenRefreshed((EURefreshTokenResponse) response);
					}
				});
			} else {
				// This is the live-session copy of the request built in the refresh branch; any
				// change to the climate payload must be made in both places.
				EUClimateRequest req = new EUClimateRequest();
				req.setMsgId(EUUserInfo.getInstance().getMsgId());
				req.setPin(pin);
				req.setAction(TextUtils.equals("1", status) ? "start" : "stop");
				int hvacTempType = 0;
				int tempIndex = info.getTemperatureIndex();
				if (EUUserInfo.getInstance().getVinInfoItem() != null && EUUserInfo.getInstance().getVinInfoItem().getOption() != null) {
					hvacTempType = EUUserInfo.getInstance().getVinInfoItem().getOption().getHvacTempType();
				}
				boolean isLongRange = "FCEV".equals(SDMAppDataUtil.getInstance().getAppMode()) || "EV4".equals(SDMAppDataUtil.getInstance().getAppMode());
				String temp = TemperatureUtil.getTemperatureText(context, hvacTempType, tempIndex, isLongRange) + 'H';
				if (temp.length() == 2) {
					temp = "0".concat(temp);
				}
				req.setHvacType(hvacTempType);
				req.setTemp(temp);
				int heating1 = 0;
				if (info.getHeatingList() != null) {
					try {
						heating1 = Integer.parseInt(info.getHeatingList().get(0).getHeating1());
					} catch (Exception e) {
					}
				}
				EUClimateOption climateOption = new EUClimateOption();
				climateOption.setHeating1(heating1);
				climateOption.setDefrost(info.isDefrost());
				req.setOption(climateOption);
				
				subscription = remoteApi.remoteClimate(req, callback);
			}
		}
	}

	/**
	 * A status of "1" sends action "open", and anything else sends "close". Device id and message
	 * id are read from EUUserInfo at the moment the request is built.
	 */
	public void controlDoor(final String pin, final String status, final ErrorHandlingObserver<SDMRemoteResponse> callback) {
		if (SDMAppDataUtil.getInstance().isAppDemoMode()) {
			return;
		}

		String carId = EUUserInfo.getInstance().getCarId();

		if (isCarIdPresent(carId, callback)) {
			if (SDMBaseActivity.isSessionExpired()) {
				super.refreshAccessToken(new ErrorHandlingObserver() {
					public void onTokenRefreshed(EURefreshTokenResponse response) {
						super.onCallbackSuccess(response);
						EUDoorRequest req = new EUDoorRequest();
						req.setDeviceId(EUUserInfo.getInstance().getDeviceId());
						req.setMsgId(EUUserInfo.getInstance().getMsgId());
						req.setPin(pin);
						req.setAction(TextUtils.equals("1", status) ? "open" : "close");
						subscription = remoteApi.remoteDoor(req, callback);
					}

					@Override
					public void onCallbackSuccess(Object response) {
						onTokenRefreshed((EURefreshTokenResponse) response);
					}
				});
			} else {
				EUDoorRequest req = new EUDoorRequest();
				req.setDeviceId(EUUserInfo.getInstance().getDeviceId());
				req.setMsgId(EUUserInfo.getInstance().getMsgId());
				req.setPin(pin);
				req.setAction(TextUtils.equals("1", status) ? "open" : "close");
				subscription = remoteApi.remoteDoor(req, callback);
			}

		}
	}

	/**
	 * targetSOCList must be non-null. Its items are converted in order into EUTargetSOCItem pairs
	 * of level and plug type, and an empty list is sent as an empty list.
	 */
	public void setTargetSoc(final String pin,
							 final List<SDMTargetSOC> targetSOCList,
							 final ErrorHandlingObserver<SDMEV4SetSOCResponse> callback) {
		if (SDMAppDataUtil.getInstance().isAppDemoMode()) {
			return;
		}

		String carId = EUUserInfo.getInstance().getCarId();

		if (isCarIdPresent(carId, callback)) {
			if (SDMBaseActivity.isSessionExpired()) {
				super.refreshAccessToken(new ErrorHandlingObserver() {
					public void onTokenRefreshed(EURefreshTokenResponse response) {
						super.onCallbackSuccess(response);
						EUSOCRequest req = new EUSOCRequest();
						req.setPin(pin);

						ArrayList<EUTargetSOCItem> list = new ArrayList<>();
						for (SDMTargetSOC item : targetSOCList) {
							list.add(new EUTargetSOCItem(item.getTargetSOClevel(), item.getPlugType()));
						}
						req.setTargetSOClist(list);
						subscription = remoteApi.setSoc(req, callback);
					}

					@Override
					public void onCallbackSuccess(Object response) {
						onTokenRefreshed((EURefreshTokenResponse) response);
					}
				});
			} else {
				EUSOCRequest req = new EUSOCRequest();
				req.setPin(pin);

				ArrayList<EUTargetSOCItem> list = new ArrayList<>();
				for (SDMTargetSOC item : targetSOCList) {
					list.add(new EUTargetSOCItem(item.getTargetSOClevel(), item.getPlugType()));
				}
				req.setTargetSOClist(list);
				subscription = remoteApi.setSoc(req, callback);
			}
		}
	}

	/**
	 * Besides unsubscribing, this clears the field, so a later cancel finds nothing left to
	 * unsubscribe; destroyed is set either way.
	 */
	public void redirectToLogin() {
		destroyed = true;
		if (subscription != null) {
			subscription.unsubscribe();
			subscription = null;
		}
	}

	/**
	 * Unlike fetchVehicleStatus, the live request takes no car id argument and goes to
	 * getRecentCarStatus. Demo mode reads the latest-status section of the same "newDemo" asset.
	 */
	public void fetchLatestCarStatus(final ErrorHandlingObserver<SDMRecentCarStatusResponse> callback) {
		if (SDMAppDataUtil.getInstance().isAppDemoMode()) {
			new AssetLoader<SDMRecentCarStatusResponse>().loadJson("newDemo", callback, new JsonParser() {
				@Override
				public Object parse(String rawJson) {
					SDMApplication.setLastTimestamp(new Date().getTime());
					SDMRecentCarStatusResponse carStatusResponse = new SDMRecentCarStatusResponse();
					try {
						EUVehicleStatusLatestResponse vehicleStatusLatestResponse = AppUtil.parseResponse(rawJson, DemoModel.class).getLatest();
						AppUtil.copyResultCodes(carStatusResponse, vehicleStatusLatestResponse);
						// Location and status are taken from the nested vehicle status info. If
						// any level is missing, the exception is caught inside the try, and the
						// caller receives the response with only its result codes copied.
						ResponseConverter.parseVehicleStatus(vehicleStatusLatestResponse.getResMsg().getVehicleStatusInfo().getVehicleLocation(),
								vehicleStatusLatestResponse.getResMsg().getVehicleStatusInfo().getVehicleStatus(),
								carStatusResponse, false);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return carStatusResponse;
				}
			});
		} else {
			String carId = EUUserInfo.getInstance().getCarId();

			if (isCarIdPresent(carId, callback)) {
				if (SDMBaseActivity.isSessionExpired()) {
					super.refreshAccessToken(new ErrorHandlingObserver() {
						public void onTokenRefreshed(EURefreshTokenResponse response) {
							super.onCallbackSuccess(response);
							subscription = remoteApi.getRecentCarStatus(callback);
						}

						@Override
						public void onCallbackSuccess(Object response) {
							onTokenRefreshed((EURefreshTokenResponse) response);
						}
					});
				} else {
					subscription = remoteApi.getRecentCarStatus(callback);
				}
			}
		}
	}

	/**
	 * useDemo forces the asset path, as in fetchValetStatus, and the final destination section of
	 * "newDemo2" is read.
	 */
	public void fetchFinalDestination(final ErrorHandlingObserver<EUFinalDestinationResponse> callback, boolean useDemo) {
		if (SDMAppDataUtil.getInstance().isAppDemoMode() || useDemo) {
			new AssetLoader<EUFinalDestinationResponse>().loadJson("newDemo2", callback, new JsonParser() {
				@Override
				public Object parse(String rawJson) {
					EUFinalDestinationResponse finalDestinationResponse = new EUFinalDestinationResponse();
					try {
						finalDestinationResponse = AppUtil.parseResponse(rawJson, DemoModel.class).getFinaldestination();
					} catch (Exception e) {
						e.printStackTrace();
					}
					return finalDestinationResponse;
				}
			});
		} else {
			String carId = EUUserInfo.getInstance().getCarId();

			if (isCarIdPresent(carId, callback)) {
				if (SDMBaseActivity.isSessionExpired()) {
					super.refreshAccessToken(new ErrorHandlingObserver() {
						public void onTokenRefreshed(EURefreshTokenResponse response) {
							super.onCallbackSuccess(response);
							subscription = remoteApi.getFinalDestination(callback);
						}

						@Override
						public void onCallbackSuccess(Object response) {
							onTokenRefreshed((EURefreshTokenResponse) response);
						}
					});
				} else {
					subscription = remoteApi.getFinalDestination(callback);
				}
			}
		}
	}

	/**
	 * Unlike the other commands, demo mode does not return silently here; it answers with the
	 * engine section of the bundled asset.
	 */
	public void wakeUpCar(final String pin, final ErrorHandlingObserver<SDMRemoteResponse> callback) {
		if (SDMAppDataUtil.getInstance().isAppDemoMode()) {
			new AssetLoader<SDMRemoteResponse>().loadJson("newDemo", callback, new JsonParser() {
				@Override
				public Object parse(String rawJson) {
					SDMRemoteResponse remoteResponse = new SDMRemoteResponse();
					try {
						remoteResponse = AppUtil.parseResponse(rawJson, DemoModel.class).getEngine();
					} catch (Exception e) {
						e.printStackTrace();
					}
					return remoteResponse;
				}
			});
		} else {
			String carId = EUUserInfo.getInstance().getCarId();

			if (isCarIdPresent(carId, callback)) {
				if (SDMBaseActivity.isSessionExpired()) {
					super.refreshAccessToken(new ErrorHandlingObserver() {
						public void onTokenRefreshed(EURefreshTokenResponse response) {
							super.onCallbackSuccess(response);
							EUPrewakeupRequest request = new EUPrewakeupRequest();
							request.setDeviceId(EUUserInfo.getInstance().getDeviceId());
							request.setMsgId(EUUserInfo.getInstance().getMsgId());
							request.setPin(pin);
							// The action is fixed to "prewakeup"; only the pin comes from the
							// caller.
							request.setAction("prewakeup");

							remoteApi.prewakeup(request, callback);
						}

						@Override
						public void onCallbackSuccess(Object response) {
							onTokenRefreshed((EURefreshTokenResponse) response);
						}
					});
				} else {
					EUPrewakeupRequest request = new EUPrewakeupRequest();
					request.setDeviceId(EUUserInfo.getInstance().getDeviceId());
					request.setMsgId(EUUserInfo.getInstance().getMsgId());
					request.setPin(pin);
					request.setAction("prewakeup");

					remoteApi.prewakeup(request, callback);
				}
			}
		}
	}

	/**
	 * An action of "1" starts the engine with climate options taken from climateInfo. Any other
	 * value sends a stop request carrying only device id, message id and pin. For a start,
	 * climateInfo must be non-null and its duration text must parse as an int, because
	 * Integer.parseInt on it sits outside any try.
	 */
	public void controlEngine(final String pin,
							  final String action,
							  final SDMClimateInfo climateInfo,
							  final ErrorHandlingObserver<SDMRemoteResponse> callback) {
		if (SDMAppDataUtil.getInstance().isAppDemoMode()) {
			return;
		}

		String carId = EUUserInfo.getInstance().getCarId();

		if (isCarIdPresent(carId, callback)) {
			if (SDMBaseActivity.isSessionExpired()) {
				super.refreshAccessToken(new ErrorHandlingObserver() {
					public void onTokenRefreshed(EURefreshTokenResponse response) {
						super.onCallbackSuccess(response);
						if (TextUtils.equals("1", action)) {

							EUEngineStartRequest request = new EUEngineStartRequest();
							EURemoteOption option = new EURemoteOption();
							option.setDefrost(climateInfo.isDefrost());
							int heating1 = 0;
							if (climateInfo.getHeatingList() != null) {
								try {
									heating1 = Integer.parseInt(climateInfo.getHeatingList().get(0).getHeating1());
								} catch (Exception e) {
								}
							}
							option.setHeating1(heating1);
							option.setIgniOnDuration(Integer.parseInt(climateInfo.getDurationTime()));
							// Seat commands come from the first seat entry only, and they are
							// attached only when the list has at least one entry; otherwise no
							// seat command is set on the option.
							if (climateInfo.getSeatInfo() != null && !climateInfo.getSeatInfo().isEmpty()) {
								EURemoteHeatVentCMD cmd = new EURemoteHeatVentCMD(0, 0, 0, 0);
								cmd.setFlSeatOptCmd(climateInfo.getSeatInfo().get(0).getFlSeatHeatState());
								cmd.setFrSeatOptCmd(climateInfo.getSeatInfo().get(0).getFrSeatHeatState());
								cmd.setRlSeatOptCmd(climateInfo.getSeatInfo().get(0).getRlSeatHeatState());
								cmd.setRrSeatOptCmd(climateInfo.getSeatInfo().get(0).getRrSeatHeatState());

								option.setSeatHeaterVentCMD(cmd);
							}
							option.setIms(climateInfo.getIms());

							int hvacTempType = 0;
							if (EUUserInfo.getInstance().getVinInfoItem() != null && EUUserInfo.getInstance().getVinInfoItem().getOption() != null) {
								hvacTempType = EUUserInfo.getInstance().getVinInfoItem().getOption().getHvacTempType();
							}
							// The same hvacTempType goes on the option and into the temperature
							// text below, so both parts of the request agree.
							option.setHvacType(hvacTempType);

							request.setOption(option);
							request.setAction("start");
							request.setDeviceId(EUUserInfo.getInstance().getDeviceId());
							request.setMsgId(EUUserInfo.getInstance().getMsgId());

							int tempIndex = climateInfo.getTemperatureIndex();
							boolean isLongRange = "FCEV".equals(SDMAppDataUtil.getInstance().getAppMode()) || "EV4".equals(SDMAppDataUtil.getInstance().getAppMode());
							// The temperature is formatted as in setClimate, so a one-character
							// text such as "5" becomes "05H".
							String temp = TemperatureUtil.getTemperatureText(context, hvacTempType, tempIndex, isLongRange) + 'H';
							if (temp.length() == 2) {
								temp = "0".concat(temp);
							}
							request.setTemp(temp);
							request.setPin(pin);

							subscription = remoteApi.startEngine(request, callback);
						} else {
							EUEngineStopRequest request = new EUEngineStopRequest();
							request.setDeviceId(EUUserInfo.getInstance().getDeviceId());
							request.setMsgId(EUUserInfo.getInstance().getMsgId());
							request.setPin(pin);

							subscription = remoteApi.stopEngine(request, callback);
						}
					}

					@Override
					public void onCallbackSuccess(Object response) {
						onTokenRefreshed((EURefreshTokenResponse) response);
					}
				});
			} else {
				// This is the live-session copy of the start and stop requests above; keep both
				// branches in step when changing either payload.
				if (TextUtils.equals("1", action)) {
					EUEngineStartRequest request = new EUEngineStartRequest();
					EURemoteOption option = new EURemoteOption();
					option.setDefrost(climateInfo.isDefrost());
					int heating1 = 0;
					if (climateInfo.getHeatingList() != null) {
						try {
							heating1 = Integer.parseInt(climateInfo.getHeatingList().get(0).getHeating1());
						} catch (Exception e) {
						}
					}
					option.setHeating1(heating1);
					option.setIgniOnDuration(Integer.parseInt(climateInfo.getDurationTime()));
					if (climateInfo.getSeatInfo() != null && !climateInfo.getSeatInfo().isEmpty()) {
						EURemoteHeatVentCMD cmd = new EURemoteHeatVentCMD(0, 0, 0, 0);
						cmd.setFlSeatOptCmd(climateInfo.getSeatInfo().get(0).getFlSeatHeatState());
						cmd.setFrSeatOptCmd(climateInfo.getSeatInfo().get(0).getFrSeatHeatState());
						cmd.setRlSeatOptCmd(climateInfo.getSeatInfo().get(0).getRlSeatHeatState());
						cmd.setRrSeatOptCmd(climateInfo.getSeatInfo().get(0).getRrSeatHeatState());

						option.setSeatHeaterVentCMD(cmd);
					}
					option.setIms(climateInfo.getIms());

					int hvacTempType = 0;
					if (EUUserInfo.getInstance().getVinInfoItem() != null && EUUserInfo.getInstance().getVinInfoItem().getOption() != null) {
						hvacTempType = EUUserInfo.getInstance().getVinInfoItem().getOption().getHvacTempType();
					}
					option.setHvacType(hvacTempType);

					request.setOption(option);
					request.setAction("start");
					request.setDeviceId(EUUserInfo.getInstance().getDeviceId());
					request.setMsgId(EUUserInfo.getInstance().getMsgId());

					int tempIndex = climateInfo.getTemperatureIndex();
					boolean isLongRange = "FCEV".equals(SDMAppDataUtil.getInstance().getAppMode()) || "EV4".equals(SDMAppDataUtil.getInstance().getAppMode());
					String temp = TemperatureUtil.getTemperatureText(context, hvacTempType, tempIndex, isLongRange) + 'H';
					if (temp.length() == 2) {
						temp = "0".concat(temp);
					}
					request.setTemp(temp);
					request.setPin(pin);

					subscription = remoteApi.startEngine(request, callback);
				} else {
					EUEngineStopRequest request = new EUEngineStopRequest();
					request.setDeviceId(EUUserInfo.getInstance().getDeviceId());
					request.setMsgId(EUUserInfo.getInstance().getMsgId());
					request.setPin(pin);

					subscription = remoteApi.stopEngine(request, callback);
				}
			}
		}
	}

	/**
	 * An action of "1" toggles the lights, and any other value, null included, sounds the horn.
	 * Both use the same common request, with device id, message id and pin.
	 */
	public void controlRemoteCommand(final String pin,
									 final String action,
									 final ErrorHandlingObserver<SDMRemoteResponse> callback) {
		if (SDMAppDataUtil.getInstance().isAppDemoMode()) {
			return;
		}

		String carId = EUUserInfo.getInstance().getCarId();

		if (isCarIdPresent(carId, callback)) {
			if (SDMBaseActivity.isSessionExpired()) {
				super.refreshAccessToken(new ErrorHandlingObserver() {
					public void onTokenRefreshed(EURefreshTokenResponse response) {
						super.onCallbackSuccess(response);
						EURemoteCommonRequest request = new EURemoteCommonRequest();
						request.setDeviceId(EUUserInfo.getInstance().getDeviceId());
						request.setMsgId(EUUserInfo.getInstance().getMsgId());
						request.setPin(pin);
						if (TextUtils.equals("1", action)) {
							subscription = remoteApi.toggleLights(request, callback);
						} else {
							subscription = remoteApi.sendHorn(request, callback);
						}
					}

					@Override
					public void onCallbackSuccess(Object response) {
						onTokenRefreshed((EURefreshTokenResponse) response);
					}
				});
			} else {
				EURemoteCommonRequest request = new EURemoteCommonRequest();
				request.setDeviceId(EUUserInfo.getInstance().getDeviceId());
				request.setMsgId(EUUserInfo.getInstance().getMsgId());
				request.setPin(pin);
				if (TextUtils.equals("1", action)) {
					subscription = remoteApi.toggleLights(request, callback);
				} else {
					subscription = remoteApi.sendHorn(request, callback);
				}
			}
		}
	}

	/**
	 * In the live path the only request sent is remoteApi.deleteFinalDestination. Demo mode
	 * returns without a callback.
	 */
	public void requestVehicleCheck(final ErrorHandlingObserver<EUBaseResponse> callback) {
		if (SDMAppDataUtil.getInstance().isAppDemoMode()) {
			return;
		}

		String carId = EUUserInfo.getInstance().getCarId();

		if (isCarIdPresent(carId, callback)) {
			if (SDMBaseActivity.isSessionExpired()) {
				super.refreshAccessToken(new ErrorHandlingObserver() {
					public void onTokenRefreshed(EURefreshTokenResponse response) {
						super.onCallbackSuccess(response);
						subscription = remoteApi.deleteFinalDestination(callback);
					}

					@Override
					public void onCallbackSuccess(Object response) {
						onTokenRefreshed((EURefreshTokenResponse) response);
					}
				});
			} else {
				subscription = remoteApi.deleteFinalDestination(callback);
			}
		}
	}

	/**
	 * This carId argument goes to getChargeSchedule, but the presence check uses the stored
	 * EUUserInfo id, not this argument.
	 */
	public void fetchChargeStatus(final String carId, final ErrorHandlingObserver<SDMPollEV2StatusChargeResponse> callback) {
		if (SDMAppDataUtil.getInstance().isAppDemoMode()) {
			return;
		}

		if (isCarIdPresent(EUUserInfo.getInstance().getCarId(), callback)) {
			if (SDMBaseActivity.isSessionExpired()) {
				super.refreshAccessToken(new ErrorHandlingObserver() {
					public void onTokenRefreshed(EURefreshTokenResponse response) {
						super.onCallbackSuccess(response);
						subscription = remoteApi.getChargeSchedule(carId, callback);
					}

					@Override
					public void onCallbackSuccess(Object response) {
						onTokenRefreshed((EURefreshTokenResponse) response);
					}
				});
			} else {
				subscription = remoteApi.getChargeSchedule(carId, callback);
			}
		}
	}

	public void controlCharge(final String pin,
							  final String status,
							  final ErrorHandlingObserver<SDMRemoteResponse> callback) {
		if (SDMAppDataUtil.getInstance().isAppDemoMode()) {
			return;
		}

		String carId = EUUserInfo.getInstance().getCarId();

		if (isCarIdPresent(carId, callback)) {
			if (SDMBaseActivity.isSessionExpired()) {
				super.refreshAccessToken(new ErrorHandlingObserver() {
					public void onTokenRefreshed(EURefreshTokenResponse response) {
						super.onCallbackSuccess(response);
						EUChargeRequest req = new EUChargeRequest();
						req.setDeviceId(EUUserInfo.getInstance().getDeviceId());
						req.setMsgId(EUUserInfo.getInstance().getMsgId());
						req.setPin(pin);
						req.setAction(TextUtils.equals("1", status) ? "start" : "stop");
						subscription = remoteApi.remoteCharge(req, callback);
					}

					@Override
					public void onCallbackSuccess(Object response) {
						onTokenRefreshed((EURefreshTokenResponse) response);
					}
				});
			} else {
				EUChargeRequest req = new EUChargeRequest();
				req.setDeviceId(EUUserInfo.getInstance().getDeviceId());
				req.setMsgId(EUUserInfo.getInstance().getMsgId());
				req.setPin(pin);
				req.setAction(TextUtils.equals("1", status) ? "start" : "stop");
				subscription = remoteApi.remoteCharge(req, callback);
			}
		}
	}

	/**
	 * Unsubscribes the most recently stored subscription but keeps the reference, unlike
	 * redirectToLogin; cancelSubscription below does the same.
	 */
	public void cancel() {
		destroyed = true;
		if (subscription != null) {
			subscription.unsubscribe();
		}
	}

	public void cancelSubscription() {
		destroyed = true;
		if (subscription != null) {
			subscription.unsubscribe();
		}

	}

	/**
	 * The action is passed unchanged into the window request, and this carId argument goes to the
	 * service call; the presence check still uses the stored id.
	 */
	public void controlWindow(final String carId,
							  final String action,
							  final ErrorHandlingObserver<SDMRemoteResponse> callback) {
		if (SDMAppDataUtil.getInstance().isAppDemoMode()) {
			return;
		}

		if (isCarIdPresent(EUUserInfo.getInstance().getCarId(), callback)) {
			if (SDMBaseActivity.isSessionExpired()) {
				super.refreshAccessToken(new ErrorHandlingObserver() {
					public void onTokenRefreshed(EURefreshTokenResponse response) {
						super.onCallbackSuccess(response);
						EUWindowRequest request = new EUWindowRequest();
						request.setAction(action);

						subscription = remoteApi.controlWindow(carId, request, callback);
					}

					@Override
					public void onCallbackSuccess(Object response) {
						onTokenRefreshed((EURefreshTokenResponse) response);
					}
				});
			} else {
				EUWindowRequest request = new EUWindowRequest();
				request.setAction(action);

				subscription = remoteApi.controlWindow(carId, request, callback);
			}
		}
	}

	/**
	 * The pin is the only argument given to getSoc; the stored car id is only checked for
	 * presence.
	 */
	public void fetchSocStatus(final String pin, final ErrorHandlingObserver<SDMEV4StatusSOCResponse> callback) {
		if (SDMAppDataUtil.getInstance().isAppDemoMode()) {
			return;
		}

		String carId = EUUserInfo.getInstance().getCarId();

		if (isCarIdPresent(carId, callback)) {
			if (SDMBaseActivity.isSessionExpired()) {
				super.refreshAccessToken(new ErrorHandlingObserver() {
					public void onTokenRefreshed(EURefreshTokenResponse response) {
						super.onCallbackSuccess(response);
						subscription = remoteApi.getSoc(pin, callback);
					}

					@Override
					public void onCallbackSuccess(Object response) {
						onTokenRefreshed((EURefreshTokenResponse) response);
					}
				});
			} else {
				subscription = remoteApi.getSoc(pin, callback);
			}
		}
	}

	/**
	 * Follows the same pattern as controlWindow, but uses an SDMValetControlRequest that carries
	 * the action, and the result is typed as SDMBaseResponse.
	 */
	public void controlValet(final String carId,
							 final String action,
							 final ErrorHandlingObserver<SDMBaseResponse> callback) {
		if (SDMAppDataUtil.getInstance().isAppDemoMode()) {
			return;
		}

		if (isCarIdPresent(EUUserInfo.getInstance().getCarId(), callback)) {
			if (SDMBaseActivity.isSessionExpired()) {
				super.refreshAccessToken(new ErrorHandlingObserver() {
					public void onTokenRefreshed(EURefreshTokenResponse response) {
						super.onCallbackSuccess(response);
						SDMValetControlRequest request = new SDMValetControlRequest();
						request.setAction(action);

						subscription = remoteApi.sendValetControl(carId, request, callback);
					}

					@Override
					public void onCallbackSuccess(Object response) {
						onTokenRefreshed((EURefreshTokenResponse) response);
					}
				});
			} else {
				SDMValetControlRequest request = new SDMValetControlRequest();
				request.setAction(action);

				subscription = remoteApi.sendValetControl(carId, request, callback);
			}
		}
	}

}
