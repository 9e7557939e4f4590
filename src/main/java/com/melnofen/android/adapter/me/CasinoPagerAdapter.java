/*
 * Shows a fixed list of prebuilt views as pages and opens a game in a titled web page when a page
 * is clicked. A signed-out user is sent to LoginActivity. Otherwise the click reads a JSON string
 * from the view's tag and builds a game URL from the current country's casino address and the
 * tag's resource path. When "is_third" is not 1 that URL is opened directly. When it is 1,
 * MelnofenApi is asked for a one-touch URL, and the reply comes back through messageHandler, which
 * routes it by callback name to ApiHandleGetOneTouchGameUrl, and that method opens it.
 */
package com.melnofen.android.adapter.me;

import com.alibaba.fastjson.JSONObject;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.melnofen.android.model.GameInfo3;
import com.melnofen.android.model.ApiResponse;
import com.melnofen.android.ui.activity.MainActivity;
import com.melnofen.android.ui.activity.login.LoginActivity;
import com.melnofen.android.uitls.CommonUtils;
import com.melnofen.android.uitls.CountryManager;
import com.melnofen.android.uitls.UserUtils;
import com.melnofen.android.uitls.ActivityStack;
import com.melnofen.android.api.MelnofenApi;
import com.melnofen.android.deeplink.DeepLinkHandler;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

class CasinoPagerAdapter extends PagerAdapter {

    /**
     * Pages are these same View objects, added to and removed from the pager but never recreated
     * here, so the list order is the page order.
     */
    private List<View> views;
    private Activity activity;
    private ArrayList<GameInfo3> gameItems;

    public CasinoPagerAdapter(List<View> views, Activity activity, ArrayList<GameInfo3> games) {
        this.views = views;
        this.activity = activity;
        this.gameItems = games;
    }

    /**
     * Replies from MelnofenApi arrive here. Each message names the method that should handle it in
     * its "callback" data entry.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            handleApiMessage(msg);
        }
    };

    /**
     * Returns the last path segment. For example, "a/b/slots" and "a/b/slots/" give "slots". A null
     * or empty path, or a path with no '/' at all (e.g. "slots") gives "".
     */
    private String getLastPathSegment(String path) {
        if (CommonUtils.isNullOrEmpty(path)) return "";
        String[] parts = (path + "/").split("/");
        return parts.length >= 2 ? parts[parts.length - 1] : "";
    }

    /**
     * The callback string must match the public handler method's name exactly, because
     * handleApiMessage looks it up by reflection. An empty or null id sends no request, so the
     * click opens nothing.
     */
    private void fetchOneTouchGameUrl(String gameId) {
        if (!CommonUtils.isNullOrEmpty(gameId)) {
            MelnofenApi.getOneTouchGameUrl(messageHandler, "ApiHandleGetOneTouchGameUrl", gameId);
        }
    }

    /**
     * getMethod finds only public methods that take one Message, so a handler that is private,
     * renamed or has another signature fails with NoSuchMethodException and is only logged. A
     * missing "callback" entry gives a null name, and getMethod rejects it with a
     * NullPointerException that the last clause catches. An exception thrown inside the handler
     * arrives wrapped in InvocationTargetException.
     */
    private void handleApiMessage(Message msg) {
        String callback = msg.getData().getString("callback");
        try {
            // The callback name selects the public handler method invoked by reflection
            getClass().getMethod(callback, Message.class).invoke(this, msg);
            // Reached only after the handler returned normally. An arg1 of -4 also calls
            // ActivityStack.finishAbove(MainActivity.class), while -2 and every other value add
            // nothing.
            switch (msg.arg1) {
                case -2:
                    break;
                case -4:
                    ActivityStack.getInstance().finishAbove(MainActivity.class);
                    break;
            }
        } catch (NoSuchMethodException e) {
            CommonUtils.logError(e, 216);
        } catch (InvocationTargetException e) {
            CommonUtils.logError(e, 217);
        } catch (IllegalAccessException e) {
            CommonUtils.logError(e, 218);
        } catch (Exception e) {
            CommonUtils.logError(e, 219);
        }
    }

