/*
 * Sends remote vehicle commands and status queries through RxJava 1 and turns each raw JSON body
 * into an app-side response model. Commands that need a control token pass requestControlToken,
 * fed with a PIN or token string and a device id, to subscribeWithControlToken together with a
 * ControlTokenAction, whose requestWithControlToken builds the actual call from the token string
 * it is handed. Plain queries call the service directly with the stored access token and pick
 * their own schedulers. In each mapper the body is read as a string and parsed into an API model,
 * and most then copy its result codes onto a freshly built response, sometimes followed by a
 * ResponseConverter step. Car id, device id and access token come from the EUUserInfo singleton,
 * many mappers stamp SDMApplication's last timestamp, and every returned Subscription is also
 * added to the inherited subscriptions collection.
 */
package com.teltara.eubluelink.network.api2;

import com.teltara.eubluelink.application.SDMApplication;
import com.teltara.eubluelink.models.base.SDMBaseResponse;
import com.teltara.eubluelink.models.eu.EUUserInfo;
import com.teltara.eubluelink.models.remote.SDMEV4SetSOCResponse;
import com.teltara.eubluelink.models.remote.SDMEV4StatusSOCResponse;
import com.teltara.eubluelink.models.remote.SDMPollEV2StatusChargeResponse;
import com.teltara.eubluelink.models.remote.SDMRecentCarStatusResponse;
import com.teltara.eubluelink.models.remote.SDMRemoteResponse;
import com.teltara.eubluelink.models.remote.SDMValetControlRequest;
import com.teltara.eubluelink.models.remote.SDMValetStatusResponse;
import com.teltara.eubluelink.network.api.ErrorHandlingObserver;
import com.teltara.eubluelink.util.ResponseConverter;

import java.io.IOException;
import java.util.Date;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import teltara.euapi.api.EUControlAPI;
import teltara.euapi.api.EUReservationAPI;
import teltara.euapi.api.EUVehicleAPI;
import teltara.euapi.model.EUBaseResponse;
import teltara.euapi.model.remote.EUChargeRequest;
import teltara.euapi.model.remote.EUClimateRequest;
import teltara.euapi.model.remote.EUDoorRequest;
import teltara.euapi.model.remote.EUEngineStartRequest;
import teltara.euapi.model.remote.EUEngineStopRequest;
import teltara.euapi.model.remote.EUPrewakeupRequest;
import teltara.euapi.model.remote.EURemoteCommonRequest;
import teltara.euapi.model.remote.EUSOCRequest;
import teltara.euapi.model.remote.EUSOCResponse;
import teltara.euapi.model.remote.EUWindowRequest;
import teltara.euapi.model.reservation.EUChargeScheduleRequest;
import teltara.euapi.model.reservation.EUChargeScheduleResponse;
import teltara.euapi.model.vehicle.EUFinalDestinationResponse;
import teltara.euapi.model.vehicle.EUValetStatusResponse;
import teltara.euapi.model.vehicle.EUVehicleStatusInfoResponse;
import teltara.euapi.model.vehicle.EUVehicleStatusLatestResponse;

/**
 * Extends BaseApiClient, whose helpers createService, parseResponse, copyResultCodes,
 * toRequestBody, requestControlToken and subscribeWithControlToken the methods here rely on.
 */
public class RemoteCommandService extends BaseApiClient {
	
	/**
	 * Shared instance built with skipTokenRequest set to false; the public constructor still lets
	 * callers build their own.
	 */
	private static final RemoteCommandService instance = new RemoteCommandService(false);
	
	/**
	 * Stores the flag in the skipTokenRequest field inherited from BaseApiClient; nothing in this
	 * class reads it.
	 */
	public RemoteCommandService(boolean skipTokenRequest) {
		this.skipTokenRequest = skipTokenRequest;
	}
	
