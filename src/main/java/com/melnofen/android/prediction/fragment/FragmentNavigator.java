/*
 * Holds the settings for placing a fragment: the host fragment, its fragment manager, the
 * container id, a tag and a name. It builds PD_BaseGroupFragment subclasses from these settings. A
 * caller chains setContainerId, setName and setTag on a new instance and finishes with create,
 * which passes the navigator itself to a static factory found by reflection.
 */
package com.melnofen.android.prediction.fragment;

import androidx.annotation.IdRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FragmentNavigator {
	/**
	 * When useChildFragmentManager is true, uses the host's child fragment manager. Otherwise uses
	 * the manager that the host fragment itself belongs to.
	 */
	public FragmentNavigator(Fragment fragment, Boolean useChildFragmentManager) {
		this.fragment = fragment;
		if (useChildFragmentManager) {
			fragmentManager = this.fragment.getChildFragmentManager();
		}else {
			fragmentManager = this.fragment.getFragmentManager();
		}
		this.activity = null;
	}
	public FragmentNavigator setTag(String tag) {
		this.tag = tag;
		return this;
	}

	public FragmentNavigator setContainerId(@IdRes int containerId) {
		this.containerId = containerId;
		return this;
	}

	public FragmentNavigator setName(String name) {
		this.name = name;
		return this;
	}

	/**
	 * Looks up a static newInstance2(Class, FragmentNavigator) declared directly on the given
	 * class's superclass and invokes it with a null receiver. A factory declared further up the
	 * hierarchy is not found. Every reflection failure is printed and turned into a null result.
	 */
	public PD_BaseGroupFragment create(Class fragementClass) {
		try {
			Method method = fragementClass.getSuperclass()
					.getDeclaredMethod("newInstance2", Class.class, FragmentNavigator.class);
			method.setAccessible(true);
			return (PD_BaseGroupFragment) method.invoke(null, fragementClass, this);
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return null;
	}

	public AppCompatActivity activity = null;
	public Fragment fragment = null;
	public FragmentManager fragmentManager = null;
	/**
	 * Stays -1 until setContainerId is called.
	 */
	public int containerId = -1;
	public String tag = "default";
	public String name = null;

	/**
	 * Copies all six fields by reference, so the fragment and manager objects are shared with the
	 * source navigator.
	 */
	public FragmentNavigator(FragmentNavigator from) {
		this.activity = from.activity;
		this.fragment = from.fragment;
		this.fragmentManager = from.fragmentManager;
		this.containerId = from.containerId;
		this.tag = from.tag;
		this.name = from.name;
	}
}