    /**
     * Acts only when both the message status (arg1) and the response result are 1, and otherwise
     * the click has no visible effect. The "url" field gets "&isDemo=false" and a random "rd"
     * appended with '&', so the server URL must already carry a query string, and each opening
     * gets a different address.
     */
    public void ApiHandleGetOneTouchGameUrl(Message msg) {
        if (msg.arg1 == 1) {
            ApiResponse apiResponse = (ApiResponse) msg.obj;
            if (apiResponse.result == 1) {
                String urljson = (String) apiResponse.data;
                String url = com.alibaba.fastjson.JSON.parseObject(urljson).getString("url");
                String ran = "&rd=" + Math.random();
                DeepLinkHandler.openTitledUrl(activity, url + "&isDemo=false" + ran, "GameHall");
            }
        }
    }

    /**
     * The page key is the View itself (see instantiateItem), so removing it from the container is
     * enough, and it stays in views for later reuse.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // A View can have only one parent and addView throws if it already has one, so a page
        // still held by another container is detached first.
        View view = views.get(position);
        ViewParent parent = view.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(view);
        }
        container.addView(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserUtils.isLogin()) {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                    return;
                }

                StringBuilder urls = new StringBuilder();
                // The tag must be a JSON object string with "gameId", "resource" and "is_third". A
                // tag of another type makes the cast throw inside the click.
                JSONObject jsonObject = (JSONObject) com.alibaba.fastjson.JSON.parse((String) v.getTag());
                String gameId = jsonObject.getString("gameId");
                String resource = jsonObject.getString("resource");
                Integer type = jsonObject.getInteger("is_third");

                if (resource != null && type != null && !CommonUtils.isNullOrEmpty(resource)) {
                    // Only the last path segment of resource is used, e.g. "a/b/slots" becomes
                    // "slots".
                    String resourcePath = getLastPathSegment(resource);
                    String casinoUrl = CountryManager.getCurrentCountry().getCasinoTargetUrl();

                    if (!CommonUtils.isNullOrEmpty(casinoUrl)) {
                        // Drops the last two characters of the country URL and then one trailing
                        // '/', e.g. "host/p/#/" gives "host/p/" and then "host/p".
                        String targetUrl = casinoUrl.substring(0, casinoUrl.length() - 2);
                        if (targetUrl.substring(targetUrl.length() - 1).equalsIgnoreCase("/")) {
                            targetUrl = targetUrl.substring(0, targetUrl.length() - 1);
                        }

                        // "virtualFootball" has its own page, and any other segment maps to
                        // "/game/<segment>/index.html", e.g. "host/p/game/slots/index.html".
                        if (resourcePath.equals("virtualFootball") && !CommonUtils.isNullOrEmpty(targetUrl)) {
                            urls.append(targetUrl + "/virtualFootball.html#/virtualFootball");
                        } else if (!CommonUtils.isNullOrEmpty(targetUrl)) {
                            urls.append(targetUrl + "/game/" + resourcePath + "/index.html");
                        }

                        String url = "";
                        // Any is_third value other than 1 gets a locally built query with the game
                        // id, country, app flags, API and socket addresses and a random "rd". A
                        // value of 1 waits for the server-issued URL instead.
                        if (type != 1) {
                            StringBuilder urlBuilder = urls
                                .append("?gameId=" + gameId)
                                .append("&country=" + UserUtils.getCountry())
                                .append("&isApp=1")
                                .append("&platform=7")
                                .append("&httpUrl=" + MelnofenApi.minigameApiUrlAlt)
                                .append("&gameServerUrl=" + MelnofenApi.socketWssUrl)
                                .append("&rd=" + Math.random());
                            url = urlBuilder.toString();
                            DeepLinkHandler.openTitledUrl(activity, url, "GameHall");
                        } else {
                            fetchOneTouchGameUrl(gameId);
                        }
                    }
                }
            }
        });
        return view;
    }
}
