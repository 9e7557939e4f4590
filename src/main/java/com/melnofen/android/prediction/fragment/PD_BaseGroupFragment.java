/*
 * Lets fragments that share one container switch by showing and hiding instead of being replaced.
 * A static registry maps a group tag to name-to-fragment maps. bindGroup stores the navigator,
 * adds the fragment to its container hidden and records it. showFragment and switchFragments then
 * show the entry whose name matches and hide the rest in one transaction. onDestroy removes the
 * entry if it still points to this instance, and newGroupMessage hands the registry to
 * GroupMessage.
 */
package com.melnofen.android.prediction.fragment;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melnofen.android.api.group.GroupMessage;
import com.melnofen.android.ui.fragment.BaseFragment;
import com.melnofen.android.uitls.CommonUtils;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * Common interface for avoiding to replace current fragment when navigate.
 * Fragments use bindGroup() to add to fragment container and switch between
 * different fragments by calling showFragment().
 * */
public class PD_BaseGroupFragment extends BaseFragment implements GroupMessage.GroupMessageCallback {
    /**
     * Call hideFragment() of the same group to hide fragment.
     * */
    public boolean hideCurrentFragment() {
        if (groupInfo == null) {
            return false;
        }

        return hideFragment(groupInfo.name);
    }

    /**
     * Looks the name up in this fragment's own group, so it can hide a sibling. Returns false when
     * unbound, when the group is unknown, or when the name is null or absent; unlike
     * switchFragments the name must match exactly.
     */
    public boolean hideFragment(String name) {
        if (groupInfo == null || fragmentGroups == null || !fragmentGroups.containsKey(groupInfo.tag)) {
            return false;
        }

        HashMap<String, PD_BaseGroupFragment> group = fragmentGroups.get(groupInfo.tag);
        if (name == null || !group.containsKey(name)) {
            return false;
        }

        PD_BaseGroupFragment fragment = group.get(name);
        // commitAllowingStateLoss lets this run after state has been saved, at the cost of the
        // hide being lost if state is later restored.
        groupInfo.fragmentManager.beginTransaction().hide(fragment).commitAllowingStateLoss();
        return true;
    }

    /**
     * A null navigator unbinds this fragment and registers nothing. The add is committed with
     * commit(), which throws after state is saved; that error is only logged and the fragment is
     * still registered. A later bind with the same group and name replaces the map entry.
     */
    public void bindGroup(FragmentNavigator navigator) {
        groupInfo = navigator;
        if (groupInfo == null) {
            return;
        }

        String group = groupInfo.tag;
        String name = groupInfo.name;
        int id = groupInfo.containerId;

        if (fragmentGroups == null) {
            fragmentGroups = new HashMap<>();
        }

        HashMap<String, PD_BaseGroupFragment> fragments;
        if (!fragmentGroups.containsKey(group)) {
            fragments = new HashMap<String, PD_BaseGroupFragment>();
            fragmentGroups.put(group, fragments);
        } else {
            fragments = fragmentGroups.get(group);
        }

        // With a null name the fragment is not added to any container, but it is still stored
        // under the null key.
        if (name != null) {
            try {
                groupInfo.fragmentManager.beginTransaction().add(id, this, name).hide(this).commit();
            } catch (Exception e) {
                CommonUtils.logError(e, 331);
            }
        }

        fragments.put(name, this);
    }

    public FragmentNavigator getGroupInfo() {
        return groupInfo;
    }

    /**
     * Receives messages of the group; does nothing by default.
     * */
    public void onGroupMessage(String group, Message msg) {}

    /**
     * Needs a bound group; it passes the sender's name together with the shared registry.
     */
    public GroupMessage newGroupMessage(Message msg) {
        return new GroupMessage(groupInfo.name, msg, fragmentGroups);
    }

    /**
     * Builds a new Message each call instead of taking one from the pool.
     */
    protected Message obtainMessage(int what, int arg1, Object obj) {
        Message message = new Message();
        message.what = what;
        message.arg1 = arg1;
        message.obj = obj;
        return message;
    }

    /**
     * Show target fragment and hide all other fragments of the same group.
     * */
    public boolean showCurrentFragment() {
        if (groupInfo == null) {
            return false;
        }

        return showFragment(groupInfo.name);
    }

    /**
     * All entries of the group change in one transaction. The name is compared ignoring case, so
     * "home" shows a fragment registered as "Home" and hides every other one. A name that matches
     * nothing hides the whole group, and the method still returns true.
     */
    public boolean switchFragments(String name, Fragment pendingFragment) {
        if (groupInfo == null || fragmentGroups == null || !fragmentGroups.containsKey(groupInfo.tag)) {
            return false;
        }

        HashMap<String, PD_BaseGroupFragment> group = fragmentGroups.get(groupInfo.tag);
        FragmentManager manager = groupInfo.fragmentManager;
        FragmentTransaction transaction = manager.beginTransaction();

        //Show the named fragment and hide all others.
        for (Map.Entry<String, PD_BaseGroupFragment> entry : group.entrySet()) {
            String key = entry.getKey();
            PD_BaseGroupFragment fragment = entry.getValue();
            if (key != null && key.equalsIgnoreCase(name)) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }

        transaction.commitAllowingStateLoss();
        return true;
    }

    public boolean showFragment(String name) {
        return switchFragments(name, null);
    }

    /**
     * All of the fragments sharing the same group tag are saved here.
     * */
    private static HashMap<String, HashMap<String, PD_BaseGroupFragment>> fragmentGroups;
    /**
     * Set by bindGroup; while it is null every navigation method returns false.
     */
    private FragmentNavigator groupInfo = null;

    /**
     * The class needs a public no-argument constructor and must be this type or a subclass; any
     * failure, such as a missing constructor or a failing bind, is printed and gives null.
     */
    public static PD_BaseGroupFragment newInstance2(Class className, FragmentNavigator navigator) {
        PD_BaseGroupFragment fragment = null;
        try {
            Constructor<PD_BaseGroupFragment> constructor = className.getConstructor();
            fragment = constructor.newInstance();
            fragment.bindGroup(navigator);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * The entry is removed only if it still maps to this instance, so a newer fragment bound under
     * the same name stays registered. An emptied group is dropped from the registry.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (groupInfo == null || fragmentGroups == null) {
            return;
        }

        HashMap<String, PD_BaseGroupFragment> group = fragmentGroups.get(groupInfo.tag);
        if (group != null && group.get(groupInfo.name) == this) {
            group.remove(groupInfo.name);
            if (group.isEmpty()) {
                fragmentGroups.remove(groupInfo.tag);
            }
        }
    }
}