	/**
	 * Fetches the latest stored vehicle status with the access token and no control token, and
	 * delivers an SDMRecentCarStatusResponse to callback on the Android main thread, while the
	 * request and the mapping run on the io scheduler.
	 */
	public Subscription getRecentCarStatus(ErrorHandlingObserver<SDMRecentCarStatusResponse> callback) {
		// createServiceWithTimeout is given 20 in place of the default service; the access token
		// and car id are read from EUUserInfo when the chain is built, not when it is subscribed.
		Subscription s = createServiceWithTimeout(EUVehicleAPI.class, 20)
						.doGetVehicleStatusLatest(EUUserInfo.getInstance().getAccessToken(), EUUserInfo.getInstance().getCarId())
						.map(new Func1<ResponseBody, SDMRecentCarStatusResponse>() {
							@Override
							public SDMRecentCarStatusResponse call(ResponseBody stringResponse) {
								// The timestamp is stamped as soon as a body arrives and before
								// parsing, so it advances even when reading or parsing the body
								// later fails.
								SDMApplication.setLastTimestamp(new Date().getTime());
								SDMRecentCarStatusResponse response = new SDMRecentCarStatusResponse();
								try {
									// ResponseBody.string() reads the whole body into memory and
									// closes it, so it can be called only once per body; a read
									// failure throws IOException.
									String jsonResponse = stringResponse.string();
									EUVehicleStatusLatestResponse rawResponse = parseResponse(jsonResponse, EUVehicleStatusLatestResponse.class);
									copyResultCodes(response, rawResponse);
									// Walks getResMsg().getVehicleStatusInfo(); a null at either
									// level throws NullPointerException, which the IOException
									// handler does not catch, so the map step fails and callback
									// receives onError. Location and status go in separately with
									// the flag false, whereas getVehicleStatus passes a null
									// location and true.
									ResponseConverter.parseVehicleStatus(	rawResponse.getResMsg().getVehicleStatusInfo().getVehicleLocation(),
											rawResponse.getResMsg().getVehicleStatusInfo().getVehicleStatus(),
											response,
											false);
								} catch (IOException e) {
									// After a read failure the stack trace is printed and the
									// blank response is still emitted below, with no result codes
									// copied onto it.
									e.printStackTrace();
								}
								return response;
							}
						})
						.subscribeOn(Schedulers.io())
						.unsubscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(callback);
		
		// Kept in the inherited subscriptions collection as well as returned, so either this
		// client or the caller can unsubscribe it.
		subscriptions.add(s);
		return s;
	}
	
	
	/**
	 * Requests a control token from controlToken and the stored device id, then posts the valet
	 * request to the vehicle API through createServiceWithTimeout with 20, mapping the reply to a
	 * plain SDMBaseResponse; no timestamp is stamped here.
	 */
	public Subscription sendValetControl( 	String controlToken,
										  	final SDMValetControlRequest request,
										  	ErrorHandlingObserver<SDMBaseResponse> callback) {
		// subscribeWithControlToken receives the token observable and the action separately; the
		// action only builds the command call from the token string it is given, and callback is
		// passed along for delivery.
		Subscription subscription = subscribeWithControlToken(
				requestControlToken(controlToken, EUUserInfo.getInstance().getDeviceId()),
				new ControlTokenAction<SDMBaseResponse>() {
					@Override
					public Observable<SDMBaseResponse> requestWithControlToken(String token) {
						// request is final so the anonymous classes can capture it; toRequestBody
						// serializes it only when requestWithControlToken runs.
						return createServiceWithTimeout(EUVehicleAPI.class, 20)
								.doValetControl(EUUserInfo.getInstance().getAccessToken(), EUUserInfo.getInstance().getCarId(), toRequestBody(request))
								.map(new Func1<ResponseBody, SDMBaseResponse>() {
									@Override
									public SDMBaseResponse call(ResponseBody stringResponse) {
										SDMBaseResponse response = new SDMBaseResponse();
										try {
											String jsonResponse = stringResponse.string();
											EUBaseResponse rawResponse = parseResponse(jsonResponse, EUBaseResponse.class);
											copyResultCodes(response, rawResponse);
										} catch (Exception e) {
											// Unlike the other mappers this one catches every
											// Exception, so any failure in reading, parsing or
											// copying is printed and an empty SDMBaseResponse is
											// emitted instead of an error.
											e.printStackTrace();
										}
										return response;
									}
								});
					}
				},
				callback
		);
		subscriptions.add(subscription);
		return subscription;
	}
	
