/*
 * Serves API data to a caller's Handler, answering from a local CacheStore first and then from the
 * network. Each load method runs on a pool thread. It reads its cache key, posts any cached copy
 * at once, then calls MelnofenApi. The reply passes isValidResponse, is parsed into an ApiResponse
 * and written back to the cache, and is posted through sendResult when nothing was cached. Static
 * fetch timestamps throttle refreshes across calls.
 */
package com.melnofen.android.cache;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melnofen.android.MyApp;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.model.AppConfig2;
import com.melnofen.android.core.model.BannerImage;
import com.melnofen.android.model.LuckyDraw;
import com.melnofen.android.model.MatchDataResult;
import com.melnofen.android.model.MatchEvent;
import com.melnofen.android.model.TournamentGroup;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.PrefsUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络API 缓存数据
 *
 */
public class DataCache {
	/**
	 * A cached pool creates threads on demand, so concurrent loads do not queue behind one
	 * another.
	 */
	private static final ExecutorService executor = Executors.newCachedThreadPool();
	
	private static final CacheStore cache = CacheStore.getInstance(MyApp.appInstance);
	
	/**
	 * Milliseconds of the last stored refresh; starting at 0, the first load in a process always
	 * refetches.
	 */
	private static long bonusFetchTime = 0L;
	private static long systemInfoFetchTime = 0L;
	
	/**
	 * Posts the cached response with status 1; if sending throws, a -3 message with no payload
	 * goes out instead.
	 */
	private static void sendCachedResult(ApiResponse result, final Handler handler, Bundle bundle, Class clazz) {
		try {
			sendResult(handler, 1, result, bundle);
		} catch (Exception e) {
			sendResult(handler, -3, null, bundle);
			CommonUtils.logError(e, 1005);
		}
	}
	
	// Caches the match list until the earliest scheduled match starts
	private static void scheduleMatchRefresh(String query, String cacheKey, ApiResponse response) {
		// Only match results are stored; if the groups are empty or every match has already
		// started, nothing is cached.
		if (response.data instanceof MatchDataResult) {
			MatchDataResult matchResult = (MatchDataResult)response.data;
			
			long firstMatchTime = Long.MAX_VALUE;
			for (TournamentGroup group : matchResult.data) {
				for (MatchEvent event : group.matchVoList) {
					if (event.scheduledTime < firstMatchTime) {
						firstMatchTime = event.scheduledTime;
					}
				}
			}
			long currentTime = System.currentTimeMillis();
			if (firstMatchTime != Long.MAX_VALUE && firstMatchTime > currentTime) {
				// Integer division truncates, so an earliest match 90,500 ms away gives an expiry
				// of 90 seconds.
				int expiredDuration = (int)((firstMatchTime - currentTime) / 1000);
				cache.putObject(cacheKey, response, expiredDuration);
			}
		}
	}
	
	/**
	 * A null body or one starting with "<html>" cannot be parsed. brCache is only tested for
	 * emptiness: callers pass a marker when a cached copy was already posted, so -2 goes out only
	 * when the caller has nothing to show.
	 */
	private static boolean isValidResponse(String content, String brCache, Handler handler, Bundle bundle) {
		if (content == null || content.startsWith("<html>")) {
			if(CommonUtils.isNullOrEmpty(brCache)) {
				sendResult(handler, -2, null, bundle);
			}
			CommonUtils.logError(new Exception("response content.startsWith(<html>"), 120);
			return false;
		}
		return true;
	}
	
	public static void clearCache() {
		cache.clear();
	}
	
