/*
 * Keeps one shared stack of activities, oldest at the bottom, and finishes them by instance, by
 * class, or downward from the top until it reaches a given class. All calls go through the single
 * instance from getInstance and share the static Stack. push creates that Stack on first use, and
 * the finish and search methods read it without a null check, so push must have run first. Each
 * finish path removes the activity from the stack before calling Activity.finish.
 */
package com.melnofen.android.uitls;

import android.app.Activity;
import android.content.Intent;

import com.melnofen.android.MyApp;

import java.util.Stack;

public class ActivityStack {

	/**
	 * ActivityStack静态对象
	 */

	private static Stack<Activity> activityStack;

	/**
	 * 获取ActivityStack对象
	 *
	 * @return
	 */
	public static final ActivityStack getInstance() {

		// Holder-class idiom: the instance is built when SingletonHolder is first loaded, which
		// happens on the first call here.
		return SingletonHolder.instance;
	}

	/**
	 * 将Actvity实例入栈
	 *
	 * @param activity
	 *            Activity实例
	 */
	public void push(Activity activity) {
		if (activityStack == null) {
			activityStack = new Stack<Activity>();
		}
		// Removing first means a re-pushed activity moves to the top instead of appearing twice;
		// removing an absent one does nothing.
		activityStack.remove(activity);
		activityStack.add(activity);

	}


	/**
	 * 获取栈顶的Activity实例，但不将该实例出栈
	 * @return
	 */
    public Activity peek() {
        if (activityStack == null || activityStack.size() == 0) {
            return null;
        }
        return activityStack.lastElement();
    }

	/**
	 * 结束栈顶Activity
	 */
    public void finishTop() {
    	// Throws on an empty stack, so call this only after at least one push.
    	Activity activity = activityStack.lastElement();
		finish(activity);

    }


	/**
	 * 结束activity
	 */
	public void finish(Activity activity) {

		if (activity != null) {
			activityStack.remove(activity);
			activity.finish();
		}
	}
	
	public void finishActivity(Class<?> _activity) {
        for (Activity activity : activityStack) {
            if (activity.getClass().equals(_activity)) {
               finish(activity);
               // Breaking right after finish has changed the stack stops the iterator from
               // continuing over it.
               break;
            }
        }
    }

	public void finishAbove(Class<?> cls_activity_tobound) {
		// Each pass finishes the top. The loop stops at the first activity of exactly that class,
		// counting from the top, or empties the stack if there is none.
		while (!activityStack.empty()) {
			Activity activity = activityStack.lastElement();
			if (activity.getClass().equals(cls_activity_tobound)) {
				break;
			} else {
				finish(activity);
			}
		}
	}

	/**
	 * 结束在栈中类型为cls_bound之上的activity。参数finishSelf说明类型为cls_bound的activity是否也被结束
	 * @param cls_bound 作为边界的activity类型。
	 * @param finishSelf 为true时cls_bound的activity也被结束。
	 */
	public void finishAboveAndMaybe(Class<?> cls_bound, boolean finishSelf) {
		while (!activityStack.empty()) {
			Activity activity = activityStack.lastElement();
			if (activity.getClass().equals(cls_bound)) {
				if(finishSelf){
					finish(activity);
				}
				break;
			} else {
				finish(activity);
			}
		}
	}

	/**
	 * 结束在栈中类型为cls_bound之上的activity，之后启动intent_start
	 * @param cls_bound 作为边界的activity类型。
	 * @param finishSelf 为true时cls_bound的activity也被结束。
	 * @param intent_start 结束指定的activity后需要启动的intent
	 */
	public void finishAboveAndStart(Class<?> cls_bound, boolean finishSelf, Intent intent_start) {
		while (!activityStack.empty()) {
			Activity activity = activityStack.lastElement();
			if (activity.getClass().equals(cls_bound)) {
				if(finishSelf){
					finish(activity);
				}
				break;
			} else {
				finish(activity);
			}
		}
		// This start goes through the application object rather than an activity, so the intent
		// should carry FLAG_ACTIVITY_NEW_TASK.
		MyApp.appInstance.startActivity(intent_start);
	}
	
	
	public Activity findActivity(Class<?> _activity){
		 // Iteration runs from the bottom, so the oldest activity of exactly that class is
		 // returned.
		 for (Activity activity : activityStack) {
	            if (activity.getClass().equals(_activity)) {
	               return activity;
	            }
	        }
		 return null;
	}
	/**
	 * 判断当前的栈中（不含栈顶）是否有当前的Activity类型
	 * @param cls any type
	 * @return boolean true:有
	 */
	public boolean hasActivity(Class<?> cls) {
		boolean result = false;
		// Stopping at size-1 skips the top; an empty or one-entry stack gives false.
		for (int i = 0; i < activityStack.size()-1; i++) {
			if (cls == activityStack.get(i).getClass()) {
				result = true;
				break;
			}
		}
		return result;
	}

	private static class SingletonHolder {
		private static final ActivityStack instance = new ActivityStack();
	}

	private ActivityStack(){

	}
}