	/**
	 * Asks for vehicle status under a control token, built from the controlToken argument placed
	 * where other methods pass a PIN, and converts it into the same SDMRecentCarStatusResponse
	 * type as getRecentCarStatus.
	 */
	public Subscription getVehicleStatus(	String controlToken,
											ErrorHandlingObserver<SDMRecentCarStatusResponse> callback) {
		
		Subscription subscription = subscribeWithControlToken(
				requestControlToken(controlToken, EUUserInfo.getInstance().getDeviceId()),
				new ControlTokenAction<SDMRecentCarStatusResponse>() {
					@Override
					public Observable<SDMRecentCarStatusResponse> requestWithControlToken(String token) {
						// Uses the default createService, without the 20 passed to
						// createServiceWithTimeout elsewhere, and authorizes with the token handed
						// to the action rather than the access token.
						return createService(EUVehicleAPI.class)
								.doGetVehicleStatus(token, EUUserInfo.getInstance().getCarId())
								.map(new Func1<ResponseBody, SDMRecentCarStatusResponse>() {
									@Override
									public SDMRecentCarStatusResponse call(ResponseBody stringResponse) {
										SDMApplication.setLastTimestamp(new Date().getTime());
										SDMRecentCarStatusResponse response = new SDMRecentCarStatusResponse();
										try {
											String jsonResponse = stringResponse.string();
											EUVehicleStatusInfoResponse rawResponse = parseResponse(jsonResponse, EUVehicleStatusInfoResponse.class);
											copyResultCodes(response, rawResponse);
											// No location is passed here and the raw resMsg itself
											// serves as the status; the flag is true, the opposite
											// of getRecentCarStatus.
											ResponseConverter.parseVehicleStatus(	null,
													rawResponse.getResMsg(),
													response,
													true);
										} catch (IOException e) {
											e.printStackTrace();
										}
										return response;
									}
								});
					}
				},
				callback
		);
		subscriptions.add(subscription);
		return subscription;
	}

	
	/**
	 * Sends a window command; like the other remote commands below it, the reply is mapped to an
	 * SDMRemoteResponse that carries only the copied result codes, and the last timestamp is
	 * stamped.
	 */
	public Subscription controlWindow(	String controlToken,
										final EUWindowRequest request,
										ErrorHandlingObserver<SDMRemoteResponse> callback) {
		Subscription subscription = subscribeWithControlToken(
				requestControlToken(controlToken, EUUserInfo.getInstance().getDeviceId()),
				new ControlTokenAction<SDMRemoteResponse>() {
					@Override
					public Observable<SDMRemoteResponse> requestWithControlToken(String token) {
						// The token handed to the action, not the access token, authorizes this
						// call, as it does for every control API call built inside a
						// ControlTokenAction here.
						return createService(EUControlAPI.class)
								.doWindow(	token, EUUserInfo.getInstance().getCarId(), toRequestBody(request))
								.map(new Func1<ResponseBody, SDMRemoteResponse>() {
									@Override
									public SDMRemoteResponse call(ResponseBody stringResponse) {
										SDMApplication.setLastTimestamp(new Date().getTime());
										SDMRemoteResponse response = new SDMRemoteResponse();
										try {
											String jsonResponse = stringResponse.string();
											EUBaseResponse rawResponse = parseResponse(jsonResponse, EUBaseResponse.class);
											copyResultCodes(response, rawResponse);
										} catch (IOException e) {
											e.printStackTrace();
										}
										return response;
									}
								});
					}
				},
				callback
		);
		subscriptions.add(subscription);
		return subscription;
	}
	