	// 加载幸运抽奖/奖金数据
	public static void loadBonus(final Handler handler, final String callback) {
		// Posts any cached LuckyDraw response, then refetches if there is no cache or 3,600,000 ms
		// (one hour) have passed. When a cached copy was posted, the fresh result is only stored,
		// and the handler sees it on a later call.
		final Runnable task = new Runnable() {

			@Override
			public void run() {
				try {
					final Bundle bundle = new Bundle();
					bundle.putString("callback", callback);
					final ApiResponse cached = (ApiResponse) cache.getAsObject("getBonus_CM");
					
					if (cached != null && cached.data instanceof LuckyDraw) {
						sendCachedResult(cached, handler, bundle, LuckyDraw.class);
					}
					
					final long now = System.currentTimeMillis();
					if (cached == null || now - bonusFetchTime >= 3600000L) {
						MelnofenApi.getBonusDetail(new Callback() {
							
							@Override
							public void onFailure(Call call, IOException e) {
								if (cached == null) {
									sendResult(handler, -2, null, bundle);
								}
							}
							
							@Override
							public void onResponse(Call call, Response response) {
								ApiResponse parsed = null;
								try {
									String content = response.body().string();
									if (!isValidResponse(content, cached == null ? null : "brCache", handler, bundle))
										return;
									
									parsed = ApiResponse.parser(content, LuckyDraw.class);
									// The lifetime is in the same seconds unit
									// scheduleMatchRefresh passes, so 864000 is ten days and
									// outlives the hourly refresh.
									cache.putObject("getBonus_CM", parsed, 864000);
									bonusFetchTime = now;
								} catch (Exception e) {
									e.printStackTrace();
									CommonUtils.logError(e, 1005);
									// A failed parse leaves parsed null, so with no cache a -2 is
									// sent; if only the cache write failed, the parsed result
									// still reaches the send below.
									if (cached == null && parsed == null) {
										sendResult(handler, -2, null, bundle);
										return;
									}
								}
								if (cached == null) {
									try {
										sendResult(handler, 1, parsed, bundle);
									} catch (Exception e) {
										sendResult(handler, -2, null, bundle);
										CommonUtils.logError(e, 1002);
									}
								}
							}
						});
					}
				} catch (Exception e) {
					CommonUtils.logError(e, 1001);
				}
			}
		};
		executor.execute(task);
	}
	
