/*
 * Sends SDK requests through one shared Volley queue, either by blocking on a future or through
 * listeners, and turns each reply or failure into an NXToyResult. Both paths wrap the request in
 * an NXToyByteArrayRequest that pulls headers and body from it and apply the same 30000 ms,
 * one-retry policy. Bolt replies are decrypted with the request's crypto key or the session npsn
 * before being parsed as JSON into the request's result class. A parsed Bolt result with
 * TOYSERVER_TOKEN_EXPIRED triggers a token refresh request; the new token is saved in the session,
 * the request's headers are rewritten and the request is sent again. Volley failures go through
 * convertVolleyErrorToToyResult, which maps causes and HTTP status codes to error codes.
 * initialize must run before any post, and most result paths then empty the request's body.
 */
package com.callalin.core.requestpostman;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.callalin.core.log.ToyLog;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.requestpostman.request.NXToyByteArrayRequest;
import com.callalin.core.requestpostman.request.NXToyCreateNPTokenRequest;
import com.callalin.core.requestpostman.request.NXToyPushRequest;
import com.callalin.core.requestpostman.request.NXToyRequest;
import com.callalin.core.requestpostman.request.NXToyStoreRequest;
import com.callalin.core.requestpostman.result.NXToyCreateTokenResult;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.util.NXCrypto.NXCrypto;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXNetworkUtil;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * <pre>
 * Common request postman for Toy SDK.
 * </pre>
 */
public class NXToyRequestPostman
{
	/**
	 * <pre>
	 * 최대 재시도 횟수
	 * </pre>
	 */
	public final int MAX_RETRIES_COUNT = 1;
	/**
	 * <pre>
	 * TIME_OUT
	 * </pre>
	 */
	public final int TIME_OUT_MILLISECONDS = 30000;
	
	/**
	 * Holder class: the JVM initializes it, and so builds the single instance, on the first
	 * getInstance call only.
	 */
	private static class Singleton
	{
		private static final NXToyRequestPostman instance = new NXToyRequestPostman();
	}
	
	/**
	 * Shared Volley queue, null until initialize runs; both post methods dereference it without a
	 * check, so calling either before initialize throws NullPointerException.
	 */
	private RequestQueue requestQueue;
	
	/**
	 * <pre>
	 * 싱글턴이다.
	 * </pre>
	 * 
	 * @return NXToyRequestPostman
	 */
	public static NXToyRequestPostman getInstance()
	{
		return Singleton.instance;
	}
	
	/**
	 * <pre>
	 * NXToyRequestPostman 초기화
	 * </pre>
	 * 
	 * @param applicationContext
	 */
	public void initialize(Context applicationContext)
	{
		// A second call keeps the existing queue and ignores the new context, so the queue stays
		// bound to the first context passed in.
		if (requestQueue == null)
		{
			requestQueue = Volley.newRequestQueue(applicationContext);
		}
	}
	