	/**
	 * Both the PIN and the device id for the token request come from the charge request itself.
	 */
	public Subscription remoteCharge(   final EUChargeRequest request,
										ErrorHandlingObserver<SDMRemoteResponse> callback) {
		Subscription subscription = subscribeWithControlToken(
				requestControlToken(request.getPin(), request.getDeviceId()),
				new ControlTokenAction<SDMRemoteResponse>() {
					@Override
					public Observable<SDMRemoteResponse> requestWithControlToken(String token) {
						return createService(EUControlAPI.class)
								.doRemoteCharge(	token, EUUserInfo.getInstance().getCarId(), toRequestBody(request))
								.map(new Func1<ResponseBody, SDMRemoteResponse>() {
									@Override
									public SDMRemoteResponse call(ResponseBody stringResponse) {
										SDMApplication.setLastTimestamp(new Date().getTime());
										SDMRemoteResponse response = new SDMRemoteResponse();
										try {
											String jsonResponse = stringResponse.string();
											EUBaseResponse rawResponse = parseResponse(jsonResponse, EUBaseResponse.class);
											copyResultCodes(response, rawResponse);
										} catch (IOException e) {
											e.printStackTrace();
										}
										return response;
									}
								});
					}
				},
				callback
		);
		subscriptions.add(subscription);
		return subscription;
	}
	
	/**
	 * Takes the PIN from the request but the device id from EUUserInfo, unlike remoteCharge, which
	 * uses the request's own device id.
	 */
	public Subscription remoteClimate(  final EUClimateRequest request,
										ErrorHandlingObserver<SDMRemoteResponse> callback) {
		Subscription subscription = subscribeWithControlToken(
				requestControlToken(request.getPin(), EUUserInfo.getInstance().getDeviceId()),
				new ControlTokenAction<SDMRemoteResponse>() {
					@Override
					public Observable<SDMRemoteResponse> requestWithControlToken(String token) {
						return createService(EUControlAPI.class)
								.doRemoteClimate(	token, EUUserInfo.getInstance().getCarId(), toRequestBody(request))
								.map(new Func1<ResponseBody, SDMRemoteResponse>() {
									@Override
									public SDMRemoteResponse call(ResponseBody stringResponse) {
										SDMApplication.setLastTimestamp(new Date().getTime());
										SDMRemoteResponse response = new SDMRemoteResponse();
										try {
											String jsonResponse = stringResponse.string();
											EUBaseResponse rawResponse = parseResponse(jsonResponse, EUBaseResponse.class);
											copyResultCodes(response, rawResponse);
										} catch (IOException e) {
											e.printStackTrace();
										}
										return response;
									}
								});
					}
				},
				callback
		);
		subscriptions.add(subscription);
		return subscription;
	}
	
	/**
	 * Door command sent through doDoor; the PIN and the device id both come from the request.
	 */
	public Subscription remoteDoor(     final EUDoorRequest request,
										ErrorHandlingObserver<SDMRemoteResponse> callback) {
		Subscription subscription = subscribeWithControlToken(
				requestControlToken(request.getPin(), request.getDeviceId()),
				new ControlTokenAction<SDMRemoteResponse>() {
					@Override
					public Observable<SDMRemoteResponse> requestWithControlToken(String token) {
						return createService(EUControlAPI.class)
								.doDoor(	token, EUUserInfo.getInstance().getCarId(), toRequestBody(request))
								.map(new Func1<ResponseBody, SDMRemoteResponse>() {
									@Override
									public SDMRemoteResponse call(ResponseBody stringResponse) {
										SDMApplication.setLastTimestamp(new Date().getTime());
										SDMRemoteResponse response = new SDMRemoteResponse();
										try {
											String jsonResponse = stringResponse.string();
											EUBaseResponse rawResponse = parseResponse(jsonResponse, EUBaseResponse.class);
											copyResultCodes(response, rawResponse);
										} catch (IOException e) {
											e.printStackTrace();
										}
										return response;
									}
								});
					}
				},
				callback
		);
		subscriptions.add(subscription);
		return subscription;
	}
	