	/**
	 * Set by loadLaunchImage; getLaunchImage reads the cache when it is still null.
	 */
	private static Drawable launchImage;
	public static Drawable getLaunchImage() {
		if (launchImage != null)
			return launchImage;
		
		Drawable drawable = cache.getAsDrawable("getLaunchedImage_CM");
		if (drawable != null)
			return drawable;
		
		return null;
	}
	// 加载开屏图
	public static boolean loadLaunchImage(final Handler handler, final String callback) {
		// The cache is read before the network call, so the return value says whether an image can
		// be shown now; a new image only reaches the cache for a later launch.
		launchImage = cache.getAsDrawable("getLaunchedImage_CM");
		
		Runnable task = new Runnable() {
			@Override
			public void run() {
				try {
					MelnofenApi.getRecommendHomeImage(new Callback() {

						@Override
						public void onFailure(Call call, IOException e) {
						}
						
						@Override
						public void onResponse(Call call, Response response) {
							try {
								ApiResponse result = ApiResponse.parser(response.body().string(), BannerImage.class);
								String imageUrl = null;
								int id = -1;
								if (result != null && result.result == 1) {
									ArrayList<BannerImage> lists = (ArrayList<BannerImage>) result.data;
									if (lists != null && lists.size() > 0) {
										imageUrl = lists.get(0).getImageUrl();
										id = lists.get(0).getId();
									}

									// An empty URL clears the image and resets the saved id to -2,
									// the read default, so a later banner with another id is
									// downloaded.
									if (CommonUtils.isNullOrEmpty(imageUrl)) {
										cache.remove("getLaunchedImage_CM");
										PrefsUtil.putInt("strLaunchImageId", -2);
									}else if (id != PrefsUtil.getInt2("strLaunchImageId", -2)) {
										Glide
										.with(MyApp.appInstance)
										.load(imageUrl)
										.into(new SimpleTarget<Drawable>() {

											@Override
											public void onResourceReady(
													@NonNull Drawable drawable,
													@Nullable Transition<? super Drawable> transition) {

												cache.putDrawable("getLaunchedImage_CM", drawable, 864000);
											}
										});
										
										PrefsUtil
										.putInt("strLaunchImageId", id);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				} catch (Exception e) {
					CommonUtils.logError(e, 1001);
				}
			}
		};
		executor.execute(task);
		return launchImage != null;
	}
	
	// 加载系统info
	public static void loadSystemInfo(final Handler handler, final String callback) {
		// Works like loadBonus for AppConfig2 under its own key and timestamp. A refresh after a
		// cached copy was posted is not silent: the new config's super league part is posted under
		// the fixed callback "HandleUpdateSuperPremier".
		final Runnable task = new Runnable() {

			@Override
			public void run() {
				try {
					final Bundle bundle = new Bundle();
					bundle.putString("callback", callback);
					final ApiResponse cached = (ApiResponse) cache.getAsObject("getSystemInfoData_CM");
					
					if (cached != null && cached.data instanceof AppConfig2) {
						sendCachedResult(cached, handler, bundle, AppConfig2.class);
					}
					
					final long now = System.currentTimeMillis();
					if (cached == null || now - systemInfoFetchTime >= 3600000L) {
						MelnofenApi.getSystemInfo(new Callback() {
							
							@Override
							public void onFailure(Call call, IOException e) {
								if(cached == null){
									sendResult(handler, -2, null, bundle);
								}
							}
							
							@Override
							public void onResponse(Call call, Response response) {
								ApiResponse parsed = null;
								try {
									String content = response.body().string();
									if (!isValidResponse(content, cached == null ? null : "brCache", handler, bundle))
										return;
									
									Log.d("MelnoFenApi", response.request().url().toString());
									Log.d("MelnoFenApi", content);
									parsed = ApiResponse.parser(content, AppConfig2.class);
									cache.putObject("getSystemInfoData_CM", parsed, 864000);
									systemInfoFetchTime = now;
								} catch (Exception e) {
									e.printStackTrace();
									if (cached == null && parsed == null) {
										sendResult(handler, -2, null, bundle);
										return;
									}
								}
								if (cached == null) {
									try {
										sendResult(handler, 1, parsed, bundle);
									} catch (Exception e) {
										sendResult(handler, -2, null, bundle);
										CommonUtils.logError(e, 1002);
									}
								} else {
									// A new Bundle, so the update does not carry the caller's
									// callback name.
									Bundle bundle = new Bundle();
									bundle.putString("callback", "HandleUpdateSuperPremier");
									if(parsed!=null&&parsed.data!=null && parsed.data instanceof AppConfig2)
									sendResult(handler, 1, ((AppConfig2)parsed.data).getSuperLeagueVO(), bundle);
								}
							}
						});
					}
				} catch (Exception e) {
					CommonUtils.logError(e, 1001);
				}
			}
		};
		executor.execute(task);
	}
	
	// 加载赛事列表数据缓存
	public static void loadMatches(final String query, final Handler handler, final String callback) {
		final Runnable task = new Runnable() {

			@Override
			public void run() {
				try {
					// Dropping beginTime from the key lets queries that differ only in start time
					// share one entry; the request still sends the full query.
					final JSONObject params = new JSONObject(query);
					params.remove("beginTime");
					final String key = "queryMatches_CM" + params.toString();
					
					final Bundle bundle = new Bundle();
					bundle.putString("callback", callback);
					final ApiResponse cached = (ApiResponse) cache.getAsObject(key);
					
					if (cached != null && cached.data instanceof MatchDataResult) {
						sendCachedResult(cached, handler, bundle, MatchDataResult.class);
					}
					
					// The network is called every time, because the match cache expires by itself
					// when the first match starts.
					MelnofenApi.getMatchListCallback(query, new Callback() {
						
						@Override
						public void onFailure(Call call, IOException e) {
							if(cached == null){
								sendResult(handler, -2, null, bundle);
							}
						}
						
						@Override
						public void onResponse(Call call, Response response) {
							ApiResponse parsed = null;
							String content = null;
							try {
								content = response.body().string();
								if (!isValidResponse(content, cached == null ? null : "brCache", handler, bundle))
									return;
								
								// Only producer "3" is parsed here and therefore cached; a missing
								// producer throws JSONException and takes the -9 path.
								if(params.get("producer").toString().equals("3"))
									parsed = ApiResponse.parser(content, MatchDataResult.class);
							} catch (JSONException | IOException e) {
								// Code -9: the body could not be read or parsed.
								sendResult(handler, -9, null, bundle);
								CommonUtils.logError(e, 1006);
								return;
							}
							
							if(parsed != null) {
								scheduleMatchRefresh(query, key, parsed);
							}
							
							try {
								// Other producers are parsed only for sending, so their results
								// never enter the cache.
								ApiResponse result = parsed != null ? parsed : ApiResponse.parser(content, MatchDataResult.class);
								sendResult(handler, 1, result, bundle);
							} catch (Exception e) {
								sendResult(handler, -2, null, bundle);
								CommonUtils.logError(e, 1002);
							}
						}
					});
				} catch (Exception e) {
					CommonUtils.logError(e, 1001);
				}
			}
		};
		executor.execute(task);
	}
	
	/**
	 * The status goes in arg1 and the payload in obj; the Bundle's callback string lets the
	 * handler tell requests apart.
	 */
	private static void sendResult(Handler handler, int result, Object obj, Bundle bundle) {
		Message message = new Message();
		message.obj = obj;
		message.arg1 = result;
		message.setData(bundle);
		handler.sendMessage(message);
	}
}