	/**
	 * <pre>
	 * 동기 요청을 전달한다.
	 * </pre>
	 * 
	 * @param request
	 * @return NXToyResult
	 */
	public NXToyResult postSyncRequest(final NXToyRequest request)
	{
		NXToyResult retVal = null;
		
		// The future acts as both the success and the error listener below, so get() either
		// returns the body bytes or throws an ExecutionException that wraps the VolleyError.
		RequestFuture<byte[]> future = RequestFuture.newFuture();
		
		// Headers and body are read from the wrapped request only when Volley asks for them on its
		// network thread, so changes made to the request before dispatch, such as the header
		// rewrite after a token refresh, are picked up.
		NXToyByteArrayRequest byteArrayRequest = new NXToyByteArrayRequest(request.getMethod().getValue(), request.getHttpURL(), future, future) {
			@Override
			public Map<String, String> getHeaders()
			{
				Map<String, String> headers = request.getMessageHeader();
				ToyLog.d("Set request header keys : " + headers.keySet().toString());
				return headers;
			}
			
			@Override
			public byte[] getBody()
			{
				return request.getMessageBody();
			}
		};
		
		// DefaultRetryPolicy grows the timeout by timeout × multiplier on each retry: the first
		// try waits 30000 ms and the single retry waits 30000 + 30000 × 1.0 = 60000 ms.
		byteArrayRequest.setRetryPolicy(new DefaultRetryPolicy(
			TIME_OUT_MILLISECONDS,
			MAX_RETRIES_COUNT,
			1.0f
		));
		
		this.requestQueue.add(byteArrayRequest);
		
		try
		{
			// The wait is capped at 30000 ms whatever the retry policy does, so if the first
			// attempt times out, this get throws TimeoutException while Volley's retry may still
			// be running.
			byte[] responseBody = future.get(TIME_OUT_MILLISECONDS, TimeUnit.MILLISECONDS);
			
			// Only Bolt, Push and Store replies are converted; for any other request type retVal
			// stays null, and null is returned after the body is cleared.
			if (request instanceof NXToyBoltRequest)
			{
				String decryptResult;
				try
				{
					NXToyBoltRequest boltRequest = (NXToyBoltRequest) request;
					// A crypto key below 1, for example 0 or -1, is replaced by the current
					// session's npsn as the decryption key.
					long npsn = boltRequest.getCryptoKey();
					if (npsn < 1)
					{
						npsn = NXToySessionManager.getInstance().getSession().getNpsn();
					}
					
					// Any exception thrown while picking the key or decrypting ends the call with
					// a localized PARSE_ERR1 result.
					decryptResult = this.decryptResponse(responseBody, boltRequest.getDecryptType(), npsn);
					ToyLog.d("Decrypt response : " + decryptResult);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					ToyLog.d("Catch exception. during decryption. message : " + e.getMessage());
					retVal = NXNetworkUtil.makeErrorResult(
						NXToyErrorCode.PARSE_ERR1.getCode(),
						"Response decrypt fail.",
						NXToyRequestPostman.class.getSimpleName() + " fail to decrypt, message is " + e.getMessage(),
						request.getResultClass()
					);
					NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), retVal);
					clearMessageBody(request);
					return retVal;
				}
				
				retVal = this.convertSuccessResponseToToyResult(decryptResult, request.getResultClass());
				
				// Token expiry is detected from the parsed result's errorCode, so it is checked
				// only after decryption and parsing have succeeded.
				if (retVal.errorCode == NXToyErrorCode.TOYSERVER_TOKEN_EXPIRED.getCode())
				{
					/**
					* <pre>
					* 토큰 만료시 토큰 재발급 요청 처리
					* </pre>
					*/
					NXToyCreateNPTokenRequest refreshTokenRequest = new NXToyCreateNPTokenRequest();
					
					// The refresh is posted recursively on this same thread and blocks for its own
					// full wait; the cast below assumes the refresh request's result class is
					// NXToyCreateTokenResult.
					NXToyResult refreshTokenResult = this.postSyncRequest(refreshTokenRequest);
					
					if (refreshTokenResult.errorCode == NXToyErrorCode.SUCCESS.getCode())
					{
						String refleshToken = ((NXToyCreateTokenResult) refreshTokenResult).result.npToken;
						ToyLog.d("Refresh token received.");
						
						NXToySessionManager sessionManager = NXToySessionManager.getInstance();
						// The new token is stored and saved first, so the session handed to
						// setRequestHeader already carries it.
						sessionManager.getSession().setNPToken(refleshToken);
						sessionManager.saveSession();
						
						((NXToyBoltRequest) request).setRequestHeader(sessionManager.getSession());
						
						// 토큰 재발급 성공시 다시 원래 서버 요청 수행
						return this.postSyncRequest(request);
					}
					else
					{
						// 토큰 만료시 토큰 재발급 요청 실패로 원래 요청을 처리할 수 없는 예외 처리
						ToyLog.e("Refresh token fail.");
						// A failed refresh is reported as INVALID_NETWORK rather than as the
						// refresh's own error code, so callers see one code for every refresh
						// failure.
						retVal = NXNetworkUtil.makeErrorResult(
							NXToyErrorCode.INVALID_NETWORK.getCode(),
							"Token refresh fail.",
							"Token refresh fail.",
							request.getResultClass()
						);
						NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), retVal);
					}
					