	/**
	 * Posts to doEngine, the same endpoint stopEngine uses; only the serialized request type
	 * differs between the two.
	 */
	public Subscription startEngine(	final EUEngineStartRequest request,
										ErrorHandlingObserver<SDMRemoteResponse> callback) {
		Subscription subscription = subscribeWithControlToken(
				requestControlToken(request.getPin(), request.getDeviceId()),
				new ControlTokenAction<SDMRemoteResponse>() {
					@Override
					public Observable<SDMRemoteResponse> requestWithControlToken(String token) {
						return createService(EUControlAPI.class)
								.doEngine(	token, EUUserInfo.getInstance().getCarId(), toRequestBody(request))
								.map(new Func1<ResponseBody, SDMRemoteResponse>() {
									@Override
									public SDMRemoteResponse call(ResponseBody stringResponse) {
										SDMApplication.setLastTimestamp(new Date().getTime());
										SDMRemoteResponse response = new SDMRemoteResponse();
										try {
											String jsonResponse = stringResponse.string();
											EUBaseResponse rawResponse = parseResponse(jsonResponse, EUBaseResponse.class);
											copyResultCodes(response, rawResponse);
										} catch (IOException e) {
											e.printStackTrace();
										}
										return response;
									}
								});
					}
				},
				callback
		);
		subscriptions.add(subscription);
		return subscription;
	}
	
	/**
	 * Identical to startEngine except for its EUEngineStopRequest parameter, which is the only
	 * thing that tells the two calls apart on the wire.
	 */
	public Subscription stopEngine(     final EUEngineStopRequest request,
										ErrorHandlingObserver<SDMRemoteResponse> callback) {
		Subscription subscription = subscribeWithControlToken(
				requestControlToken(request.getPin(), request.getDeviceId()),
				new ControlTokenAction<SDMRemoteResponse>() {
					@Override
					public Observable<SDMRemoteResponse> requestWithControlToken(String token) {
						return createService(EUControlAPI.class)
								.doEngine(	token, EUUserInfo.getInstance().getCarId(), toRequestBody(request))
								.map(new Func1<ResponseBody, SDMRemoteResponse>() {
									@Override
									public SDMRemoteResponse call(ResponseBody stringResponse) {
										SDMApplication.setLastTimestamp(new Date().getTime());
										SDMRemoteResponse response = new SDMRemoteResponse();
										try {
											String jsonResponse = stringResponse.string();
											EUBaseResponse rawResponse = parseResponse(jsonResponse, EUBaseResponse.class);
											copyResultCodes(response, rawResponse);
										} catch (IOException e) {
											e.printStackTrace();
										}
										return response;
									}
								});
					}
				},
				callback
		);
		subscriptions.add(subscription);
		return subscription;
	}
	
	/**
	 * Runs without a control token: the prewakeup call is authorized with the stored access token
	 * and subscribed here directly, with the network work on the io scheduler and callback on the
	 * main thread.
	 */
	public Subscription prewakeup(  final EUPrewakeupRequest request,
									ErrorHandlingObserver<SDMRemoteResponse> callback) {
		Subscription subscription = createService(EUControlAPI.class)
				.doPrewakeup(	EUUserInfo.getInstance().getAccessToken(), EUUserInfo.getInstance().getCarId(), toRequestBody(request))
				.map(new Func1<ResponseBody, SDMRemoteResponse>() {
					@Override
					public SDMRemoteResponse call(ResponseBody stringResponse) {
						SDMApplication.setLastTimestamp(new Date().getTime());
						SDMRemoteResponse response = new SDMRemoteResponse();
						try {
							String jsonResponse = stringResponse.string();
							EUBaseResponse rawResponse = parseResponse(jsonResponse, EUBaseResponse.class);
							copyResultCodes(response, rawResponse);
						} catch (IOException e) {
							e.printStackTrace();
						}
						return response;
					}
				})
				.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(callback);
		subscriptions.add(subscription);
		return subscription;
	}
	
	/**
	 * Takes the shared EURemoteCommonRequest, which toggleLights also uses; only the doHorn
	 * endpoint makes this a horn command.
	 */
	public Subscription sendHorn(   final EURemoteCommonRequest request,
									ErrorHandlingObserver<SDMRemoteResponse> callback) {
		Subscription subscription = subscribeWithControlToken(
				requestControlToken(request.getPin(), request.getDeviceId()),
				new ControlTokenAction<SDMRemoteResponse>() {
					@Override
					public Observable<SDMRemoteResponse> requestWithControlToken(String token) {
						return createService(EUControlAPI.class)
								.doHorn(token, EUUserInfo.getInstance().getCarId(), toRequestBody(request))
								.map(new Func1<ResponseBody, SDMRemoteResponse>() {
									@Override
									public SDMRemoteResponse call(ResponseBody stringResponse) {
										SDMApplication.setLastTimestamp(new Date().getTime());
										SDMRemoteResponse response = new SDMRemoteResponse();
										try {
											String jsonResponse = stringResponse.string();
											EUBaseResponse rawResponse = parseResponse(jsonResponse, EUBaseResponse.class);
											copyResultCodes(response, rawResponse);
										} catch (IOException e) {
											e.printStackTrace();
										}
										return response;
									}
								});
					}
				},
				callback
		);
		subscriptions.add(subscription);
		return subscription;
	}
	
	
	/**
	 * Sends the SOC request through doSetSOC, using the PIN from the request but the device id
	 * from EUUserInfo; only result codes are mapped into SDMEV4SetSOCResponse, and unlike most
	 * commands the last timestamp is left untouched.
	 */
	public Subscription setSoc( final EUSOCRequest request,
								ErrorHandlingObserver<SDMEV4SetSOCResponse> callback) {
		Subscription subscription = subscribeWithControlToken(
				requestControlToken(request.getPin(), EUUserInfo.getInstance().getDeviceId()),
				new ControlTokenAction<SDMEV4SetSOCResponse>() {
					@Override
					public Observable<SDMEV4SetSOCResponse> requestWithControlToken(String token) {
						return createService(EUControlAPI.class)
								.doSetSOC(	token, EUUserInfo.getInstance().getCarId(), toRequestBody(request))
								.map(new Func1<ResponseBody, SDMEV4SetSOCResponse>() {
									@Override
									public SDMEV4SetSOCResponse call(ResponseBody stringResponse) {
										SDMEV4SetSOCResponse response = new SDMEV4SetSOCResponse();
										try {
											String jsonResponse = stringResponse.string();
											EUBaseResponse rawResponse = parseResponse(jsonResponse, EUBaseResponse.class);
											copyResultCodes(response, rawResponse);
										} catch (IOException e) {
											e.printStackTrace();
										}
										return response;
									}
								});
					}
				},
				callback
		);
		subscriptions.add(subscription);
		return subscription;
	}
	
	/**
	 * Uses the reservation API rather than the control API; the token request draws PIN and device
	 * id from the schedule request, and no timestamp is stamped.
	 */
	public Subscription setChargeSchedule(  final EUChargeScheduleRequest request,
											ErrorHandlingObserver<SDMRemoteResponse> callback) {
		Subscription subscription = subscribeWithControlToken(
				requestControlToken(request.getPin(), request.getDeviceId()),
				new ControlTokenAction<SDMRemoteResponse>() {
					@Override
					public Observable<SDMRemoteResponse> requestWithControlToken(String token) {
						return createService(EUReservationAPI.class)
								.doSetChargeReservationRequest(	token, EUUserInfo.getInstance().getCarId(), toRequestBody(request))
								.map(new Func1<ResponseBody, SDMRemoteResponse>() {
									@Override
									public SDMRemoteResponse call(ResponseBody stringResponse) {
										SDMRemoteResponse response = new SDMRemoteResponse();
										try {
											String jsonResponse = stringResponse.string();
											EUBaseResponse rawResponse = parseResponse(jsonResponse, EUBaseResponse.class);
											copyResultCodes(response, rawResponse);
										} catch (IOException e) {
											e.printStackTrace();
										}
										return response;
									}
								});
					}
				},
				callback
		);
		subscriptions.add(subscription);
		return subscription;
	}
	
	
	/**
	 * Reads valet settings with the access token, without a control token, and lets
	 * ResponseConverter.parseValetSettings fill the response after the result codes are copied.
	 */
	public Subscription getValetStatus(ErrorHandlingObserver<SDMValetStatusResponse> callback) {
		Subscription s = createService(EUVehicleAPI.class)
				.doValetStatus(EUUserInfo.getInstance().getAccessToken(), EUUserInfo.getInstance().getCarId())
				.map(new Func1<ResponseBody, SDMValetStatusResponse>() {
					@Override
					public SDMValetStatusResponse call(ResponseBody stringResponse) {
						SDMValetStatusResponse response = new SDMValetStatusResponse();
						try {
							String jsonResponse = stringResponse.string();
							EUValetStatusResponse rawResponse = parseResponse(jsonResponse, EUValetStatusResponse.class);
							copyResultCodes(response, rawResponse);
							// Runs only when the body was read and parsed without an IOException;
							// after one, the emitted response carries neither result codes nor
							// settings.
							ResponseConverter.parseValetSettings(rawResponse, response);
						} catch (IOException e) {
							e.printStackTrace();
						}
						return response;
					}
				})
				.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(callback);
		
		subscriptions.add(s);
		return s;
	}