					// The body stays intact through the refresh so the resend above can reuse it;
					// on that path the resend's own call clears it, and on failure this line
					// clears it.
					clearMessageBody(request);
					return retVal;
				}
			}
			else if (request instanceof NXToyPushRequest)
			{
				// Push and Store replies are plain text: the bytes are decoded with the platform
				// default charset and parsed without decryption.
				retVal = this.convertSuccessResponseToToyResult(new String(responseBody), request.getResultClass());
			}
			else if (request instanceof NXToyStoreRequest)
			{
				retVal = this.convertSuccessResponseToToyResult(new String(responseBody), request.getResultClass());
			}
			
			// Bolt replies with any code other than token expiry also end here, as do Push and
			// Store replies.
			clearMessageBody(request);
			return retVal;
		}
		catch (ExecutionException e)
		{
			// Failures raised by the queue come back wrapped in ExecutionException. Only a cause
			// of type VolleyError is mapped by status and cause; anything else becomes
			// NETWORK_CONNECTION_LOST.
			if (e.getCause() instanceof VolleyError)
			{
				retVal = this.convertVolleyErrorToToyResult((VolleyError) e.getCause(), request);
			}
			else
			{
				ToyLog.d("Catch exception. message is " + e.getMessage());
				retVal = NXNetworkUtil.makeErrorResult(
					NXToyErrorCode.NETWORK_CONNECTION_LOST.getCode(),
					"Fail to post request.",
					NXToyRequestPostman.class.getSimpleName() + " fail to post " + request.getClass().getSimpleName() + " message is " + e.getMessage(),
					request.getResultClass()
				);
				NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), retVal);
			}
			clearMessageBody(request);
			return retVal;
		}
		catch (InterruptedException e)
		{
			ToyLog.d("Catch interrupt signal exception, but not receive response, message : " + e.getMessage());
			// An interrupted wait is reported as NETWORK_CONNECTION_LOST, the same code given to a
			// failure whose cause is not a VolleyError.
			retVal = NXNetworkUtil.makeErrorResult(
				NXToyErrorCode.NETWORK_CONNECTION_LOST.getCode(),
				"Catch interrupt signal exception, but not receive response.",
				request.getClass().getSimpleName() + " catch interrupt signal exception, but not receive response. fail to post " + request.getClass().getSimpleName() + " message is " + e.getMessage(),
				request.getResultClass()
			);
			NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), retVal);
			clearMessageBody(request);
			return retVal;
		}
		catch (TimeoutException e)
		{
			ToyLog.d("Catch Network time out, Please check your network environment. ");
			// A wait longer than 30000 ms maps to NETWORK_TIMEOUT, the same code a Volley
			// TimeoutError gets in convertVolleyErrorToToyResult.
			retVal = NXNetworkUtil.makeErrorResult(
				NXToyErrorCode.NETWORK_TIMEOUT.getCode(),
				"Network time out.",
				NXToyRequestPostman.class.getSimpleName() + " catch Network time out exception, Please check your network environment. : " + e,
				request.getResultClass()
			);
			NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), retVal);
			return retVal;
		}
	}
	
	/**
	 * <pre>
	 * Request 를 전달하고 List를 Callback 으로 등록한다.
	 * </pre>
	 * @param request
	 * @param completionCallback
	 */
	public void postRequest(final NXToyRequest request, final NXToyRequestListener completionCallback)
	{
		// Volley delivers failures to this listener; the body is cleared before the callback runs,
		// and a null completionCallback simply drops the result.
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error)
			{
				NXToyResult errorResult = convertVolleyErrorToToyResult(error, request);
				clearMessageBody(request);
				
				if (completionCallback != null)
				{
					completionCallback.onComplete(errorResult);
				}
			}
		};
		
		Response.Listener<byte[]> responseListener = new Response.Listener<byte[]>() {
			
			@Override
			public void onResponse(byte[] response)
			{
				NXToyResult retVal;
				// Only Bolt replies are decrypted; every other request type, not just Push and
				// Store as in postSyncRequest, is decoded as plain text in the else branch.
				if (request instanceof NXToyBoltRequest)
				{
					NXToyBoltRequest boltRequest = (NXToyBoltRequest) request;
					String decryptResult;
					try
					{
						long npsn = boltRequest.getCryptoKey();
						if (npsn < 1)
						{
							npsn = NXToySessionManager.getInstance().getSession().getNpsn();
						}
						
						decryptResult = decryptResponse(response, boltRequest.getDecryptType(), npsn);
						ToyLog.d("Decrypt result : " + decryptResult);
					}
					catch (Exception e)
					{
						e.printStackTrace();
						ToyLog.d("Decrypt fail, and catch exception. message is : " + e.getMessage());
						// Async decryption failures are reported as PARSE_ERR5, while the same
						// failure in postSyncRequest yields PARSE_ERR1.
						retVal = NXNetworkUtil.makeErrorResult(
							NXToyErrorCode.PARSE_ERR5.getCode(),
							" fail to decrypt.",
							NXToyRequestPostman.class.getSimpleName() + " decrypt fail, and catch exception. message is : " + e.getMessage(),
							boltRequest.getResultClass()
						);
						NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), retVal);
						clearMessageBody(request);
						
						if (completionCallback != null)
						{
							completionCallback.onComplete(retVal);
						}
						// Returning here keeps the callback from firing a second time at the end
						// of onResponse.
						return;
					}
					
					retVal = convertSuccessResponseToToyResult(decryptResult, boltRequest.getResultClass());
					
					// On expiry the original callback is not called now; it is handed to the
					// re-posted request, so it fires once, with either that request's result or
					// the refresh failure below.
					if (retVal.errorCode == NXToyErrorCode.TOYSERVER_TOKEN_EXPIRED.getCode())
					{
						/**
						 * <pre>
						 * 토큰 만료시 토큰 재발급 요청 처리
						 * </pre>
						 */
						ToyLog.d("Refresh token due to token expired.");
						NXToyCreateNPTokenRequest refreshTokenRequest = new NXToyCreateNPTokenRequest();
						
						// The refresh goes through this same method, so its own reply runs through
						// the same listeners before the onComplete below is reached.
						postRequest(refreshTokenRequest, new NXToyRequestListener() {
							@Override
							public void onComplete(NXToyResult result)
							{
								if (result.errorCode == NXToyErrorCode.SUCCESS.getCode())
								{
									// 토큰 재발급 성공시 다시 원래 서버 요청 수행
									String refleshToken = ((NXToyCreateTokenResult) result).result.npToken;
									ToyLog.d("Refresh token success.");
									
									NXToySessionManager sessionManager = NXToySessionManager.getInstance();
									sessionManager.getSession().setNPToken(refleshToken);
									sessionManager.saveSession();
									
									((NXToyBoltRequest) request).setRequestHeader(sessionManager.getSession());
									postRequest(request, completionCallback);
								}
								else
								{
									// 토큰 만료시 토큰 재발급 요청 실패로 원래 요청을 처리할 수 없는 예외 처리
									ToyLog.e("Fail to refresh token.");
									// As in postSyncRequest, any refresh failure is replaced by
									// INVALID_NETWORK before the callback runs.
									result = NXNetworkUtil.makeErrorResult(
										NXToyErrorCode.INVALID_NETWORK.getCode(),
										"Token refresh fail.",
										"Token refresh fail.",
										request.getResultClass()
									);
									NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), result);
									
									clearMessageBody(request);
									
									if (completionCallback != null)
									{
										completionCallback.onComplete(result);
									}
								}
							}
						});
						// The return skips the shared success tail, whose clearMessageBody would
						// empty the body that the resend still needs.
						return;
					}
				}
				else
				{
					retVal = convertSuccessResponseToToyResult(new String(response), request.getResultClass());
				}
				ToyLog.d("Post " + request.getClass().getSimpleName() + " and receive success result : " + retVal);
				// The body is cleared before the callback, so a listener that inspects or resends
				// the request sees an empty body.
				clearMessageBody(request);
				
				if (completionCallback != null)
				{
					completionCallback.onComplete(retVal);
				}
			}
		};
		
		// This uses the same wrapper and retry policy as postSyncRequest, but the listeners run
		// when Volley delivers the result instead of a caller blocking on a future.
		NXToyByteArrayRequest byteArrayRequest = new NXToyByteArrayRequest(request.getMethod().getValue(), request.getHttpURL(), responseListener, errorListener) {
			@Override
			public Map<String, String> getHeaders()
			{
				Map<String, String> headers = request.getMessageHeader();
				ToyLog.d("Request header keys : " + headers.keySet().toString());
				return headers;
			}
			
			@Override
			public byte[] getBody()
			{
				return request.getMessageBody();
			}
		};
		
		byteArrayRequest.setRetryPolicy(new DefaultRetryPolicy(
			TIME_OUT_MILLISECONDS,
			MAX_RETRIES_COUNT,
			1.0f
		));
		
		// Returns at once; results reach completionCallback only through the listeners above.
		this.requestQueue.add(byteArrayRequest);
	}
	
	/**
	 * <pre>
	 * 성공 응답을 Result 객체로 전환한다.
	 * </pre>
	 * 
	 * @param responseText
	 * @param resultClass
	 * @return NXToyResult
	 */
	private NXToyResult convertSuccessResponseToToyResult(String responseText, Class<? extends NXToyResult> resultClass)
	{
		NXToyResult retVal = null;
		
		// A null result class cannot be parsed into, so it yields PARSE_ERR3, and makeErrorResult
		// receives null as the class.
		if (resultClass == null)
		{
			retVal = NXNetworkUtil.makeErrorResult(
				NXToyErrorCode.PARSE_ERR3.getCode(),
				NXToyRequestPostman.class.getSimpleName() + " fail to convert result. ResultClass is null, parsing fail",
				"Response parsing fail", resultClass
			);
			NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), retVal);
		}
		else if (responseText == null || responseText.length() == 0)
		{
			// An empty or null reply body counts as success: a result of the requested class is
			// built with the SUCCESS code and "Success" texts.
			retVal = NXNetworkUtil.makeErrorResult(
				NXToyErrorCode.SUCCESS.getCode(),
				"Success",
				"Success",
				resultClass
			);
		}
		else
		{
			// responseText 가 있을 경우 String 을 result json object 처리
			try
			{
				// Parsing is delegated to NXJsonUtil.fromObject; any exception it throws, for
				// example on text that is not JSON, is caught below.
				retVal = NXJsonUtil.fromObject(responseText, resultClass);
			}
			catch (Exception parsingException)
			{
				if (responseText != null && responseText.length() > 0)
				{
					// On a parse failure the raw reply text is passed as the third argument, so
					// the unparsed body travels with the PARSE_ERR1 result.
					retVal = NXNetworkUtil.makeErrorResult(
						NXToyErrorCode.PARSE_ERR1.getCode(),
						NXToyRequestPostman.class.getSimpleName() + " fail to convert result. Can not convert response to result class",
						responseText, resultClass
					);
					NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), retVal);
				}
				else
				{
					retVal = NXNetworkUtil.makeErrorResult(
						NXToyErrorCode.PARSE_ERR2.getCode(),
						NXToyRequestPostman.class.getSimpleName() + " fail to convert result. Response parsing fail",
						"Response parsing fail", resultClass
					);
					NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), retVal);
				}
			}
		}
		
		return retVal;
	}
	
	
	/**
	 * <pre>
	 * 발생한 VolleyError 가 가지고 있는 data 를 ToyResult JSON 객체로 역 직렬화한다.
	 *
	 * Volley 는 200 대 Response 가 아닌 것은 모두 오류로 간주해서 onErrorResponse 로 처리한다.
	 * 
	 * 분류
	 * 0, Error result 생성 오류
	 *
	 * 1, Volley error 가 아닌 exception 처리
	 * 1.1, UnknownHostException
	 * 1.2, ConnectionException / NoConnectionError
	 *
	 * 2, Volley error response parsing 과정 오류
	 * 2.1, Volley ParseError(송신 보낸 response 값 자체가 파싱 오류)
	 *
	 * 3. Volley error response status code 처리
	 * 3.1, 200 : 정상 처리
	 * 3.2, 300 : 추가 액션 필요
	 * 3.3, 400 : 클라이언트 측에서 전송한 데이터로 인한 오류
	 * 3.4, 500 : 서버 측에서 내부 처리 문제로 발생한 오류
	 * </pre>
	 *
	 * @return
	 */
	private NXToyResult convertVolleyErrorToToyResult(VolleyError volleyError, NXToyRequest request)
	{
		NXToyResult retVal;
		
		// Both arguments are checked first; with a null request the error result is built with a
		// null result class.
		if (volleyError == null || request == null)
		{
			ToyLog.d("VolleyError is null or request is null");
			retVal = NXNetworkUtil.makeErrorResult(
				NXToyErrorCode.UNKNOWN_ERROR.getCode(),
				"VolleyError or request is null.",
				NXToyRequestPostman.class.getSimpleName() + "'s VolleyError or request is null.",
				request != null ? request.getResultClass() : null
			);
			NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), retVal);
			return retVal;
		}
		
		/* 분류 1, Exception 처리 */
		if (volleyError.getCause() instanceof UnknownHostException)
		{
			UnknownHostException exception = (UnknownHostException) volleyError.getCause();
			ToyLog.d("Catch Network unavailable exception, Please check your network environment. " + exception.getMessage());
			retVal = NXNetworkUtil.makeErrorResult(
				NXToyErrorCode.NETWORK_UNAVAILABLE.getCode(),
				"Network unavailable.",
				NXToyRequestPostman.class.getSimpleName() + " catch unknown host exception, Please check your network environment. : " + exception.getMessage(),
				request.getResultClass()
			);
			NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), retVal);
		}
		else if (volleyError.getCause() instanceof ConnectException || volleyError instanceof NoConnectionError)
		{
			ToyLog.d("Catch Connect exception, Please check Toy Server environment. " + volleyError.getMessage());
			retVal = NXNetworkUtil.makeErrorResult(
				NXToyErrorCode.NETWORK_CONNECTION_LOST.getCode(),
				"Network connection exception.",
				NXToyRequestPostman.class.getSimpleName() + " catch Connection exception, Please check Toy Server environment.: " + volleyError,
				request.getResultClass()
			);
			NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), retVal);
		}
		else if (volleyError instanceof TimeoutError)
		{
			// This is Volley's own socket timeout, delivered after the retry policy is spent; the
			// separate 30000 ms future wait in postSyncRequest is handled there.
			ToyLog.d("Catch Network time out, Please check your network environment. " + volleyError.getMessage());
			retVal = NXNetworkUtil.makeErrorResult(
				NXToyErrorCode.NETWORK_TIMEOUT.getCode(),
				"Network time out.",
				NXToyRequestPostman.class.getSimpleName() + " catch Network time out exception, Please check your network environment. : " + volleyError,
				request.getResultClass()
			);
			NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), retVal);
		}
		else if (volleyError instanceof ServerError)
		{
			// Volley's ClientError, used for most 4xx replies, extends ServerError, so both 4xx
			// and 5xx replies that come with a response reach this branch.
			int statusCode;
			
			/* 분류 3, Volley error response status code 처리 */
			if (volleyError.networkResponse != null && volleyError != null)
			{
				// The error body is decoded with the platform default charset, and only a JSON
				// object is accepted, so an array or a bare value yields PARSE_ERR1 and returns
				// before any status code is read.
				String errorString = new String(volleyError.networkResponse.data);
				JsonObject errorJson;
				try
				{
					JsonElement result = JsonParser.parseString(errorString);
					if (result.isJsonNull() || !result.isJsonObject())
					{
						ToyLog.d("Catch Server error, but Error string is null or not Json String. " + errorString);
						retVal = NXNetworkUtil.makeErrorResult(
							NXToyErrorCode.PARSE_ERR1.getCode(),
							"Error string is null or not Json String.",
							NXToyRequestPostman.class.getSimpleName() + "catch Server error, but string is null or not Json String. : " + errorString,
							request.getResultClass()
						);
						NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), retVal);
						return retVal;
					}
					errorJson = result.getAsJsonObject();
					ToyLog.d("Server error, Json Error String : " + errorJson);
				}
				catch (JsonParseException e)
				{
					// Text that Gson cannot parse at all also gives PARSE_ERR1, with the raw text
					// in the detail message.
					ToyLog.e("Catch Server error, but string is not Json String. " + errorString);
					retVal = NXNetworkUtil.makeErrorResult(
						NXToyErrorCode.PARSE_ERR1.getCode(),
						"Error string is not Json String.",
						NXToyRequestPostman.class.getSimpleName() + "catch Server error, but Error string is not Json String. : " + errorString,
						request.getResultClass()
					);
					NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), retVal);
					return retVal;
				}
				
				// The status ranges are half-open: 404 falls in 400–499, 503 in 500–599 and 302 in
				// 300–399, while anything outside 200–599 becomes INVALID_ARGS.
				statusCode = volleyError.networkResponse.statusCode;
				
				// For 4xx, the error fields are read under different names per request type. For
				// example, a 404 on a Store request reads "error_code", "error" and
				// "error_description", while Bolt reads "errorCode", "errorText" and
				// "errorDetail". Other request types get UNKNOWN_ERROR. A missing or null code reads
				// as UNKNOWN_ERROR and a missing or null text as null.
				if (statusCode >= 400 && statusCode < 500)
				{
					if (request instanceof NXToyPushRequest)
					{
						retVal = NXNetworkUtil.makeErrorResult(
							getErrorCode(errorJson, "errorCode"),
							getErrorText(errorJson, "error"),
							getErrorText(errorJson, "errorDescription"),
							request.getResultClass()
						);
					}
					else if (request instanceof NXToyBoltRequest)
					{
						retVal = NXNetworkUtil.makeErrorResult(
							getErrorCode(errorJson, "errorCode"),
							getErrorText(errorJson, "errorText"),
							getErrorText(errorJson, "errorDetail"),
							request.getResultClass()
						);
					}
					else if (request instanceof NXToyStoreRequest)
					{
						retVal = NXNetworkUtil.makeErrorResult(
							getErrorCode(errorJson, "error_code"),
							getErrorText(errorJson, "error"),
							getErrorText(errorJson, "error_description"),
							request.getResultClass()
						);
					}
					else
					{
						retVal = NXNetworkUtil.makeErrorResult(
							NXToyErrorCode.UNKNOWN_ERROR.getCode(),
							"Unknown request type.",
							NXToyRequestPostman.class.getSimpleName() + " can not make error result, due to Unknown request type.",
							request.getResultClass()
						);
					}
				}
				else if (statusCode >= 500 && statusCode < 600)
				{
					// The parsed body is not read for 5xx replies; every such reply gets the same
					// fixed code and texts.
					retVal = NXNetworkUtil.makeErrorResult(
						NXToyErrorCode.TOYSERVER_INTERNAL_SERVER_ERROR.getCode(),
						"Internal server error.",
						"Request success but toy internal server error. Please Check Toy Server environment.",
						request.getResultClass()
					);
				}
				else if (statusCode >= 200 && statusCode < 300)
				{
					// A 2xx status that arrives as an error is mapped to the SUCCESS code with
					// fixed texts.
					retVal = NXNetworkUtil.makeErrorResult(
						NXToyErrorCode.SUCCESS.getCode(),
						"Need to redirection.",
						"Request success but need to redirection. Please Check Toy's request postman.",
						request.getResultClass()
					);
				}
				else if (statusCode >= 300 && statusCode < 400)
				{
					retVal = NXNetworkUtil.makeErrorResult(
						NXToyErrorCode.NEED_ADDITIONAL_ACTION.getCode(),
						"Need to additional action.",
						"Request success but need to additional action. Please Check Toy's request postman.",
						request.getResultClass()
					);
				}
				else
				{
					retVal = NXNetworkUtil.makeErrorResult(
						NXToyErrorCode.INVALID_ARGS.getCode(),
						request.getResultClass() + "Unknown error",
						"Please Check toy's request postman.",
						request.getResultClass()
					);
				}
				// This one line localizes every status-based result, so a new status branch gets
				// localization without its own call.
				NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), retVal);
				ToyLog.e("Convert Error response to error Result, HttpStatusCode : " + statusCode + ", Error result is : \n " + retVal.toString());
			}
			else
			{
				ToyLog.d("Catch Server error, but not returns more detail info. " + volleyError.getMessage());
				retVal = NXNetworkUtil.makeErrorResult(
					NXToyErrorCode.INVALID_ARGS.getCode(),
					"Server error, but not returns more detail info.",
					NXToyRequestPostman.class.getSimpleName() + "catch Server error, but not returns more detail info. : " + volleyError.getMessage(),
					request.getResultClass()
				);
				NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), retVal);
			}
		}
		/* 분류 2. response parsing 처리 */
		else if (volleyError instanceof ParseError)
		{
			// A ParseError means Volley could not turn the reply into a response; it is mapped to
			// PARSE_ERR1, like an error body that cannot be parsed.
			retVal = NXNetworkUtil.makeErrorResult(
				NXToyErrorCode.PARSE_ERR1.getCode(),
				"Fail to parsing ErrorResponse.",
				NXToyRequestPostman.class.getSimpleName() + " fail to parsing ErrorResponse. Volley's response parsingError. : " + volleyError,
				request.getResultClass()
			);
			ToyLog.e("Fail to parsing ErrorResponse.", "result", retVal);
			NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), retVal);
		}
		else
		{
			ToyLog.e("Fail to convert error result. UnknownError.");
			// Any other VolleyError type ends here with UNKNOWN_ERROR; unlike the other branches,
			// this result is not passed through convertLocalizedText.
			retVal = NXNetworkUtil.makeErrorResult(
				NXToyErrorCode.UNKNOWN_ERROR.getCode(),
				"Fail to convert errorResponse ",
				request.getResultClass() + " fail to convert error result. UnknownError.",
				request.getResultClass()
			);
		}
		
		return retVal;
	}
	
	/**
	 * Returns UNKNOWN_ERROR's code when the member is absent or JSON null; a numeric string such
	 * as "401" reads as 401 through getAsInt, but a value that is not a number makes getAsInt
	 * throw, and no caller here catches that.
	 */
	private static int getErrorCode(JsonObject errorJson, String name)
	{
		JsonElement member = errorJson.get(name);
		return member == null || member.isJsonNull() ? NXToyErrorCode.UNKNOWN_ERROR.getCode() : member.getAsInt();
	}
	
	/**
	 * Returns null when the member is absent or JSON null; a number member such as 7 comes back as
	 * the string "7".
	 */
	private static String getErrorText(JsonObject errorJson, String name)
	{
		JsonElement member = errorJson.get(name);
		return member == null || member.isJsonNull() ? null : member.getAsString();
	}
	
	/**
	 * <pre>
	 * 수신한 Byte 배열을 Decrypt 작업을 수행하여 String 으로 치환한다.
	 * </pre>
	 * 
	 * @param responseBytes
	 * @param toyCryptoType
	 * @param npsn
	 * @return String decrypt result
	 */
	private String decryptResponse(byte[] responseBytes, NXToyCryptoType toyCryptoType, long npsn)
	{
		String decryptResult;
		ToyLog.d("Decrypt response using npsn key.");
		// A new NXCrypto is made for each call; exceptions from decrypt are not caught here but
		// reach the caller's catch, which turns them into a parse error result.
		NXCrypto crypto = new NXCrypto();
		// The decrypted bytes are decoded with the platform default charset.
		decryptResult = new String(crypto.decrypt(
			responseBytes, toyCryptoType, npsn
		));
		return decryptResult;
	}
	
	/**
	 * <pre>
	 * making result 후, body를 비운다.
	 * </pre>
	 * @param request
	 */
	private void clearMessageBody(NXToyRequest request)
	{
		// A null request is ignored; the body is replaced with an empty array rather than null, so
		// a later getBody on the same request returns zero bytes.
		if (request != null)
		{
			request.setMessageBody(new byte[0]);
		}
	}
}