    /**
     * Reads the current SOC settings under a control token derived from the controlToken argument
     * and converts them with ResponseConverter.parseSocSettings.
     */
    public Subscription getSoc(String controlToken, ErrorHandlingObserver<SDMEV4StatusSOCResponse> callback) {
        Subscription subscription = subscribeWithControlToken(
                requestControlToken(controlToken, EUUserInfo.getInstance().getDeviceId()),
                new ControlTokenAction<SDMEV4StatusSOCResponse>() {
                    @Override
                    public Observable<SDMEV4StatusSOCResponse> requestWithControlToken(String token) {
                        return createService(EUControlAPI.class)
                                .doGetSOC(token, EUUserInfo.getInstance().getCarId()).map(new Func1<ResponseBody, SDMEV4StatusSOCResponse>() {
                                    @Override
                                    public SDMEV4StatusSOCResponse call(ResponseBody stringResponse) {
                                        SDMEV4StatusSOCResponse response = new SDMEV4StatusSOCResponse();
                                        try {
                                            String jsonResponse = stringResponse.string();
                                            EUSOCResponse rawResponse = parseResponse(jsonResponse, EUSOCResponse.class);
                                            // When parsing yields null the mapper emits null
                                            // itself rather than an empty response, so callback's
                                            // onNext has to accept a null value.
                                            if (rawResponse == null) {
                                                return null;
                                            }
                                            copyResultCodes(response, rawResponse);
                                            ResponseConverter.parseSocSettings(rawResponse, response);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        return response;
                                    }
                                });
                    }
                },
                callback
        );
        subscriptions.add(subscription);
        return subscription;
    }

	/**
	 * Same flow as sendHorn, with the doLights endpoint and the timestamp stamped on each reply.
	 */
	public Subscription toggleLights(  final EURemoteCommonRequest request,
										ErrorHandlingObserver<SDMRemoteResponse> callback) {
		Subscription subscription = subscribeWithControlToken(
				requestControlToken(request.getPin(), request.getDeviceId()),
				new ControlTokenAction<SDMRemoteResponse>() {
					@Override
					public Observable<SDMRemoteResponse> requestWithControlToken(String token) {
						return createService(EUControlAPI.class)
								.doLights(token, EUUserInfo.getInstance().getCarId(), toRequestBody(request))
								.map(new Func1<ResponseBody, SDMRemoteResponse>() {
									@Override
									public SDMRemoteResponse call(ResponseBody stringResponse) {
										SDMApplication.setLastTimestamp(new Date().getTime());
										SDMRemoteResponse response = new SDMRemoteResponse();
										try {
											String jsonResponse = stringResponse.string();
											EUBaseResponse rawResponse = parseResponse(jsonResponse, EUBaseResponse.class);
											copyResultCodes(response, rawResponse);
										} catch (IOException e) {
											e.printStackTrace();
										}
										return response;
									}
								});
					}
				},
				callback
		);
		subscriptions.add(subscription);
		return subscription;
	}

	/**
	 * Hands the API model EUFinalDestinationResponse straight to callback instead of converting to
	 * an app model, so no result codes are copied.
	 */
	public Subscription getFinalDestination(ErrorHandlingObserver<EUFinalDestinationResponse> callback) {
		Subscription s = createService(EUVehicleAPI.class)
				.doFinaldestination(EUUserInfo.getInstance().getAccessToken(), EUUserInfo.getInstance().getCarId())
				.map(new Func1<ResponseBody, EUFinalDestinationResponse>() {
					@Override
					public EUFinalDestinationResponse call(ResponseBody stringResponse) {
						EUFinalDestinationResponse response = new EUFinalDestinationResponse();
						try {
							String jsonResponse = stringResponse.string();
							// The parsed object replaces the preallocated one, so callback sees
							// exactly what parseResponse returns; the empty instance is delivered
							// only when reading the body throws IOException.
							response = parseResponse(jsonResponse, EUFinalDestinationResponse.class);
						} catch (IOException e) {
							e.printStackTrace();
						}
						return response;
					}
				})
				.subscribeOn(Schedulers.io())
				.unsubscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(callback);

		subscriptions.add(s);
		return s;
	}

    /**
     * Reads the charge reservation schedule from the reservation API under a control token and
     * converts it into SDMPollEV2StatusChargeResponse.
     */
    public Subscription getChargeSchedule(String controlToken, ErrorHandlingObserver<SDMPollEV2StatusChargeResponse> callback) {
        Subscription subscription = subscribeWithControlToken(
                requestControlToken(controlToken, EUUserInfo.getInstance().getDeviceId()),
                new ControlTokenAction<SDMPollEV2StatusChargeResponse>() {
                    @Override
                    public Observable<SDMPollEV2StatusChargeResponse> requestWithControlToken(String token) {
                        return createService(EUReservationAPI.class)
                                .doGetChargeReservationRequest(token, EUUserInfo.getInstance().getCarId())
                                .map(new Func1<ResponseBody, SDMPollEV2StatusChargeResponse>() {
                                    @Override
                                    public SDMPollEV2StatusChargeResponse call(ResponseBody stringResponse) {
                                        SDMPollEV2StatusChargeResponse response = new SDMPollEV2StatusChargeResponse();
                                        try {
                                            String jsonResponse = stringResponse.string();
                                            // Result codes are copied first, then
                                            // ResponseConverter.parseChargeSchedule fills the
                                            // schedule fields; an IOException leaves both unset on
                                            // the emitted response.
                                            EUChargeScheduleResponse rawResponse = parseResponse(jsonResponse, EUChargeScheduleResponse.class);
                                            copyResultCodes(response, rawResponse);
                                            ResponseConverter.parseChargeSchedule(rawResponse, response);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        return response;
                                    }
                                });
                    }
                },
                callback
        );
        subscriptions.add(subscription);
        return subscription;
    }

    /**
     * Deletes the final destination with the access token and, like getFinalDestination, passes
     * the parsed API model straight to callback on the main thread.
     */
    public Subscription deleteFinalDestination(ErrorHandlingObserver<EUBaseResponse> callback) {
        Subscription s = createService(EUVehicleAPI.class)
                .doFinaldestinationDelete(EUUserInfo.getInstance().getAccessToken(), EUUserInfo.getInstance().getCarId())
                .map(new Func1<ResponseBody, EUBaseResponse>() {
                    @Override
                    public EUBaseResponse call(ResponseBody stringResponse) {
                        EUBaseResponse response = new EUBaseResponse();
                        try {
                            String jsonResponse = stringResponse.string();
							// Overwrites the preallocated EUBaseResponse with the parsed result,
							// as getFinalDestination does, so the empty one survives only a read
							// failure.
							response = parseResponse(jsonResponse, EUBaseResponse.class);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return response;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback);

        subscriptions.add(s);
        return s;
    }
}
